// Replacement for the cleaner service that CacheCleaner binds: it measures the installed
// applications' cache directories and deletes their files, off the main thread, and reports on the
// main thread.
package com.frozendevs.cache.cleaner.model;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanerService extends Service {

	public interface OnActionListener {
		void onScanStarted(Context context);

		void onScanProgressUpdated(Context context, int current, int max);

		void onScanCompleted(Context context, List<AppsListItem> apps);

		void onCleanStarted(Context context);

		void onCleanCompleted(Context context, long cacheSize);
	}

	public class CleanerServiceBinder extends Binder {
		public CleanerService getService() {
			return CleanerService.this;
		}
	}

	private final IBinder binder = new CleanerServiceBinder();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile OnActionListener listener;
	private volatile boolean scanning;
	private volatile boolean cleaning;
	private volatile long cacheSize;
	private volatile List<File> cacheDirs = new ArrayList<File>();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}

	public boolean isScanning() {
		return scanning;
	}

	public boolean isCleaning() {
		return cleaning;
	}

	public long getCacheSize() {
		return cacheSize;
	}

	public void scanCache() {
		scanning = true;
		new Thread(new Runnable() {
			public void run() {
				post(new Runnable() {
					public void run() {
						if (listener != null) listener.onScanStarted(CleanerService.this);
					}
				});
				PackageManager pm = getPackageManager();
				List<ApplicationInfo> installed = pm.getInstalledApplications(0);
				final List<AppsListItem> apps = new ArrayList<AppsListItem>();
				List<File> dirs = new ArrayList<File>();
				long total = 0;
				for (int i = 0; i < installed.size(); i++) {
					ApplicationInfo info = installed.get(i);
					File dir = cacheDirOf(info.packageName);
					long size = sizeOf(dir);
					if (size > 0) {
						apps.add(new AppsListItem(pm.getApplicationLabel(info).toString(),
								info.packageName, size, pm.getApplicationIcon(info)));
						dirs.add(dir);
						total += size;
					}
					final int current = i + 1;
					final int max = installed.size();
					post(new Runnable() {
						public void run() {
							if (listener != null) listener.onScanProgressUpdated(CleanerService.this, current, max);
						}
					});
				}
				cacheDirs = dirs;
				cacheSize = total;
				post(new Runnable() {
					public void run() {
						scanning = false;
						if (listener != null) listener.onScanCompleted(CleanerService.this, apps);
					}
				});
			}
		}).start();
	}

	public void cleanCache() {
		cleaning = true;
		new Thread(new Runnable() {
			public void run() {
				post(new Runnable() {
					public void run() {
						if (listener != null) listener.onCleanStarted(CleanerService.this);
					}
				});
				long freed = 0;
				long left = 0;
				for (File dir : cacheDirs) {
					freed += deleteContents(dir);
					left += sizeOf(dir);
				}
				cacheSize = left;
				final long freedBytes = freed;
				post(new Runnable() {
					public void run() {
						cleaning = false;
						if (listener != null) listener.onCleanCompleted(CleanerService.this, freedBytes);
					}
				});
			}
		}).start();
	}

	private void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

	private File cacheDirOf(String packageName) {
		try {
			return createPackageContext(packageName, 0).getCacheDir();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The bytes of the files under a directory. */
	private static long sizeOf(File file) {
		if (file == null) return 0;
		File[] children = file.listFiles();
		if (children == null) return file.isFile() ? file.length() : 0;
		long size = 0;
		for (File child : children) size += sizeOf(child);
		return size;
	}

	/** Deletes the files and folders under a directory and returns the bytes of the files deleted. */
	private static long deleteContents(File dir) {
		long freed = 0;
		File[] children = dir.listFiles();
		if (children == null) return 0;
		for (File child : children) {
			if (child.isDirectory()) {
				freed += deleteContents(child);
				child.delete();
			} else {
				long size = child.length();
				if (child.delete()) freed += size;
			}
		}
		return freed;
	}
}
