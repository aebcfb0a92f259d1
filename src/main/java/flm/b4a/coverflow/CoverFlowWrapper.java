package flm.b4a.coverflow;

import android.view.View;
import android.widget.AdapterView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

@BA.Author("Example Author")
@BA.ShortName("CoverFlow")
@BA.Version(1.31f)
@BA.ActivityObject
public class CoverFlowWrapper extends ViewWrapper<CoverFlow> {

	private ImageAdapter adapter;

	/**
	 * Initializes the CoverFlow.<br />
	 * Events :<br />
	 * Event_ItemClick (Index AS Int)<br />
	 * Event_ItemLongClick (Index AS Int)<br />
	 * Event_ItemSelected  (Index AS Int, displays -1 if no item is selected)<br />
	 * 
	 * @param WithList
	 *            - Set to true to use 'AddBitmap' and bitmap List, false if you
	 *            have an unknow number of images to show and you don't want to
	 *            use AddBitmap or want to load your images on the fly
	 */

	public void Initialize(BA ba, final int ImageWidth, final int ImageHeight,
			boolean WithList, final boolean WithReflection,
			final String EventName) {
		super.Initialize(ba, EventName);

		// The adapter is only built when the object is a CoverFlow. Otherwise adapter stays null
		// and AddBitmap, BitmapCount, ClearBitmapList and Refresh throw.
		if (getObject() instanceof CoverFlow) {
			CoverFlow cf = getObject();
			cf.setImageWidth(ImageWidth);
			cf.setImageHeight(ImageHeight);
			// Defaults: 30% of the image height is reflected, reflection alpha starts at 96 of
			// 255, there is a 2 pixel gap, and spacing -15 makes neighbouring items overlap.
			cf.setImageReflectionRatio(0.3f);
			cf.setReflectionIntensity(96);
			cf.setReflectionGap(2f);
			cf.setSpacing(-15);

			cf.setWithReflection(WithReflection);

			// Set the adapter
			if (WithReflection)
				adapter = new ReflectingImageAdapter(ba);
			else
				adapter = new ImageAdapter();

			// Reference the ImageAdapter to the Wrapper, to do callback events
			adapter.withList = WithList;
			adapter.ba = ba;
			// Stored lowercase, matching the lowercase names used for the event lookups in this
			// class.
			adapter.needBitmapEvent = (EventName + "_NeedBitmap").toLowerCase();
			adapter.needBitmapCountEvent = (EventName + "_NeedBitmapCount").toLowerCase();

			// The wrapper is the sender passed to raiseEvent2 for the NeedBitmap events.
			adapter.wrapper = this;

			cf.setAdapter(adapter);
		}
	}

	/*
	 * External Interfaces
	 */

	// ////////////////////////////////////////////////
	// ///////////// Adapter support ///////////////
	// ////////////////////////////////////////////////

	public void AddBitmap(CanvasWrapper.BitmapWrapper Bmp) {
		adapter.addBitmap(Bmp);
	}

	public int BitmapCount() {
		return adapter.getCount();
	}

	public void ClearBitmapList() {
		adapter.clearBitmaps();
	}

	public void Refresh() {
		// Drops the cached bitmaps so that they are reloaded
		adapter.clearCache();
	}

	// ///////////////////////////////////////////
	// ///////////// Settings: ///////////////
	// ///////////////////////////////////////////

	public int getSelection() {
		return getObject().getSelectedItemPosition();
	}

	public void setSelection(int Position) {
		getObject().setSelection(Position, true); // 2nd arg : animate
	}

	public float getImageReflectionRatio() {
		return getObject().getImageReflectionRatio();
	}

	/**
	 * Fraction of the source image in pixel that will be vertically flipped and
	 * reflected into the result<br>
	 * set to 0.3 for 30% reflection
	 * 
	 * @param NewRatio
	 */
	public void setImageReflectionRatio(float NewRatio) {
		getObject().setImageReflectionRatio(NewRatio);
	}

	public int getMaxRotationAngle() {
		return getObject().getMaxRotationAngle();
	}

	/**
	 * In degree.
	 * 
	 * @param NewAngle
	 */
	public void setMaxRotationAngle(int NewAngle) {
		getObject().setMaxRotationAngle(NewAngle);
	}

	public float getReflectionGap() {
		return getObject().getReflectionGap();
	}

	/**
	 * Gap between the reflected Bitmap and the original Bitmap
	 * 
	 * @param NewGap
	 */
	public void setReflectionGap(float NewGap) {
		getObject().setReflectionGap(NewGap);
	}

	public int getReflectionIntensity() {
		return getObject().getReflectionIntensity();
	}

	// Intensity of the transparency and reflection
	public void setReflectionIntensity(int NewIntensity) {
		// Between 0 (min) and 255 (max)
		getObject().setReflectionIntensity(
				Math.max(0, Math.min(NewIntensity, 255)));
	}

	// Spacing between the items; negative values make them overlap
	public void SetSpacing(int Value) {
		getObject().setSpacing(Value);
	}

	public int getMaxZoom() {
		return getObject().getMaxZoom();
	}

	/**
	 * Sets the maximum zoom factor.
	 * 
	 * @param NewMaxZoom
	 */
	public void setMaxZoom(int NewMaxZoom) {
		getObject().setMaxZoom(NewMaxZoom);
	}

	/*
	 * Buttons and Events
	 */

	@Override
	@BA.Hide
	public void innerInitialize(final BA ba, final String eventName,
			boolean keepOldObject) {
		// With keepOldObject true, the existing view is reused. super is always given true so it
		// does not replace the CoverFlow created here.
		if (!keepOldObject) {
			setObject(new CoverFlow(ba.context));
		}
		super.innerInitialize(ba, eventName, true);

		final CoverFlowWrapper wrapper = this;

		// The events fire on the UI thread
		if (ba.subExists(eventName + "_itemclick")) {
			// A listener is installed only when the matching sub exists, so missing subs cost
			// nothing.
			getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public final void onItemClick(final AdapterView<?> arg0,
						final View ArgView, final int index, final long ID) {
					ba.raiseEventFromUI(wrapper.getObject(), eventName
							+ "_itemclick", index);
				}
			});
		}

		if (ba.subExists(eventName + "_itemlongclick")) {
			getObject().setOnItemLongClickListener(
					new AdapterView.OnItemLongClickListener() {
						@Override
						public final boolean onItemLongClick(
								final AdapterView<?> arg0, final View ArgView,
								final int index, final long ID) {
							ba.raiseEventFromUI(wrapper.getObject(), eventName
									+ "_itemlongclick", index);
							// Returning true marks the long click as consumed.
							return true;
						}
					});
		}

		if (ba.subExists(eventName + "_itemselected")) {
			getObject().setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() {
						@Override
						public final void onItemSelected(
								final AdapterView<?> arg0, final View ArgView,
								final int index, final long ID) {
							// Uses raiseEvent, so the sub runs directly inside the selection
							// callback rather than through raiseEventFromUI like the click events.
							ba.raiseEvent(wrapper.getObject(), eventName
									+ "_itemselected", index);
						}

						@Override
						public final void onNothingSelected(
								final AdapterView<?> arg0) {
							// -1 tells the sub that nothing is selected.
							ba.raiseEvent(wrapper.getObject(), eventName
									+ "_itemselected", -1);
						}
					});
		}
	}

}
