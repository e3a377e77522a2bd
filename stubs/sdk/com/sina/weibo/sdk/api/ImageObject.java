// Stand-in for the Weibo SDK's ImageObject: an image of a Weibo post, kept as PNG bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = WebpageObject.toPng(bitmap);
    }
}
