/*
 * Supplies bitmaps by position for a Gallery-style view. Subclasses produce each bitmap through
 * loadBitmap, and getItem keeps weakly held copies in bitmapCache. getView builds or reuses an
 * ImageView, sizes new ones from the width and height set beforehand, and fills it through
 * getItem. A bitmap is therefore reloaded only once its cached copy has been collected or the
 * cache is cleared.
 */
package flm.b4a.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@BA.Hide
public abstract class AbstractCoverFlowImageAdapter extends BaseAdapter {

	/**
	 * If setWidth and setHeight are not called first, new item views are 0 by 0. The sizes are
	 * truncated, so 120.7 becomes 120.
	 */
	private float imageWidth = 0f;
	private float imageHeight = 0f;

	protected final Map<Integer, WeakReference<Bitmap>> bitmapCache = new HashMap<Integer, WeakReference<Bitmap>>();

	public AbstractCoverFlowImageAdapter() {
		super();
	}

	public synchronized void setWidth(float width) {
		imageWidth = width;
	}

	public synchronized void setHeight(float height) {
		imageHeight = height;
	}

	@Override
	public final Bitmap getItem(final int position) {
		Bitmap currentBitmap;
		WeakReference<Bitmap> bitmapReference = bitmapCache.get(position);
		if (bitmapReference != null) {
			currentBitmap = bitmapReference.get();
			if (currentBitmap != null) {
				return currentBitmap;
			}
		}

		// A null result is cached as an empty reference, so the next call for this position loads
		// again.
		currentBitmap = loadBitmap(position);
		bitmapCache.put(position, new WeakReference<Bitmap>(currentBitmap));
		return currentBitmap;
	}

	/**
	 * This method should return the Bitmap for the given position in the
	 * adapter.
	 * 
	 * @param position
	 *            position to load the Bitmap for
	 * @return Bitmap, or <code>null</code>
	 */
	protected abstract Bitmap loadBitmap(int position);

	@Override
	public final synchronized long getItemId(final int position) {
		return position;
	}

	@Override
	public final synchronized ImageView getView(final int position,
			final View convertView, final ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			Context context = parent.getContext();
			imageView = new ImageView(context);
			imageView.setLayoutParams(new Gallery.LayoutParams((int) imageWidth,
					(int) imageHeight));
		} else {
			imageView = (ImageView) convertView;
		}

		imageView.setImageBitmap(getItem(position));
		return imageView;
	}

}
