package com.google.android.exoplayer2.j0.u;

/**
 * Plain stand-in for the player engine's MP3 extractor (shrunk name e_2) and its factory o; the
 * engine is not served and not rebuilt, and the stand-in player reads the stream as it comes.
 */
public final class e_2 {

    public static final e_2 o = new e_2();
}
