package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.f_2;

/**
 * Plain stand-in for the player engine's player states and listener (shrunk names w and w.a); the
 * engine is not served and not rebuilt. The stand-in player i reports buffering, ready and errors.
 */
public interface w {

    int STATE_BUFFERING = 2;
    int STATE_READY = 3;

    interface a {

        void a(boolean isLoading);

        void a(boolean playWhenReady, int playbackState);

        void b(int reason);

        void b();

        void a(TrackGroupArray trackGroups, f_2 trackSelections);

        void a(u playbackParameters);

        void a(h_2 error);

        void a(f0 timeline, Object manifest, int reason);
    }
}
