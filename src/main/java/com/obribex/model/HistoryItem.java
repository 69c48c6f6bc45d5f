/*
 * JSON-parseable record of one visited page: its title, url, posted data, time, and whether a top
 * divider line is shown.
 */
package com.obribex.model;

import com.obribex.utils.JsonParseable;

public class HistoryItem implements JsonParseable {

    private static final long serialVersionUID = 1L;

    /**
     * 标题
     */
    public String title;

    /**
     * 路径
     */
    public String url;

    /**
     * post数据
     */
    public String postData;

    /**
     * 操作时间
     */
    public Long time;

    /**
     * 是否显示顶部分割线
     */
    public boolean showTopLine;
}
