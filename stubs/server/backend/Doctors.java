// Part of the stand-in backend (see Backend.java): doctors, babies and the baby diary.
package backend;

/** The doctors, babies and the baby diary modules. */
class Doctors {

	private final Store store;

	Doctors(Backend b) {
		store = b.store;
	}
}
