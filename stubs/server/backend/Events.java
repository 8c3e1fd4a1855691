// Part of the stand-in backend (see Backend.java): events: the calendar, event detail, sign-up and cancel, group-buy.
package backend;

/** The events modules. */
class Events {

	private final Store store;

	Events(Backend b) {
		store = b.store;
	}
}
