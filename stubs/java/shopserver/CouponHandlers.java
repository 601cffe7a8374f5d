// Stand-in shop server, coupons, flash sale and group buy.
package shopserver;

final class CouponHandlers {

    private CouponHandlers() {
    }

    static void register(ShopServer s) {
    }
}
