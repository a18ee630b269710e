package com.ixsalin.clinisys.activity;

import io.reactivex.functions.Consumer;

import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * Selector 0 routes to handleStompMessage and any other value to handleVerbalMedcinMessage. obj
 * must be a StompMessage.
 */
public final class NotificationCallback implements Consumer<Object> {
    public final int selector;
    public final NotificationService service;

    public NotificationCallback(NotificationService notificationService, int i) {
        this.selector = i;
        this.service = notificationService;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.selector) {
            case 0:
                NotificationService.handleStompMessage(this.service, (StompMessage) obj);
                return;
            default:
                NotificationService.handleVerbalMedcinMessage(this.service, (StompMessage) obj);
                return;
        }
    }
}
