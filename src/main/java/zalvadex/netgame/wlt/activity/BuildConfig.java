package zalvadex.netgame.wlt.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
