package com.google.android.exoplayer2.trackselection;

/**
 * Plain stand-in for the player engine's track selections; the engine is not served and not
 * rebuilt, and this stand-in never reports any.
 */
public final class TrackSelectionArray {
}
