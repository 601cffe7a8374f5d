// Stand-in shop server, confirm order, place it, pay it.
package shopserver;

final class OrderHandlers {

    private OrderHandlers() {
    }

    static void register(ShopServer s) {
    }
}
