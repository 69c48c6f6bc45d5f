/*
 * Integer codes sent as Handler messages to report database work. They are grouped as begin, end
 * and error triples for create, insert, find, update and delete, numbered consecutively from 3000
 * to 3014. A receiver tells stages apart only by these values, so each must stay unique.
 * DBOpenHelper sends the three create codes.
 */
package com.obribex.db;

public final class DbStatus {
    /**
     * 开始创建数据库
     */
    public static final int DB_CREATE_BEGIN = 3000;
    /**
     * 创建数据库结束
     */
    public static final int DB_CREATE_END = 3001;
    /**
     * 数据库创建失败
     */
    public static final int DB_CREATE_ERROR = 3002;
    /**
     * 开始插入数据
     */
    public static final int DB_INSERT_BEGIN = 3003;
    /**
     * 插入数据结束
     */
    public static final int DB_INSERT_END = 3004;
    /**
     * 插入数据错误
     */
    public static final int DB_INSERT_ERROR = 3005;
    /**
     * 开始检索数据
     */
    public static final int DB_FIND_BEGIN = 3006;
    /**
     * 检索数据结束
     */
    public static final int DB_FIND_END = 3007;
    /**
     * 检索数据错误
     */
    public static final int DB_FIND_ERROR = 3008;
    /**
     * 开始更新数据
     */
    public static final int DB_UPDATE_BEGIN = 3009;
    /**
     * 更新数据结束
     */
    public static final int DB_UPDATE_END = 3010;
    /**
     * 更新数据错误
     */
    public static final int DB_UPDATE_ERROR = 3011;
    /**
     * 开始删除数据
     */
    public static final int DB_DELETE_BEGIN = 3012;
    /**
     * 删除数据结束
     */
    public static final int DB_DELETE_END = 3013;
    /**
     * 删除数据错误
     */
    public static final int DB_DELETE_ERROR = 3014;
}
