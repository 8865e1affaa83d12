package com.MIDEDEX.OIR.forms;

import android.os.AsyncTask;

import com.MIDEDEX.OIR.listeners.FavoritesDataListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts title, language, description and date as a URL-encoded form. callback must be set before
 * execute, because onPostExecute calls it without a null check.
 */
public class DetailedFormTask extends AsyncTask<String, Void, Boolean> {

    public static final MediaType contentType
            = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    String titleEntryId = "entry.1468411965";
    String languageEntryId = "entry.109178369";
    String descriptionEntryId = "entry.1744044766";
    String dateEntryId = "entry.506354807";
    public FavoritesDataListener callback = null;

    @Override
    protected Boolean doInBackground(String... inputs) {
        // Params: url(0), title(1), language(2), description(3), date(4)
        // Build the URL encoded form body from the field values.
        // URL Encoding the values is necessary: if you have blanks or non-ASCII characters (such as umlauts) in your data.
        String urlString = "";
        // Needs at least five inputs, or this throws ArrayIndexOutOfBoundsException.
        String url = inputs[0];
        String title = inputs[1];
        String language = inputs[2];
        String description = inputs[3];
        String date = inputs[4];
        Boolean encoded = true;
        Boolean completed = false;
        try {
            // Fields are always in this order. E.g. title "Jazz FM" is sent as
            // "entry.1468411965=Jazz+FM", and "&" inside a value becomes "%26".
            urlString = titleEntryId + "=" + URLEncoder.encode(title, "UTF-8") + '&' +
                    languageEntryId + "=" + URLEncoder.encode(language, "UTF-8") + '&' +
                    descriptionEntryId + "=" + URLEncoder.encode(description, "UTF-8") + '&' +
                    dateEntryId + "=" + URLEncoder.encode(date, "UTF-8");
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
        callback.showContactResult(completed);
    }
}
