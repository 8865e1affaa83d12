/*
 * Holds one station's name, stream URL, language and two Base64-encoded images (a logo and an
 * icon), and decodes each image into a Bitmap when asked.
 */
package com.MIDEDEX.OIR;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class RadioStation {

    private String logoData;
    private String iconData;
    private String name;
    private String url;
    private String language;

    /**
     * The argument order is name, url, language, logoData, iconData, which differs from the field
     * order.
     */
    public RadioStation (String name, String url, String language, String logoData, String iconData)
    {
        this.logoData = logoData;
        this.iconData = iconData;
        this.name = name;
        this.url = url;
        this.language = language;
    }

    /**
     * Decodes afresh on every call with no caching; null iconData gives null, and BitmapFactory
     * also returns null when the bytes are not a decodable image.
     */
    public Bitmap getIconBitmap()
    {
        Bitmap bitmap = null;
        byte[] imageByteArray;

        if(iconData != null)
        {
            imageByteArray = Base64.decode(iconData, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        }

        return bitmap;
    }

    /**
     * Returns the still-encoded Base64 string, unlike getLogoBitmap.
     */
    public String getLogoData()
    {
        return logoData;
    }

    public Bitmap getLogoBitmap()
    {
        Bitmap bitmap = null;
        byte[] imageByteArray;

        if(logoData != null)
        {
            imageByteArray = Base64.decode(logoData, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        }

        return bitmap;
    }

    public String getLanguage()
    {
        return language;
    }

    public String getName()
    {
        return name;
    }

    public String getUrl()
    {
        return url;
    }
}
