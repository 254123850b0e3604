// Stand-in for the Nokia sound API's Sound, which no registry serves. It is a sound device, so
// this plain stand-in plays no audio: it only keeps the state, 0 while playing and 1 when stopped.
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;
    public static final int FORMAT_WAV = 5;

    private int state = 1;

    /**
     * Unused here; the real Sound plays them.
     */
    public Sound(byte[] data, int format) {
    }

    public void play(int loop) {
        state = 0;
    }

    public void stop() {
        state = 1;
    }

    public int getState() {
        return state;
    }
}
