package com.ixsalin.clinisys.activity;

/**
 * Selector 0 routes to handleStompMessage and any other value to handleVerbalMedcinMessage. obj
 * must be a W6.b_2.
 */
public final class NotificationCallback implements E5.b_2 {
    public final int selector;
    public final NotificationService service;

    public NotificationCallback(NotificationService notificationService, int i) {
        this.selector = i;
        this.service = notificationService;
    }

    @Override
    public final void d(Object obj) {
        switch (this.selector) {
            case 0:
                NotificationService.handleStompMessage(this.service, (W6.b_2) obj);
                return;
            default:
                NotificationService.handleVerbalMedcinMessage(this.service, (W6.b_2) obj);
                return;
        }
    }
}
