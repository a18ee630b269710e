/*
 * Turns an RxJava Consumer into a call on NotificationService, so one class can act as the
 * callback for two STOMP streams that differ only by selector.
 */
package com.ixsalin.clinisys.activity;

import io.reactivex.functions.Consumer;

import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * Selector 0 routes to handleStompMessage and any other value to handleVerbalMedcinMessage. message
 * must be a StompMessage.
 */
public final class NotificationCallback implements Consumer<Object> {
    public final int selector;
    /**
     * Passed as the first argument to the static handlers, which act on this instance rather than
     * on a new service.
     */
    public final NotificationService service;

    public NotificationCallback(NotificationService notificationService, int selector) {
        this.selector = selector;
        this.service = notificationService;
    }

    @Override
    public final void accept(Object message) {
        switch (this.selector) {
            case 0:
                NotificationService.handleStompMessage(this.service, (StompMessage) message);
                return;
            default:
                NotificationService.handleVerbalMedcinMessage(this.service, (StompMessage) message);
                return;
        }
    }
}
