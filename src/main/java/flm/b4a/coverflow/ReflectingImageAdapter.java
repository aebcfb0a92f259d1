package flm.b4a.coverflow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;

@BA.Hide
public class ReflectingImageAdapter extends ImageAdapter {

	private float reflectionGap;
	private float reflectionRatio;
	private int reflectionIntensity;
	private float density;

	public void setReflectionGap(float reflectionGap) {
		// Reflections are baked into cached bitmaps. A real change clears the cache so every item
		// is rebuilt, while setting the same value costs nothing.
		if (this.reflectionGap != reflectionGap) {
			this.reflectionGap = reflectionGap;
			bitmapCache.clear();
			this.notifyDataSetChanged();
		}
	}

	public void setImageReflectionRatio(float imageReflectionRatio) {
		if (this.reflectionRatio != imageReflectionRatio) {
			this.reflectionRatio = imageReflectionRatio;
			bitmapCache.clear();
			this.notifyDataSetChanged();
		}
	}

	public void setReflectionIntensity(int reflectionIntensity) {
		if (this.reflectionIntensity != reflectionIntensity) {
			this.reflectionIntensity = reflectionIntensity;
			bitmapCache.clear();
			this.notifyDataSetChanged();
		}
	}

	protected ReflectingImageAdapter(BA ba) {
		super();

		// Read once here; later changes to the display density are not picked up.
		density = ba.context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected final Bitmap loadBitmap(int position) {
		Bitmap originalImage = super.loadBitmap(position);
		if (originalImage == null) {
			return null;
		}
		// Tags the source with the display's dpi, so 160 * 2.0 gives 320 on a density-2.0 screen.
		originalImage.setDensity((int) (DisplayMetrics.DENSITY_DEFAULT
				* density));

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// For example, height 200 and ratio 0.3 give yStart 140 and a 60-row reflection. The ratio
		// must make that height at least 1, or createBitmap throws.
		int yStart = (int) (height * (1 - reflectionRatio));

		// Create a Bitmap with the flip matrix applied to it.
		// We only want the bottom part of the image, given by the reflection ratio.
		Bitmap reflectionImage = Bitmap
				.createBitmap(originalImage, 0, yStart, width,
						(int) (height * reflectionRatio), matrix, false);

		// Create a new Bitmap with same width but taller to fit reflection
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
				(int) (height + reflectionGap + reflectionImage.getHeight()),
				Bitmap.Config.ARGB_8888);

		// Create a new Canvas with the bitmap that's big enough for the image
		// plus gap plus reflection
		Canvas canvas = new Canvas(bitmapWithReflection);
		// Draw in the original image
		canvas.drawBitmap(originalImage, 0, 0, null);
		// Draw in the reflection
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

		// Create a shader that is a linear gradient that covers the reflection
		Paint paint = new Paint();
		// The gradient runs from alpha reflectionIntensity at the top of the reflection to fully
		// transparent at the bottom. With DST_IN only that alpha is kept, so 96 leaves the first
		// row at about 38% opacity and it fades out.
		LinearGradient shader = new LinearGradient(0, height + reflectionGap,
				0, bitmapWithReflection.getHeight(), Colors.ARGB(reflectionIntensity,
						255, 255, 255), 0x00ffffff, Shader.TileMode.CLAMP);
		// Set the paint to use this shader (linear gradient)
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height + reflectionGap, width,
				bitmapWithReflection.getHeight(), paint);

		// The result is taller than the source, e.g. 200 + 2 + 60 = 262 rows. The gap is truncated
		// to int when the height is computed.
		return bitmapWithReflection;
	}
}
