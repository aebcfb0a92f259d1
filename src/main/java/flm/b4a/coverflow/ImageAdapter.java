package flm.b4a.coverflow;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

@BA.Hide
public class ImageAdapter extends AbstractCoverFlowImageAdapter {

	private final List bitmapList = new List();

	protected BA ba;
	protected boolean withList = true;
	protected String needBitmapEvent = "";
	protected String needBitmapCountEvent = "";
	protected Object wrapper = null;

	public ImageAdapter() {
		super();
		bitmapList.Initialize();
	}

	protected final synchronized void addBitmap(CanvasWrapper.BitmapWrapper wrapper) {
		// When the adapter uses the NeedBitmap events, added bitmaps are ignored.
		if (this.withList) {
			bitmapList.Add(wrapper.getObject());
			this.notifyDataSetChanged();
		}
	}

	protected final synchronized void clearCache() {
		bitmapCache.clear();
		this.notifyDataSetChanged();
	}

	protected final synchronized void clearBitmaps() {
		if (this.withList) {
			// Clears all items from the bitmap list
			bitmapCache.clear();
			for (int i = 0; i < bitmapList.getSize(); i++) {
				Object element = bitmapList.Get(i);
				if (element != null)
					((Bitmap) element).recycle();
			}
			bitmapList.Clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public synchronized int getCount() {
		int ListSize = 0;
		if (this.withList) {
			ListSize = bitmapList.getSize();
		} else {
			// Use the event callback
			try {
				// In event mode the NeedBitmapCount sub is asked on every getCount call. A
				// NullPointerException, such as a null result, counts as 0.
				Object res = ba.raiseEvent2(wrapper, false,
						this.needBitmapCountEvent, true);
				ListSize = ((Integer) res).intValue();
			} catch (NullPointerException e) {
				ListSize = 0;
			}
		}

		return ListSize;
	}

	@Override
	protected Bitmap loadBitmap(int position) {
		Bitmap result;
		if (this.withList) {
			// Load the image from the list
			if (position >= getCount()) {
				result = null;
			} else {
				// Manage a null item in the bitmapList
				Object element = bitmapList.Get(position);
				if (element == null) {
					// The null entry is dropped, shifting later bitmaps down by one, so the cache
					// is cleared and the view told once the layout that loads this position is
					// over. This call still returns null for the position.
					bitmapList.RemoveAt(position);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							clearCache();
						}
					});
					result = null;
				} else
					result = (Bitmap) element;
			}
		} else {
			// Use the event callback
			Object res = ba.raiseEvent2(wrapper, false, this.needBitmapEvent,
					true, position);
			// The NeedBitmap sub must return a Bitmap or null. Any other type throws
			// ClassCastException.
			result = (Bitmap) res;
		}
		return result;
	}
}
