package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Plain stand-in for the player engine's player states and listener; the engine is not served and
 * not rebuilt. The stand-in SimpleExoPlayer reports buffering, ready and errors.
 */
public interface Player {

    int STATE_BUFFERING = 2;
    int STATE_READY = 3;

    interface EventListener {

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPositionDiscontinuity(int reason);

        void onSeekProcessed();

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onPlayerError(ExoPlaybackException error);

        void onTimelineChanged(Timeline timeline, Object manifest, int reason);
    }
}
