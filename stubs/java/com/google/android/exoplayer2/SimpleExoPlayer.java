package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the player engine; the engine is not served and not rebuilt, and this one
 * decodes nothing. Preparing a source opens its stream on a worker thread and reads it until
 * stop() or the next prepare: listeners hear of buffering, of ready once bytes arrive, or of an
 * error when the stream can't be opened or read. Listener calls come on the main thread.
 */
public class SimpleExoPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private Reader reader;

    /** Prepares the source: plays its stream in place of the one before. */
    public void prepare(MediaSource mediaSource) {
        stop();
        // Any source other than an ExtractorMediaSource fails this cast, while ExoPlayer prepares
        // any MediaSource.
        reader = new Reader((ExtractorMediaSource) mediaSource);
        reportState(reader, Player.STATE_BUFFERING);
        reader.start();
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // The value is only kept for later reports: unlike ExoPlayer, no state change is reported
        // here and nothing pauses or resumes, as the stream is read either way.
        this.playWhenReady = playWhenReady;
    }

    /** Stops, and tells the listeners nothing more: the player is not used again. */
    public void release() {
        stop();
        listeners.clear();
    }

    /** Stops reading and closes the stream. */
    public void stop() {
        // No idle state is reported, unlike ExoPlayer; reports still queued from the old reader
        // are dropped once reader no longer matches it.
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    private void reportState(final Reader from, final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (from == reader) {
                    for (Player.EventListener listener : new ArrayList<>(listeners)) {
                        listener.onPlayerStateChanged(playWhenReady, state);
                    }
                }
            }
        });
    }

    private void reportError(final Reader from, final IOException cause) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (from == reader) {
                    for (Player.EventListener listener : new ArrayList<>(listeners)) {
                        listener.onPlayerError(new ExoPlaybackException(cause));
                    }
                }
            }
        });
    }

    private final class Reader extends Thread {

        private final ExtractorMediaSource source;
        private volatile boolean closed;
        private volatile InputStream stream;

        Reader(ExtractorMediaSource source) {
            super("stand-in player");
            this.source = source;
            setDaemon(true);
        }

        void close() {
            closed = true;
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[4096];
            boolean ready = false;
            try {
                stream = source.dataSourceFactory.open(source.uri);
                int read;
                while (!closed && (read = stream.read(buffer)) != -1) {
                    if (!ready && read > 0) {
                        ready = true;
                        reportState(this, Player.STATE_READY);
                    }
                }
                if (!ready && !closed) {
                    throw new IOException("The stream ended before any data");
                }
            } catch (IOException e) {
                if (!closed) {
                    reportError(this, e);
                }
            } finally {
                close();
            }
        }
    }
}
