package com.MIDEDEX.OIR.forms;

import android.os.AsyncTask;

import com.MIDEDEX.OIR.listeners.RequestResultListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts station name, stream URL and language as a URL-encoded form. callback must be set before
 * execute, because onPostExecute calls it without a null check.
 */
public class ThreeFieldFormTask extends AsyncTask<String, Void, Boolean> {
    public static final MediaType contentType
            = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    String firstEntryId = "entry.902222007";
    String secondEntryId = "entry.1556677493";
    String thirdEntryId = "entry.502577981";
    public RequestResultListener callback = null;

    @Override
    protected Boolean doInBackground(String... inputs) {
        // Params: url(0), stationName(1), streamURL(2), language(3)
        // Build the URL encoded form body from the field values.
        // URL Encoding the values is necessary: if you have blanks or non-ASCII characters (such as umlauts) in your data.
        String urlString = "";
        // Needs at least four inputs, or this throws ArrayIndexOutOfBoundsException.
        String url = inputs[0];
        String stationName = inputs[1];
        String streamURL = inputs[2];
        String language = inputs[3];
        Boolean encoded = true;
        Boolean completed = false;
        try {
            // Stream URLs are percent-encoded too, e.g. ":/" becomes "%3A%2F", and a space becomes
            // "+".
            urlString = firstEntryId + "=" + URLEncoder.encode(stationName, "UTF-8") + '&' +
                    secondEntryId + "=" + URLEncoder.encode(streamURL, "UTF-8") + '&' +
                    thirdEntryId + "=" + URLEncoder.encode(language, "UTF-8");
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
        callback.showRedesignResult(completed);
    }
}
