package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Plain stand-in for the player engine's progressive media source and its factory: the address of
 * a stream and the data source factory that opens it. The engine is not served and not rebuilt.
 */
public final class ExtractorMediaSource implements MediaSource {

    public final DataSource.Factory dataSourceFactory;
    public final Uri uri;

    ExtractorMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** Sets the extractors; the stand-in reads the stream as it comes. */
        public Factory setExtractorsFactory(Mp3Extractor extractorsFactory) {
            // The extractors are ignored, unlike ExoPlayer, which parses the stream with them.
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri);
        }
    }
}
