package f;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the HTTP client's shrunk client, handing on to okhttp3.OkHttpClient.
 */
public final class y {

    private final OkHttpClient client = new OkHttpClient();

    /** Prepares the call of this request. */
    public e a(b0 request) {
        return new e(client.newCall(request.request));
    }
}
