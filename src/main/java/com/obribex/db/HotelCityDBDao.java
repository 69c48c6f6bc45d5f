/*
 * Stores and queries hotel cities in the SQLite table hcitys, where the seq column gives each
 * row's position. Each public method gets its own database from the shared DBOpenHelper, reports
 * begin, end and error codes to an optional Handler through handleMsg, and closes the database
 * before it returns. The write methods run their row helpers inside one transaction. Those helpers
 * shift later seq values up or down by one so that inserts and deletes keep the order. Queries
 * turn rows into objects with cursor2Obj and then fill in each country through CountryDBDao,
 * splitting results by whether a city's country index matches the country named 中国.
 */
package com.obribex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.obribex.model.SimpleCity;
import com.obribex.model.response.HotelCitysUpdateResult;
import com.obribex.utils.QArrays;

import java.util.ArrayList;
import java.util.List;

public class HotelCityDBDao implements DaoInterface<HotelCity> {

	/**
	 * Every CountryDBDao built here is given this same helper, and country lookups take the
	 * already open db so they run on the caller's connection.
	 */
	private final DBOpenHelper dbHelper;
	/**
	 * May be null, in which case handleMsg sends nothing.
	 */
	private final Handler handler;
	
	public HotelCityDBDao(Context context,Handler handler) {
		dbHelper = new DBOpenHelper(context,handler);
		this.handler = handler;
	}

	@Override
	@Deprecated
	public boolean insertAll(List<HotelCity> citys) {
		boolean isOK = false;
		// A null or empty list returns false without opening the database.
		if (citys != null && !citys.isEmpty()) {
			//需要处理重复名称的data
			CountryDBDao cdd = new CountryDBDao(dbHelper);
			cdd.dealHotelDatas(citys);
			//开始insert
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				handleMsg(DbStatus.DB_INSERT_BEGIN);
				// All rows commit together; if any insert throws, isOK stays false and
				// endTransaction rolls every row back.
				db.beginTransaction();
				try {
					for (int i = 0; i < citys.size(); i++) {
						insertHCity(db, citys.get(i));
					}
					db.setTransactionSuccessful();
					isOK = true;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					db.endTransaction();
					db.close();
				}
			}
			handleMsg(DbStatus.DB_INSERT_ERROR);
		}
		return isOK;
	}
	
	protected void insertHCity(SQLiteDatabase db, HotelCity hc){
		// Passes false so findById leaves the database open, since the caller closes it itself
		// after its loop.
		HotelCity findCity = findById(hc.seq, false);
		//已有相同seq时，先把该seq及之后的记录后移一位
		if(findCity != null){
			// Example: inserting seq 3 when rows 3, 4 and 5 exist moves them to 4, 5 and 6, and
			// the new row then takes 3.
			db.execSQL("update hcitys set seq=seq+1 where seq>?", new Object[] { hc.seq - 1 });
		}
		db.insert("hcitys",
				null, getContentValues(hc));
	}

	@Override
	@Deprecated
	public boolean insert(HotelCity hc) {
		// Wraps the city in a one-element list so it goes through the same duplicate handling and
		// transaction as insertAll.
		List<HotelCity> citys = new ArrayList<HotelCity>();
		citys.add(hc);
		return insertAll(citys);
	}

	@Override
	public List<SimpleCity> getAllSimpleCity(Boolean isGN) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<SimpleCity> citys = new ArrayList<SimpleCity>();
		if (db != null) {
			handleMsg(DbStatus.DB_FIND_BEGIN);
			//先获取中国的数据
			CountryDBDao countryDao = new CountryDBDao(dbHelper);
			Country cn = countryDao.findCountryByName("中国", db);
			// The country named 中国 is the dividing line, so a filtered request with no such
			// country returns an empty list.
			if(isGN != null && cn==null){
				db.close();
				return citys;
			}
			Cursor cursor = null;
			try {
				String sql=null;
				// Null returns every city, true only cities whose country equals that index, false
				// all other cities; each is sorted by seq.
				if(isGN == null){
					sql = "select cname,jpy,curl from hcitys order by seq asc";
					cursor = db.rawQuery(sql, null);
				}else if(isGN){
					sql = "select cname,jpy,curl from hcitys where country=?  order by seq asc";
					cursor = db.rawQuery(sql,
									new String[] { String.valueOf(cn.index) });
				}else{
					sql = "select cname,jpy,curl from hcitys where country<>?  order by seq asc";
					cursor = db.rawQuery(sql,
									new String[] { String.valueOf(cn.index) });
				}
				while (cursor != null && cursor.moveToNext()) {
					// The columns are read by position, so they must stay in the select order
					// cname, jpy, curl.
					citys.add(new SimpleCity(cursor.getString(0),cursor.getString(1),cursor.getString(2)));
				}
				handleMsg(DbStatus.DB_FIND_END);
			} catch (Exception e) {
				e.printStackTrace();
				handleMsg(DbStatus.DB_FIND_ERROR);
			}finally{
				if(cursor != null)cursor.close();
				db.close();
			}
		}
		return citys;
	}
	
	protected void handleMsg(int what){
		if(handler != null)handler.sendEmptyMessage(what);
	}
	
	@Override
	public HotelCity findById(int id,boolean needCloseDB) {
		HotelCity hc = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			handleMsg(DbStatus.DB_FIND_BEGIN);
			Cursor cursor = null;
			try {
				cursor = db.rawQuery("select * from hcitys where seq=?",
						new String[] { String.valueOf(id) });
				// Only the first matching row is used, and hc stays null when no row has this seq
				// or the query throws.
				if (cursor.moveToFirst()) {
					hc = cursor2Obj(cursor);
					CountryDBDao countryDao = new CountryDBDao(dbHelper);
					// cursor2Obj fills only the country index, so the full country record is
					// looked up on the same open db.
					hc.country = countryDao.findCountryById(hc.country.index, db);
				}
				handleMsg(DbStatus.DB_FIND_END);
			} catch (Exception e) {
				e.printStackTrace();
				handleMsg(DbStatus.DB_FIND_ERROR);
			}finally{
				if (cursor != null)cursor.close();
				// Callers inside a transaction pass false so their database is not closed partway
				// through.
				if(needCloseDB)db.close();
			}
		}
		return hc;
	}

	@Override
	@Deprecated
	public boolean update(HotelCity hc) {
		List<HotelCity> citys = new ArrayList<HotelCity>();
		citys.add(hc);
		return update(citys);
	}

	@Override
	@Deprecated
	public boolean update(List<HotelCity> citys) {
		boolean isOK = false;
		// Returns false without sending any status message.
		if (citys == null || citys.isEmpty()) {
			return isOK;
		}
		//需要处理重复名称的data
		CountryDBDao cdd = new CountryDBDao(dbHelper);
		cdd.dealHotelDatas(citys);
		//1.get db
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		//2.update record
		if (db != null) {
			handleMsg(DbStatus.DB_UPDATE_BEGIN);
			db.beginTransaction();
			try {
				for (int i = 0; i < citys.size(); i++) {
					updateHCity(db,citys.get(i));
				}
				db.setTransactionSuccessful();
				isOK = true;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				db.endTransaction();
				db.close();
			}
		}
		// Also reports an error when no writable database was returned.
		handleMsg(isOK?DbStatus.DB_UPDATE_END:DbStatus.DB_UPDATE_ERROR);
		return isOK;
	}
	
	protected void updateHCity(SQLiteDatabase db, HotelCity hc){
		// A seq with no existing row is skipped silently, and the batch still counts as
		// successful.
		HotelCity findCity = findById(hc.seq, false);
		if (findCity != null) {
			db.update(
					"hcitys",
					getContentValues(hc),
					"seq=?",
					new String[] { String.valueOf(hc.seq) });
		}
	}

	@Override
	public List<HotelCity> findByKey(String key, String keyCol, int limit) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<HotelCity> citys = new ArrayList<HotelCity>();
		if (db != null) {
			handleMsg(DbStatus.DB_FIND_BEGIN);
			Cursor cursor = null;
			try {
				// The key is lowercased with % appended, giving a prefix match on the keyCol
				// column. Example: limit 10 gives "0,10", the first ten rows.
				cursor = db.query(true, "hcitys",
						null, keyCol+" like ?", new String[] { key.toLowerCase() + "%" }, null, null, 
						"seq asc", "0,"+limit);
				CountryDBDao countryDao = new CountryDBDao(dbHelper);
				while (cursor.moveToNext()) {
					HotelCity hc = cursor2Obj(cursor);
					hc.country = countryDao.findCountryById(hc.country.index, db);
					citys.add(hc);
				}
				handleMsg(DbStatus.DB_FIND_END);
			} catch (Exception e) {
				e.printStackTrace();
				handleMsg(DbStatus.DB_FIND_ERROR);
			}finally{
				if (cursor != null)	cursor.close();
				db.close();
			}
		}
		return citys;
	}
	
	public List<HotelCity> findByCountryName(String countryName){
		// Null or empty input returns null, while an unknown country returns an empty list.
		if(TextUtils.isEmpty(countryName))return null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<HotelCity> citys = new ArrayList<HotelCity>();
		if (db != null) {
			handleMsg(DbStatus.DB_FIND_BEGIN);
			Cursor cursor = null;
			try {
				CountryDBDao countryDao = new CountryDBDao(dbHelper);
				Country c = countryDao.findCountryByName(countryName, db);
				if(c != null){
					cursor = db.query(true, "hcitys",
							null, "country="+c.index, null, null, null, 
							"seq asc", null);
					while (cursor.moveToNext()) {
						HotelCity hc = cursor2Obj(cursor);
						// Every row uses the single lookup already made, so there is no per-row
						// country query.
						hc.country = new Country(c.index, c.countryName);
						citys.add(hc);
					}
					// DB_FIND_END is sent only when the country was found.
					handleMsg(DbStatus.DB_FIND_END);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handleMsg(DbStatus.DB_FIND_ERROR);
			}finally{
				if (cursor != null)	cursor.close();
				db.close();
			}
		}
		return citys;
	}

	@Override
	public List<HotelCity> findByKey(String key, String keyCol, int limit, boolean isGN) {
		// isFromMidLike false means a prefix-only match.
		return findByKey(key, keyCol, limit, isGN, false);
	}
	
	@Override
	public List<HotelCity> findByKey(String key, String keyCol, int limit, boolean isGN, boolean isFromMidLike) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<HotelCity> citys = new ArrayList<HotelCity>();
		if (db != null) {
			CountryDBDao countryDao = new CountryDBDao(dbHelper);
			Country cn = countryDao.findCountryByName("中国", db);
			// Returns the empty list before any status message is sent.
			if(cn == null){
				db.close();
				return citys;
			}
			handleMsg(DbStatus.DB_FIND_BEGIN);
			Cursor cursor = null;
			try {
				String ks = key.toLowerCase();
				String like = "";
				// Example: key "BJ" gives "%bj%" with isFromMidLike true, and "bj%" otherwise.
				if(isFromMidLike){
					like = "%";
				}
				// The country index is compared here as a quoted literal rather than a bound
				// argument.
				if(isGN){
					cursor = db.query(true, "hcitys",
							null, keyCol+" like ? and country='"+cn.index+"'", new String[] { like + ks + "%" }, null, null, 
							"seq asc", "0,"+limit);
				}else{
					cursor = db.query(true, "hcitys",
							null, keyCol+" like ? and country<>'"+cn.index+"'", new String[] { like + ks + "%" }, null, null, 
							"seq asc", "0,"+limit);
				}
				while (cursor.moveToNext()) {
					HotelCity hc = cursor2Obj(cursor);
					hc.country = countryDao.findCountryById(hc.country.index, db);
					citys.add(hc);
				}
				handleMsg(DbStatus.DB_FIND_END);
			} catch (Exception e) {
				e.printStackTrace();
				handleMsg(DbStatus.DB_FIND_ERROR);
			}finally{
				if (cursor != null)	cursor.close();
				db.close();
			}
		}
		return citys;
	}

	@Override
	public int getCount() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int ret = 0;
		if (db != null) {
			handleMsg(DbStatus.DB_FIND_BEGIN);
			Cursor cursor = null;
			try {
				// Only errors are reported, and no DB_FIND_END is sent on success.
				cursor = db.rawQuery("select count(*) from hcitys", null);
				if (cursor.moveToFirst()) {
					ret = cursor.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handleMsg(DbStatus.DB_FIND_ERROR);
			}finally{
				if (cursor != null)cursor.close();
				db.close();
			}
		}
		return ret;
	}
	
	@Override
	public int getCount(boolean isGn) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int ret = 0;
		if (db != null) {
			handleMsg(DbStatus.DB_FIND_BEGIN);
			//先获取中国的数据
			CountryDBDao countryDao = new CountryDBDao(dbHelper);
			Country cn = countryDao.findCountryByName("中国", db);
			// Returns 0 after DB_FIND_BEGIN has already gone out, with no end message.
			if(cn == null){
				db.close();
				return ret;
			}
			Cursor cursor = null;
			try {
				String sql=null;
				if(isGn){
					sql = "select count(*) from hcitys where country=?";
					cursor = db.rawQuery(sql, new String[] { String.valueOf(cn.index) });
				}else{
					sql = "select count(*) from hcitys where country<>?";
					cursor = db.rawQuery(sql, new String[] { String.valueOf(cn.index) });
				}
				if (cursor.moveToFirst()) {
					ret = cursor.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handleMsg(DbStatus.DB_FIND_ERROR);
			}finally{
				if (cursor != null)cursor.close();
				db.close();
			}
		}
		return ret;
	}

	@Override
	public int getTableVersion() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int ver = 0;
		if (db != null) {
			handleMsg(DbStatus.DB_FIND_BEGIN);
			Cursor cursor = null;
			try {
				// Reads the second column of the version row named "hv", and returns 0 when there
				// is no such row.
				cursor = db.rawQuery("select * from version where name=?",
						new String[] { "hv" });
				if (cursor.moveToFirst()) {
					ver = cursor.getInt(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handleMsg(DbStatus.DB_FIND_ERROR);
			}finally{
				if (cursor != null)cursor.close();
				db.close();
			}
		}
		return ver;
	}

	@Override
	@Deprecated
	public boolean delete(int id) {
		boolean isOK = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The row's existence is checked first; a missing id closes the db and reports
		// DB_DELETE_ERROR.
		HotelCity hc = findById(id,false);
		if (hc != null && db != null) {
			handleMsg(DbStatus.DB_DELETE_BEGIN);
			db.beginTransaction();
			try {
				deleteHCity(id,db);
				db.setTransactionSuccessful();
				isOK = true;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				db.endTransaction();
				db.close();
			}
		}else if(db != null){
			db.close();
		}
		handleMsg(isOK?DbStatus.DB_DELETE_END:DbStatus.DB_DELETE_ERROR);
		return isOK;
	}
	
	/**
	 * Example: deleting seq 3 from rows 1 to 6 removes row 3, and rows 4, 5 and 6 become 3, 4 and
	 * 5.
	 */
	protected void deleteHCity(int id, SQLiteDatabase db){
		// ----- 1.delete city record.
		db.execSQL("delete from hcitys where seq=?",
				new Object[] { id });
		// ----- 2.修改seq.
		db.execSQL("update hcitys set seq=seq-1 where seq>?",
				new Object[] { id });
	}

	@Override
	public ContentValues getContentValues(HotelCity hc) {
		ContentValues values = new ContentValues();
		// These keys are the column names that cursor2Obj reads back. The country is stored as its
		// index only, so hc.country must not be null.
		values.put("seq", hc.seq);
		values.put("cname", hc.cname);
		values.put("ename", hc.ename);
		values.put("qpy", hc.qpy);
		values.put("jpy", hc.jpy);
		values.put("curl", hc.cUrl);
		values.put("alias", hc.alias);
		values.put("alias_qpy", hc.alias_qpy);
		values.put("alias_jpy", hc.alias_jpy);
		values.put("country", hc.country.index);
		return values;
	}

	@Override
	public HotelCity cursor2Obj(Cursor cursor) {
		HotelCity hc = new HotelCity();
		hc.seq = cursor.getInt(cursor
				.getColumnIndex("seq"));
		hc.cname = cursor.getString(cursor
				.getColumnIndex("cname"));
		hc.cUrl = cursor.getString(cursor
				.getColumnIndex("curl"));
		hc.ename = cursor.getString(cursor
				.getColumnIndex("ename"));
		hc.qpy = cursor.getString(cursor
				.getColumnIndex("qpy"));
		hc.jpy = cursor.getString(cursor
				.getColumnIndex("jpy"));
		hc.alias = cursor.getString(cursor
				.getColumnIndex("alias"));
		hc.alias_qpy = cursor.getString(cursor
				.getColumnIndex("alias_qpy"));
		hc.alias_jpy = cursor.getString(cursor
				.getColumnIndex("alias_jpy"));
		// countryName is left null, and the callers replace this object with a looked-up or copied
		// Country.
		hc.country = new Country(cursor.getInt(cursor
				.getColumnIndex("country")),null);
		return hc;
	}

	@Deprecated
	public boolean batchDealUpdateData(ArrayList<HotelCitysUpdateResult.HUCity> huCitys,int ver) {
		boolean isOK = false;
		// An empty list returns false without opening the database or sending a message.
		if(QArrays.isEmpty(huCitys))return isOK;
		/**
		 * 获取c和u的DB数据
		 */
		ArrayList<HotelCity> cityDBs = new ArrayList<HotelCity>();
		for (HotelCitysUpdateResult.HUCity huCity : huCitys) {
			HotelCity dbCity = huCity.transformData();
			// Only create and update entries are collected, because only they are written as full
			// rows.
			if("c".equalsIgnoreCase(huCity.action) ||
					"u".equalsIgnoreCase(huCity.action)){
				cityDBs.add(dbCity);
			}
		}
		/**
		 * 处理重名的行政区
		 */
		if(!QArrays.isEmpty(cityDBs)){
			CountryDBDao cdd = new CountryDBDao(dbHelper);
			cdd.dealHotelDatas(cityDBs);
		}
		/**
		 * 开始处理update data
		 */
		//1.get db
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db != null){
			handleMsg(DbStatus.DB_UPDATE_BEGIN);
			db.beginTransaction();
			try{
				// c and u take, in the same order, the cities whose country was processed above.
				int next = 0;
				for (HotelCitysUpdateResult.HUCity huCity : huCitys) {
					// Transformed again so that delete entries can supply their seq.
					HotelCity dbCity = huCity.transformData();
					if("c".equalsIgnoreCase(huCity.action)){
						insertHCity(db,cityDBs.get(next++));
					}else if("u".equalsIgnoreCase(huCity.action)){
						updateHCity(db,cityDBs.get(next++));
					}else if("d".equalsIgnoreCase(huCity.action)){
						// Deletes only when the row exists. Actions other than c, u and d are
						// ignored.
						HotelCity findCity = findById(dbCity.seq, false);
						if(findCity != null){
							deleteHCity(dbCity.seq,db);
						}
					}
				}
				//save version
				db.execSQL("update version set value=? where name=?",new Object[] { ver, "hv" });
				db.setTransactionSuccessful();
				isOK = true;
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.endTransaction();
				db.close();
			}
		}
		handleMsg(isOK?DbStatus.DB_UPDATE_END:DbStatus.DB_UPDATE_ERROR);
		return isOK;
	}

	
}
