package com.google.android.exoplayer2;

/**
 * Plain stand-in for the player engine's playback error: the stream could not be opened or read.
 */
public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
