package com.google.android.exoplayer2.source;

/**
 * Plain stand-in for the player engine's track groups; the engine is not served and not rebuilt,
 * and this stand-in never reports any.
 */
public final class TrackGroupArray {
}
