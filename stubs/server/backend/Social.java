// Part of the stand-in backend (see Backend.java): friends, follows and the people near.
package backend;

/** The friends, follows and the people near modules. */
class Social {

	private final Store store;

	Social(Backend b) {
		store = b.store;
	}
}
