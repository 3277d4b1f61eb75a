/*
 * Gives read access to a bundled region database of provinces and cities. The constructor resolves
 * the app's database path, copies the asset file there when no openable database exists, then
 * opens it; every query method uses that one db handle. Two tables are read: city, a flat list,
 * and city_all, a tree linked by parentId whose rows with parentId '0' are the provinces. List
 * queries return maps keyed code, name and spell (plus parentId for child rows), and single-value
 * lookups return an empty string when nothing matches.
 */
package com.almetra.business.integralmall.modle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/***
 * 操作数据库的类
 */
public class DbManager implements Serializable {
	private static String TABLE_CITY = "city";
	private static String TABLE_CITY_ALL = "city_all";// 数据库中的表名
	private SQLiteDatabase db; // 手机数据库
	private Context myContext;
	/**
	 * DB_NAME and ASSETS_NAME are the same file name; the asset is copied into the app's database
	 * directory under DB_NAME.
	 */
	private static String DB_NAME = "nwd_stock.db"; // 保存的数据库文件名
	private static String ASSETS_NAME = "nwd_stock.db"; // 原始数据库文件名

	// 城市表字段名
	public static final String KEY_CITY_ALL_NAME = "NAME"; // 城市名称
	public static final String KEY_CITY_ALL_CODE = "CODE"; // 城市CODE
	public static final String KEY_CITY_ALL_PARENTID = "parentId"; // 上级城市CODE


	/**
	 * 打开数据库，不存在时从assets复制
	 * 
	 * @param context
	 *            上下文对象
	 */
	public DbManager(Context context) {
		this.myContext = context;
		// Any asset copy and the open both happen here, synchronously, so construction does disk
		// I/O on the calling thread.
		getDataBase();
	}

	/**
	 * 操作数据库，如果没有就重新创建，有就打开
	 */
	private void getDataBase()
	{
		// Resolves DB_NAME inside the app-private database directory; the file need not exist yet.
		String db_path = myContext.getDatabasePath(DB_NAME).getAbsolutePath();
		// Copies only when the file cannot be opened, so an existing database is kept across
		// launches.
		if (!checkDbExists(db_path)) {
			try {
				createDataBase(db_path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// An open failure is only logged, and db then stays null.
		try {
			// NO_LOCALIZED_COLLATORS opens read-write without setting up the locale collator.
			db = SQLiteDatabase.openDatabase(db_path, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
     * 查询所有省份的方法
	 */
	public ArrayList<HashMap<String, String>> queryAllProvinceData() {
		ArrayList<HashMap<String, String>> provinceList = new ArrayList<HashMap<String, String>>();
		// Provinces are the city_all rows whose parentId is '0', sorted by spell ascending.
		Cursor aCursor = db.rawQuery(
				"select * from "+TABLE_CITY_ALL+" where parentId = '0' order by spell asc", null);
		// No matching rows yield an empty list, not null.
		while (aCursor.moveToNext()) {
			HashMap<String, String> provinceMap = new HashMap<String, String>();
			// Columns are read in upper case but stored under lower-case keys, matching the keys
			// queryCityAllData returns.
			String pr_code = aCursor.getString(aCursor.getColumnIndexOrThrow("CODE"));
			String pr_name = aCursor.getString(aCursor.getColumnIndexOrThrow("NAME"));
			String pr_spell = aCursor.getString(aCursor.getColumnIndexOrThrow("spell"));
			provinceMap.put("code", pr_code);
			provinceMap.put("name", pr_name);
			provinceMap.put("spell", pr_spell);
			provinceList.add(provinceMap);
		}
		aCursor.close();
		return provinceList;
	}

	/**
	 * 查询所有城市的方法
	 */
	public ArrayList<HashMap<String, String>> queryNiWoDaiCityData()
	{
		ArrayList<HashMap<String, String>> cityList = new ArrayList<HashMap<String, String>>();
		// Reads the whole flat city table ordered by spell, with no parent filter and lower-case
		// column names.
		Cursor aCursor = db.rawQuery(
				"select * from "+TABLE_CITY+" order by spell asc", null);
		while (aCursor.moveToNext()) {
			HashMap<String, String> cityMap = new HashMap<String, String>();
			String pr_code = aCursor.getString(aCursor.getColumnIndexOrThrow("code"));
			String pr_name = aCursor.getString(aCursor.getColumnIndexOrThrow("name"));
			String pr_spell = aCursor.getString(aCursor.getColumnIndexOrThrow("spell"));
			cityMap.put("code", pr_code);
			cityMap.put("name", pr_name);
			cityMap.put("spell", pr_spell);
			cityList.add(cityMap);
		}
		aCursor.close();
		return cityList;
	}

	/**
	 * 按parentId查询city_all表中的下级城市
	 */
	public ArrayList<HashMap<String, String>> queryCityAllData(String _parentId)
	{
		ArrayList<HashMap<String, String>> cityList = new ArrayList<HashMap<String, String>>();
		String strSort = "spell";
		// Binds parentId as an argument and sorts by spell; passing a province code taken from
		// queryAllProvinceData returns that province's cities.
		Cursor aCursor = db.query(TABLE_CITY_ALL, // TABLE_NAME
				new String[] { KEY_CITY_ALL_NAME, KEY_CITY_ALL_PARENTID,
						KEY_CITY_ALL_CODE, "spell" },
				KEY_CITY_ALL_PARENTID + "=?", new String[]{_parentId},
				null, null, strSort);

		while (aCursor.moveToNext()) {
			HashMap<String, String> cityMap = new HashMap<String, String>();
			// getColumnIndexOrThrow获取指定列索引
			String cu_name = aCursor.getString(aCursor.getColumnIndexOrThrow(KEY_CITY_ALL_NAME));
			String parentId = aCursor.getString(aCursor.getColumnIndexOrThrow(KEY_CITY_ALL_PARENTID));
			String cu_code = aCursor.getString(aCursor.getColumnIndexOrThrow(KEY_CITY_ALL_CODE));
			String cu_spell = aCursor.getString(aCursor.getColumnIndexOrThrow("spell"));
			cityMap.put("parentId", parentId);
			cityMap.put("code", cu_code);
			cityMap.put("name", cu_name);
			cityMap.put("spell", cu_spell);
			cityList.add(cityMap);
		}
		aCursor.close();
		return cityList;
	}

	/**
	 * 通过CITY表查询名称 返回编码
	 *  @param name 城市名
	 */
	public String queryCityCodeFromCity(String name)
	{
		// Only the first matching row is read; no match gives an empty string.
		Cursor aCursor = db.query(TABLE_CITY, new String[] { "code" },
				"name=?", new String[]{name}, null, null, null);
		String result = aCursor.moveToNext() ? aCursor.getString(aCursor
				.getColumnIndexOrThrow("code")) : "";
		aCursor.close();
		return result;
	}

	/**
	 * 通过CITY表查询编码 返回名称
	 * @param code 编码
	 */
	public String queryCityNameFromCity(String code)
	{
		Cursor aCursor = db.query(TABLE_CITY, new String[]{"name"},
				"code=?", new String[]{code}, null, null, null);
		String result = aCursor.moveToNext() ? aCursor.getString(aCursor
				.getColumnIndexOrThrow("name")) : "";
		aCursor.close();
		return result;
	}

	/**
	 * 通过CITY_ALL表查询编码 返回名称
	 * @param code 编码
	 */
	public String queryCityNameFromCity_All(String code) {
		// Same first-row rule as the city table lookups, but against city_all.
		Cursor aCursor = db.query(TABLE_CITY_ALL, new String[]{KEY_CITY_ALL_NAME},
				KEY_CITY_ALL_CODE + "=?", new String[]{code}, null, null, null);
		String result = aCursor.moveToNext() ? aCursor.getString(aCursor
				.getColumnIndexOrThrow(KEY_CITY_ALL_NAME)) : "";
		aCursor.close();
		return result;
	}

	/**
	 * 通过CITY_ALL表查询名称 返回编码
	 * @param name 城市名
	 */
	public String queryCityCodeFromCity_All(String name) {
		Cursor aCursor = db.query(TABLE_CITY_ALL, new String[]{KEY_CITY_ALL_CODE},
				KEY_CITY_ALL_NAME + "=?", new String[]{name}, null, null, null);
		String result = aCursor.moveToNext() ? aCursor.getString(aCursor
				.getColumnIndexOrThrow(KEY_CITY_ALL_CODE)) : "";
		aCursor.close();
		return result;
	}

	/**
	 * 通过CITY_ALL表查询名称 返回编码
	 * @param name 名称
	 * @param parentId 上级编码
	 */
	public String queryCityCodeFromCity_All(String name, String parentId) {
		// Adding parentId picks the one row under the given parent when a name occurs under
		// several parents. The bind arguments follow the placeholder order, parentId first,
		// although the method takes name first.
		Cursor aCursor = db.query(TABLE_CITY_ALL, new String[]{KEY_CITY_ALL_CODE},
				" " + KEY_CITY_ALL_PARENTID + "=? and "+ KEY_CITY_ALL_NAME +"=? ",
				new String[]{parentId,name},
				null, null, null);
		String result = aCursor.moveToNext() ? aCursor.getString(aCursor
				.getColumnIndexOrThrow(KEY_CITY_ALL_CODE)) : "";
		aCursor.close();
		return result;
	}

	/**
	 * 通过CITY_ALL表查询编码 返回ParentID
	 * @param code 编码
	 */
	public String queryParentIDFromCity_All(String code) {
		// Walks one level up the tree: a province code gives '0', an unknown code an empty string.
		Cursor aCursor = db.query(TABLE_CITY_ALL, new String[]{KEY_CITY_ALL_PARENTID},
				KEY_CITY_ALL_CODE + "=?", new String[]{code}, null, null, null);
		String result = aCursor.moveToNext() ? aCursor.getString(aCursor
				.getColumnIndexOrThrow(KEY_CITY_ALL_PARENTID)) : "";
		aCursor.close();
		return result;
	}

	/**
	 * 创建数据库操作
	 * @param dbPath 数据库文件的路径
     */
	private void createDataBase(String dbPath) throws IOException {
		// The parameter is the full target path.
		File dbFile = new File(dbPath);
		// Creates the database directory on a fresh install, since FileOutputStream cannot create
		// missing directories.
		File parentDir = dbFile.getParentFile();
		if (parentDir != null && !parentDir.exists()) {
			parentDir.mkdirs();
		}
		// A file here exists but could not be opened, so it is removed before the asset is copied
		// in its place.
		if (dbFile.exists()) {
			dbFile.delete();
		}
		this.copyDataBase(dbPath);
	}

	/**
	 * 查询数据库是否存在
	 * @param path 数据库文件的路径
     */
	private boolean checkDbExists(String path) {
		SQLiteDatabase checkDb = null;
		try {
			// Opening read-only throws SQLiteException when the file is missing or cannot be
			// opened; either case counts as absent.
			checkDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (checkDb != null)
			checkDb.close();
		return checkDb == null ? false : true;
	}

	/**
	 * 从assets中复制数据库文件
	 * @param dbPath 目标文件的路径
     */
	private void copyDataBase(String dbPath) throws IOException {
		// 打开assets中数据库的输入流
		InputStream input = myContext.getAssets().open(ASSETS_NAME);

		// 打开目标文件的输出流
		OutputStream output = new FileOutputStream(dbPath);

		// Copies in 1024-byte chunks until read reports end of stream with -1. An IOException from
		// opening, reading or writing propagates through createDataBase to getDataBase, which logs
		// it.
		byte[] buffer = new byte[1024];
		int length;
		while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}
		output.flush();
		output.close();
		input.close();
	}
}
