// Part of the stand-in backend (see Backend.java): the shop, gold exchange, orders and payment.
package backend;

/** The the shop, gold exchange, orders and payment modules. */
class Shop {

	private final Store store;

	Shop(Backend b) {
		store = b.store;
	}
}
