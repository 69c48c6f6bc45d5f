/*
 * Stores flight cities in the SQLite table fcitys, with each city's suggestion entries in recs
 * under the same seq and a data version in the version row named fv. The seq value is a position:
 * inserting at an occupied seq shifts later rows up, and deleting shifts them down, in both
 * tables, so recs stay attached to their city. Writers pass the cities through
 * CountryDBDao.dealFlightDatas, then apply every change in one transaction, calling findById with
 * needCloseDB false so the database stays open mid-transaction. Readers rebuild cities with
 * cursor2Obj and then fill in their recs and Country. Progress goes to the optional Handler as
 * DbStatus codes, and methods that open the database close it before returning, except findById
 * when needCloseDB is false.
 */
package com.obribex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.obribex.model.SimpleCity;
import com.obribex.model.response.FlightCitysUpdateResult;
import com.obribex.utils.QArrays;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 航班管理器
 */
public class FlightCityDBDao {
	/**
	 * Opened anew inside each method; the same helper is shared with every CountryDBDao created
	 * here.
	 */
	private final DBOpenHelper dbHelper;
	/**
	 * May be null; handleMsg then sends nothing.
	 */
	private final Handler handler;

	public FlightCityDBDao(Context context, Handler handler) {
		dbHelper = new DBOpenHelper(context, handler);
		this.handler = handler;
	}

	/**
	 * 添加单个数据
	 */
	@Deprecated
	public boolean insert(FlightCity city) {
		// Wraps the single city so it goes through insertAll's country processing and transaction.
		List<FlightCity> citys = new ArrayList<FlightCity>();
		citys.add(city);
		return insertAll(citys);
	}

	/**
	 * 批量添加数据
	 */
	@Deprecated
	public boolean insertAll(List<FlightCity> citys) {
		/* 参数验证 */
		boolean isOK = false;
		if (citys == null || citys.isEmpty()) {
			return isOK;
		}
		/* 处理数据 */
		new CountryDBDao(dbHelper).dealFlightDatas(citys);
		// Opened only after dealFlightDatas has run, so the processed cities are what get written.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		/* 插入操作 */
		if (db != null) {
			// DB_INSERT_BEGIN starts the insert; DB_INSERT_ERROR follows whether it succeeded or not.
			handleMsg(DbStatus.DB_INSERT_BEGIN);
			// Every city is inserted in one transaction; an exception skips
			// setTransactionSuccessful, so endTransaction rolls back all of them and false is
			// returned.
			db.beginTransaction();
			try {
				for (int i = 0; i < citys.size(); ++i) {
					insertFCity(db, citys.get(i));
				}
				db.setTransactionSuccessful();
				isOK = true;
			} catch (Exception e) {
				e.printStackTrace();
				isOK = false;
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		handleMsg(DbStatus.DB_INSERT_ERROR);
		return isOK;
	}

	protected void insertFCity(SQLiteDatabase db, FlightCity city) {
		/* 如果插入的位置上，已经有了记录，则该位置，及以后的记录都往后面挪一位 */
		FlightCity _copy = findById(city.seq, false);
		// The shift applies only when the target seq is taken. Example: rows 1,2,3 and a new city
		// at seq 2 make the old 2 and 3 become 3 and 4 in both tables, and the new row takes 2. A
		// city at unused seq 4 shifts nothing.
		if (_copy != null) {
			db.execSQL("update fcitys set seq=seq+1 where seq>?", new Object[] { city.seq - 1 });
			db.execSQL("update recs set seq=seq+1 where seq>?", new Object[] { city.seq - 1 });
		}
		/* 插入联想数据 */
		for (Map.Entry<String, String> entry : city.recs.entrySet()) {
			// Each map entry becomes one recs row keyed by the city's seq. A null recs map throws
			// here, and the caller's catch rolls the transaction back.
			db.insert("recs", null, getRecsContentValues(city.seq, entry));
		}
		/* 插入实体 */
		db.insert("fcitys", null, getContentValues(city));
	}

	/**
	 * 批量处理更新数据
	 * 
	 * @param fuCitys 新增("c")、修改("u")、删除("d")的城市数据
	 * @param ver 更新后的表版本号
	 * @return 是否成功
	 */
	@Deprecated
	public boolean batchDealUpdateData(ArrayList<FlightCitysUpdateResult.FUCity> fuCitys, int ver) {
		/* 第一步：参数合法性验证 */
		boolean isOK = false;
		// A null or empty list returns false without opening the database or sending any status.
		if (QArrays.isEmpty(fuCitys)) {
			return isOK;
		}
		/* 第二步：提取出新增和修改数据 */
		ArrayList<FlightCity> citys = new ArrayList<FlightCity>();
		for (FlightCitysUpdateResult.FUCity fuCity : fuCitys) {
			// This first pass only collects creates and updates; deletes are read in the second
			// pass from a fresh transformData call.
			FlightCity city = fuCity.transformData();
			if ("c".equalsIgnoreCase(fuCity.action) || "u".equalsIgnoreCase(fuCity.action)) {
				citys.add(city);
			}
		}
		/* 第三步：处理新增和修改数据的中国和国际问题 */
		if (!QArrays.isEmpty(citys)) {
			// Skipped when every entry is a delete, so dealFlightDatas never sees an empty list.
			new CountryDBDao(dbHelper).dealFlightDatas(citys);
		}
		/* 第四步：批量处理所有数据 */
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			handleMsg(DbStatus.DB_UPDATE_BEGIN);
			db.beginTransaction();
			try {
				// Entries are applied in list order and each insert or delete shifts later
				// positions. Each entry's seq therefore refers to the table as left by the entries
				// before it. Creates and updates take, in the same order, the cities whose country
				// was processed above.
				int next = 0;
				for (FlightCitysUpdateResult.FUCity fuCity : fuCitys) {
					FlightCity city = fuCity.transformData();
					/* 添加数据 */
					if ("c".equalsIgnoreCase(fuCity.action)) {
						// next walks citys in step with the c and u entries, so each create or
						// update uses its processed copy rather than the fresh one built above.
						insertFCity(db, citys.get(next++));
					}
					/* 修改数据 */
					else if ("u".equalsIgnoreCase(fuCity.action)) {
						updateFCity(db, citys.get(next++));
					}
					/* 删除数据 */
					else if ("d".equalsIgnoreCase(fuCity.action) && findById(city.seq, false) != null) {
						// A delete whose seq has no row is skipped without error. Actions other
						// than c, u and d are ignored as well.
						deleteFCity(city.seq, db);
					}
				}
				// Written inside the same transaction, so the version changes only if every entry
				// was applied; a rollback keeps the old value.
				db.execSQL("update version set value=? where name=?", new Object[] { ver, "fv" });
				db.setTransactionSuccessful();
				isOK = true;
			} catch (Exception e) {
				e.printStackTrace();
				isOK = false;
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		// DB_UPDATE_END on commit, DB_UPDATE_ERROR on failure or when no writable database was available.
		handleMsg(isOK ? DbStatus.DB_UPDATE_END : DbStatus.DB_UPDATE_ERROR);
		return isOK;
	}

	/**
	 * Returns only rows with isap=1, as SimpleCity objects in seq order. A null isGN returns all
	 * of them, true returns those whose country index equals the row named 中国, and false returns
	 * all others.
	 */
	public List<SimpleCity> getAllSimpleCity(Boolean isGN) {
		/* 初始化操作 */
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<SimpleCity> citys = new ArrayList<SimpleCity>();
		if (db == null) {
			return citys;
		}
		handleMsg(DbStatus.DB_FIND_BEGIN);
		Country country = new CountryDBDao(dbHelper).findCountryByName("中国", db);
		// The country row is needed only to filter; if it is missing, the list comes back empty
		// after DB_FIND_BEGIN with no end or error status.
		if (isGN != null && country == null) {
			db.close();
			return citys;
		}
		Cursor cursor = null;
		/* 查询操作 */
		try {
			if (isGN == null) {
				/* 所有 */
				String sql = "select cname,jpy,searchKey from fcitys where isap=1 order by seq asc";
				cursor = db.rawQuery(sql, null);
			} else if (isGN) {
				/* 国内 */
				String sql = "select cname,jpy,searchKey from fcitys where country=? and isap=1 order by seq asc";
				cursor = db.rawQuery(sql, new String[] { String.valueOf(country.index) });
			} else {
				/* 国际 */
				String sql = "select cname,jpy,searchKey from fcitys where country<>? and isap=1 order by seq asc";
				cursor = db.rawQuery(sql, new String[] { String.valueOf(country.index) });
			}
			// The loop copies cname, jpy and searchKey into each SimpleCity, in that column order.
			while (cursor != null && cursor.moveToNext()) {
				citys.add(new SimpleCity(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
			handleMsg(DbStatus.DB_FIND_END);
		} catch (Exception e) {
			e.printStackTrace();
			handleMsg(DbStatus.DB_FIND_ERROR);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return citys;
	}

	/**
	 * Returns null when no row has this seq or the database cannot be opened. Exceptions are
	 * caught and also give null, or a partly filled city, with DB_FIND_ERROR.
	 */
	public FlightCity findById(int id, boolean needCloseDB) {
		/* 初始化操作 */
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		FlightCity city = null;
		if (db == null) {
			return city;
		}
		handleMsg(DbStatus.DB_FIND_BEGIN);
		Cursor cursor = null;
		/* 查询操作 */
		try {
			/* 查询城市 */
			cursor = db.rawQuery("select * from fcitys where seq=?", new String[] { String.valueOf(id) });
			if (cursor.moveToFirst()) {
				city = cursor2Obj(cursor);
				/* 如果该城市不是机场，那么查出它的联想词条 */
				if (!city.isap) {
					// Airport rows skip the recs query; other rows collect their recs into a
					// cname-to-dis map.
					Cursor cursor1 = db.rawQuery("select * from recs where seq=?", new String[] { String.valueOf(city.seq) });
					while (cursor1.moveToNext()) {
						city.recs.put(cursor1.getString(cursor1.getColumnIndex("cname")), cursor1.getString(cursor1.getColumnIndex("dis")));
					}
					cursor1.close();
				}
				/* 查询国家 */
				city.country = new CountryDBDao(dbHelper).findCountryById(city.country.index, db);
			}
			handleMsg(DbStatus.DB_FIND_END);
		} catch (Exception e) {
			e.printStackTrace();
			handleMsg(DbStatus.DB_FIND_ERROR);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Writers pass false so the database they hold in a transaction is not closed under
			// them.
			if (needCloseDB) {
				db.close();
			}
		}
		return city;
	}

	/**
	 * 修改单个数据
	 */
	@Deprecated
	public boolean update(FlightCity city) {
		List<FlightCity> citys = new ArrayList<FlightCity>();
		citys.add(city);
		// Delegates to the list version, so it shares its transaction and status messages.
		return update(citys);
	}

	/**
	 * 批量修改数据
	 */
	@Deprecated
	public boolean update(List<FlightCity> citys) {
		/* 参数验证 */
		boolean isOK = false;
		if (citys == null || citys.isEmpty()) {
			return isOK;
		}
		/* 处理数据 */
		new CountryDBDao(dbHelper).dealFlightDatas(citys);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		/* 修改操作 */
		if (db != null) {
			// An empty list returns false above without a status. DB_UPDATE_END or DB_UPDATE_ERROR
			// follows the transaction.
			handleMsg(DbStatus.DB_UPDATE_BEGIN);
			db.beginTransaction();
			try {
				for (int i = 0; i < citys.size(); ++i) {
					updateFCity(db, citys.get(i));
				}
				db.setTransactionSuccessful();
				isOK = true;
			} catch (Exception e) {
				e.printStackTrace();
				isOK = false;
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		handleMsg(isOK ? DbStatus.DB_UPDATE_END : DbStatus.DB_UPDATE_ERROR);
		return isOK;
	}

	/**
	 * Only existing rows are changed; a seq with no row is skipped silently. The recs are replaced
	 * wholesale by deleting all rows for the seq and reinserting the map, so removed entries
	 * disappear.
	 */
	protected void updateFCity(SQLiteDatabase db, FlightCity city) {
		/* 只处理已经存在的数据 */
		FlightCity _copy = findById(city.seq, false);
		if (_copy == null) {
			return;
		}
		/* 删除联想词条再添加回去，并修改实体 */
		db.execSQL("delete from recs where seq=?", new String[] { String.valueOf(city.seq) });
		for (Map.Entry<String, String> entry : city.recs.entrySet()) {
			db.insert("recs", null, getRecsContentValues(city.seq, entry));
		}
		// The city row is matched by seq, like the recs above.
		db.update("fcitys", getContentValues(city), "seq=?", new String[] { String.valueOf(city.seq) });
	}

	public List<FlightCity> findByKey(String keyword, String column, int limit) {
		return findByKey(keyword, column, limit, false);
	}

	/**
	 * Matches column case-insensitively only as far as SQL LIKE does, using the lowercased keyword
	 * as a prefix. With isFromMidLike it matches anywhere. Each result carries its recs and full
	 * Country, ordered by seq and capped at limit rows.
	 */
	public List<FlightCity> findByKey(String keyword, String column, int limit, boolean isFromMidLike) {
		/* 初始化操作 */
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<FlightCity> citys = new ArrayList<FlightCity>();
		if (db == null) {
			return citys;
		}
		Cursor cursor = null;
		handleMsg(DbStatus.DB_FIND_BEGIN);
		/* 查询操作 */
		try {
			// A null keyword throws here and is caught, giving an empty list and DB_FIND_ERROR.
			keyword = keyword.toLowerCase();
			// Example: keyword "Bei", isFromMidLike false, limit 10 gives the pattern "bei%" and
			// the limit "0,10". The first true requests distinct rows.
			cursor = db.query(true, "fcitys", null, column + " like ?", new String[] { (isFromMidLike ? "%" : "") + keyword + "%" }, null, null, "seq asc", "0," + limit);
			CountryDBDao dao = new CountryDBDao(dbHelper);
			while (cursor.moveToNext()) {
				/* 转换数据 */
				FlightCity city = cursor2Obj(cursor);
				/* 查询该联想词的所有联想数据 */
				Cursor cursor1 = db.rawQuery("select * from recs where seq=?", new String[] { String.valueOf(city.seq) });
				while (cursor1.moveToNext()) {
					city.recs.put(cursor1.getString(cursor1.getColumnIndex("cname")), cursor1.getString(cursor1.getColumnIndex("dis")));
				}
				cursor1.close();
				/* 查出国家名 */
				city.country = dao.findCountryById(city.country.index, db);
				citys.add(city);
			}
			handleMsg(DbStatus.DB_FIND_END);
		} catch (Exception e) {
			e.printStackTrace();
			handleMsg(DbStatus.DB_FIND_ERROR);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return citys;
	}

	public List<FlightCity> findByCountryName(String countryName) {
		// An empty name returns null. An unknown country returns an empty list without sending
		// DB_FIND_END.
		if (TextUtils.isEmpty(countryName)) {
			return null;
		}
		/* 初始化操作 */
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<FlightCity> citys = new ArrayList<FlightCity>();
		if (db == null) {
			return citys;
		}
		Cursor cursor = null;
		handleMsg(DbStatus.DB_FIND_BEGIN);
		/* 查询操作 */
		try {
			/* 查询国家 */
			Country country = new CountryDBDao(dbHelper).findCountryByName(countryName, db);
			// The country index is an int, so it is placed straight into the selection.
			if (country != null) {
				/* 查询城市 */
				cursor = db.query(true, "fcitys", null, "country=" + country.index, null, null, null, "seq asc", null);
				while (cursor.moveToNext()) {
					/* 转换数据 */
					FlightCity city = cursor2Obj(cursor);
					/* 查询该联想词的所有联想数据 */
					Cursor cursor1 = db.rawQuery("select * from recs where seq=?", new String[] { String.valueOf(city.seq) });
					while (cursor1.moveToNext()) {
						city.recs.put(cursor1.getString(cursor1.getColumnIndex("cname")), cursor1.getString(cursor1.getColumnIndex("dis")));
					}
					cursor1.close();
					/* 存入国家信息 */
					city.country = new Country(country.index, country.countryName);
					citys.add(city);
				}
				handleMsg(DbStatus.DB_FIND_END);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handleMsg(DbStatus.DB_FIND_ERROR);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return citys;
	}

	/**
	 * 根据ID删除单个数据
	 * 
	 * @param id 城市序号
	 * @return 是否成功
	 */
	@Deprecated
	public boolean delete(int id) {
		/* 获取联想词和机场信息 */
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The existence check runs before the transaction, so deleteFCity is reached only for a
		// row that was found.
		boolean isOK = false;
		// A missing id skips the transaction and reports DB_DELETE_ERROR.
		if (findById(id, false) != null && db != null) {
			handleMsg(DbStatus.DB_DELETE_BEGIN);
			db.beginTransaction();
			try {
				deleteFCity(id, db);
				db.setTransactionSuccessful();
				isOK = true;
			} catch (Exception e) {
				e.printStackTrace();
				isOK = false;
			} finally {
				db.endTransaction();
				db.close();
			}
		} else if (db != null) {
			db.close();
		}
		handleMsg(isOK ? DbStatus.DB_DELETE_END : DbStatus.DB_DELETE_ERROR);
		return isOK;
	}

	/**
	 * Sends the status as the message's what value, with no data attached.
	 */
	protected void handleMsg(int status) {
		if (handler != null) {
			handler.sendEmptyMessage(status);
		}
	}

	/**
	 * Example: rows 1 to 4 and id 2 delete row 2, then 3 and 4 become 2 and 3. In each table the
	 * delete comes before the shift; otherwise the rows moved down to id would be deleted too.
	 */
	protected void deleteFCity(int id, SQLiteDatabase db) {
		db.execSQL("delete from fcitys where seq=?", new Object[] { id });
		db.execSQL("update fcitys set seq=seq-1 where seq>?", new Object[] { id });
		db.execSQL("delete from recs where seq=?", new Object[] { id });
		db.execSQL("update recs set seq=seq-1 where seq>?", new Object[] { id });
	}

	/**
	 * 获取数据库中总共有多少联想词
	 */
	public int getCount() {
		/* 初始化 */
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Counts every fcitys row, airports or not. On success no end status is sent, and
		// DB_FIND_ERROR only on an exception.
		int count = 0;
		if (db == null) {
			return count;
		}
		handleMsg(DbStatus.DB_FIND_BEGIN);
		Cursor cursor = null;
		/* 查询count(*) */
		try {
			cursor = db.rawQuery("select count(*) from fcitys", null);
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handleMsg(DbStatus.DB_FIND_ERROR);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return count;
	}

	/**
	 * 获取数据库中国内或国际／港澳台地区联想词的数量
	 */
	public int getCount(boolean isGn) {
		/* 初始化 */
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Like the count above, with no isap filter. A missing 中国 country row returns 0 after
		// DB_FIND_BEGIN.
		int count = 0;
		if (db == null) {
			return count;
		}
		handleMsg(DbStatus.DB_FIND_BEGIN);
		Cursor cursor = null;
		Country country = new CountryDBDao(dbHelper).findCountryByName("中国", db);
		if (country == null) {
			db.close();
			return count;
		}
		/* 查询count(*) */
		try {
			if (isGn) {
				/* 国内地区 */
				cursor = db.rawQuery("select count(*) from fcitys where country=?", new String[] { String.valueOf(country.index) });
			} else {
				/* 国际／港澳台 */
				cursor = db.rawQuery("select count(*) from fcitys where country<>?", new String[] { String.valueOf(country.index) });
			}
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handleMsg(DbStatus.DB_FIND_ERROR);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return count;
	}

	/**
	 * 获取数据库中联想表数据的版本号
	 */
	public int getTableVersion() {
		/* 初始化 */
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Stays 0 when the database cannot be opened, the fv row is missing or the query fails.
		int ver = 0;
		if (db == null) {
			return ver;
		}
		handleMsg(DbStatus.DB_FIND_BEGIN);
		Cursor cursor = null;
		/* 查询版本号 */
		try {
			cursor = db.rawQuery("select * from version where name=?", new String[] { "fv" });
			if (cursor.moveToFirst()) {
				// Reads the second column of the fv row by position; batchDealUpdateData writes
				// the column named value.
				ver = cursor.getInt(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handleMsg(DbStatus.DB_FIND_ERROR);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return ver;
	}

	/**
	 * 获取需要插入数据库的ContentValues
	 */
	public ContentValues getContentValues(FlightCity city) {
		ContentValues cv = new ContentValues();
		cv.put("seq", city.seq);
		cv.put("cname", city.cname);
		cv.put("ename", city.ename);
		cv.put("qpy", city.qpy);
		cv.put("jpy", city.jpy);
		cv.put("code", city.code);
		// The boolean is stored as an integer, and cursor2Obj turns 1 back into true.
		cv.put("isap", city.isap);
		cv.put("airport", city.airport);
		// Only the country index is stored, so country must not be null here.
		cv.put("country", city.country.index);
		cv.put("searchKey", city.searchKey);
		return cv;
	}

	/**
	 * 获取需要插入recs表的ContentValues
	 */
	public ContentValues getRecsContentValues(int citySeq, Map.Entry<String, String> entry) {
		ContentValues cv = new ContentValues();
		cv.put("seq", citySeq);
		cv.put("cname", entry.getKey());
		cv.put("dis", entry.getValue());
		return cv;
	}

	/**
	 * 转换cursor
	 */
	public FlightCity cursor2Obj(Cursor cursor) {
		FlightCity city = new FlightCity();
		city.seq = cursor.getInt(cursor.getColumnIndex("seq"));
		city.cname = cursor.getString(cursor.getColumnIndex("cname"));
		city.ename = cursor.getString(cursor.getColumnIndex("ename"));
		city.qpy = cursor.getString(cursor.getColumnIndex("qpy"));
		city.jpy = cursor.getString(cursor.getColumnIndex("jpy"));
		city.code = cursor.getString(cursor.getColumnIndex("code"));
		city.isap = (cursor.getInt(cursor.getColumnIndex("isap")) == 1);
		city.airport = cursor.getString(cursor.getColumnIndex("airport"));
		// The name is left null; the find methods replace this Country with a looked-up or copied
		// one.
		city.country = new Country(cursor.getInt(cursor.getColumnIndex("country")), null);
		city.searchKey = cursor.getString(cursor.getColumnIndex("searchKey"));
		return city;
	}
}
