package f;

import okhttp3.Request;

/**
 * Stand-in for the HTTP client's shrunk request and its builder, handing on to okhttp3.Request.
 */
public final class b0 {

    final Request request;

    private b0(Request request) {
        this.request = request;
    }

    public static final class a {

        private final Request.Builder builder = new Request.Builder();

        /** Sets the URL. */
        public a b(String url) {
            builder.url(url);
            return this;
        }

        /** Makes the request a POST of this body. */
        public a a(c0 body) {
            builder.post(body.body);
            return this;
        }

        public b0 a() {
            return new b0(builder.build());
        }
    }
}
