/*
 * Tests CoverFlowWrapper: bitmaps from its own list or from the module's subs, view and reflection
 * sizes, click, long-click and selection events, and the turn and depth of each child. This class
 * is the module: it answers _cf_needbitmapcount and _cf_needbitmap from onDemand and records
 * events as strings. Each test initializes the wrapper and adds bitmaps. layOut then attaches the
 * CoverFlow to an activity and idles the main looper so the children exist. In one test
 * ShadowRecordingCamera takes the place of Camera to capture the last turn and depth.
 */
package flm.b4a.coverflow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;


import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Plays the host module: its public "_cf_..." methods are the subs that the CoverFlow raises. */
@RunWith(RobolectricTestRunner.class)
public class CoverFlowWrapperTest {

	private final BA ba = new BA(RuntimeEnvironment.getApplication(), this);
	private final CoverFlowWrapper wrapper = new CoverFlowWrapper();
	private final List<String> events = new ArrayList<String>();
	/**
	 * Three bitmaps of different sizes, served only when Initialize is told not to use the list.
	 */
	private final Bitmap[] onDemand = { bitmap(10, 20), bitmap(30, 40), bitmap(50, 60) };

	public int _cf_needbitmapcount() {
		return onDemand.length;
	}

	public Bitmap _cf_needbitmap(int position) {
		return onDemand[position];
	}

	public void _cf_itemclick(int index) {
		events.add("click " + index);
	}

	public void _cf_itemlongclick(int index) {
		events.add("long " + index);
	}

	public void _cf_itemselected(int index) {
		events.add("selected " + index);
	}

	private static Bitmap bitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	private void add(Bitmap bmp) {
		CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
		bw.setObject(bmp);
		wrapper.AddBitmap(bw);
	}

	private CoverFlow layOut() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(wrapper.getObject());
		shadowOf(Looper.getMainLooper()).idle();
		return wrapper.getObject();
	}

	/**
	 * Expects each child to be an ImageView holding a BitmapDrawable.
	 */
	private static Bitmap shown(View child) {
		return ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap();
	}

	@Test
	public void showsTheBitmapsOfItsListInViewsOfTheImageSize() {
		// After ba come the image width and height, whether to use the bitmap list, whether to
		// draw reflections, and the event prefix.
		wrapper.Initialize(ba, 100, 150, true, false, "cf");
		Bitmap first = bitmap(100, 150), second = bitmap(80, 90);
		add(first);
		add(second);
		assertEquals(2, wrapper.BitmapCount());
		CoverFlow cf = layOut();
		assertEquals(2, cf.getChildCount());
		assertSame(first, shown(cf.getChildAt(0)));
		assertSame(second, shown(cf.getChildAt(1)));
		assertEquals(100, cf.getChildAt(0).getWidth());
		assertEquals(150, cf.getChildAt(0).getHeight());
		wrapper.ClearBitmapList();
		assertEquals(0, wrapper.BitmapCount());
	}

	@Test
	public void takesCountAndImagesFromTheModuleWithoutAList() {
		wrapper.Initialize(ba, 100, 150, false, false, "cf");
		// With the list off the added bitmap is ignored, and the count, 3, comes from
		// _cf_needbitmapcount.
		add(bitmap(1, 1));
		assertEquals(3, wrapper.BitmapCount());
		CoverFlow cf = layOut();
		for (int i = 0; i < cf.getChildCount(); i++)
			assertSame(onDemand[cf.getFirstVisiblePosition() + i], shown(cf.getChildAt(i)));
	}

	@Test
	public void drawsEachImageWithItsReflection() {
		wrapper.Initialize(ba, 100, 200, true, true, "cf");
		add(bitmap(100, 200));
		CoverFlow cf = layOut();
		// 262 = 200 + 2 + 60. Setting the gap to 10 gives 270, so the reflection is 60 high and
		// the first gap was 2. The view is as tall as the drawn bitmap.
		assertEquals(262, shown(cf.getChildAt(0)).getHeight());
		assertEquals(262, cf.getChildAt(0).getHeight());
		wrapper.setReflectionGap(10);
		assertEquals(270, ((Bitmap) cf.getAdapter().getItem(0)).getHeight());
		wrapper.setImageReflectionRatio(0.5f);
		// 200 + 10 + 200 * 0.5 = 310.
		assertEquals(310, ((Bitmap) cf.getAdapter().getItem(0)).getHeight());
	}

	@Test
	public void raisesClickLongClickAndSelectionWithTheIndex() {
		wrapper.Initialize(ba, 100, 150, true, false, "cf");
		add(bitmap(100, 150));
		add(bitmap(100, 150));
		CoverFlow cf = layOut();
		// A second idle runs anything still posted from layout, and clearing the list drops those
		// events so only the actions below count.
		shadowOf(Looper.getMainLooper()).idle();
		events.clear();
		// Position 1 and id 1, so the click sub gets index 1.
		cf.performItemClick(cf.getChildAt(1), 1, 1);
		View child = cf.getChildAt(0);
		android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN,
				child.getLeft() + 5, child.getTop() + 5, 0);
		// onDown records the child under the touch, child 0, and onLongPress reports that child.
		cf.onDown(down);
		cf.onLongPress(down);
		// Selection events are posted, so the looper is idled before the checks.
		wrapper.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, wrapper.getSelection());
		assertTrue(events.toString(), events.contains("click 1"));
		assertTrue(events.toString(), events.contains("long 0"));
		assertTrue(events.toString(), events.contains("selected 1"));
	}

	/** Records the turn and depth that the CoverFlow gives android.graphics.Camera. */
	@Implements(Camera.class)
	public static class ShadowRecordingCamera {
		/**
		 * Static so the test can read them; each call overwrites the value from the one before.
		 */
		static float angle, depth;

		@Implementation
		protected void rotateY(float deg) {
			angle = deg;
		}

		@Implementation
		protected void translate(float x, float y, float z) {
			depth = z;
		}
	}

	private static float angleOf(CoverFlow cf, View child) {
		// The test shares the package, so it can call the protected method directly on one child.
		assertTrue(cf.getChildStaticTransformation(child, new Transformation()));
		return ShadowRecordingCamera.angle;
	}

	@Test
	@Config(shadows = ShadowRecordingCamera.class)
	public void turnsAndPushesBackTheChildrenOffTheCentre() {
		wrapper.Initialize(ba, 100, 150, true, false, "cf");
		add(bitmap(100, 150));
		add(bitmap(100, 150));
		CoverFlow cf = layOut();
		// Child 0 is selected and centred, so it is neither turned nor pushed back.
		assertEquals(0, angleOf(cf, cf.getChildAt(0)), 0);
		assertEquals(0, ShadowRecordingCamera.depth, 0);
		float turned = angleOf(cf, cf.getChildAt(1));
		// Right of centre gives a negative angle short of the -60 limit, and the depth is 120 *
		// |angle| / 60.
		assertTrue(turned < 0 && turned > -60);
		assertEquals(120 * turned / -60, ShadowRecordingCamera.depth, 1e-3);
		wrapper.setMaxRotationAngle(80);
		// The same offset times the larger maximum gives the angle scaled by 80/60, which is more
		// negative.
		assertTrue(angleOf(cf, cf.getChildAt(1)) < turned);
	}
}
