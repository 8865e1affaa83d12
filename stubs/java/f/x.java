package f;

import okhttp3.MediaType;

/**
 * Stand-in for the HTTP client's shrunk media type, handing on to okhttp3.MediaType.
 */
public final class x {

    final MediaType mediaType;

    private x(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static x a(String contentType) {
        return new x(MediaType.get(contentType));
    }
}
