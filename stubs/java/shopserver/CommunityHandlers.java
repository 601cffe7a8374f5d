// Stand-in shop server, community: topics, comments, personal pages, articles.
package shopserver;

final class CommunityHandlers {

    private CommunityHandlers() {
    }

    static void register(ShopServer s) {
    }
}
