/*
 * Uses every library once in a Robolectric test and prints what comes back. This class stands as
 * the module whose "_..." methods the libraries call. One BA made from this object serves all of
 * them, so every sub or event name resolves to a method here. The test evaluates formulas with a
 * user function, encodes dates, calls subs directly and in the background, lays out a CoverFlow of
 * two bitmaps, and scans and then cleans the cache of a fake app.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.cachecleaner.CacheCleaner;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import beldevel.MF_Date;

import com.frozendevs.cache.cleaner.model.CleanerService;

import daltevik.MF_MathParser;

import flm.b4a.callsubextended.CallSubExtended;
import flm.b4a.coverflow.CoverFlowWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host module that calls each library once and prints what comes back: its public "_..."
 * methods are the module's subs. Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	private final CallSubExtended calls = new CallSubExtended();
	private boolean cleaned;

	/**
	 * This is the sub behind the user function registered as twice and raised as twice_calc; it
	 * doubles its only argument.
	 */
	public double _twice_calc(String name, double[] args) {
		return args[0] * 2;
	}

	public String _greet(String name) {
		return "Hello " + name;
	}

	public void _greet_async() throws InterruptedException {
		calls.Sleep(100);
		// Prints the thread it ran on, which shows the sub ran off the main thread.
		System.out.println("AsyncCallSub ran _greet_async on " + Thread.currentThread().getName());
	}

	/**
	 * Each item is an Object[] of label, package name and cache size in bytes.
	 */
	public void _cleaner_onscancompleted(ArrayList<Object> apps) {
		for (Object app : apps) {
			Object[] item = (Object[]) app;
			System.out.println("Scan: " + item[0] + " (" + item[1] + ") " + item[2] + " bytes of cache");
		}
	}

	public void _cleaner_oncleancompleted(long size) {
		System.out.println("Clean: " + size + " bytes freed");
		// Setting this ends the polling loop at the end of run.
		cleaned = true;
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BA ba = new BA(app, this);

		MF_MathParser parser = new MF_MathParser();
		parser.VariableSet("r", 2);
		parser.CreateUserFunction("twice", 1, "twice", ba);
		// With r = 2 the first formula gives about 12.566, and twice(1+2) gives 6.
		System.out.println("MF_MathParser " + parser.Version() + ": pi*r*r = " + parser.Parse("pi*r*r")
				+ ", twice(1+2) = " + parser.Parse("twice(1+2)"));

		MF_Date date = new MF_Date();
		System.out.println("MF_Date: 2024-02-29 = " + date.EncodeDate(2024, 2, 29) + " ms, Easter 2025 = "
				+ date.Easter(2025) + " ms, Julian " + date.ToJulian(date.EncodeDateTime(2000, 1, 1, 12, 0, 0, 0)));

		System.out.println("CallSubX: " + CallSubExtended.CallSubX(ba, this, "Greet", new Object[] { "module" }));
		// AsyncCallSub returns a task id, and WaitForEndOf blocks until that task has ended, so
		// the print above comes out before the CoverFlow part.
		calls.WaitForEndOf(calls.AsyncCallSub(ba, this, "Greet_Async", 5));

		CoverFlowWrapper coverFlow = new CoverFlowWrapper();
		// 100 by 150 images taken from the bitmap list, drawn with reflections, with events
		// prefixed flow.
		coverFlow.Initialize(ba, 100, 150, true, true, "flow");
		for (int i = 0; i < 2; i++) {
			CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
			bitmap.setObject(Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888));
			coverFlow.AddBitmap(bitmap);
		}
		// The view has to be attached to an activity and laid out before it has children to
		// report.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(coverFlow.getObject());
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("CoverFlow: " + coverFlow.BitmapCount() + " bitmaps, " + coverFlow.getObject().getChildCount()
				+ " views laid out, the first " + coverFlow.getObject().getChildAt(0).getWidth() + "x"
				+ coverFlow.getObject().getChildAt(0).getHeight() + " with its reflection");

		PackageInfo info = new PackageInfo();
		info.packageName = "org.example.browser";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "Browser";
		// The data folder sits beside this app's own one, so the cache file is real and can be
		// deleted.
		info.applicationInfo.dataDir = new File(app.getDataDir().getParentFile(), "browser").getPath();
		shadowOf(app.getPackageManager()).installPackage(info);
		new File(info.applicationInfo.dataDir, "cache").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(info.applicationInfo.dataDir, "cache/page.html"))) {
			out.write(new byte[4096]);
		}
		// Makes binding to CleanerService return a service built here, so the cleaner can connect
		// without a device.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CleanerService.class),
				Robolectric.setupService(CleanerService.class).onBind(null));
		CacheCleaner cleaner = new CacheCleaner();
		cleaner.initialize("cleaner", ba);
		shadowOf(Looper.getMainLooper()).idle();
		cleaner.ScanCache();
		// CleanCache does nothing until the scan has found a cache
		for (int i = 0; i < 500 && !cleaned; i++) {
			// Every 10 ms for up to about 5 s, it idles so that posted events run, then retries
			// CleanCache, until _cleaner_oncleancompleted sets cleaned.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			cleaner.CleanCache();
		}
	}
}
