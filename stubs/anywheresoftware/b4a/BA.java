// Stand-in for the host runtime's BA, which loads these libraries and is not part of the project.
// Only the members that the libraries call, plus the constructor the host uses to make one.
package anywheresoftware.b4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BA {

	@Retention(RetentionPolicy.RUNTIME)
	public @interface ShortName {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Version {
		float value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Author {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface ActivityObject {
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Hide {
	}

	public static Context applicationContext;
	public static final Locale cul = Locale.US;
	private static final Set<List<Object>> runningTasks = Collections.synchronizedSet(new HashSet<List<Object>>());

	public final Context context;
	private final Object module;

	/** The module is the object whose public methods "_sub" are the subs that events call. */
	public BA(Context context, Object module) {
		this.context = context;
		this.module = module;
		applicationContext = context.getApplicationContext();
	}

	public static void Log(String message) {
		System.out.println(message);
	}

	public static void printException(Throwable e, boolean fullTrace) {
		e.printStackTrace();
	}

	/** Runs the runnable on a background thread; isTaskRunning is true until it has returned. */
	public static void submitRunnable(final Runnable runnable, Object container, int taskId) {
		final List<Object> task = Arrays.asList(container, taskId);
		runningTasks.add(task);
		new Thread(new Runnable() {
			public void run() {
				try {
					runnable.run();
				} finally {
					runningTasks.remove(task);
				}
			}
		}).start();
	}

	public static boolean isTaskRunning(Object container, int taskId) {
		return runningTasks.contains(Arrays.asList(container, taskId));
	}

	public boolean subExists(String sub) {
		return findSub(module, sub) != null;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event,
			boolean throwErrorIfMissingSub, Object... params) {
		// The sub is always called here, whatever sender and allowDuringPause hold. In B4A the
		// sender becomes the Sender keyword, and allowDuringPause decides whether an event is
		// raised while the activity is paused.
		return callSub(module, event, throwErrorIfMissingSub, params);
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		raiseEventFromDifferentThread(sender, null, 0, event, false, params);
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int TaskId,
			final String event, final boolean throwErrorIfMissingSub, final Object[] params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
			}
		});
	}

	/** Calls the sub "x_y" of a module, its public method "_x_y", and returns what it returns. */
	public static Object callSub(Object module, String sub, boolean throwErrorIfMissingSub, Object[] params) {
		Method method = findSub(module, sub);
		if (method == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + sub + " was not found.");
			return null;
		}
		try {
			return method.invoke(module, params == null ? new Object[0] : params);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Method findSub(Object module, String sub) {
		String name = "_" + sub.toLowerCase(cul);
		for (Method method : module.getClass().getMethods()) {
			if (method.getName().toLowerCase(cul).equals(name))
				return method;
		}
		return null;
	}
}
