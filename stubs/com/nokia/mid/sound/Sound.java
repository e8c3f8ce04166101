/*
 * Stand-in for the Nokia UI tone player, which no registry serves. It plays nothing; it only
 * keeps its state: playing after play, stopped after stop.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
    }

    public void play(int loop) {
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    public int getState() {
        return state;
    }
}
