package android.support.v4.media.session;

import android.media.session.PlaybackState;

/**
 * Stand-in for the support library's PlaybackStateCompat under its shrunk builder name b,
 * handing on to the framework's android.media.session.PlaybackState.
 */
public final class PlaybackStateCompat {

    public static final long ACTION_PLAY = PlaybackState.ACTION_PLAY;
    public static final long ACTION_PAUSE = PlaybackState.ACTION_PAUSE;
    public static final long ACTION_SKIP_TO_NEXT = PlaybackState.ACTION_SKIP_TO_NEXT;
    public static final long ACTION_SKIP_TO_PREVIOUS = PlaybackState.ACTION_SKIP_TO_PREVIOUS;
    public static final int STATE_PLAYING = PlaybackState.STATE_PLAYING;

    final PlaybackState state;

    PlaybackStateCompat(PlaybackState state) {
        this.state = state;
    }

    public static final class b {

        private final PlaybackState.Builder builder = new PlaybackState.Builder();

        /** Sets the actions controllers are offered. */
        public b a(long actions) {
            builder.setActions(actions);
            return this;
        }

        public b a(int state, long position, float speed, long updateTime) {
            builder.setState(state, position, speed, updateTime);
            return this;
        }

        public PlaybackStateCompat a() {
            return new PlaybackStateCompat(builder.build());
        }
    }
}
