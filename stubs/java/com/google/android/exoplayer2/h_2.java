package com.google.android.exoplayer2;

/**
 * Plain stand-in for the player engine's playback error (shrunk name h_2): the stream could not be
 * opened or read.
 */
public final class h_2 extends Exception {

    h_2(Throwable cause) {
        super(cause);
    }
}
