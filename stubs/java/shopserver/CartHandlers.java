// Stand-in shop server, cart endpoints in both styles the app sends: add, edit, delete, remove invalid.
package shopserver;

final class CartHandlers {

    private CartHandlers() {
    }

    static void register(ShopServer s) {
    }
}
