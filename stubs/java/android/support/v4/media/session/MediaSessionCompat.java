package android.support.v4.media.session;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.support.v4.media.MediaMetadataCompat;

/**
 * Stand-in for the support library's MediaSessionCompat under its shrunk names, handing on to the
 * framework's android.media.session.MediaSession. A media-button intent the framework hands the
 * session reaches the c_2 callback's a(Intent).
 */
public class MediaSessionCompat {

    public static final int FLAG_HANDLES_MEDIA_BUTTONS = 1;
    public static final int FLAG_HANDLES_TRANSPORT_CONTROLS = 2;
    public static final int FLAG_HANDLES_QUEUE_COMMANDS = 4;

    /** The framework session this stands for. */
    public final MediaSession session;

    public MediaSessionCompat(Context context, String tag) {
        session = new MediaSession(context, tag);
    }

    /** Sets whether the session is active. */
    public void a(boolean active) {
        session.setActive(active);
    }

    public void a(int flags) {
        session.setFlags(flags);
    }

    public void a(MediaMetadataCompat metadata) {
        session.setMetadata(metadata.metadata);
    }

    public void a(PlaybackStateCompat state) {
        session.setPlaybackState(state.state);
    }

    public void a(final c_2 callback) {
        session.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                return callback.a(mediaButtonIntent);
            }
        });
    }

    /** Releases the session. */
    public void b() {
        session.release();
    }

    public abstract static class c_2 {

        /** Called with each media-button intent; true marks it handled. */
        public boolean a(Intent mediaButtonIntent) {
            return false;
        }
    }
}
