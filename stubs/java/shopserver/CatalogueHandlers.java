// Stand-in shop server, catalogue: search, product page, brand lists, comments, favourites, share picture.
package shopserver;

final class CatalogueHandlers {

    private CatalogueHandlers() {
    }

    static void register(ShopServer s) {
    }
}
