/*
 * Keeps the lists of hot cities for several categories in one SQLite table, each row tagged with
 * an integer type, and records the list's version in a shared version table. insertAll replaces
 * the whole table in one transaction and then writes the version, so the rows and the version
 * change together or not at all. getAllhotcitys reads one type back, and getTableVersion reports
 * the stored version, or -1 when none is found. Each public method opens the database from
 * dbHelper and closes it before returning.
 */
package com.obribex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.obribex.model.SimpleCity;
import com.obribex.model.response.HotCitysResult;
import com.obribex.utils.QArrays;

import java.util.ArrayList;

public class HotCitysDBDao {
	private final String TABLENAME = "hotcitys";
	/**
	 * Key of this DAO's row in the version table.
	 */
	private final String HOTCITYVER = "hotcv";
	
	//type, 用来区分热门城市的类别
	private final String CITY_TYPE = "type";
	private final String CITY_NAME = "cname";
	private final String CITY_URL = "curl";
	
	/**
	 * Type codes written into the type column; the _A codes tag the arrival lists for the FD and
	 * FI groups.
	 */
	public static final int CITY_TYPE_FD = 1;
	public static final int CITY_TYPE_FD_A = 11;
	
	public static final int CITY_TYPE_FI = 2;
	public static final int CITY_TYPE_FI_A = 22;
	
	public static final int CITY_TYPE_HD = 3;
	public static final int CITY_TYPE_HI = 4;
	
	private final DBOpenHelper dbHelper;
	private final Handler handler;
	
	/**
	 * 
	 * @param context Context
	 * @param handler 传给DBOpenHelper的handler
	 */
	public HotCitysDBDao(Context context, Handler handler) {
		dbHelper = new DBOpenHelper(context, handler);
        this.handler = handler;
	}
	
	
	/**
	 * Returns false for null data or when any step throws; true only after the transaction is
	 * marked successful.
	 */
	public boolean insertAll(HotCitysResult.HotCitysData mHotCitysData) {
		if (mHotCitysData == null) {
			return false;
		}

		boolean success = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
        if (db != null) {
			db.beginTransaction();
			
			Cursor c = null;
			try {
				// Inside the transaction, so a rollback keeps the old rows with their version.
				db.execSQL("DROP TABLE IF EXISTS hotcitys");
				// The table is recreated on each call, so the rows always hold exactly the latest
				// data set.
				db.execSQL("CREATE TABLE hotcitys (type integer, cname text, curl text)");
				// Empty lists are skipped, so that type simply has no rows afterwards.
				if (!QArrays.isEmpty(mHotCitysData.fCityd)) {
					for (SimpleCity hotcity : mHotCitysData.fCityd) {
						db.insert(TABLENAME, null, getContentValues(hotcity, CITY_TYPE_FD));
					}
				}
				
				if (!QArrays.isEmpty(mHotCitysData.fCitydArrive)) {
					for (SimpleCity hotcity : mHotCitysData.fCitydArrive) {
						db.insert(TABLENAME, null, getContentValues(hotcity, CITY_TYPE_FD_A));
					}
				}
				
				if (!QArrays.isEmpty(mHotCitysData.fCityi)) {
					for (SimpleCity hotcity : mHotCitysData.fCityi) {
						db.insert(TABLENAME, null, getContentValues(hotcity, CITY_TYPE_FI));
					}
				}
				
				if (!QArrays.isEmpty(mHotCitysData.fCityiArrive)) {
					for (SimpleCity hotcity : mHotCitysData.fCityiArrive) {
						db.insert(TABLENAME, null, getContentValues(hotcity, CITY_TYPE_FI_A));
					}
				}
				
				if (!QArrays.isEmpty(mHotCitysData.hCityd)) {
					for (SimpleCity hotcity : mHotCitysData.hCityd) {
						db.insert(TABLENAME, null, getContentValues(hotcity, CITY_TYPE_HD));
					}
				}
				if (!QArrays.isEmpty(mHotCitysData.hCityi)) {	
					for (SimpleCity hotcity : mHotCitysData.hCityi) {
						db.insert(TABLENAME, null, getContentValues(hotcity, CITY_TYPE_HI));
					}
				}
				// 记录版本号
				int version = -1;

				// Reads the second column of this DAO's version row; -1 stays when there is no
				// such row.
				c = db.rawQuery("select * from version where name=?",new String[] { HOTCITYVER });
				if (c.moveToFirst()) {
					version = c.getInt(1);
				}

				// Inserts the version row the first time and updates it afterwards, keeping one
				// row for this name.
				if (version == -1) {
					db.execSQL("insert into version(name,value) values('" + HOTCITYVER + "',?)",
							new Object[] { mHotCitysData.ver });
				} else {
					db.execSQL("update version set value=? where name=?", new Object[] {
							mHotCitysData.ver, HOTCITYVER });
				}

				db.setTransactionSuccessful();
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.endTransaction();
				db.close();
			}
		}

		return success;
	}
	
	/**
	 * Returns an empty list when there are no rows of this type or the query fails.
	 */
	public ArrayList<SimpleCity> getAllhotcitys(int citytype) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<SimpleCity> hotcitys = new ArrayList<SimpleCity>();
		
		if (db != null) {
			Cursor c = null;
			try {
				c = db.rawQuery("select * from hotcitys where type=?", new String[] { String.valueOf(citytype)});
				while (c.moveToNext()) {
					// Only the hotel types read curl into searchKey.
					hotcitys.add(cursor2Obj(c, citytype==CITY_TYPE_HD||citytype==CITY_TYPE_HI));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
		}
		
		return hotcitys;
	}
	
	
	/**
	 * Only cityName is always set; searchKey is filled from curl only when needCityUrl is true,
	 * and other fields keep their defaults.
	 */
	public SimpleCity cursor2Obj(Cursor c, boolean needCityUrl) {
		SimpleCity hotcity = new SimpleCity();
		
		hotcity.cityName = c.getString(c.getColumnIndex(CITY_NAME));
		
		if(needCityUrl) {
			hotcity.searchKey = c.getString(c.getColumnIndex(CITY_URL));
		}
		
        return hotcity;
    }
	
	private ContentValues getContentValues( SimpleCity hotcity, int cityType) {
	        ContentValues values = new ContentValues();
	        values.put(CITY_TYPE, cityType);
	        values.put(CITY_NAME, hotcity.cityName);
	        values.put(CITY_URL, hotcity.searchKey);
	        return values;
	    }
	
	
	/**
	 * Returns -1 both when no version row exists and when the query throws.
	 */
	public int getTableVersion() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int version = -1;

		if (db != null) {
			Cursor c = null;
			try {
				c = db.rawQuery("select * from version where name=?", new String[] { HOTCITYVER });
				if (c.moveToFirst()) {
					version = c.getInt(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
		}
		return version;
	}
}
