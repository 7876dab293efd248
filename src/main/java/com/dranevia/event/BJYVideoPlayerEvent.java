/*
 * Immutable RxBus message; ScreenStatusReceiver posts true when the screen turns on and false when
 * it turns off.
 */
package com.dranevia.event;

/**
 * Asks the inline players, over RxBus, to play (true) or to pause (false).
 */
public class BJYVideoPlayerEvent {
    private final boolean play;

    public BJYVideoPlayerEvent(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }
}
