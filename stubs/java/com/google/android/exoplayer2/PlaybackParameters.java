package com.google.android.exoplayer2;

/**
 * Plain stand-in for the player engine's playback parameters; the engine is not served and not
 * rebuilt, and this stand-in never reports one.
 */
public final class PlaybackParameters {
}
