/*
 * Draws a Gallery whose children turn and sink back in depth the farther they sit from the centre,
 * and hands its image size and reflection settings on to the adapter. Each size or reflection
 * setter stores its value and calls updateAdapter, which passes every setting to the adapter if it
 * is one of the two known kinds. setAdapter calls it as well, so settings made before the adapter
 * is set still reach it. The constructor turns on static transformations, so Gallery asks
 * getChildStaticTransformation for one camera matrix per child whenever it draws. maxRotationAngle
 * and maxZoom are read only there, so their setters skip the adapter update.
 */
package flm.b4a.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import anywheresoftware.b4a.BA;

/**
 * A Gallery that shows its adapter's images as a cover flow: the centre child faces front, every
 * other child is turned about its vertical axis and pushed back in depth.
 */
@BA.Hide
public class CoverFlow extends Gallery {

	/**
	 * One Camera serves every child, so save and restore around each use keep one child's turn
	 * from carrying over to the next.
	 */
	private final Camera camera = new Camera();

	private int maxRotationAngle = 60;
	private int maxZoom = 120;
	private int imageWidth;
	private int imageHeight;
	private float imageReflectionRatio;
	private int reflectionIntensity;
	private float reflectionGap;
	private boolean withReflection;

	public CoverFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
		updateAdapter();
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
		updateAdapter();
	}

	public float getImageReflectionRatio() {
		return imageReflectionRatio;
	}

	public void setImageReflectionRatio(float imageReflectionRatio) {
		this.imageReflectionRatio = imageReflectionRatio;
		updateAdapter();
	}

	public int getReflectionIntensity() {
		return reflectionIntensity;
	}

	public void setReflectionIntensity(int reflectionIntensity) {
		this.reflectionIntensity = reflectionIntensity;
		updateAdapter();
	}

	public float getReflectionGap() {
		return reflectionGap;
	}

	public void setReflectionGap(float reflectionGap) {
		this.reflectionGap = reflectionGap;
		updateAdapter();
	}

	public void setWithReflection(boolean withReflection) {
		this.withReflection = withReflection;
		updateAdapter();
	}

	public int getMaxRotationAngle() {
		return maxRotationAngle;
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}

	public int getMaxZoom() {
		return maxZoom;
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		updateAdapter();
	}

	/** Hands the image size and the reflection settings on to the adapter that makes the images. */
	private void updateAdapter() {
		SpinnerAdapter adapter = getAdapter();
		// Until an adapter of one of these kinds is set, the values are only stored, and any other
		// adapter gets none of them.
		if (adapter instanceof AbstractCoverFlowImageAdapter) {
			AbstractCoverFlowImageAdapter imageAdapter = (AbstractCoverFlowImageAdapter) adapter;
			// For height 200, gap 10 and ratio 0.5, the view height set below is 200 + 10 + 100 =
			// 310; the product is cut to an int before the float gap is added.
			imageAdapter.setWidth(imageWidth);
			// A reflected image is taller by its gap and reflection, so its view covers them too.
			imageAdapter.setHeight(withReflection ? imageHeight + reflectionGap
					+ (int) (imageHeight * imageReflectionRatio) : imageHeight);
		}
		if (adapter instanceof ReflectingImageAdapter) {
			ReflectingImageAdapter reflectingAdapter = (ReflectingImageAdapter) adapter;
			reflectingAdapter.setImageReflectionRatio(imageReflectionRatio);
			reflectingAdapter.setReflectionGap(reflectionGap);
			reflectingAdapter.setReflectionIntensity(reflectionIntensity);
		}
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// This is the centre of the content area in this view's coordinates, the same frame that
		// child.getLeft() uses.
		int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		int childWidth = child.getWidth();
		int childHeight = child.getHeight();
		// The angle grows with the distance from the centre, one child width giving the maximum.
		float angle = 0;
		if (childWidth > 0) {
			// For a centre of 200 and a child 100 wide at left 250, the child's centre is 300, so
			// (200 - 300) / 100 * 60 = -60. A child on the right turns negative and one on the
			// left turns positive. A child that is not measured yet (width 0) stays at 0.
			angle = (float) (center - (child.getLeft() + childWidth / 2)) / childWidth * maxRotationAngle;
			// A child two widths away would get 120, which is clamped to the maximum, 60.
			angle = Math.max(-maxRotationAngle, Math.min(maxRotationAngle, angle));
		}

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		// Pushed back in proportion to the turn, up to maxZoom
		camera.translate(0, 0, maxRotationAngle == 0 ? 0 : maxZoom * Math.abs(angle) / maxRotationAngle);
		camera.rotateY(angle);
		camera.getMatrix(matrix);
		camera.restore();
		// Turned about the child's own centre
		matrix.preTranslate(-childWidth / 2f, -childHeight / 2f);
		matrix.postTranslate(childWidth / 2f, childHeight / 2f);
		// Returning true makes the parent apply the matrix to this child.
		return true;
	}
}
