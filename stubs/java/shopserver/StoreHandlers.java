// Stand-in shop server, stores (CRM): lists, detail, adding, review, binding, tags, map, salesman profile.
package shopserver;

final class StoreHandlers {

    private StoreHandlers() {
    }

    static void register(ShopServer s) {
    }
}
