// STAND-IN: the account store behind the stand-in web portal, sign-in services and game server.
// Written from the client's calls (what its screens read back); it is not the real service.
// Everything is in memory and lost when the program stops.
package standin;

import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Accounts, friends, feedback and shares. Every method locks the store, which is also the game lock. */
public final class Store {
    /** The six daily login amounts (day 1..6). */
    public static final int[] DAILY = {100, 200, 300, 400, 500, 600};
    static final String IMG = "http://img.example/head/";

    /** One account: a player signed in through the portal, or a bot of the game server. */
    public static final class Account {
        public final String name, type;     // type: guest, qq, weibo or bot
        public final long id;
        public String nick;
        public long coins, points;
        public int sex, loginState;        // loginState: 0 guest/bot, 33 QQ, 31 Weibo
        public int wins, losses, draws, dayCount;
        public LocalDate lastDay;
        public String botRoom;             // CName of the room a bot lives in, else null
        public final Set<String> friends = new LinkedHashSet<>();
        public final List<String[]> feedback = new ArrayList<>(); // {question, answer, date}
        public byte[] shareImage;
        public String shareText;

        Account(String name, String type, long id) { this.name = name; this.type = type; this.id = id; }

        public boolean bot() { return botRoom != null; }
        public String head50() { return IMG + name + "_50.png"; }
        public String head180() { return IMG + name + "_180.png"; }
        public int games() { return wins + losses + draws; }
    }

    private final Map<String, Account> byName = new LinkedHashMap<>();
    private final Map<String, String> byDevice = new LinkedHashMap<>(); // type + "/" + dev -> name
    private final Map<String, Integer> counters = new LinkedHashMap<>();
    private Clock clock = Clock.systemDefaultZone();
    String newsTitle = "公告", newsText = "欢迎光临！本服务器为测试用的替身服务器，祝您游戏愉快。";

    public synchronized Account account(String name) { return name == null ? null : byName.get(name); }

    public synchronized void setClock(Clock c) { clock = c; }

    public synchronized void setNews(String title, String text) { newsTitle = title; newsText = text; }

    synchronized Account newAccount(String name, String type, String nick, long coins) {
        Account a = new Account(name, type, byName.size() + 1001);
        a.nick = nick;
        a.coins = coins;
        a.sex = (int) (a.id % 3);
        a.loginState = type.equals("qq") ? 33 : type.equals("weibo") ? 31 : 0;
        byName.put(name, a);
        return a;
    }

    /** Sign-in of this device's user of the given service: finds or creates the account. */
    synchronized Account signIn(String type, String dev) {
        String key = type + "/" + dev;
        Account a = byName.get(byDevice.get(key));
        if (a == null) {
            int n = counters.merge(type, 1, Integer::sum);
            String prefix = type.equals("guest") ? "guest_" : type.equals("qq") ? "qq_" : "wb_";
            String nick = type.equals("guest") ? "游客" : type.equals("qq") ? "QQ玩家" : "微博用户";
            a = newAccount(prefix + n, type, nick + n, 5000);
            byDevice.put(key, a.name);
        }
        return a;
    }

    /** Records today's login; returns {day 1..6, coins given today (already added)}. */
    synchronized int[] dailyLogin(Account a) {
        LocalDate today = LocalDate.now(clock);
        boolean first = !today.equals(a.lastDay);
        if (a.lastDay == null || !(today.equals(a.lastDay) || today.equals(a.lastDay.plusDays(1)))) {
            a.dayCount = 1;
        } else if (first) {
            a.dayCount = Math.min(a.dayCount + 1, DAILY.length);
        }
        a.lastDay = today;
        int given = first ? DAILY[a.dayCount - 1] : 0;
        a.coins += given;
        return new int[] {a.dayCount, given};
    }

    public synchronized boolean areFriends(String a, String b) {
        Account x = byName.get(a);
        return x != null && x.friends.contains(b);
    }

    synchronized boolean addFriend(String a, String b) {
        Account x = byName.get(a), y = byName.get(b);
        if (x == null || y == null || x == y) return false;
        x.friends.add(b);
        y.friends.add(a);
        return true;
    }

    synchronized void delFriend(String a, String b) {
        Account x = byName.get(a), y = byName.get(b);
        if (x != null) x.friends.remove(b);
        if (y != null) y.friends.remove(a);
    }

    /** The last picture (PNG bytes) the user shared, or null. */
    public synchronized byte[] shareImage(String uid) {
        Account a = byName.get(uid);
        return a == null ? null : a.shareImage;
    }

    /** The text of the user's last share, or null. */
    public synchronized String shareText(String uid) {
        Account a = byName.get(uid);
        return a == null ? null : a.shareText;
    }
}
