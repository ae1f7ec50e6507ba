// STAND-IN for the game server (rooms, tables, hands). Written from the client's calls: its frame
// code (net/Bytesbuilder, net/SecurityCode), the table's parser (GameInterface) and the rules
// (GameLogic). Every answer is computed from the in-memory tables below. Not the real server.
//
// Frames: [4-byte BE total length incl. itself][scrambled body]; body [cmd, sub, payload...] or
// the no-body [cmd]. Scrambling as SecurityCode: xor with a random r, then r, then a checksum.
// Text is GBK. Each room (CName) has 8 tables of 4 seats; bots fill every empty seat. Seats s and
// s+2 are a team; turns go s -> s+1.
//
// | msg        | dir | body                                       | server action                      |
// |------------|-----|--------------------------------------------|------------------------------------|
// | 101/0      | C>S | name`pass`loginState`CName                 | 101/0 "0#<FZB|NO>#<UserInfo18>",    |
// |            |     |                                            | unknown account/room -> 101/1 text |
// | 102        | C>S | no-body heartbeat                          | [102,0]                            |
// | 110/0      | C>S | sit (auto-seat; while seated and no hand:  | 111/0 per other occupant, then own |
// |            |     | swap desk; within 1 s of the last sit: a   | 111/0; others get the sitter's;    |
// |            |     | duplicate, the 111s are sent again)        | failure 110/1 "<reason>"           |
// | 111/0      | S>C | seat#<UserInfo18>#loginState`nick`head50`head180`sex                            |
// | 111/1      | S>C | seat#<UserInfo18>: the seat's record after a hand (money), to the table         |
// | 112/1      | C>S | name (ready, first hand)                   | broadcast [18,seat]                |
// | 18         | C>S | [18,seat] (ready, later hands)             | broadcast [18,seat]; all 4 -> deal |
// | 17         | S>C | 15 bytes, [11]=2 decks, [14]=leader        | hand start                         |
// | 19         | C>S | [19,seat]                                  | 19 [19,0,0,27 cards]               |
// | 20         | C>S | [20,0,0,0,0,seat,n,cards] (0xFE = pass)    | check; [20,0,next,state,place,     |
// |            |     | or [20,0,0,0,0,0,seat,n,cards]             |   mover,n,cards] to the table      |
// | 2/0        | C>S | [2,0,seat] finished player skips           | as a pass                          |
// | 21/0       | S>C | GBK error text after 2 header bytes        | bad play                           |
// | 22         | S>C | [22,1,4x int seat points,int team0,int team1,(count,cards)x4] (flag 0 = draw, |
// |            |     | no per-seat ints)                          | hand end                           |
// | 5/0        | S>C | [5,0,seat]                                 | seat has fewer coins than the base |
// | 24/0       | C>S | [24,0,seat,idx]                            | relay to the table                 |
// | 0x85/9     | C>S | [0x85,9,seat,"name`text"]                  | relay [0x85,9,seat,"text"]         |
// | 25         | C>S | [25,0,seat,0] ask / [25,1|2,seat,req] vote / [25,3,i,req] offline agrees      |
// |            | S>C | [25,0,req,0] to the table; [25,1|2,voter,req] to req; [25,3,req] all agreed   |
// |            |     | (then a running hand ends as a draw 22 for everyone but the asker)           |
// | 113/0      | C>S | stand up (116 no-body: the same)           | 113/0 "seat#<UserInfo18>"; a bot   |
// |            |     |                                            | takes the seat (111/0 to others)   |
// | 117        | C>S | no-body exit                               | stand up and leave the room        |
// | 115/v      | C>S | spectators allowed (v!=0)                  | remembered                         |
// | 118/seat   | C>S | myName (friend request)                    | bot accepts; human gets 118/<from> |
// |            |     |                                            |   "<fromName>`<toName>"            |
// | 120/0      | S>C | <secondsLeft>`<amount> (at hand start)     | time-prize box                     |
// | 120/0      | C>S | claim                                      | 120/1 "<amount>`<money>`<next>" or |
// |            |     |                                            |   120/2 "<secondsLeft>"            |
// | 121/0      | C>S | friendName (spectate)                      | 111/0 per occupant, 119/0+scene;   |
// |            |     |                                            |   else 121/1 "<reason>"            |
// UserInfo18 = name`id`money`0`0`games`winRate`0`wins`losses`draws`sex`bot`desk`seat`0`ready`0
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class GameServer {
    static final Charset GBK = Charset.forName("GBK");
    static final int TABLES = 8, BOX_AMOUNT = 100;
    static final byte PASS = -2;
    // room: display name, base stake, CName; the last one bans chat (FZB)
    static final String[][] ROOMS = {{"新手场", "100", "xinshou"}, {"普通场", "500", "putong"},
            {"高手场", "2000", "gaoshou"}, {"静音场", "100", "jingyin_FZB"}};

    private final Store store; // also the lock for all state
    private final ServerSocket server;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final Random rnd = new Random(Long.getLong("standin.seed", System.nanoTime()));
    private final long botDelay = Long.getLong("standin.botDelay", 400);
    private final long boxMillis = Long.getLong("standin.boxSeconds", 60) * 1000;
    private final List<Room> rooms = new ArrayList<>();
    private final Set<Conn> conns = new LinkedHashSet<>();
    private final Set<Conn> dirty = new LinkedHashSet<>();
    private volatile boolean stopped;

    final class Room {
        final String name, cName;
        final int base;
        final Table[] tables = new Table[TABLES];

        Room(String[] def) {
            name = def[0];
            base = Integer.parseInt(def[1]);
            cName = def[2];
            for (int t = 0; t < TABLES; t++) tables[t] = new Table(this, t);
        }

        boolean fzb() { return cName.contains("FZB"); }
    }

    final class Table {
        final Room room;
        final int no;
        final Store.Account[] bots = new Store.Account[4];
        final Store.Account[] acc = new Store.Account[4]; // who sits: a bot or a human
        final Conn[] conn = new Conn[4];                     // null for bots
        final boolean[] ready = new boolean[4];
        final List<Conn> lookers = new ArrayList<>();
        Hand hand;
        int voteReq = -1;
        final Set<Integer> votes = new HashSet<>();

        Table(Room room, int no) {
            this.room = room;
            this.no = no;
            for (int s = 0; s < 4; s++) {
                String name = "bot_" + room.cName + "_" + no + "_" + s;
                bots[s] = acc[s] = store.newAccount(name, "bot", "机器人" + (no * 4 + s + 1), 1_000_000);
                bots[s].botRoom = room.cName;
            }
        }

        int humans() {
            int n = 0;
            for (Conn c : conn) if (c != null) n++;
            return n;
        }
    }

    static final class Hand {
        final List<List<Byte>> cards = new ArrayList<>();
        final byte[][] dealt = new byte[4][];
        final byte[][] onTable = new byte[4][0];
        final boolean[] asked = new boolean[4];
        final int[] taken = new int[4], place = new int[4];
        final Set<Integer> passed = new HashSet<>();
        int turn, state = 1, last = -1, roundPts, nextPlace = 1, rounds, moves, ss;
        int maxType, maxCount;
        byte maxCard;
    }

    final class Conn {
        final Socket socket;
        final OutputStream out;
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        Store.Account acc;
        Room room;
        Table table, watching, lastLeft;
        int seat = -1, watchSeat;
        boolean allowLook = true;
        long lastSit, boxDue;

        Conn(Socket s) throws IOException {
            socket = s;
            out = s.getOutputStream();
        }

        String who() { return acc == null ? "#" + socket.getPort() : acc.name; }
    }

    GameServer(Store store, int port) throws IOException {
        this.store = store;
        synchronized (store) {
            for (String[] def : ROOMS) rooms.add(new Room(def));
        }
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "standin-game-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() { return server.getLocalPort(); }

    void stop() {
        synchronized (store) {
            stopped = true;
            for (Conn c : new ArrayList<>(conns)) close(c);
        }
        try {
            server.close();
        } catch (IOException ignored) {
        }
        timer.shutdownNow();
    }

    // ---------------------------------------------------------------- wire

    static byte[] frame(byte[] body, Random rnd) {
        int n = body.length, r = rnd.nextInt(255);
        byte[] f = new byte[n + 6];
        f[0] = (byte) ((n + 6) >> 24);
        f[1] = (byte) ((n + 6) >> 16);
        f[2] = (byte) ((n + 6) >> 8);
        f[3] = (byte) (n + 6);
        byte chk = 45;
        for (int i = 0; i < n; i++) chk ^= f[4 + i] = (byte) (body[i] ^ r);
        f[4 + n] = (byte) r;
        f[5 + n] = (byte) (chk ^ r);
        return f;
    }

    /** As SecurityCode.DelMiData: a bad checksum gives the input back unchanged. */
    static byte[] unscramble(byte[] d) {
        byte chk = 45;
        for (int i = 0; i < d.length - 1; i++) chk ^= d[i];
        if (d.length < 3 || chk != d[d.length - 1]) return d;
        byte[] b = new byte[d.length - 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (d[i] ^ d[d.length - 2]);
        return b;
    }

    static byte[] msg(int cmd, int sub, String text) {
        byte[] t = text.getBytes(GBK);
        byte[] b = new byte[t.length + 2];
        b[0] = (byte) cmd;
        b[1] = (byte) sub;
        System.arraycopy(t, 0, b, 2, t.length);
        return b;
    }

    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    /** One log line: text messages as [cmd,sub(,seat)] "text", the others byte by byte. */
    static String show(byte[] b) {
        int cmd = b[0] & 0xff, head = cmd == 0x85 ? 3 : 2;
        boolean text = b.length > head && (cmd >= 101 && cmd != 119 || cmd == 21 || cmd == 0x85);
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < (text ? head : b.length) && i < 40; i++) sb.append(i == 0 ? "" : ",").append(i < 2 ? b[i] & 0xff : b[i]);
        sb.append(b.length > 40 && !text ? ",... (" + b.length + " bytes)]" : "]");
        return text ? sb + " \"" + new String(b, head, b.length - head, GBK) + "\"" : sb.toString();
    }

    /** Queues one message; everything queued during a handler goes out in one write per client. */
    private void send(Conn c, byte[] body) {
        if (c == null || c.socket.isClosed()) return;
        StandIn.log("game", "-> " + c.who() + " " + show(body));
        byte[] f = frame(body, rnd);
        c.pending.write(f, 0, f.length);
        dirty.add(c);
    }

    private void flush() {
        for (Conn c : dirty) {
            try {
                c.out.write(c.pending.toByteArray());
                c.out.flush();
            } catch (IOException e) {
                try {
                    c.socket.close(); // its reader then stands it up
                } catch (IOException ignored) {
                }
            }
            c.pending.reset();
        }
        dirty.clear();
    }

    /** To everyone at the table: the 4 seats' humans and the spectators. */
    private void broadcast(Table t, byte[] body) {
        for (Conn c : t.conn) send(c, body);
        for (Conn c : t.lookers) send(c, body);
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                synchronized (store) {
                    conns.add(c);
                }
                StandIn.log("game", "connect " + c.who());
                Thread t = new Thread(() -> readLoop(c), "standin-game-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!stopped) StandIn.log("game", "accept: " + e);
            }
        }
    }

    private void readLoop(Conn c) {
        try (DataInputStream in = new DataInputStream(c.socket.getInputStream())) {
            while (true) {
                int len = in.readInt();
                if (len < 6 || len > 100_000) throw new IOException("bad frame length " + len);
                byte[] d = new byte[len - 4];
                in.readFully(d);
                byte[] body = unscramble(d);
                synchronized (store) {
                    StandIn.log("game", "<- " + c.who() + " " + show(body));
                    try {
                        handle(c, body);
                    } catch (RuntimeException e) {
                        StandIn.log("game", "error handling " + show(body) + ": " + e);
                        e.printStackTrace(System.out);
                    }
                    flush();
                }
            }
        } catch (IOException e) {
            synchronized (store) {
                StandIn.log("game", "closed " + c.who() + (e.getMessage() == null ? "" : " (" + e.getMessage() + ")"));
                close(c);
                flush();
            }
        }
    }

    private void close(Conn c) {
        leaveRoom(c);
        conns.remove(c);
        dirty.remove(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- messages

    private void handle(Conn c, byte[] b) {
        int cmd = b[0] & 0xff, sub = b.length > 1 ? b[1] : -1;
        String text = b.length > 2 ? new String(b, 2, b.length - 2, GBK) : "";
        if (cmd == 101) {
            login(c, text);
            return;
        }
        if (cmd == 102) {
            send(c, bytes(102, 0));
            return;
        }
        if (c.acc == null) {
            send(c, msg(101, 1, "请先登录"));
            return;
        }
        Table t = c.table;
        switch (cmd) {
            case 110 -> sit(c);
            case 112, 18 -> { if (t != null) ready(t, c.seat); }
            case 19 -> askCards(c);
            case 20 -> play(c, b);
            case 2 -> { if (t != null && t.hand != null && t.hand.turn == c.seat) pass(t, c.seat); }
            case 24 -> { if (t != null && b.length >= 4) broadcast(t, bytes(24, 0, c.seat, b[3])); }
            case 0x85 -> chat(c, b);
            case 25 -> vote(c, b);
            case 113, 116 -> { standUp(c); stopWatching(c); }
            case 117 -> leaveRoom(c);
            case 115 -> c.allowLook = sub != 0;
            case 118 -> friendRequest(c, sub, text);
            case 120 -> claimBox(c);
            case 121 -> watch(c, text);
            default -> StandIn.log("game", "ignored command " + cmd);
        }
    }

    private void login(Conn c, String text) {
        String[] f = text.split("`");
        Store.Account a = store.account(f[0]);
        Room room = null;
        for (Room r : rooms) if (f.length > 3 && r.cName.equals(f[3])) room = r;
        if (a == null || a.bot()) {
            send(c, msg(101, 1, "账号不存在，请重新登录"));
            return;
        }
        if (room == null) {
            send(c, msg(101, 1, "房间不存在"));
            return;
        }
        leaveRoom(c);
        for (Conn o : new ArrayList<>(conns)) if (o != c && o.acc == a) close(o); // one link per account
        c.acc = a;
        c.room = room;
        c.lastLeft = null;
        send(c, msg(101, 0, "0#" + (room.fzb() ? "FZB" : "NO") + "#" + info(a, -1, -1, false)));
    }

    /** UserInfo18, as net/UserInfo(String) reads it. */
    private static String info(Store.Account a, int desk, int seat, boolean ready) {
        int games = a.games();
        return String.join("`", a.name, "" + a.id, "" + a.coins, "0", "0", "" + games,
                "" + (games == 0 ? 0 : a.wins * 100 / games), "0", "" + a.wins, "" + a.losses, "" + a.draws,
                "" + a.sex, a.bot() ? "1" : "0", "" + desk, "" + seat, "0", ready ? "1" : "0", "0");
    }

    private byte[] sitMsg(Table t, int s) {
        Store.Account a = t.acc[s];
        return msg(111, 0, s + "#" + info(a, t.no, s, t.ready[s]) + "#" + a.loginState + "`" + a.nick + "`"
                + a.head50() + "`" + a.head180() + "`" + a.sex);
    }

    private void sit(Conn c) {
        if (c.room == null) {
            send(c, msg(110, 1, "请先进入房间"));
            return;
        }
        long now = System.currentTimeMillis();
        if (c.table != null) {
            if (c.table.hand != null) {
                send(c, msg(110, 1, "游戏进行中，不能换桌"));
                return;
            }
            if (now - c.lastSit < 1000) { // the client asks twice in a row when swapping: resend the view
                for (int o = 0; o < 4; o++) if (o != c.seat) send(c, sitMsg(c.table, o));
                send(c, sitMsg(c.table, c.seat));
                return;
            }
            standUp(c); // a sit request while seated = swap desk
        }
        stopWatching(c);
        if (c.acc.coins < c.room.base) {
            send(c, msg(110, 1, "您的金币不足" + c.room.base + "，不能在本房间游戏"));
            return;
        }
        Table best = null;
        for (int pass = 0; pass < 2 && best == null; pass++) {
            for (Table t : c.room.tables) {
                if (t.hand == null && t != c.lastLeft && t.humans() < 4 && (pass == 1 || t.humans() > 0)) {
                    best = t;
                    break;
                }
            }
        }
        if (best == null) {
            send(c, msg(110, 1, "没有空座位了，请稍后再试"));
            return;
        }
        int s = 0;
        while (best.conn[s] != null) s++;
        best.acc[s] = c.acc;
        best.conn[s] = c;
        best.ready[s] = false;
        c.table = best;
        c.seat = s;
        c.lastSit = now;
        List<Integer> readied = new ArrayList<>(); // bots get ready at once; the sitter sees it in its 111s
        for (int o = 0; o < 4; o++) if (best.conn[o] == null && !best.ready[o] && readied.add(o)) best.ready[o] = true;
        for (int o = 0; o < 4; o++) if (o != s) send(c, sitMsg(best, o));
        send(c, sitMsg(best, s));
        best.conn[s] = null; // for the broadcasts to the others only
        broadcast(best, sitMsg(best, s));
        for (int o : readied) broadcast(best, bytes(18, o));
        best.conn[s] = c;
    }

    /** The seated human gets up; the seat's bot comes back. */
    private void standUp(Conn c) {
        Table t = c.table;
        if (t == null) return;
        int s = c.seat;
        broadcast(t, msg(113, 0, s + "#" + info(c.acc, t.no, s, t.ready[s])));
        t.acc[s] = t.bots[s];
        t.conn[s] = null;
        t.ready[s] = false;
        c.table = null;
        c.seat = -1;
        c.lastLeft = t;
        if (t.voteReq == s) t.voteReq = -1;
        broadcast(t, sitMsg(t, s));
        if (t.humans() == 0) {
            Arrays.fill(t.ready, false);
            if (t.hand != null) abortHand(t, null);
        } else if (t.hand != null) {
            t.hand.asked[s] = true;
            botTurn(t);
        } else {
            readyBots(t);
        }
    }

    private void leaveRoom(Conn c) {
        standUp(c);
        stopWatching(c);
        c.room = null;
    }

    private void readyBots(Table t) {
        if (t.humans() == 0 || t.hand != null) return;
        for (int s = 0; s < 4; s++) {
            if (t.conn[s] == null && !t.ready[s]) {
                t.ready[s] = true;
                broadcast(t, bytes(18, s));
            }
        }
        maybeStart(t);
    }

    private void ready(Table t, int s) {
        if (t.hand != null) return;
        t.ready[s] = true;
        broadcast(t, bytes(18, s));
        maybeStart(t);
    }

    private void maybeStart(Table t) {
        for (boolean r : t.ready) if (!r) return;
        if (t.hand != null || t.humans() == 0) return;
        Hand h = t.hand = new Hand();
        List<Byte> deck = new ArrayList<>();
        for (int i = 0; i < 108; i++) deck.add((byte) (i % 54));
        Collections.shuffle(deck, rnd);
        h.turn = -1;
        for (int s = 0; s < 4; s++) {
            List<Byte> mine = new ArrayList<>(deck.subList(s * 27, s * 27 + 27));
            h.cards.add(mine);
            h.dealt[s] = new byte[27];
            for (int i = 0; i < 27; i++) h.dealt[s][i] = mine.get(i);
            if (h.turn < 0 && mine.contains((byte) 39)) h.turn = s; // the "special 3" (3 of suit 3) leads
            h.asked[s] = t.conn[s] == null;
        }
        Arrays.fill(t.ready, false);
        t.voteReq = -1;
        byte[] start = new byte[15];
        start[0] = 17;
        start[11] = 2;
        start[14] = (byte) h.turn;
        broadcast(t, start);
        long now = System.currentTimeMillis();
        for (Conn c : t.conn) {
            if (c == null) continue;
            if (c.boxDue == 0) c.boxDue = now + boxMillis;
            send(c, msg(120, 0, secondsLeft(c, now) + "`" + BOX_AMOUNT));
        }
    }

    private static long secondsLeft(Conn c, long now) { return Math.max(0, (c.boxDue - now + 999) / 1000); }

    private void askCards(Conn c) {
        Table t = c.table != null ? c.table : c.watching;
        if (t == null || t.hand == null) return;
        Hand h = t.hand;
        int s = c.table != null ? c.seat : c.watchSeat;
        if (c.table != null) {
            if (h.asked[s]) return; // a second deal message would reset the client's hand
            h.asked[s] = true;
        }
        byte[] b = new byte[30];
        b[0] = 19;
        System.arraycopy(h.dealt[s], 0, b, 3, 27);
        send(c, b);
        botTurn(t);
    }

    // ---------------------------------------------------------------- playing

    private void play(Conn c, byte[] b) {
        Table t = c.table;
        if (t == null || t.hand == null) return;
        int off;
        if (b.length >= 8 && b[5] == c.seat && b[6] > 0 && b.length == 7 + b[6]) off = 6;      // S7/S8/S9
        else if (b.length >= 9 && b[6] == c.seat && b[7] > 0 && b.length == 8 + b[7]) off = 7; // S10
        else {
            send(c, msg(21, 0, "出牌数据错误"));
            return;
        }
        Hand h = t.hand;
        byte[] cards = Arrays.copyOfRange(b, off + 1, b.length);
        if (h.turn != c.seat) {
            send(c, msg(21, 0, "还没轮到您出牌"));
        } else if (cards.length == 1 && cards[0] == PASS) {
            if (h.state == 1) send(c, msg(21, 0, "您是首家，必须出牌"));
            else pass(t, c.seat);
        } else if (!holds(h.cards.get(c.seat), cards)) {
            send(c, msg(21, 0, "出牌错误：您没有这些牌"));
        } else if (!allowed(h, cards)) {
            send(c, msg(21, 0, "出牌错误：牌型不对或管不上"));
        } else {
            playCards(t, c.seat, cards);
        }
    }

    private static boolean holds(List<Byte> hand, byte[] cards) {
        List<Byte> copy = new ArrayList<>(hand);
        for (byte x : cards) if (!copy.remove((Byte) x)) return false;
        return true;
    }

    private void playCards(Table t, int s, byte[] cards) {
        Hand h = t.hand;
        for (byte x : cards) h.cards.get(s).remove((Byte) x);
        int[] type = classify(cards);
        h.moves++;
        h.last = s;
        h.passed.clear();
        h.maxType = type[0];
        h.maxCard = (byte) type[1];
        h.maxCount = cards.length;
        if (type[0] == 3) h.ss = 1;
        h.onTable[s] = cards;
        h.roundPts += points(cards);
        if (h.cards.get(s).isEmpty()) h.place[s] = h.nextPlace++;
        if ((h.place[0] > 0 && h.place[2] > 0) || (h.place[1] > 0 && h.place[3] > 0)) {
            broadcast(t, r3(s, 0, h.place[s], s, cards));
            h.taken[s] += h.roundPts;
            endHand(t);
            return;
        }
        h.turn = nextActive(h, s);
        h.state = 2;
        h.onTable[h.turn] = new byte[0];
        broadcast(t, r3(h.turn, 2, h.place[s], s, cards));
        botTurn(t);
    }

    private void pass(Table t, int s) {
        Hand h = t.hand;
        h.moves++;
        h.passed.add(s);
        h.onTable[s] = new byte[] {PASS};
        boolean over = true;
        for (int o = 0; o < 4; o++) if (o != h.last && !h.cards.get(o).isEmpty() && !h.passed.contains(o)) over = false;
        if (over) { // the round goes to its last player's team; a finished winner's partner leads (对家接风)
            int w = h.last;
            h.taken[w] += h.roundPts;
            h.roundPts = 0;
            h.rounds++;
            h.ss = 0;
            h.maxType = h.maxCount = h.maxCard = 0;
            h.passed.clear();
            h.turn = !h.cards.get(w).isEmpty() ? w : !h.cards.get((w + 2) % 4).isEmpty() ? (w + 2) % 4 : nextActive(h, w);
            h.state = 1;
            for (int o = 0; o < 4; o++) h.onTable[o] = new byte[0];
            broadcast(t, r3(h.turn, 1, h.place[s], s, new byte[] {PASS}));
        } else {
            h.turn = nextActive(h, s);
            h.onTable[h.turn] = new byte[0];
            broadcast(t, r3(h.turn, 2, h.place[s], s, new byte[] {PASS}));
        }
        botTurn(t);
    }

    private static int nextActive(Hand h, int s) {
        for (int i = 1; i <= 4; i++) if (!h.cards.get((s + i) % 4).isEmpty()) return (s + i) % 4;
        return s;
    }

    private static byte[] r3(int next, int state, int place, int mover, byte[] cards) {
        byte[] b = new byte[7 + cards.length];
        b[0] = 20;
        b[2] = (byte) next;
        b[3] = (byte) state;
        b[4] = (byte) place;
        b[5] = (byte) mover;
        b[6] = (byte) cards.length;
        System.arraycopy(cards, 0, b, 7, cards.length);
        return b;
    }

    /** Bots lead their lowest single and pass when following, after a short pause. */
    private void botTurn(Table t) {
        Hand h = t.hand;
        if (h == null || t.conn[h.turn] != null) return;
        for (boolean a : h.asked) if (!a) return; // every human must hold its cards first
        int moves = h.moves, seat = h.turn;
        long delay = h.state == 1 ? botDelay * 7 / 2 : botDelay; // a lead waits for the client to clear the round
        later(delay, () -> {
            if (t.hand != h || h.moves != moves || h.turn != seat || t.conn[seat] != null) return;
            if (h.state == 2) {
                pass(t, seat);
            } else {
                byte low = h.cards.get(seat).get(0);
                for (byte x : h.cards.get(seat)) if (rank(x) < rank(low)) low = x;
                playCards(t, seat, new byte[] {low});
            }
        });
    }

    /** Runs the task later under the lock, then sends what it queued. */
    private void later(long millis, Runnable task) {
        if (stopped) return;
        timer.schedule(() -> {
            synchronized (store) {
                if (stopped) return;
                try {
                    task.run();
                } catch (RuntimeException e) {
                    StandIn.log("game", "error in timer: " + e);
                    e.printStackTrace(System.out);
                }
                flush();
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    private void endHand(Table t) {
        Hand h = t.hand;
        int done = h.place[0] > 0 && h.place[2] > 0 ? 0 : 1, other = 1 - done;
        int[] team = {h.taken[0] + h.taken[2], h.taken[1] + h.taken[3]};
        int caught = (h.cards.get(other).isEmpty() ? 0 : 1) + (h.cards.get(other + 2).isEmpty() ? 0 : 1);
        if (team[done] == 200 && caught == 2) { // 爆
            team[done] = 440;
            team[other] = -40;
        } else {
            team[done] += 20 * caught;
            team[other] -= 20 * caught;
        }
        int flag = team[0] == team[1] ? 0 : 1, win = team[0] > team[1] ? 0 : 1;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(22);
        b.write(flag);
        if (flag == 1) for (int s = 0; s < 4; s++) writeInt(b, h.taken[s]);
        writeInt(b, team[0]);
        writeInt(b, team[1]);
        for (int s = 0; s < 4; s++) {
            b.write(h.cards.get(s).size());
            for (byte x : h.cards.get(s)) b.write(x);
        }
        for (int s = 0; s < 4; s++) {
            Store.Account a = t.acc[s];
            if (flag == 0) a.draws++;
            else if (s % 2 == win) { a.wins++; a.coins += t.room.base; }
            else { a.losses++; a.coins -= t.room.base; }
        }
        StandIn.log("game", "hand over at " + t.room.cName + "/" + t.no + ": points " + Arrays.toString(h.taken)
                + " teams " + Arrays.toString(team));
        broadcast(t, b.toByteArray());
        t.hand = null;
        for (int s = 0; s < 4; s++) broadcast(t, msg(111, 1, s + "#" + info(t.acc[s], t.no, s, false)));
        for (int s = 0; s < 4; s++) if (t.conn[s] != null && t.acc[s].coins < t.room.base) broadcast(t, bytes(5, 0, s));
        later(3 * botDelay, () -> readyBots(t));
    }

    /** Ends a hand without a result (a draw message, no money moves), e.g. the table broke up. */
    private void abortHand(Table t, Conn except) {
        Hand h = t.hand;
        t.hand = null;
        Arrays.fill(t.ready, false);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(22);
        b.write(0);
        writeInt(b, h.taken[0] + h.taken[2]);
        writeInt(b, h.taken[1] + h.taken[3]);
        for (Conn c : t.conn) if (c != except) send(c, b.toByteArray());
        for (Conn c : t.lookers) send(c, b.toByteArray());
    }

    private static void writeInt(ByteArrayOutputStream b, int v) {
        b.write(v >> 24);
        b.write(v >> 16);
        b.write(v >> 8);
        b.write(v);
    }

    // ---------------------------------------------------------------- rules (as GameLogic)

    /** Order of single cards: value index (3..2), then the small and the big joker. */
    static int rank(byte c) { return c >= 52 ? 13 + c - 52 : c % 13; }

    static int points(byte[] cards) {
        int n = 0;
        for (byte c : cards) if (c < 52) n += c % 13 == 2 ? 5 : c % 13 == 7 || c % 13 == 10 ? 10 : 0;
        return n;
    }

    /** {type, ranking card}: 0 single, 1 pair, 2 straight, 3 double straight, 4 bomb, 5 double bomb,
     *  6 false leg, 7 two kings, 8 true leg, 100 invalid. */
    static int[] classify(byte[] cards) {
        int n = cards.length;
        byte[] c = cards.clone();
        Arrays.sort(c);
        byte top = c[0];
        for (byte x : c) if (rank(x) > rank(top)) top = x;
        int[] count = new int[15];
        for (byte x : c) count[rank(x)]++;
        List<Integer> groups = new ArrayList<>(); // sizes of the value groups, high values first
        int hi = -1, lo = 15, nonPair = 0;
        boolean jokerOr2 = false;
        for (int r = 14; r >= 0; r--) {
            if (count[r] == 0) continue;
            groups.add(count[r]);
            hi = Math.max(hi, r);
            lo = Math.min(lo, r);
            if (count[r] != 2) nonPair++;
            if (r >= 12) jokerOr2 = true;
        }
        if (n == 1) return new int[] {0, top};
        if (n == 2 && groups.size() == 1) return new int[] {top >= 52 ? 7 : 1, top};
        if (n == 3 && count[10] == 1 && count[7] == 1 && count[2] == 1)
            return new int[] {c[0] / 13 == c[1] / 13 && c[1] / 13 == c[2] / 13 ? 8 : 6, top};
        if (n >= 3 && groups.size() == 1) return new int[] {4, top};
        if (n >= 6 && groups.size() == 2 && groups.get(0) >= 3 && groups.get(1) >= 3) return new int[] {5, top};
        boolean run = !jokerOr2 && hi - lo + 1 == groups.size();
        if (n >= 3 && run && groups.size() == n) return new int[] {2, top};
        if (n >= 6 && run && nonPair == 0) return new int[] {3, top};
        return new int[] {100, top};
    }

    /** Lead: any known type but a double bomb. Follow: plain types need the same type and count and a
     *  higher top card; the big types (bomb, legs, kings) are compared loosely (the client checks them). */
    static boolean allowed(Hand h, byte[] cards) {
        int[] t = classify(cards);
        if (t[0] == 100) return false;
        if (h.state == 1) return t[0] != 5;
        if (h.maxType <= 3) {
            if (t[0] == h.maxType) return cards.length == h.maxCount && rank((byte) t[1]) > rank(h.maxCard);
            return t[0] >= 4 && !(t[0] == 5 && h.maxType < 3);
        }
        if (t[0] < 4) return false;
        return t[0] == 5 || h.maxType == 5 || strength(t[0], (byte) t[1], cards.length) > strength(h.maxType, h.maxCard, h.maxCount);
    }

    private static int strength(int type, byte top, int n) {
        return switch (type) {
            case 8 -> 400 + top / 13;
            case 7 -> 300 + top - 52;
            case 6 -> 200;
            default -> n * 20 + rank(top); // bombs: more cards, then higher value
        };
    }

    // ---------------------------------------------------------------- chat, votes, friends, box, looking on

    private void chat(Conn c, byte[] b) {
        Table t = c.table;
        if (t == null || b.length < 4 || b[1] != 9 || t.room.fzb()) return;
        String text = new String(b, 3, b.length - 3, GBK);
        if (text.startsWith(c.acc.name + "`")) text = text.substring(c.acc.name.length() + 1);
        byte[] t2 = text.getBytes(GBK);
        byte[] out = new byte[3 + t2.length];
        out[0] = (byte) 0x85;
        out[1] = 9;
        out[2] = (byte) c.seat;
        System.arraycopy(t2, 0, out, 3, t2.length);
        broadcast(t, out);
    }

    private void vote(Conn c, byte[] b) {
        Table t = c.table;
        if (t == null || b.length < 3) return;
        int sub = b[1];
        if (sub == 0) {
            t.voteReq = c.seat;
            t.votes.clear();
            broadcast(t, bytes(25, 0, c.seat, 0));
            for (int s = 0; s < 4; s++) if (s != c.seat && t.conn[s] == null) agree(t, s);
        } else if (b.length >= 4 && b[3] == t.voteReq && t.voteReq >= 0) {
            int voter = sub == 3 ? b[2] : c.seat; // 25/3 comes from the asker, for an offline seat
            if (sub == 2) {
                send(t.conn[t.voteReq], bytes(25, 2, voter, t.voteReq));
                t.voteReq = -1;
            } else if (sub == 1 || sub == 3) {
                agree(t, voter);
            }
        }
    }

    private void agree(Table t, int voter) {
        if (t.voteReq < 0 || voter == t.voteReq || voter < 0 || voter > 3 || !t.votes.add(voter)) return;
        int req = t.voteReq;
        send(t.conn[req], bytes(25, 1, voter, req));
        if (t.votes.size() < 3) return;
        t.voteReq = -1;
        broadcast(t, bytes(25, 3, req));
        if (t.hand != null) abortHand(t, t.conn[req]); // 本桌解散: the others get a draw, the asker exits
    }

    private void friendRequest(Conn c, int seat, String myName) {
        Table t = c.table;
        if (t == null || seat < 0 || seat > 3 || seat == c.seat) return;
        if (t.conn[seat] == null) {
            store.addFriend(c.acc.name, t.acc[seat].name);
            StandIn.log("game", t.acc[seat].name + " accepts " + c.acc.name + " as a friend");
        } else {
            send(t.conn[seat], msg(118, c.seat, c.acc.name + "`" + t.acc[seat].name));
        }
    }

    private void claimBox(Conn c) {
        long now = System.currentTimeMillis();
        if (c.boxDue != 0 && now >= c.boxDue) {
            c.acc.coins += BOX_AMOUNT;
            c.boxDue = now + boxMillis;
            send(c, msg(120, 1, BOX_AMOUNT + "`" + c.acc.coins + "`" + secondsLeft(c, now)));
        } else {
            send(c, msg(120, 2, "" + (c.boxDue == 0 ? boxMillis / 1000 : secondsLeft(c, now))));
        }
    }

    private void watch(Conn c, String friend) {
        Conn f = null;
        for (Conn o : conns) if (o.acc != null && o.acc.name.equals(friend.trim())) f = o;
        String why = f == null || f.room != c.room ? "好友不在本房间" : f.table == null ? "好友还没有入座"
                : !f.allowLook ? "好友不允许旁观" : null;
        if (why != null) {
            send(c, msg(121, 1, why));
            return;
        }
        standUp(c);
        stopWatching(c);
        Table t = f.table;
        c.watching = t;
        c.watchSeat = f.seat;
        t.lookers.add(c);
        for (int s = 0; s < 4; s++) send(c, sitMsg(t, s));
        byte[] scene = scene(t, f.seat);
        byte[] b = new byte[2 + scene.length];
        b[0] = 119;
        System.arraycopy(scene, 0, b, 2, scene.length);
        send(c, b);
    }

    private void stopWatching(Conn c) {
        if (c.watching != null) c.watching.lookers.remove(c);
        c.watching = null;
    }

    /** The table snapshot GameInterface.onSubProcess reads (after the 2 header bytes). */
    private static byte[] scene(Table t, int seat) {
        Hand h = t.hand;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (h == null) {
            b.write(0);
            b.write(0);
            for (boolean r : t.ready) b.write(r ? 1 : 0);
            return b.toByteArray();
        }
        b.writeBytes(new byte[] {1, 0, 0, (byte) h.rounds, 0, 0, (byte) h.turn, (byte) h.state, (byte) h.ss});
        int[] team = {h.taken[0] + h.taken[2], h.taken[1] + h.taken[3], h.roundPts};
        for (int v : team) {
            b.write(v >> 8);
            b.write(v);
        }
        b.writeBytes(new byte[] {(byte) (h.last < 0 ? 0 : h.last), h.maxCard, (byte) h.maxType, (byte) h.maxCount});
        for (int s = 0; s < 4; s++) b.write(h.place[s]);
        for (int s = 0; s < 4; s++) b.write(h.cards.get(s).size());
        for (int s = 0; s < 4; s++) {
            b.write(h.onTable[s].length);
            b.writeBytes(h.onTable[s]);
        }
        b.write(h.cards.get(seat).size());
        for (byte x : h.cards.get(seat)) b.write(x);
        b.write(0); // no partner hand (单明)
        return b.toByteArray();
    }

    // ---------------------------------------------------------------- for the portal and tests

    /** Rooms for the login answer: 7 '`' fields per room. */
    String roomList() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            Room r = rooms.get(i);
            int online = TABLES * 4;
            for (Conn c : conns) if (c.room == r && c.table == null) online++;
            out.add(r.name + "_" + r.base + "_金币`" + r.cName + "`" + online + "`127.0.0.1`" + port() + "`0`" + (i + 1));
        }
        return String.join("`", out);
    }

    /** {room name, CName} of the room the user is in (bots: always their room), or null. */
    String[] whereIs(String name) {
        Store.Account a = store.account(name);
        if (a == null) return null;
        for (Room r : rooms) if (r.cName.equals(a.botRoom)) return new String[] {r.name, r.cName};
        for (Conn c : conns) if (c.acc == a && c.room != null) return new String[] {c.room.name, c.room.cName};
        return null;
    }

    /** {table, seat} where the user sits, or null. */
    int[] seatOf(String name) {
        for (Conn c : conns) if (c.acc != null && c.acc.name.equals(name) && c.table != null) return new int[] {c.table.no, c.seat};
        return null;
    }
}
