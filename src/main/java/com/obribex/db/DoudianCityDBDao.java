/*
 * Keeps a list of self-drive cities in a local SQLite table and records which list version it
 * holds. insertAll replaces the whole table with a server result and writes that result's version
 * into the shared version_car table, all in one transaction. getTableVersion reads the stored
 * version back. The read methods fetch all rows, one row by city code, or rows matching a LIKE on
 * a chosen column, and turn rows into objects through cursor2Obj or SimpleCity. Each method that
 * touches the database takes a handle from the helper and closes it in its finally block, so no
 * connection stays open between calls.
 */
package com.obribex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.text.TextUtils;

import com.obribex.model.SimpleCity;
import com.obribex.model.response.DoudianCity;
import com.obribex.model.response.DoudianCityListResult;
import com.obribex.utils.QArrays;
import com.obribex.utils.QLog;

import java.util.ArrayList;
import java.util.List;

public class DoudianCityDBDao implements DaoInterface<DoudianCity> {
    /**
     * Built from the context and handler; every method gets its database handle from it.
     */
    private final DBOpenDoudianHelper dbHelper;
    public static final String CITY_TABLENAME = "self_drive_city_list";
    public static final String CITY_TYPE = "cityType";
    public static final String CITY_CODE = "cityCode";
    public static final String CITY_NAME = "cityName";
    /**
     * Full and short pinyin columns; cursor2Obj maps them to cityNamePinyin and cityNameShort, and
     * getAllSimpleCity sorts by the short one.
     */
    public static final String CITY_NAME_PINYIN = "qpy";
    public static final String CITY_NAME_PINYIN_SHORT = "jpy";
    /**
     * Name of this list's row in version_car, whose second column holds the stored version number.
     */
    public static final String SELF_DRIVE_CITY_VER = "DoudianCityVer_V1";

    /**
     * Set by findCityByCityCode when a query fails with a no such table message, and cleared when
     * a lookup finds a city; a lookup that finds nothing without error leaves it unchanged.
     */
    private boolean isNoTable = false;

    public DoudianCityDBDao(Context context, Handler handler) {
        dbHelper = new DBOpenDoudianHelper(context, handler);
    }

    @Override
    public boolean insert(DoudianCity entity) {
        return false;
    }

    @Override
    public boolean insertAll(List<DoudianCity> items) {
        return false;
    }

    /**
     * Returns false without opening the database when the result or its cityList is null or empty,
     * so an empty reply never wipes the stored list. Returns true only after the transaction is
     * marked successful; any exception leaves isOK false.
     */
    public boolean insertAll(DoudianCityListResult.DoudianCityListData listData) {
        boolean isOK = false;
        if (listData == null || QArrays.isEmpty(listData.cityList)) {
            return isOK;
        }
        // -1 means version_car has no row for this list yet; a found row replaces it below.
        int currentVersion = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            Cursor cursor = null;
            try {
                // DROP and CREATE run inside the transaction, so a failure during the inserts
                // keeps the old rows together with their version.
                db.execSQL("DROP TABLE IF EXISTS " + DoudianCityDBDao.CITY_TABLENAME);
                db.execSQL("CREATE TABLE " + DoudianCityDBDao.CITY_TABLENAME + " ("
                        + DoudianCityDBDao.CITY_TYPE + " integer, " + DoudianCityDBDao.CITY_CODE + " text, "
                        + DoudianCityDBDao.CITY_NAME_PINYIN + " text, " + DoudianCityDBDao.CITY_NAME_PINYIN_SHORT
                        + " text, " + DoudianCityDBDao.CITY_NAME + " text)");
                for (DoudianCity car : listData.cityList) {
                    // Values are bound as arguments in the order type, code, name, full pinyin,
                    // short pinyin, so quotes inside names need no escaping.
                    db.execSQL(
                            "insert into " + CITY_TABLENAME + " (" + CITY_TYPE + "," + CITY_CODE + "," + CITY_NAME
                                    + "," + CITY_NAME_PINYIN + "," + CITY_NAME_PINYIN_SHORT + ") values(?,?,?,?,?)",
                            new Object[]{car.type, car.cityCode, car.cityName, car.cityNamePinyin, car.cityNameShort});

                }
                cursor = db.rawQuery("select * from version_car where name=?", new String[]{SELF_DRIVE_CITY_VER});
                if (cursor.moveToFirst()) {
                    // Reads the second column of the matched row as the stored version.
                    currentVersion = cursor.getInt(1);
                    cursor.close();
                }
                // Example: the first download finds no row, so currentVersion stays -1 and a new
                // row is inserted; a later download finds the row and updates its value to
                // listData.lastestVersion.
                if (currentVersion == -1) {
                    db.execSQL("insert into version_car(name,value) values('" + SELF_DRIVE_CITY_VER + "',?)",
                            new Object[]{listData.lastestVersion});
                } else {
                    db.execSQL("update version_car set value=? where name=?",
                            new Object[]{listData.lastestVersion, SELF_DRIVE_CITY_VER});
                }
                db.setTransactionSuccessful();
                isOK = true;
            } catch (Exception e) {
                isOK = false;
                e.printStackTrace();
            } finally {
                // 释放cursor
                if (cursor != null) {
                    cursor.close();
                }
                // Commits only if setTransactionSuccessful ran; otherwise every statement since
                // beginTransaction is undone.
                db.endTransaction();
                db.close();
            }
        }
        return isOK;
    }

    @Override
    public boolean update(DoudianCity entity) {
        return false;
    }

    @Override
    public boolean update(List<DoudianCity> items) {
        return false;
    }

    @Override
    public boolean delete(int id) {
        return false;
    }

    /**
     * Reads every row through cursor2Obj. On an error it returns the rows read so far, or an empty
     * list if the query itself failed, for instance when the table has not been created yet.
     */
    public ArrayList<DoudianCity> getAllCitys() {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<DoudianCity> citys = new ArrayList<DoudianCity>();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from " + CITY_TABLENAME, null);
                while (cursor.moveToNext()) {
                    citys.add(cursor2Obj(cursor));
                }
            } catch (Exception e) {

                e.printStackTrace();
            } finally {

                // 释放cursor
                if (cursor != null) {

                    cursor.close();
                }

                db.close();
            }
        }

        return citys;
    }

    @Override
    public List<SimpleCity> getAllSimpleCity(Boolean isGN) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<SimpleCity> citys = new ArrayList<SimpleCity>();
        if (db != null) {
            Cursor cursor = null;
            try {
                String sql = "select " + CITY_NAME + "," + CITY_NAME_PINYIN_SHORT + "," + CITY_CODE + " from "
                        + CITY_TABLENAME + "  order by " + CITY_NAME_PINYIN_SHORT + " asc";
                cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    citys.add(new SimpleCity(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                }

            } catch (Exception e) {

                e.printStackTrace();
            } finally {

                // 释放cursor
                if (cursor != null) {

                    cursor.close();
                }

                db.close();
            }
        }
        return citys;
    }


    @Override
    public DoudianCity findById(int id, boolean needCloseDB) {
        return null;
    }

    /**
     * Looks up a city by code using a bound parameter. If several rows share the code, the last
     * one read is returned. Returns null when no row matches or the query fails.
     */
    public DoudianCity findCityByCityCode(String cityCode) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        DoudianCity city = null;
        if (db != null) {
            Cursor cursor = null;
            try {

                cursor = db.rawQuery(
                        "select * from " + CITY_TABLENAME + " where " + CITY_CODE + "=?",
                        new String[]{cityCode});
                while (cursor.moveToNext()) {
                    city = cursor2Obj(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A missing table is recognised only from the SQLite error text, and the result is
                // kept in isNoTable for isNoSuchTable.
                if (e instanceof SQLiteException) {
                    String errorMsg = e.getMessage();
                    if (!TextUtils.isEmpty(errorMsg) && errorMsg.indexOf("no such table") > -1) {
                        isNoTable = true;
                    }
                }
            } finally {
                // 释放cursor
                if (cursor != null) {

                    cursor.close();
                }

                db.close();
            }
        }
        // A found city shows the table exists, so the flag is cleared; a null result keeps the
        // previous value.
        if (city != null) {
            isNoTable = false;
        }
        return city;
    }

    @Override
    public DoudianCity cursor2Obj(Cursor cursor) {
        DoudianCity dbBean = new DoudianCity();
        dbBean.cityCode = cursor.getString(cursor.getColumnIndex(CITY_CODE));
        dbBean.cityName = cursor.getString(cursor.getColumnIndex(CITY_NAME));
        try {
            dbBean.cityNamePinyin = cursor.getString(cursor.getColumnIndex(CITY_NAME_PINYIN));
        } catch (Exception e) {
            QLog.e(DoudianCity.TAG, "", e);
        }
        try {
            dbBean.cityNameShort = cursor.getString(cursor.getColumnIndex(CITY_NAME_PINYIN_SHORT));
        } catch (Exception e) {
            QLog.e(DoudianCity.TAG, "", e);
        }
        return dbBean;
    }

    @Override
    public List<DoudianCity> findByKey(String keyStr, String key, int limit) {
        return null;
    }

    @Override
    public List<DoudianCity> findByKey(String keyStr, String key, int limit, boolean isGN) {
        return findByKey(keyStr, key, limit, isGN, false);
    }

    @Override
    public List<DoudianCity> findByKey(
            String keyStr, String key, int limit, boolean isGN, boolean isFromMidLike) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DoudianCity> cities = new ArrayList<DoudianCity>();
        if (db != null) {
            Cursor cursor = null;
            try {

                keyStr = keyStr.toLowerCase();
                // Example: keyStr "Bei" becomes "bei%", a prefix match; with isFromMidLike it
                // becomes "%bei%", matching anywhere in the column.
                String matchKey = (isFromMidLike ? "%" : "") + keyStr + "%";
                cursor = db.query(true, CITY_TABLENAME, null, key + " like ?", new String[]{matchKey}, null,
                        null, CITY_CODE + " asc", "0," + limit);
                while (cursor.moveToNext()) {

                    cities.add(cursor2Obj(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 释放cursor
                if (cursor != null) {

                    cursor.close();
                }

                db.close();
            }
        }
        return cities;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getCount(boolean isGN) {
        return 0;
    }

    @Override
    public int getTableVersion() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int currentVersion = 0;
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from version_car where name=?", new String[]{SELF_DRIVE_CITY_VER});
                if (cursor.moveToFirst()) {
                    currentVersion = cursor.getInt(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            finally {
                if (cursor != null) {

                    cursor.close();
                }

                db.close();
            }
        }
        return currentVersion;
    }

    @Override
    public ContentValues getContentValues(DoudianCity entity) {
        return null;
    }

    public boolean isNoSuchTable() {
        return isNoTable;
    }
}
