// Stand-in shop server, promotion zones and the other ware lists.
package shopserver;

final class ZoneHandlers {

    private ZoneHandlers() {
    }

    static void register(ShopServer s) {
    }
}
