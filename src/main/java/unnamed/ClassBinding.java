/*
 * Pairs a list of Event subclasses with a Messages binder and an optional name. Every constructor
 * passes through bind, which stores the given references directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ClassBinding {

	protected List<Class<? extends Event>> classes;

	protected Messages binder;

	protected String name;

	ClassBinding(List<Class<? extends Event>> classes, Messages binder, String name) {
		this.bind(classes, binder, name);
	}

	/**
	 * Wraps the single class in a new one-element list, so the instance still holds a list.
	 */
	ClassBinding(Class<? extends Event> classes, Messages binder, String name) {
		List<Class<? extends Event>> list = new ArrayList<Class<? extends Event>>();
		list.add(classes);
		this.bind(list, binder, name);
	}

	/**
	 * The name stays null for bindings made this way.
	 */
	ClassBinding(List<Class<? extends Event>> classes, Messages binder) {
		this.bind(classes, binder, null);
	}

	/**
	 * Sets all three fields at once. The caller's list is kept as given, so later changes to it
	 * show through getClasses.
	 */
	public void bind(List<Class<? extends Event>> classes, Messages binder, String name) {
		this.classes = classes;
		this.binder = binder;
		this.name = name;
	}

	public List<Class<? extends Event>> getClasses() {
		return classes;
	}

	public void setClasses(List<Class<? extends Event>> classes) {
		this.classes = classes;
	}

	public Messages getBinder() {
		return binder;
	}

	public void setBinder(Messages binder) {
		this.binder = binder;
	}

}
