/*
 * Tests CallSubExtended's direct call, its background calls tracked by id, waiting for them, and
 * posting a sub to the main thread. The _work sub blocks on the release latch, so each test
 * decides exactly when its background tasks may end. The volatile fields carry what a sub saw back
 * to the test thread.
 */
package flm.b4a.callsubextended;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import anywheresoftware.b4a.BA;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the host module: its public "_..." methods are the subs that CallSubExtended calls. */
@RunWith(RobolectricTestRunner.class)
public class CallSubExtendedTest {

	private final BA ba = new BA(RuntimeEnvironment.getApplication(), this);
	private final CallSubExtended calls = new CallSubExtended();
	/**
	 * A single countDown frees every _work call at once, including both tasks in the second test.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private volatile Thread subThread;
	private volatile int subPriority;
	private volatile Object received;

	public String _join(String a, int b) {
		return a + "-" + b;
	}

	public void _work(String text) throws InterruptedException {
		subThread = Thread.currentThread();
		subPriority = subThread.getPriority();
		release.await(5, TimeUnit.SECONDS);
		received = text;
	}

	public void _onmain(int value) {
		subThread = Thread.currentThread();
		received = value;
	}

	@Test
	public void callSubXReturnsTheSubsResult() {
		// Sub names match without regard to case, so Join reaches _join.
		assertEquals("x-7", CallSubExtended.CallSubX(ba, this, "Join", new Object[] { "x", 7 }));
	}

	@Test
	public void asyncCallSubXRunsTheSubInTheBackground() throws Exception {
		// 3 is the priority of the background thread, as subPriority later shows.
		int id = calls.AsyncCallSubX(ba, this, "Work", new Object[] { "done" }, 3);
		int other = calls.AsyncCallSubX(ba, this, "Work", new Object[] { "done" }, 3);
		assertNotEquals(id, other);
		assertTrue(calls.IsRunning(id));
		// Waits at most 50 ms. The task is still held by the latch, so it stays running and
		// received stays null.
		calls.WaitForEndOf2(id, 50);
		assertTrue(calls.IsRunning(id));
		assertNull(received);
		// Opens the latch from another thread after 200 ms, while this thread is blocked in
		// WaitForEndOf.
		Executors.newSingleThreadScheduledExecutor().schedule(release::countDown, 200, TimeUnit.MILLISECONDS);
		calls.WaitForEndOf(id);
		calls.WaitForEndOf(other);
		assertEquals("done", received);
		assertNotSame(Looper.getMainLooper().getThread(), subThread);
		assertEquals(3, subPriority);
		// The ids may still count as running for a moment after the waits return, so this polls
		// for up to one second.
		for (int i = 0; i < 100 && (calls.IsRunning(id) || calls.IsRunning(other)); i++)
			Thread.sleep(10);
		assertFalse(calls.IsRunning(id));
		assertFalse(calls.IsRunning(other));
		assertFalse(calls.IsRunning(0));
	}

	@Test
	public void waitForEndOfReturnsWhenTheTaskEndsJustBeforeItWaits() throws Exception {
		final int id = calls.AsyncCallSubX(ba, this, "Work", new Object[] { "done" }, 5);
		Thread waiter = new Thread(new Runnable() {
			public void run() {
				try {
					calls.WaitForEndOf(id);
				} catch (InterruptedException e) {
				}
			}
		});
		waiter.setDaemon(true);
		// AsyncThreads maps an id to its Runnables. WaitForEndOf synchronizes on that object, so
		// holding its monitor here stops the waiter at that point.
		CallSubExtended.Runnables r = calls.AsyncThreads.get(id);
		synchronized (r) {
			// The waiter has fetched the task and stops at its monitor while the task ends.
			waiter.start();
			while (waiter.getState() != Thread.State.BLOCKED)
				Thread.sleep(1);
			release.countDown();
			// Holds the monitor until the sub has ended or is itself blocked on it. If the waiter
			// then missed the end, it would still be alive after the 2-second join.
			while (subThread == null || subThread.getState() != Thread.State.TERMINATED
					&& subThread.getState() != Thread.State.BLOCKED)
				Thread.sleep(1);
		}
		waiter.join(2000);
		assertFalse(waiter.isAlive());
	}

	@Test
	public void runOnMainThreadPostsTheSubToTheMainLooper() throws Exception {
		Thread other = new Thread(new Runnable() {
			public void run() {
				// Called off the main thread, so the sub may only run once the main looper is
				// idled.
				calls.RunOnMainThread(ba, "OnMain", new Object[] { 5 });
			}
		});
		other.start();
		other.join();
		assertNull(received);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, received);
		assertSame(Looper.getMainLooper().getThread(), subThread);
	}
}
