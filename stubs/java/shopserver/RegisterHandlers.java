// Stand-in shop server, sign-up of salesmen, stores, customers and agents.
package shopserver;

final class RegisterHandlers {

    private RegisterHandlers() {
    }

    static void register(ShopServer s) {
    }
}
