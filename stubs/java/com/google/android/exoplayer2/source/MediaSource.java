package com.google.android.exoplayer2.source;

/**
 * Plain stand-in for the player engine's media source; the engine is not served and not rebuilt.
 */
public interface MediaSource {
}
