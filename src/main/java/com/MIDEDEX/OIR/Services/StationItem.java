/*
 * Holds one radio station's name, stream address, language and logo, with the logo kept as Base64
 * text. The logo is decoded into a Bitmap only when getImage is called, and the other getters
 * return the constructor's values unchanged.
 */
package com.MIDEDEX.OIR.Services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class StationItem {

    private String encodedImage;
    private String name;
    private String url;
    private String language;

    public StationItem(String name, String url, String language, String encodedImage){
        this.encodedImage = encodedImage;
        this.name = name;
        this.url = url;
        this.language = language;
    }

    /**
     * Decodes again on every call, and BitmapFactory returns null when the bytes are not an image
     * it can read.
     */
    public Bitmap getImage() {
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0,
                decodedString.length);
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
