/*
 * Shows an image scaled to fit the view, darkens everything outside a movable crop rectangle, and
 * cuts that rectangle out of the bitmap. The rectangle (frame) and the image's on-screen bounds
 * (imageRect) are kept in view coordinates and built lazily. setCropRatio, setImageBitmap and
 * onSizeChanged set frame to null, and the next onDraw or getCropBitmap rebuilds both through
 * initFrame from the current image matrix. Touches are ignored until a draw has built the frame;
 * after that, each move shifts the frame while keeping it inside imageRect. getCropBitmap maps the
 * frame back through the inverse matrix into bitmap pixels.
 */
package com.fennelix.p2p.zuche.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/*
 * 裁剪图片用的ImageView：图片按比例居中显示，上面盖一个宽高比为 setCropRatio 所给的裁剪框，
 * 框取图片内能放下的最大尺寸，手指拖动可移动（不出图片范围），getCropBitmap 取框内的图片
 */
public class CropImageView extends ImageView {

	/**
	 * Width divided by height. setCropRatio(16, 9) stores about 1.78, and initFrame derives the
	 * frame's height from its width through this value.
	 */
	private float ratio = 1;// 裁剪框宽/高
	private RectF frame;// 裁剪框，view坐标
	private RectF imageRect;// 图片显示的范围，view坐标
	/**
	 * Position of the previous touch event, so each move shifts the frame only by the step since
	 * the last event, not by the distance from the first touch.
	 */
	private float lastX, lastY;
	private Paint shadePaint = new Paint();
	private Paint framePaint = new Paint();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		shadePaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
	}

	public void setCropRatio(int width, int height) {
		// The cast makes this a float division, so 4 and 3 give 1.333 rather than 1; a height of 0
		// would give an infinite ratio.
		ratio = (float) width / height;
		// Clearing the frame makes the next draw build a new one at the new ratio, centred again,
		// instead of keeping the old shape.
		frame = null;
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A new bitmap changes the image matrix and the intrinsic size, so frame and imageRect
		// must both be rebuilt.
		frame = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		frame = null;
	}

	// 按当前的显示矩阵算出图片范围，并把裁剪框放在图片中间
	private void initFrame() {
		// Requires a drawable; the caller in onDraw checks this first, but getCropBitmap does not.
		imageRect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		getImageMatrix().mapRect(imageRect);
		// The image matrix places the image inside the padded content area, so the padding is
		// added to get real view coordinates.
		imageRect.offset(getPaddingLeft(), getPaddingTop());
		float w = imageRect.width();
		// Tries the full image width first and falls back to the full height when the derived
		// height is too tall. Example: a 400x300 image area with ratio 1 gives h = 400 > 300, so h
		// = 300 and w = 300.
		float h = w / ratio;
		if (h > imageRect.height()) {
			h = imageRect.height();
			w = h * ratio;
		}
		frame = new RectF(0, 0, w, h);
		// Moves the rectangle from the origin so that its centre matches the image's centre.
		frame.offset(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getDrawable() == null) {
			return;
		}
		if (frame == null) {
			initFrame();
		}
		// 框外变暗
		canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
		// The left and right strips only span frame.top to frame.bottom, so the four bands do not
		// overlap and the corners are not darkened twice.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
		// The white 2 px outline is drawn last so that it sits on top of the shade.
		canvas.drawRect(frame, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (frame == null) {
			// Before the first draw there is no frame or imageRect to clamp against, so the event
			// is refused and passed on.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			// 移动后不能超出图片范围
			dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
			dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
			frame.offset(dx, dy);
			// The raw finger position is stored even when the step was clamped, so dragging back
			// moves the frame at once rather than first waiting for the finger to return.
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			break;
		}
		// Returning true for DOWN is what keeps the following MOVE events coming to this view.
		return true;
	}

	// 把裁剪框换算回图片自身的像素坐标，截出框内的部分
	public Bitmap getCropBitmap() {
		// Builds the frame if the view has not been drawn yet, so a crop is still possible before
		// the first draw.
		if (frame == null) {
			initFrame();
		}
		// Assumes the drawable is a BitmapDrawable, as setImageBitmap sets it.
		Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
		RectF rect = new RectF(frame);
		// Reverses initFrame's padding offset before the inverse matrix is applied, mirroring the
		// forward path.
		rect.offset(-getPaddingLeft(), -getPaddingTop());
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		inverse.mapRect(rect);
		// 显示用的尺寸可能按屏幕密度缩放过，换回位图自身的像素
		float scale = (float) bitmap.getWidth() / getDrawable().getIntrinsicWidth();
		rect.set(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale);
		// Rounding can push an edge a pixel past the bitmap. Clamping left and top at 0, and width
		// and height at what remains, keeps the area inside the bitmap, which createBitmap
		// requires.
		int left = Math.max(0, Math.round(rect.left));
		int top = Math.max(0, Math.round(rect.top));
		int width = Math.min(bitmap.getWidth() - left, Math.round(rect.width()));
		int height = Math.min(bitmap.getHeight() - top, Math.round(rect.height()));
		return Bitmap.createBitmap(bitmap, left, top, width, height);
	}
}
