package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.j0.u.e_2;
import com.google.android.exoplayer2.m0.g_2;

/**
 * Plain stand-in for the player engine's progressive media source (shrunk name o) and its factory
 * b: the address of a stream and the data source factory that opens it. The engine is not served
 * and not rebuilt.
 */
public final class o implements q {

    public final g_2.a dataSourceFactory;
    public final Uri uri;

    o(g_2.a dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public static final class b {

        private final g_2.a dataSourceFactory;

        public b(g_2.a dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** Sets the extractors; the stand-in reads the stream as it comes. */
        public b a(e_2 extractorsFactory) {
            return this;
        }

        public o a(Uri uri) {
            return new o(dataSourceFactory, uri);
        }
    }
}
