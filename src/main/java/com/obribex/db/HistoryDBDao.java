/*
 * Stores browsing history rows (time, url, title, post data) in an SQLite table and reads them
 * back grouped by age. The constructor creates the table if it is missing; insert either refreshes
 * a same-day row for the url or adds a new row through insertDB, which first removes the oldest
 * row once the table is past its cap. Public methods get the database from dbHelper and close it
 * before returning, while the private helpers work on the handle their caller passes and leave it
 * open. Every column is text, and time is written as the decimal string of a long.
 */
package com.obribex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obribex.DoudianApp;
import com.obribex.R;
import com.obribex.model.HistoryItem;
import com.obribex.utils.DateTimeUtils;
import com.obribex.utils.QLog;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryDBDao {
	private final String LOG_TAG = "Browser/HistoryDBDao";

	private static final String HISTORY_TABLE_NAME = "history";
	private static final String FIELD_TIME = "time";
	private static final String FIELD_URL = "url";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_POST_DATA = "post";

	/**
	 * Cap checked by insertDB before each new row: with 501 rows the oldest is removed, and the
	 * insert brings the count back to 501.
	 */
	private static final int MAX_NUMBER = 500;

	/**
	 * Each public method opens its own database from this helper and closes it before returning.
	 */
	private final DBOpenHelper dbHelper;

	public HistoryDBDao(Context context) {
		dbHelper = new DBOpenHelper(context, null);
		// Runs once per DAO, so the table exists before any query; a failure here is only logged.
		checkTable();
	}

	/**
	 * 以下两种情况，新插入一条记录：
	 * 	1、该url从来没有浏览过
	 * 	2、该url已经浏览，但是日期不是同一天
	 * 否则，更新原有记录。
	 * @param newItem HistoryItem 浏览记录
	 * @return true/false
	 */
	public boolean insert(HistoryItem newItem) {
		boolean success = false;

		if (newItem == null) {
			QLog.d(LOG_TAG, "insert item is null");
			return success;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = null;

		try {
			// Every existing row for this url is read, since one url can have one row per day.
			c = db.rawQuery("SELECT * FROM " + HISTORY_TABLE_NAME + " WHERE " + FIELD_URL + "=?", new String[]{newItem.url});
			if (c != null && c.getCount() > 0) {
				boolean sameDay = false;
				while (c.moveToNext()) {
					HistoryItem oldItem = cursor2Obj(c);
					// A result of 0 from getIntervalDays counts as the same day; only the first
					// such row is updated, and any later ones are left alone.
					int days = DateTimeUtils.getIntervalDays(newItem.time, oldItem.time);
					if (days == 0) {
						sameDay = true;
						update(db, oldItem, newItem);
						break;
					}
				}

				// 插入一条新记录
				if (!sameDay) {
					// No row for this url falls on the new item's day, so a separate row is kept
					// for that day.
					insertDB(db, newItem);
				}
			} else {
				// 插入一条新记录
				insertDB(db, newItem);
			}

			// Reached only when no step threw, so a parse error in cursor2Obj or a failed insertDB
			// makes the method return false.
			success = true;
		} catch (Exception e) {
			QLog.e(LOG_TAG, "exception when call insert(HistoryItem):" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}

			if (db != null) {
				db.close();
			}
		}

		return success;
	}


	/**
	 * 向数据库中插入一条记录
	 * @param db SQLiteDatabase 对象
	 * @param item HistoryItem
	 * @return true/false
	 * @throws Exception 插入没有正常执行
	 */
	private boolean insertDB(SQLiteDatabase db, HistoryItem item) throws Exception {
		QLog.d(LOG_TAG, "insertDB");
		// 开启事务
		db.beginTransaction();
		Cursor c = null;
		try {
			// 记录数超过上限时删除最老的一条记录
			c = db.rawQuery("SELECT COUNT(*) FROM " + HISTORY_TABLE_NAME, null);
			if (c.moveToNext()) {
				int count = c.getInt(0);
				//record number beyond the max number
				if (count > MAX_NUMBER) {
					deleteTheOldest(db);
				}
			}

			// 插入一条记录
			Long i = db.insert(HISTORY_TABLE_NAME, null, getContentValues(item));
			QLog.d(LOG_TAG, "insert influenced lines:" + i);

			// SQLiteDatabase.insert returns -1 on failure instead of throwing, so the failure is
			// turned into an exception here; the transaction then ends without being committed.
			if (i < 0L) {//insert record not successful
				throw (new Exception("insert operation is not return normally:" + i));
			}

			// 设置事务标志为成功，当结束事务时就会提交事务
			db.setTransactionSuccessful();
		} finally {
			if (c != null) {
				c.close();
			}
			// 结束事务
			db.endTransaction();
		}

		return true;
	}

	/**
	 * 查询用户的所有浏览历史记录，按时间由新到老排列
	 * @return List<HistoryItem> 记录
	 */
	private ArrayList<HistoryItem> getAll() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<HistoryItem> historyList = new ArrayList<HistoryItem>();

		if (db != null) {
			Cursor c = null;
			try {
				// time is a text column, so this sorts by string; timestamps with the same number
				// of digits come out newest first.
				c = db.rawQuery("SELECT * FROM " + HISTORY_TABLE_NAME + " ORDER BY " + FIELD_TIME + " DESC", null);
				while (c.moveToNext()) {
					historyList.add(cursor2Obj(c));
				}

				QLog.d(LOG_TAG, "getAll() complete, size is:" + historyList.size());
			} catch (Exception e) {
				QLog.e(LOG_TAG, "DB exception when call getAll():" + e.getMessage());
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}

				if (db != null) {
					db.close();
				}
			}
		}

		return historyList;
	}

	/**
	 * 按照时间分组
	 * 相隔天数：
	 * 		0：今天
	 * 		1：昨天
	 *      2-6：最近一周
	 *      7-29：最近一月
	 *      其余：更早
	 * @return HashMap(timeStr, List<HistoryItem>)
	 */
	public HashMap<String, ArrayList<HistoryItem>> getAllByGroup() {
		ArrayList<HistoryItem> histories = getAll();

		HashMap<String, ArrayList<HistoryItem>> map = new HashMap<String, ArrayList<HistoryItem>>();
		ArrayList<HistoryItem> listToday = new ArrayList<HistoryItem>();
		ArrayList<HistoryItem> listYesterday = new ArrayList<HistoryItem>();
		ArrayList<HistoryItem> list1Week = new ArrayList<HistoryItem>();
		ArrayList<HistoryItem> list1Month = new ArrayList<HistoryItem>();
		ArrayList<HistoryItem> listBefore = new ArrayList<HistoryItem>();
		Long currentTime = System.currentTimeMillis();
		// Example: an item visited 3 days before now gives intervalDays 3 and goes to list1Week;
		// 10 days goes to list1Month.
		for (HistoryItem item : histories) {
			int intervalDays = DateTimeUtils.getIntervalDays(currentTime, item.time);
			if (intervalDays == 0) {
				listToday.add(item);
			} else if (intervalDays == 1) {
				listYesterday.add(item);
			} else if (intervalDays > 1 && intervalDays < 7) {
				list1Week.add(item);
			} else if (intervalDays >= 7 && intervalDays < 30) {
				list1Month.add(item);
			} else {
				listBefore.add(item);
			}
		}

		QLog.d(LOG_TAG, "getAllByGroup complete, "
				+ "listToday size:" + listToday.size()
				+ ", listYesterday size:" + listYesterday.size()
				+ ", list1Week size:" + list1Week.size()
				+ ", list1Month size:" + list1Month.size()
				+ ", listBefore size:" + listBefore.size());

		// All five keys are always put, so callers get an empty list rather than a missing key for
		// an empty group.
		Context cxt = DoudianApp.getContext();
		map.put(cxt.getString(R.string.key_today), listToday);
		map.put(cxt.getString(R.string.key_yesterday), listYesterday);
		map.put(cxt.getString(R.string.key_recent_week), list1Week);
		map.put(cxt.getString(R.string.key_recent_month), list1Month);
		map.put(cxt.getString(R.string.key_before), listBefore);

		return map;
	}


	/**
	 * delete the oldest record
	 * @param db SQLiteDatabase
	 * @return true or false(no sql exception)
	 * @throws Exception by SQL
	 */
	private boolean deleteTheOldest(SQLiteDatabase db) throws Exception {
		boolean flag = true;
		// 删除最老的一条记录
		Cursor c = db.rawQuery("SELECT * FROM " + HISTORY_TABLE_NAME + 
				" ORDER BY " + FIELD_TIME + " LIMIT 1", null);
		HistoryItem deleteItem = null;
		if (c.moveToNext()) {
			deleteItem = cursor2Obj(c);
			c.close();
		}

		if (deleteItem != null) {
			QLog.d(LOG_TAG, "delete the oldest, url=" + deleteItem.url + ", time=" + deleteItem.time);
			// The row is matched on url and time together, because the table has no id column;
			// every row sharing both values is removed.
			db.execSQL("DELETE FROM " + HISTORY_TABLE_NAME + 
					" WHERE " + FIELD_URL + "=? AND " + FIELD_TIME + "=?", 
					new String[] { deleteItem.url, String.valueOf(deleteItem.time) });
		} else {
			// The table had no rows, so nothing was deleted.
			flag = false;
		}

		return flag;
	}

	/**
	 * delete all history data
	 * @return true or false
	 */
	public boolean deleteAll() {
		boolean flag = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			try {
				// A null where clause removes every row; the result is true even when the table
				// was already empty.
				db.delete(HISTORY_TABLE_NAME,null,null);
				flag = true;
			} catch (Exception ex) {
				QLog.e(LOG_TAG, "DB exception when call deleteAll():" + ex.getMessage());
				ex.printStackTrace();
			} finally {
				db.close();
			}
		}

		return flag;
	}

	/**
	 * update url record in same day.
	 * constraint: only same day url can update
	 * @param db SQLiteDatabase
	 * @param oldItem HistoryItem, url already exists in the database
	 * @param newItem HistoryItem, record to be inserted
	 * @return true or false(no sql exception)
	 * @throws Exception by SQL
	 */
	private boolean update(SQLiteDatabase db, HistoryItem oldItem, HistoryItem newItem) throws Exception {
		boolean success = false;

		if (oldItem == null) {
			QLog.d(LOG_TAG, "update, oldItem is null");
		} else if (newItem == null) {
			QLog.d(LOG_TAG, "update, newItem is null");
		} else {
			QLog.d(LOG_TAG, "update, oldItem=(" + oldItem.title + ",+" + oldItem.url + "," + oldItem.time + ")");
			QLog.d(LOG_TAG, "update, newItem=(" + newItem.title + ",+" + newItem.url + "," + newItem.time + ")");

			// The url is kept and the old row is found by its old url and time, so the row's time
			// moves to the new visit while staying one row.
			db.execSQL("UPDATE " + HISTORY_TABLE_NAME + " SET " + 
					FIELD_TIME + "=?," + FIELD_TITLE + "=?," + FIELD_POST_DATA + "=?" + 
					" WHERE " + FIELD_URL + "=? AND " + FIELD_TIME + "=?", 
					new String[] { String.valueOf(newItem.time), newItem.title, newItem.postData, oldItem.url, String.valueOf(oldItem.time) });

			success = true;
		}

		return success;
	}

	/**
	 * 检测表是否存在，否自动创建
	 */
	private void checkTable() {
		// All four columns are text; time is later parsed back with Long.parseLong in cursor2Obj.
		String createTable = "CREATE TABLE IF NOT EXISTS "
				+ HISTORY_TABLE_NAME
				+ "("
				+ FIELD_TIME + " text,"
				+ FIELD_URL + " text,"
				+ FIELD_TITLE + " text,"
				+ FIELD_POST_DATA + " text" + ")";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		if (db != null) {
			boolean flag = false;
			Cursor c = null;
			try {
				db.execSQL(createTable);
			} catch (Exception ex) {
				QLog.e(LOG_TAG, "DB exception when check table:" + ex.getMessage());
				ex.printStackTrace();
			} finally {
				if (flag) {
					c.close();
				}
				db.close();
			}
		}
	}

	/**
	 * 创建content value bean
	 * @param history 历史记录
	 * @return ContentValues
	 */
	private ContentValues getContentValues(HistoryItem history) {
		ContentValues values = new ContentValues();
		// Stored as text so that cursor2Obj and the WHERE clauses in update and deleteTheOldest
		// compare it as the same decimal string.
		values.put(FIELD_TIME, String.valueOf(history.time));
		values.put(FIELD_URL, history.url);
		values.put(FIELD_TITLE, history.title);
		values.put(FIELD_POST_DATA, history.postData);

		return values;
	}

	/**
	 * 创建history对象
	 * @param c Cursor
	 * @return HistoryItem
	 */
	private HistoryItem cursor2Obj(Cursor c) {
		HistoryItem historyItem = new HistoryItem();
		// Throws if the stored time is not a valid long; callers catch it and treat the whole read
		// as failed.
		historyItem.time = Long.parseLong(c.getString(c.getColumnIndex(FIELD_TIME)));
		historyItem.url = c.getString(c.getColumnIndex(FIELD_URL));
		historyItem.title = c.getString(c.getColumnIndex(FIELD_TITLE));
		historyItem.postData = c.getString(c.getColumnIndex(FIELD_POST_DATA));

		return historyItem;
	}
}
