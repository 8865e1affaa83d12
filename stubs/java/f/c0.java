package f;

import okhttp3.RequestBody;

/**
 * Stand-in for the HTTP client's shrunk request body, handing on to okhttp3.RequestBody.
 */
public final class c0 {

    final RequestBody body;

    private c0(RequestBody body) {
        this.body = body;
    }

    public static c0 a(x contentType, String content) {
        return new c0(RequestBody.create(contentType.mediaType, content));
    }
}
