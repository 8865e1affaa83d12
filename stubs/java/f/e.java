package f;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for the HTTP client's shrunk call, handing on to okhttp3.Call.
 */
public final class e {

    private final Call call;

    e(Call call) {
        this.call = call;
    }

    /** Executes the call and closes the response; a failed exchange throws IOException. */
    public Response e() throws IOException {
        try (Response response = call.execute()) {
            return response;
        }
    }
}
