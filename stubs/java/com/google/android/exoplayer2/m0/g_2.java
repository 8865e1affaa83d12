package com.google.android.exoplayer2.m0;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plain stand-in for the player engine's data source (shrunk name g_2) and its factory a; the
 * engine is not served and not rebuilt.
 */
public interface g_2 {

    interface a {

        /** Opens the stream at this address. */
        InputStream a(Uri uri) throws IOException;
    }
}
