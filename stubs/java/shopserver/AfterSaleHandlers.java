// Stand-in shop server, my orders, order detail, logistics, evaluation, returns, refunds, complaints.
package shopserver;

final class AfterSaleHandlers {

    private AfterSaleHandlers() {
    }

    static void register(ShopServer s) {
    }
}
