package com.lanlalin.coolsymbols;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 最近使用和收藏的符号，读出时以"||"连接，最新的在前
 */
public class DatabaseOperate extends SQLiteOpenHelper {

	static final String RECENT = "recent";
	static final String FAV = "fav";

	public DatabaseOperate(Context context) {
		super(context, "coolsymbols.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + RECENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, symbol TEXT)");
		db.execSQL("CREATE TABLE " + FAV + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, symbol TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertRecent(String symbol) {
		insert(RECENT, symbol);
	}

	public String readRecent() {
		return read(RECENT, null);
	}

	public String readRecent(int n) {
		return read(RECENT, String.valueOf(n));
	}

	public void clearRecentSymbols() {
		getWritableDatabase().delete(RECENT, null, null);
		close();
	}

	public void insertFav(String symbol) {
		insert(FAV, symbol);
	}

	public String readFav() {
		return read(FAV, null);
	}

	public void delFav(String symbol) {
		getWritableDatabase().delete(FAV, "symbol = ?", new String[] { symbol });
		close();
	}

	/* 同一个符号只保留最新的一条 */
	private void insert(String table, String symbol) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(table, "symbol = ?", new String[] { symbol });
		ContentValues values = new ContentValues();
		values.put("symbol", symbol);
		db.insert(table, null, values);
		close();
	}

	private String read(String table, String limit) {
		Cursor cursor = getReadableDatabase().query(table, new String[] { "symbol" }, null, null, null, null,
				"_id DESC", limit);
		StringBuilder sb = new StringBuilder();
		while (cursor.moveToNext()) {
			if (sb.length() > 0) {
				sb.append("||");
			}
			sb.append(cursor.getString(0));
		}
		cursor.close();
		close();
		if (sb.length() == 0) {
			return "";
		}
		return sb.toString();
	}
}
