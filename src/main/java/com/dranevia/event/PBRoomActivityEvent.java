/*
 * Immutable RxBus message; MainApplication posts it with true only when a PBRoomActivity is
 * destroyed while finishing.
 */
package com.dranevia.event;

/**
 * Posted on the RxBus by the playback room; finish is true when the room is finishing.
 */
public class PBRoomActivityEvent {
    private final boolean finish;

    public PBRoomActivityEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
