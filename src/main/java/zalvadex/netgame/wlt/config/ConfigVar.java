/*
 * Stores key/value settings and a list of remembered users in an SQLite database opened through
 * SQliteHelperBulider. Settings live in table data_vars as skey/svalue rows, and users live in
 * table user_info. Writes go through inserttable and updatetable, which turn a HashMap into
 * ContentValues and a parameterised WHERE clause. addConfig reads the current value with getConfig
 * to choose between insert and update, and addUser reads every stored user with getUsers to do the
 * same. Each public call opens its own database handle and closes it before returning.
 */
package zalvadex.netgame.wlt.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import zalvadex.netgame.dalian4tai.net.UserInfo;

public class ConfigVar {
	
	private String m_strDBName = "GunZi";
	/**
	 * Set only when building the helper throws SQLiteException; while true, inserttable,
	 * updatetable and getUsers skip the database entirely.
	 */
	private boolean m_bReadOnly = false;
	private SQliteHelperBulider dbHelper = null;

	/**
	 * The helper is created with database name m_strDBName and schema version 1; a failure leaves
	 * dbHelper null and switches the object to read-only mode instead of throwing.
	 */
	public ConfigVar(Context context){
		
		try{
            
            this.dbHelper = new SQliteHelperBulider(context,
                    this.m_strDBName, null, 1);
        }catch(SQLiteException exception){
        	this.m_bReadOnly = true;
        }
		
	}
	
	/**
     *
     * 执行sql 填数据
     */
    public void inserttable(String strTableName,HashMap<String,String> ht,String nullColumnHack){
        // In read-only mode the insert is silently dropped.
        if(!this.m_bReadOnly){
            SQLiteDatabase db =this.dbHelper.getWritableDatabase();
            
            // Every map entry becomes one column value, so the map's keys must be column names of
            // strTableName.
            Iterator<Map.Entry<String, String>> it = ht.entrySet().iterator();
            ContentValues v= new ContentValues();
            while (it.hasNext()) {
                Map.Entry<String,String> entry = it.next();
                       v.put(entry.getKey(), entry.getValue());
            }
            
            // nullColumnHack names the column SQLite may fill with NULL when the map is empty,
            // because a row with no values cannot otherwise be inserted.
            db.insert(strTableName, nullColumnHack, v);
            db.close();
        }
       
    }

    /**
     *
     * 执行sql 更新数据
     */
    public void updatetable(String strTableName,HashMap<String,String> valueHt,HashMap<String,String> whereHt){
        if(!this.m_bReadOnly){
            SQLiteDatabase db =this.dbHelper.getWritableDatabase();
            ContentValues v= new ContentValues();
            // strWhere and whereArgs are built in the same loop, so each "?" lines up with its
            // argument whatever order the HashMap iterates in.
            String strWhere="";
            ArrayList<String> whereArgs=new ArrayList<String>();
            int iWhereCount=0;
            Iterator<Map.Entry<String,String>> it = valueHt.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String,String> entry = it.next();
                       v.put(entry.getKey(), entry.getValue());
            }
            Iterator<Map.Entry<String, String>> it2 = whereHt.entrySet().iterator();
            while (it2.hasNext()) {
            	Map.Entry<String,String> entry = it2.next();
                // Joins conditions with AND: for whereHt {skey=volume} the clause becomes "skey=?"
                // with args ["volume"], and a second key adds " and k2=?".
                if(iWhereCount > 0){
                	strWhere+=" and ";
                }
                
                strWhere+=entry.getKey();
                strWhere+="=?";
                whereArgs.add(String.valueOf(entry.getValue()));
                iWhereCount++;
                
            }
            // An empty whereHt leaves strWhere empty, and SQLiteDatabase.update then applies no
            // WHERE condition.
            db.update(strTableName,v ,strWhere,whereArgs.toArray(new String[0]));
            db.close();
        }

    }

	//增加用户配置变量
	public void addConfig(String strConfigName,String strConfigValue){
		
	
		// getConfig returns "" when no row matches, so "" selects the insert path and any
		// non-empty value selects an update of that key's row.
		if(getConfig(strConfigName).equals("")){
			HashMap<String, String> ht=new HashMap<String, String>();
			ht.put("skey", strConfigName);
			ht.put("svalue", strConfigValue);
			
			inserttable("data_vars", ht, "");
		}else{
			
			HashMap<String, String> valueHt=new HashMap<String, String>();
			valueHt.put("svalue", strConfigValue);
			
			HashMap<String, String> whereHt=new HashMap<String, String>();
			whereHt.put("skey", strConfigName);
			
			updatetable("data_vars", valueHt,whereHt);
		}
	}
	
	//得到用户配置变量
	public String getConfig(String strConfigName){
		
		String strCheckSql ="skey = ?";

        // Uses a bound "?" argument rather than string concatenation, so the key text is passed to
        // SQLite as data.
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        Cursor cursor = db.query("data_vars", null, strCheckSql, new String[]{String.valueOf(strConfigName)}, null, null, null);

        int svalue = cursor.getColumnIndex("svalue");

        String strRet="";
        // Only the first matching row is read; with no match the method returns "".
        if (cursor.moveToFirst()){
        	strRet=cursor.getString(svalue);
        }

        cursor.close();
        db.close();
		return strRet;
	}

    public void addUser(String strUserName,String strUserPass,int iUid,int iAvater){
        // Passing 0 loads every stored user, keyed by name, so the loop below can check whether
        // strUserName is already present.
        HashMap<String ,UserInfo> htUsers=this.getUsers(0);
        boolean bHasUser=false;
        boolean bNeedEdit=false;
        Iterator<Map.Entry<String,UserInfo>> it = htUsers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String,UserInfo> entry = it.next();
            if(entry.getKey().equals(strUserName)){
                bHasUser=true;
                bNeedEdit=true;
            }
        }

        long timestamp = System.currentTimeMillis();
        if(!bHasUser){//这个用户不存在
            HashMap<String, String> ht=new HashMap<String, String>();
            ht.put("name", strUserName);
            // The password column is always written as an empty string, both on insert and on
            // update.
            ht.put("pass", "");//密码不存本地
            // uid and avater are written only when positive; otherwise the column is left out,
            // keeping its default on insert and its old value on update.
            if(iUid>0){
                ht.put("uid", String.valueOf(iUid));
            }

            if(iAvater>0){
                ht.put("avater", String.valueOf(iAvater));
            }

            // dateline holds the current time in milliseconds, which getUsers sorts on to put
            // recently added or updated users first.
            ht.put("dateline", String.valueOf(timestamp));
            
            inserttable("user_info", ht, "id");
        }else if(bNeedEdit){
            HashMap<String, String> htValue=new HashMap<String, String>();
            htValue.put("pass", "");
            htValue.put("dateline", String.valueOf(timestamp));

            if(iUid>0){
                htValue.put("uid", String.valueOf(iUid));
            }

            if(iAvater>0){
                htValue.put("avater", String.valueOf(iAvater));
            }

            HashMap<String, String> htWhere=new HashMap<String, String>();
            htWhere.put("name", strUserName);

            updatetable("user_info", htValue, htWhere);
        }


    }

    /**
     * iGetCount limits how many of the newest users are returned; 0 means no limit. The result is
     * keyed by name, so rows sharing a name overwrite each other, and an empty map is returned in
     * read-only mode.
     */
    public HashMap<String ,UserInfo> getUsers(int iGetCount){
        HashMap<String ,UserInfo> ht=new HashMap<String ,UserInfo>();
        UserInfo user=new UserInfo();

        if(!this.m_bReadOnly){
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();

            // Newest first, so a limit keeps the most recent users; the returned HashMap itself
            // does not keep this order.
            Cursor cursor = db.query("user_info", null, null, null, null, null, " dateline DESC");


            int iuidIndex=cursor.getColumnIndex("uid");
            int inameIndex=cursor.getColumnIndex("name");
            int ipassIndex=cursor.getColumnIndex("pass");
            int iavaterIndex=cursor.getColumnIndex("avater");

            int iCount=0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // iCount is raised before the check, so with iGetCount 2 rows one and two are
                // added and the third row (iCount 3) stops the loop.
                iCount++;
                if((iGetCount!=0) && (iGetCount<iCount)){
                    break;
                }
                UserInfo userItem=new UserInfo();
                userItem.setLngUserID(cursor.getInt(iuidIndex));
                userItem.setStrUserName(cursor.getString(inameIndex));
                userItem.setStrUserPass(cursor.getString(ipassIndex));
                userItem.setLngUserIconNo(cursor.getInt(iavaterIndex));
                ht.put(cursor.getString(inameIndex),userItem );
            }

            cursor.close();
            db.close();

            return ht;
        }


        return ht;
    }
}
