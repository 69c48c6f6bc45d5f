/*
 * Syncs a country table of seq and name rows with the countries used by flight and hotel city
 * lists. It loads every stored row, gives each city's country an index, and appends countries not
 * yet stored. Only that new tail is written, in one transaction, by dealBatchDatas. The lookups by
 * seq or name use a database the caller passes in and leave it open, while getAllCountrys and
 * dealBatchDatas open and close their own connection.
 */
package com.obribex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CountryDBDao {
    private final DBOpenHelper dbHelper;

    public CountryDBDao(DBOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Returns false only when citys is null or the batch insert fails. Returns true without
     * writing when every country is already stored.
     */
    public boolean dealFlightDatas(List<FlightCity> citys) {
        boolean isOK = false;

        if (citys != null) {
            ArrayList<Country> countrys = getAllCountrys();
            if (countrys == null) {
                countrys = new ArrayList<Country>();
            }

            int oldSize = countrys.size();

            for (int i = 0; i < citys.size(); i++) {
                FlightCity item = citys.get(i);

                if (item != null && item.country != null) {
                    // indexOf matches through Country.equals, so a stored row is found only if it
                    // compares equal to the city's country object.
                    int j = countrys.indexOf(item.country);

                    if (j > -1) {
                        // A known country takes its position in the loaded list as its index.
                        item.country.index = j;
                    } else {
                        // A new country gets the next position as its index. For example, with 12
                        // rows loaded, the first new one gets 12 and the next gets 13.
                        // dealBatchDatas writes that same position into seq.
                        item.country.index = countrys.size();
                        countrys.add(item.country);
                    }
                }
            }

            // An unchanged size means every country was already stored, so nothing is written.
            if (countrys.size() == oldSize) {
                isOK = true;
            } else {
                // Passing oldSize makes only the appended countries get inserted, which is
                // positions 12 onward in the example above.
                isOK = dealBatchDatas(oldSize, countrys);
            }
        }

        return isOK;
    }


    /**
     * Same flow as dealFlightDatas, except in how a known country gets its index.
     */
    public boolean dealHotelDatas(List<HotelCity> citys) {
        boolean isOK = false;

        if (citys != null) {
            ArrayList<Country> countrys = getAllCountrys();
            if (countrys == null) {
                countrys = new ArrayList<Country>();
            }

            int oldSize = countrys.size();

            for (int i = 0; i < citys.size(); i++) {
                HotelCity item = citys.get(i);

                if (item != null && item.country != null) {
                    int j = countrys.indexOf(item.country);

                    if (j > -1) {
                        // A known country copies the seq read from its matching row.
                        item.country.index = countrys.get(j).index;
                    } else {
                        item.country.index = countrys.size();
                        countrys.add(item.country);
                    }
                }
            }

            if (countrys.size() == oldSize) {
                isOK = true;
            } else {
                isOK = dealBatchDatas(oldSize, countrys);
            }
        }

        return isOK;
    }

    public boolean dealBatchDatas(List<Country> countrys) {
        return dealBatchDatas(0, countrys);
    }

    /**
     * Inserts the entries from startIndex to the end, using each list position as seq, inside one
     * transaction. It returns false for a null list, an unavailable database or any exception; in
     * that case setTransactionSuccessful is never reached and endTransaction rolls the batch back.
     * The database is closed afterwards.
     */
    public boolean dealBatchDatas(int startIndex, List<Country> countrys) {
        boolean isOK = false;

        if (countrys != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            if (db != null && db.isOpen()) {
                db.beginTransaction();

                try {
                    for (int i = startIndex; i < countrys.size(); i++) {
                        Country country = countrys.get(i);

                        ContentValues vas = new ContentValues();
                        vas.put("seq", i);
                        vas.put("country", country.countryName);

                        db.insert("country", null, vas);
                    }

                    db.setTransactionSuccessful();
                    isOK = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isOK = false;
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
        }

        return isOK;
    }

    /**
     * Returns an empty list rather than null when the database is unavailable or the query throws.
     * It closes the database it opened.
     */
    private ArrayList<Country> getAllCountrys() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<Country> countrys = new ArrayList<Country>();

        if (db != null) {
            Cursor cursor = null;
            try {
                String sql = "select * from country";

                cursor = db.rawQuery(sql, null);

                while (cursor.moveToNext()) {
                    countrys.add(cursor2Obj(cursor));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }

        return countrys;
    }

    /**
     * Uses the caller's database and does not close it. Returns null when db is null, when no row
     * has that seq, or when the query throws. If several rows match, the first one is returned.
     */
    public Country findCountryById(final int id, final SQLiteDatabase db) {
        Country country = null;

        if (db != null) {
            Cursor cursor = null;

            try {
                final String sql = "select * from country where seq=?";
                cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });

                if (cursor.moveToFirst()) {
                    country = cursor2Obj(cursor);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return country;
    }

    /**
     * The caller must already have moved the cursor onto a row; only seq and country are read.
     */
    public Country cursor2Obj(final Cursor cursor) {
        final Country country = new Country();

        country.index = cursor.getInt(cursor.getColumnIndex("seq"));
        country.countryName = cursor.getString(cursor.getColumnIndex("country"));

        return country;
    }

    /**
     * Same contract as findCountryById, but matches the country column exactly.
     */
    public Country findCountryByName(final String name, final SQLiteDatabase db) {
        Country country = null;

        if (db != null) {
            Cursor cursor = null;

            try {
                final String sql = "select * from country where country=?";
                cursor = db.rawQuery(sql, new String[] { name });

                if (cursor.moveToFirst()) {
                    country = cursor2Obj(cursor);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return country;
    }
}
