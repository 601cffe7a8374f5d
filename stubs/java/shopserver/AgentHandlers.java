// Stand-in shop server, agent orders, shipping, stock, stock-out slips, becoming an agent.
package shopserver;

final class AgentHandlers {

    private AgentHandlers() {
    }

    static void register(ShopServer s) {
    }
}
