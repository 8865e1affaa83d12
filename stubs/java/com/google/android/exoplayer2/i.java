package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.o;
import com.google.android.exoplayer2.source.q;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the player engine (shrunk name i); the engine is not served and not rebuilt,
 * and this one decodes nothing. Preparing a source opens its stream on a worker thread and reads
 * it until stop() or the next prepare: listeners hear of buffering, of ready once bytes arrive, or
 * of an error when the stream can't be opened or read. Listener calls come on the main thread.
 */
public class i {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<w.a> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private Reader reader;

    /** Prepares the source: plays its stream in place of the one before. */
    public void a(q mediaSource) {
        stop();
        reader = new Reader((o) mediaSource);
        reportState(reader, w.STATE_BUFFERING);
        reader.start();
    }

    public void a(w.a listener) {
        listeners.add(listener);
    }

    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** Stops, and tells the listeners nothing more: the player is not used again. */
    public void release() {
        stop();
        listeners.clear();
    }

    /** Stops reading and closes the stream. */
    public void stop() {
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
                    for (w.a listener : new ArrayList<>(listeners)) {
                        listener.a(playWhenReady, state);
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
                    for (w.a listener : new ArrayList<>(listeners)) {
                        listener.a(new h_2(cause));
                    }
                }
            }
        });
    }

    private final class Reader extends Thread {

        private final o source;
        private volatile boolean closed;
        private volatile InputStream stream;

        Reader(o source) {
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
                stream = source.dataSourceFactory.a(source.uri);
                int read;
                while (!closed && (read = stream.read(buffer)) != -1) {
                    if (!ready && read > 0) {
                        ready = true;
                        reportState(this, w.STATE_READY);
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
