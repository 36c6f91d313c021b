/*
 * Extends the xUtils DefaultBitmapLoadCallBack so that loading into an ImageView also drives an
 * optional percentage label and fades the bitmap in. onLoading shows the label and updates the
 * percent. onLoadCompleted crossfades the bitmap in from transparent, sets the label to 100% and
 * hides it 500 ms later.
 */
package com.fennelix.p2p.zuche.callback;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
    private ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);
    /**
     * Optional progress label; when it is null, only the fade runs.
     */
    private TextView jindu;


    public CustomBitmapLoadCallBack(TextView jindu) {
        this.jindu = jindu;
    }

    @Override
    public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
        if(jindu != null) {
            if(jindu.getVisibility() == View.GONE) {
                jindu.setVisibility(View.VISIBLE);
            }
            if(total > 0) {
                // Multiplying before dividing keeps integer division from truncating to zero. For
                // example, current 300 of total 1200 gives 30000/1200 = 25, shown as "25%". The
                // total > 0 check avoids dividing by zero when the size is unknown.
                jindu.setText(100*current/total + "%");
            }
        }

    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
            BitmapDisplayConfig config, BitmapLoadFrom from) {
        fadeInDisplay(container, bitmap);
        if(jindu != null) {
            jindu.setText("100%");
            // The Handler is bound to the calling thread's Looper, so the label is hidden on that
            // thread 500 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    jindu.setVisibility(View.GONE);
                }
            }, 500L);
        }
    }

    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable =
                new TransitionDrawable(new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap)
                });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }
}
