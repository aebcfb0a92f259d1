// Stand-in for the host runtime's List: the members the libraries call, over a java.util list.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

public class List {

	private java.util.List<Object> list;

	public void Initialize() {
		list = new ArrayList<Object>();
	}

	public void Add(Object item) {
		list.add(item);
	}

	public Object Get(int Index) {
		return list.get(Index);
	}

	public int getSize() {
		return list.size();
	}

	public void RemoveAt(int Index) {
		list.remove(Index);
	}

	public void Clear() {
		list.clear();
	}
}
