/*
 * Stand-in for UMeng share's com.umeng.socialize.media.UMImage (not served by any registry): an image
 * to share, given by its URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
