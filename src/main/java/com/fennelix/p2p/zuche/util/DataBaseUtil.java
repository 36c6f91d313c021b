/*
 * SQLite helper shared as a single instance, holding the region table and a one-row version table.
 * A server list replaces the stored regions as a whole through updateCityNameList, and its version
 * is stored separately through updateCityVersion; getCityNameList and getCityID read them back.
 * All public methods are synchronized on the instance, so calls from different threads run one at
 * a time.
 */
package com.fennelix.p2p.zuche.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennelix.p2p.zuche.bean.CityNameBean;

import java.util.ArrayList;

/**
 * 本地数据库：服务器的地区（省、市）列表和它的版本号
 */
public class DataBaseUtil extends SQLiteOpenHelper {

	private static final String DB_NAME = "vkezuche.db";
	private static final int DB_VERSION = 1;

	/**
	 * Created once, on the application context, so the helper holds no Activity.
	 */
	private static DataBaseUtil dataBaseUtil;

	private DataBaseUtil(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DataBaseUtil getInstance(Context context) {
		if (dataBaseUtil == null) {
			dataBaseUtil = new DataBaseUtil(context.getApplicationContext());
		}
		return dataBaseUtil;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// region_id is the primary key: a duplicate id in a replacement list makes
		// SQLiteDatabase.insert return -1 for that row instead of throwing, and the other rows
		// still go in.
		db.execSQL("CREATE TABLE city (region_id INTEGER PRIMARY KEY, region_name TEXT, level INTEGER, "
				+ "parent_id INTEGER, displayorder INTEGER, initial TEXT)");
		// 只有一行，记录本地城市列表的版本，0 表示从未获取过
		db.execSQL("CREATE TABLE cityversion (version INTEGER)");
		// The single row is created here, so updates without a where clause always have one row to
		// change.
		db.execSQL("INSERT INTO cityversion (version) VALUES (0)");
	}

	/**
	 * Runs only when DB_VERSION is raised; as it stands the existing tables are left as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 本地城市列表的版本，0 表示从未获取过
	 */
	public synchronized int getLocalCityVersion() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT version FROM cityversion", null);
		int version = 0;
		// An empty table also yields 0.
		if (cursor.moveToFirst()) {
			version = cursor.getInt(0);
		}
		cursor.close();
		return version;
	}

	public synchronized void updateCityVersion(int version) {
		ContentValues values = new ContentValues();
		values.put("version", version);
		// The null where clause updates every row, and the table holds only the one inserted in
		// onCreate.
		getWritableDatabase().update("cityversion", values, null, null);
	}

	/**
	 * 用服务器返回的列表替换本地的城市列表
	 */
	public synchronized void updateCityNameList(ArrayList<CityNameBean> cityNameList) {
		SQLiteDatabase db = getWritableDatabase();
		// Delete and inserts commit together; if anything throws before setTransactionSuccessful,
		// endTransaction rolls back and the old list stays. An empty list clears the table.
		db.beginTransaction();
		try {
			db.delete("city", null, null);
			for (CityNameBean city : cityNameList) {
				ContentValues values = new ContentValues();
				values.put("region_id", city.getRegion_id());
				values.put("region_name", city.getRegion_name());
				values.put("level", city.getLevel());
				values.put("parent_id", city.getParent_id());
				values.put("displayorder", city.getDisplayorder());
				values.put("initial", city.getInitial());
				db.insert("city", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 本地的全部地区，按 displayorder 排列
	 */
	public synchronized ArrayList<CityNameBean> getCityNameList() {
		ArrayList<CityNameBean> cityNameList = new ArrayList<CityNameBean>();
		Cursor cursor = getReadableDatabase().query("city", null, null, null, null, null,
				"displayorder, region_id");
		while (cursor.moveToNext()) {
			CityNameBean city = new CityNameBean();
			city.setRegion_id(cursor.getInt(cursor.getColumnIndex("region_id")));
			city.setRegion_name(cursor.getString(cursor.getColumnIndex("region_name")));
			city.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
			city.setParent_id(cursor.getInt(cursor.getColumnIndex("parent_id")));
			city.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			city.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
			cityNameList.add(city);
		}
		cursor.close();
		return cityNameList;
	}

	/**
	 * 按名称查地区ID，没有时为0。省和市同名（如直辖市）时取市
	 */
	public synchronized int getCityID(String cityName) {
		Cursor cursor = getReadableDatabase().query("city", new String[] { "region_id" },
				"region_name = ?", new String[] { cityName }, null, null, "level DESC");
		int id = 0;
		if (cursor.moveToFirst()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
}
