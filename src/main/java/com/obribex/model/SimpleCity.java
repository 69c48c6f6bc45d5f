/*
 * City entry used by the recent-city histories, with a display name, a jpy string, a search key
 * and an id. Equality and hash depend only on cityName.
 */
package com.obribex.model;

import com.obribex.utils.JsonParseable;

public class SimpleCity implements JsonParseable {
    private static final long serialVersionUID = 1L;

    /**
     * 城市名
     */
    public String cityName = "";

    public String jpy = "";

    /**
     * 搜索关键词
     */
    public String searchKey = "";

    /**
     * 城市id
     */
    public String id;

    /**
     * Leaves the three text fields empty and id null.
     */
    public SimpleCity() {
    }

    public SimpleCity(String cname, String jpy, String searchKey) {
        this.cityName = cname;
        this.jpy = jpy;
        this.searchKey = searchKey;
    }

    /**
     * setCityUrl and getCityUrl read and write searchKey. There is no separate url field.
     */
    public void setCityUrl(String cityUrl) {
        searchKey = cityUrl;
    }

    public String getCityUrl() {
        return searchKey;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only cityName, the one field equals compares.
        result = prime * result + ((cityName == null) ? 0 : cityName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing classes instead of using instanceof means a subclass instance never equals a
        // SimpleCity.
        if (getClass() != obj.getClass())
            return false;
        SimpleCity other = (SimpleCity) obj;
        // Two cities with the same name are equal even when their ids or search keys differ, so a
        // history keeps only the newer one.
        if (cityName == null) {
            if (other.cityName != null)
                return false;
        } else if (!cityName.equals(other.cityName))
            return false;
        return true;
    }

}
