// Part of the stand-in backend (see Backend.java): tasks and the lucky draw.
package backend;

/** The tasks and the lucky draw modules. */
class Tasks {

	private final Store store;

	Tasks(Backend b) {
		store = b.store;
	}
}
