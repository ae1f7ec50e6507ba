// STAND-IN servers for the client: the web portal + sign-in services + image host (Portal.java) and
// the game server (GameServer.java), with their shared in-memory account store (Store.java).
// Written from the client's calls; no canned answers: everything is computed from in-memory state.
//
// Start: java -cp target/test-classes standin.StandIn <portalPort> <gamePort>   (0 = any free port)
// The client reaches the portal's hosts (www.portal.example, img.example) through the proxy
// settings http.proxyHost=127.0.0.1, http.proxyPort=<portalPort>; the game server is on
// 127.0.0.1:<gamePort>, as the room list says. System properties: standin.botDelay (ms a bot
// waits before it moves, default 400), standin.boxSeconds (time-prize period, default 60),
// standin.seed (shuffle seed). One log line per request / message goes to stdout.
package standin;

import java.io.IOException;
import java.time.LocalTime;

/** Starts and stops both stand-ins; tests call {@link #start(int, int)} in-process. */
public final class StandIn {
    private final Store store = new Store();
    private final GameServer game;
    private final Portal portal;

    private StandIn(int portalPort, int gamePort) throws IOException {
        game = new GameServer(store, gamePort);
        try {
            portal = new Portal(store, game, portalPort);
        } catch (IOException e) {
            game.stop();
            throw e;
        }
    }

    /** Starts both servers on 127.0.0.1; a port of 0 picks a free one. */
    public static StandIn start(int portalPort, int gamePort) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StandIn s = new StandIn(portalPort, gamePort);
        log("standin", "portal on 127.0.0.1:" + s.portalPort() + ", game server on 127.0.0.1:" + s.gamePort());
        return s;
    }

    public int portalPort() { return portal.port(); }

    public int gamePort() { return game.port(); }

    /** The account store (accounts, friends, feedback, shares) shared by both servers. */
    public Store store() { return store; }

    /** {table, seat} where the named user sits in its room, or null. */
    public int[] seatOf(String name) {
        synchronized (store) {
            return game.seatOf(name);
        }
    }

    public void stop() {
        portal.stop();
        game.stop();
        log("standin", "stopped");
    }

    static void log(String who, String line) {
        System.out.println(LocalTime.now() + " [" + who + "] " + line);
    }

    public static void main(String[] args) throws IOException {
        int portalPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int gamePort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StandIn s = start(portalPort, gamePort);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }
}
