package com.google.android.exoplayer2.trackselection;

/**
 * Plain stand-in for the player engine's track selector; the engine is not served and not rebuilt,
 * and a radio stream has one track, so it selects nothing.
 */
public class DefaultTrackSelector {
}
