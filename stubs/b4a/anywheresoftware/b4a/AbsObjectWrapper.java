// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a;

/** Base of B4A wrappers: holds the wrapped object. */
public abstract class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public boolean IsInitialized() {
		return object != null;
	}
}
