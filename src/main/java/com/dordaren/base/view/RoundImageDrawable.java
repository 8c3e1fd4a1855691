/*
 * Paints a bitmap into its bounds through a clamped BitmapShader. onBoundsChange rebuilds the
 * shader's matrix and the drawing rectangle, and draw fills that rectangle as a rounded rect with
 * the shader paint. draw shows nothing until bounds are set, since rect starts empty.
 */
package com.dordaren.base.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap stretched over its bounds with rounded corners. Its own size is the bitmap's.
 */
public class RoundImageDrawable extends Drawable {

	/** Corner radius as a share of the shorter side of the bounds. */
	private static final float CORNER_RATIO = 0.1f;

	private Bitmap bitmap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private BitmapShader shader;
	private Matrix matrix = new Matrix();
	private RectF rect = new RectF();

	public RoundImageDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		rect.set(bounds);
		// Each axis is scaled on its own, so the aspect ratio can change: a 100x50 bitmap in
		// 200x200 bounds scales by 2 across and 4 down.
		matrix.setScale(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
		// The translate comes after the scale so the bitmap's corner lands on the bounds'
		// top-left, not on the canvas origin.
		matrix.postTranslate(bounds.left, bounds.top);
		shader.setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		// For 200x100 bounds the radius is 100 * 0.1 = 10 px.
		float radius = Math.min(rect.width(), rect.height()) * CORNER_RATIO;
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Translucent because the rounded corners leave pixels unpainted.
		return PixelFormat.TRANSLUCENT;
	}

}
