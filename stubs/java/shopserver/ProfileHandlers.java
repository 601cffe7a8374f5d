// Stand-in shop server, profile, addresses, messages, feedback, qualifications, authorisation.
package shopserver;

final class ProfileHandlers {

    private ProfileHandlers() {
    }

    static void register(ShopServer s) {
    }
}
