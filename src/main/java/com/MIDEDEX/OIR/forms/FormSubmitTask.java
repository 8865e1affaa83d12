package com.MIDEDEX.OIR.forms;

import android.os.AsyncTask;

import com.MIDEDEX.OIR.listeners.StationDataListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts a name and a detail as a URL-encoded form. callback must be set before execute, because
 * onPostExecute calls it without a null check.
 */
public class FormSubmitTask extends AsyncTask<String, Void, Boolean> {
    public static final MediaType contentType
            = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    String nameEntryId = "entry.143386134";
    String detailEntryId = "entry.461968775";
    public StationDataListener callback = null;

    @Override
    protected Boolean doInBackground(String... inputs) {
        // Params: url(0), name(1), detail(2)
        // Build the URL encoded form body from the field values.
        // URL Encoding the values is necessary: if you have blanks or non-ASCII characters (such as umlauts) in your data.
        String urlString = "";
        // Needs at least three inputs, or this throws ArrayIndexOutOfBoundsException.
        String url = inputs[0];
        String name = inputs[1];
        String detail = inputs[2];
        Boolean encoded = true;
        Boolean completed = false;
        try {
            // E.g. name "Jazz FM" and detail "a&b" give
            // "entry.143386134=Jazz+FM&entry.461968775=a%26b".
            urlString = nameEntryId + "=" + URLEncoder.encode(name, "UTF-8") + '&' +
                    detailEntryId + "=" + URLEncoder.encode(detail, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The block below still runs with urlString empty, but the result is false.
            encoded = false;
        }

        // An IOException anywhere in this block leaves completed false.
        try {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(contentType, urlString);
            Request.Builder rBuilder = new Request.Builder();
            rBuilder.url(url);
            rBuilder.post(body);
            Request request = rBuilder.build();
            client.newCall(request).execute().close();
            // Success only if the body was encoded and the request went through
            completed = encoded;
        }catch (IOException e){ }
        return completed;
    }

    @Override
    protected void onPostExecute(Boolean completed) {
        callback.showRequestResult(completed);
    }
}
