/*
 * Generic data-access contract for one entity type T. It covers single and bulk writes that return
 * success flags, lookups by id or by key, counts, and conversion between T and ContentValues or
 * Cursor rows.
 */
package com.obribex.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obribex.model.SimpleCity;

import java.util.List;

public interface DaoInterface<T> {
    public boolean insert(T vo);

    public boolean insertAll(List<T> list);

    public boolean update(T vo);

    public boolean update(List<T> list);

    public boolean delete(int id);

    /**
     *
     * @param id 主键
     * @param needCloseDB 查询后是否关闭数据库
     */
    public T findById(int id, boolean needCloseDB);

    public List<T> findByKey(final String key, final String keyCol, final int limit);

    public List<T> findByKey(final String key, final String keyCol, final int limit, final boolean isGN);

    public List<T> findByKey(final String key, final String keyCol, final int limit, final boolean isGN, final boolean isFromMidLike);

    public int getCount();

    public int getCount(final boolean isGN);

    /**
     * Takes a boxed Boolean, so callers can pass null; the interface does not fix what null means.
     */
    public List<SimpleCity> getAllSimpleCity(Boolean isGN);

    /**
     * 获取表版本
     *
     * @return 版本号
     */
    public int getTableVersion();

    public ContentValues getContentValues(T vo);

    /**
     * CountryDBDao has a method with this name and role but does not implement this interface.
     */
    public T cursor2Obj(Cursor cursor);
}
