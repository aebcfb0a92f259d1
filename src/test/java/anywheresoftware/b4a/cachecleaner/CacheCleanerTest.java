/*
 * Tests CacheCleaner against one installed app holding 500 bytes of cache. This class stands as
 * the module whose cc_ subs receive the cleaner's events, and each event is recorded as a string
 * in order. installAppWithCache registers the package and writes its cache files, and bind makes
 * bindService return a CleanerService built in the test before it initializes the cleaner. waitFor
 * polls the recorded events and idles the main looper so that posted events get to run.
 */
package anywheresoftware.b4a.cachecleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import anywheresoftware.b4a.BA;

import com.frozendevs.cache.cleaner.model.CleanerService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the host module: its public "_cc_..." methods are the subs that CacheCleaner raises. */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final CacheCleaner cleaner = new CacheCleaner();
	private final List<String> events = new ArrayList<String>();
	/**
	 * This is set by _cc_onscancompleted. Each element is an Object[] of label, package name and
	 * cache size in bytes.
	 */
	private ArrayList<Object> scanned;
	private File cache;

	public void _cc_onscanstarted() {
		events.add("scan started");
	}

	public void _cc_onscanprogress(int current, int max) {
		events.add("progress " + current + "/" + max);
	}

	public void _cc_onscancompleted(ArrayList<Object> apps) {
		scanned = apps;
		events.add("scan completed");
	}

	public void _cc_oncleanstarted() {
		events.add("clean started");
	}

	public void _cc_oncleancompleted(long size) {
		events.add("clean completed " + size);
	}

	@Before
	public void installAppWithCache() throws IOException {
		PackageInfo info = new PackageInfo();
		info.packageName = "org.example.notes";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "Notes";
		// The data folder sits beside this app's own data folder, so it is a real directory on
		// disk that the cleaner can measure and empty.
		info.applicationInfo.dataDir = new File(app.getDataDir().getParentFile(), "notes").getPath();
		shadowOf(app.getPackageManager()).installPackage(info);
		cache = new File(info.applicationInfo.dataDir, "cache");
		// 300 + 200 = 500 bytes in all; the file under sub checks that nested files are counted
		// and deleted too.
		write(new File(cache, "a.tmp"), 300);
		write(new File(cache, "sub/b.tmp"), 200);
	}

	private static void write(File file, int bytes) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
	}

	private void bind() {
		CleanerService service = Robolectric.setupService(CleanerService.class);
		// After this, binding to CleanerService hands back the binder of the service built here.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CleanerService.class),
				service.onBind(null));
		cleaner.initialize("cc", new BA(app, this));
		// Idling runs the posted connection callback, so the cleaner is bound before a test calls
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitFor(String event) throws InterruptedException {
		// It tries up to 500 rounds of 10 ms, about 5 seconds, and returns quietly on timeout,
		// which leaves the failure to the asserts that follow.
		for (int i = 0; i < 500 && !events.toString().contains(event); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void scanReportsEachAppWithItsCache() throws Exception {
		bind();
		cleaner.ScanCache();
		waitFor("scan completed");
		assertEquals("scan started", events.get(0));
		// Only the first progress event is fixed as 1 of however many packages are installed.
		assertTrue(events.get(1).startsWith("progress 1/"));
		assertEquals(1, scanned.size());
		Object[] item = (Object[]) scanned.get(0);
		assertEquals("Notes", item[0]);
		assertEquals("org.example.notes", item[1]);
		assertEquals(500L, item[2]);
	}

	@Test
	public void cleanFreesTheCachesFound() throws Exception {
		// The cleaner is not bound yet, so these calls must raise no event at all.
		cleaner.ScanCache();
		cleaner.CleanCache();
		assertTrue(events.isEmpty());
		bind();
		cleaner.ScanCache();
		waitFor("scan completed");
		cleaner.CleanCache();
		waitFor("clean completed");
		// Checks the last two events, because the scan's events come before them.
		assertEquals("clean started", events.get(events.size() - 2));
		assertEquals("clean completed 500", events.get(events.size() - 1));
		assertFalse(new File(cache, "a.tmp").exists());
		assertFalse(new File(cache, "sub/b.tmp").exists());
	}
}
