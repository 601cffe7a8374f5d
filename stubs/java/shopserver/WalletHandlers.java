// Stand-in shop server, wallet: balance, records, pay password, bank cards, withdrawal, transfers.
package shopserver;

final class WalletHandlers {

    private WalletHandlers() {
    }

    static void register(ShopServer s) {
    }
}
