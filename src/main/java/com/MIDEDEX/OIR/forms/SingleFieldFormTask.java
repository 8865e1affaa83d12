package com.MIDEDEX.OIR.forms;

import android.os.AsyncTask;

import com.MIDEDEX.OIR.listeners.StationReportListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts one stream URL as a URL-encoded form. callback must be set before execute, because
 * onPostExecute calls it without a null check.
 */
public class SingleFieldFormTask extends AsyncTask<String, Void, Boolean> {

    public static final MediaType contentType
            = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    String entryId = "entry.1548502707";
    public StationReportListener callback = null;

    @Override
    protected Boolean doInBackground(String... inputs) {
        // Params: url(0), streamURL(1)
        // Build the URL encoded form body from the field value.
        // URL Encoding the values is necessary: if you have blanks or non-ASCII characters (such as umlauts) in your data.
        String urlString = "";
        // Needs at least two inputs, or this throws ArrayIndexOutOfBoundsException.
        String url = inputs[0];
        String streamURL = inputs[1];
        Boolean encoded = true;
        Boolean completed = false;
        try {
            // E.g. "a b&c" gives "entry.1548502707=a+b%26c".
            urlString = entryId + "=" + URLEncoder.encode(streamURL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The block below still runs with urlString empty, but the result is false.
            encoded = false;
        }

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
        callback.onReportResult(completed);
    }
}
