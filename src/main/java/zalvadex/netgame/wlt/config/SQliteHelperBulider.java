package zalvadex.netgame.wlt.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：用户配置变量（data_vars）和登录过的用户（user_info），由 ConfigVar 读写。
 */
public class SQliteHelperBulider extends SQLiteOpenHelper {

	public SQliteHelperBulider(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One row per key: ConfigVar.addConfig inserts when getConfig gives "" (also when the
		// stored value is ""), so a second insert for a key replaces the old row.
		db.execSQL("CREATE TABLE IF NOT EXISTS data_vars ("
				+ "skey TEXT NOT NULL UNIQUE ON CONFLICT REPLACE, "
				+ "svalue TEXT)");
		// dateline holds System.currentTimeMillis(); the INTEGER affinity makes the string
		// ConfigVar writes sort numerically in getUsers (" dateline DESC").
		db.execSQL("CREATE TABLE IF NOT EXISTS user_info ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT UNIQUE ON CONFLICT REPLACE, "
				+ "pass TEXT, "
				+ "uid INTEGER DEFAULT 0, "
				+ "avater INTEGER DEFAULT 0, "
				+ "dateline INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS data_vars");
		db.execSQL("DROP TABLE IF EXISTS user_info");
		onCreate(db);
	}
}
