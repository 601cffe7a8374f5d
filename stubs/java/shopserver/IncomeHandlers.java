// Stand-in shop server, income, achievement, team and rebates.
package shopserver;

final class IncomeHandlers {

    private IncomeHandlers() {
    }

    static void register(ShopServer s) {
    }
}
