package com.MIDEDEX.OIR.Services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class StationItem {

    private String encodedImage;
    private String path;
    private String title;
    private String language;

    public StationItem(String path, String title, String language, String encodedImage){
        this.encodedImage = encodedImage;
        this.path = path;
        this.title = title;
        this.language = language;
    }

    /**
     * Decodes the Base64 logo on every call. Invalid Base64 throws IllegalArgumentException, and
     * bytes that are not an image give null.
     */
    public Bitmap getImage() {
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0,
                decodedString.length);
    }

    public String getLanguage() {
        return language;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
