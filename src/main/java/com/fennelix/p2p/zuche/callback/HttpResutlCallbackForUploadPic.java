/*
 * Like HttpResutlCallback, but dealResult also receives a Bitmap and an int state.
 */
package com.fennelix.p2p.zuche.callback;

import android.graphics.Bitmap;

public interface HttpResutlCallbackForUploadPic {
    public void dealResult(int resultCode, String result, Bitmap bitmap, int bitmapState);
}
