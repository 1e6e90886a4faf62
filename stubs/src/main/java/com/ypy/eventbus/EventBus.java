// Stand-in for the com.ypy.eventbus fork of EventBus 2.x (not served by any registry): hands on to
// the served de.greenrobot:eventbus 2.4.0, which has the same onEvent* naming convention
// (onEventMainThread runs on the main thread whatever thread posts).
package com.ypy.eventbus;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus(de.greenrobot.event.EventBus.getDefault());

    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
