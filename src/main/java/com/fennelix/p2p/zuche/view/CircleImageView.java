/*
 * An ImageView that draws its drawable centre-cropped inside a circle, with an optional ring
 * around it. Border width and color are read once from layout attributes. The bitmap and shader
 * are rebuilt only when the drawable object changes, while the scale and offset are worked out on
 * every draw from the current size. Nothing is drawn without a drawable or before the view has a
 * size, and padding and scaleType play no part since ImageView's own drawing is replaced.
 */
package com.fennelix.p2p.zuche.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fennelix.p2p.zuche.R;

/**
 * 圆形图片（如头像）：图片按中心裁剪画在圆内，外面画一圈边框。
 * 边框宽度和颜色由布局属性border_width、border_color指定。
 */
public class CircleImageView extends ImageView {

	private final Matrix mShaderMatrix = new Matrix();
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mBorderColor;
	private int mBorderWidth;

	private Drawable mDrawable;// 当前图片对应的drawable
	private Bitmap mBitmap;
	private BitmapShader mBitmapShader;

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		// Width defaults to 0, meaning no ring; color defaults to black.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
		// Stroke style makes the ring an outline rather than a filled disc.
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Checked by identity, so a new drawable object triggers a rebuild but changed content in
		// the same object does not.
		if (drawable != mDrawable) {
			mDrawable = drawable;
			mBitmap = getBitmapFromDrawable(drawable);
			mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			mBitmapPaint.setShader(mBitmapShader);
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float outRadius = Math.min(getWidth(), getHeight()) / 2f;
		// The image circle sits inside the ring, not under it.
		float radius = outRadius - mBorderWidth;

		// 按中心裁剪：缩放到刚好盖住圆，再移到中心
		float scale = Math.max(radius * 2 / mBitmap.getWidth(), radius * 2 / mBitmap.getHeight());
		// Example: a 200x200 view with a 4px border gives radius 96; a 400x300 bitmap scales by
		// max(0.48, 0.64) = 0.64 to 256x192 and shifts by (-28, 4), cutting off the left and right
		// sides.
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2f, cy - mBitmap.getHeight() * scale / 2f);
		mBitmapShader.setLocalMatrix(mShaderMatrix);
		canvas.drawCircle(cx, cy, radius, mBitmapPaint);

		if (mBorderWidth > 0) {
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so this radius puts the ring exactly between radius
			// and outRadius.
			canvas.drawCircle(cx, cy, outRadius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// 颜色等没有固有大小的drawable按控件大小画
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
