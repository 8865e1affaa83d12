package com.google.android.exoplayer2.extractor.mp3;

/**
 * Plain stand-in for the player engine's MP3 extractor and its factory; the engine is not served
 * and not rebuilt, and the stand-in player reads the stream as it comes.
 */
public final class Mp3Extractor {

    public static final Mp3Extractor FACTORY = new Mp3Extractor();
}
