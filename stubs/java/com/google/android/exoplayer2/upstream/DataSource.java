package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plain stand-in for the player engine's data source and its factory; the engine is not served and
 * not rebuilt.
 */
public interface DataSource {

    /**
     * ExoPlayer's factory creates a DataSource; this one opens an InputStream at once.
     */
    interface Factory {

        /** Opens the stream at this address. */
        InputStream open(Uri uri) throws IOException;
    }
}
