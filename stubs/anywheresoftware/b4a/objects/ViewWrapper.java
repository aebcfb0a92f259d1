// Stand-in for the host runtime's ViewWrapper: holds the wrapped view and starts its initialization.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> {

	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public void Initialize(BA ba, String EventName) {
		innerInitialize(ba, EventName.toLowerCase(BA.cul), false);
	}

	/** The subclass creates its view here; the host's own view events are not part of the stand-in. */
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
	}
}
