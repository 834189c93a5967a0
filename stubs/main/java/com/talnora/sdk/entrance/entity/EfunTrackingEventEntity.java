package com.talnora.sdk.entrance.entity;

/** Part of the platform SDK stand-in (see EfunSDK). */
public class EfunTrackingEventEntity {
    private String event;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
