/*
 * Runs B4A subs through a private Common method found by reflection, either on the calling thread
 * or as background tasks numbered per instance. AsyncCallSubX registers each task in AsyncThreads
 * under a fresh ID and submits it. The WaitForEndOf methods look the task up by that ID and block
 * on its monitor until run() removes it from the map, marks it done and notifies them.
 */
package flm.b4a.callsubextended;

import android.util.SparseArray;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

@BA.Author("Example Author/Example Studio")
@BA.ShortName("CallSubExtended")
@BA.Version(2.00f)
public class CallSubExtended {
	// Original Sub from B4A
	static Method CallSub4;
	// for AsyncCallSub
	final SparseArray<Runnables> AsyncThreads = new SparseArray<Runnables>();
	/**
	 * Atomic, so concurrent AsyncCallSubX calls each get a distinct ID without locking.
	 */
	final AtomicInteger LastID = new AtomicInteger();

	static {
		// If the lookup fails, the exception is only printed and CallSub4 stays null, so later
		// calls through it end in a RuntimeException.
		try {
			CallSub4 = Common.class.getDeclaredMethod("CallSub4", boolean.class,
					BA.class, Object.class, String.class, Object[].class);
			CallSub4.setAccessible(true);
		} catch (NoSuchMethodException e) {
			BA.printException(e, true);
		} catch (SecurityException e) {
			BA.printException(e, true);
		}
	}

	/**
	 * Static and synchronized, so calls from every thread and instance run one at a time. Any
	 * failure, including one thrown by the sub and wrapped by reflection, is rethrown as a
	 * RuntimeException, and running out of memory becomes one with a fixed message.
	 */
	public static synchronized Object CallSubX(BA ba, Object Component, String Sub,
			Object[] Arguments) {
		try {
			return CallSub4.invoke(null, false, ba, Component, Sub, Arguments);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} catch (OutOfMemoryError e) {
			throw new RuntimeException("Not enough memory (CallSubX).");
		}
	}

	public int AsyncCallSub(BA ba, Object Component, String Sub, int Priority) {
		return AsyncCallSubX(ba, Component, Sub, null, Priority);
	}

	public int AsyncCallSubX(BA ba, Object Component, String Sub,
			Object[] Arguments, int Priority) {
		// IDs count up from 1 for each instance, so two calls never share one. IsRunning and
		// WaitForEndOf treat an ID <= 0 as no task.
		int ID = LastID.incrementAndGet();
		// The constructor adds the task to AsyncThreads before submission, so a WaitForEndOf call
		// made right after this returns can already find it.
		Runnables r = new Runnables(ID, ba, Component, Sub, Arguments, Priority);
		BA.submitRunnable(r, this, ID);

		return ID;
	}

	public boolean IsRunning(int ID) {
		if (ID <= 0)
			return false;
		else
			return BA.isTaskRunning(this, ID);
	}

	public void RunOnMainThread(BA ba, String Sub, Object[] Arguments) {
		ba.raiseEventFromDifferentThread(this, null, 0, Sub.toLowerCase(BA.cul),
				false, Arguments);
	}

	public void Sleep(long Millis) throws InterruptedException {
		Thread.sleep(Millis);
	}

	public void WaitForEndOf(int ID) throws InterruptedException {
		if (ID <= 0) {
			return;
		}

		if (!BA.isTaskRunning(this, ID)) {
			return;
		}

		Runnables r;
		synchronized (AsyncThreads) {
			r = AsyncThreads.get(ID);
		}

		// The task can finish between the running check and the lookup, removing itself from the
		// map, and then there is nothing to wait for.
		if (r == null) {
			return;
		}

		// _Notify is set under r's monitor. run() sets _Done and notifies under the same monitor,
		// so a task that ends before this wait is not waited for.
		synchronized (r) {
			r._Notify = true;
			while (!r._Done)
				r.wait();
		}
	}

	/**
	 * Waits at most Millis once and returns on timeout or notification, whether or not the task
	 * has ended. A Millis of 0 waits with no limit, as Object.wait(0) does.
	 */
	public void WaitForEndOf2(int ID, long Millis) throws InterruptedException {
		if (ID <= 0) {
			return;
		}

		if (!BA.isTaskRunning(this, ID)) {
			return;
		}

		Runnables r;
		synchronized (AsyncThreads) {
			r = AsyncThreads.get(ID);
		}

		if (r == null) {
			return;
		}

		synchronized (r) {
			r._Notify = true;
			if (!r._Done)
				r.wait(Millis);
		}
	}

	class Runnables implements Runnable {
		int _ID;
		BA _ba;
		Object _Component;
		String _Sub;
		Object[] _Arguments;
		int _Priority;
		boolean _Notify;
		boolean _Done;

		public Runnables(int ID, BA ba, Object Component, String Sub,
				Object[] Arguments, int Priority) {
			_ID = ID;
			_ba = ba;
			_Component = Component;
			_Sub = Sub;
			_Arguments = Arguments;
			_Priority = Priority;
			_Notify = false;

			synchronized (AsyncThreads) {
				AsyncThreads.append(_ID, this);
			}
		}

		public void run() {
			try {
				// The priority must lie between 1 and 10. Otherwise setPriority throws and the sub
				// is not called, but the finally block still marks the task done.
				Thread.currentThread().setPriority(_Priority);

				CallSub4.invoke(null, false, _ba, _Component, _Sub, _Arguments);
			} catch (Exception e) {
				throw new RuntimeException(e);
			} catch (OutOfMemoryError e) {
				throw new RuntimeException("Not enough memory (AsyncCallSub).");
			} finally {
				synchronized (AsyncThreads) {
					AsyncThreads.remove(_ID);
				}

				// Wakes up a caller blocked in WaitForEndOf
				synchronized (this) {
					_Done = true;
					if (_Notify)
						this.notifyAll();
				}
			}
		}
	}
}
