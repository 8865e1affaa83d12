package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaMetadata;

/**
 * Stand-in for the support library's MediaMetadataCompat under its shrunk builder name b,
 * handing on to the framework's android.media.MediaMetadata.
 */
public final class MediaMetadataCompat {

    public static final String METADATA_KEY_TITLE = MediaMetadata.METADATA_KEY_TITLE;
    public static final String METADATA_KEY_ARTIST = MediaMetadata.METADATA_KEY_ARTIST;
    public static final String METADATA_KEY_ALBUM = MediaMetadata.METADATA_KEY_ALBUM;
    public static final String METADATA_KEY_ALBUM_ART = MediaMetadata.METADATA_KEY_ALBUM_ART;
    public static final String METADATA_KEY_ART = MediaMetadata.METADATA_KEY_ART;

    /** The framework metadata this stands for. */
    public final MediaMetadata metadata;

    MediaMetadataCompat(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    public static final class b {

        private final MediaMetadata.Builder builder = new MediaMetadata.Builder();

        public b a(String key, String value) {
            builder.putString(key, value);
            return this;
        }

        public b a(String key, Bitmap value) {
            builder.putBitmap(key, value);
            return this;
        }

        public MediaMetadataCompat a() {
            return new MediaMetadataCompat(builder.build());
        }
    }
}
