// Replacement for the cleaner service that CacheCleaner binds: one application found with a cache.
package com.frozendevs.cache.cleaner.model;

import android.graphics.drawable.Drawable;

public class AppsListItem {

	private final String applicationName;
	private final String packageName;
	private final long cacheSize;
	private final Drawable applicationIcon;

	public AppsListItem(String applicationName, String packageName, long cacheSize, Drawable applicationIcon) {
		this.applicationName = applicationName;
		this.packageName = packageName;
		this.cacheSize = cacheSize;
		this.applicationIcon = applicationIcon;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getCacheSize() {
		return cacheSize;
	}

	public Drawable getApplicationIcon() {
		return applicationIcon;
	}
}
