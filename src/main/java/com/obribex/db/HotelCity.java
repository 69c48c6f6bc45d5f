/*
 * Holds one hotel city row: public constants give the column names of the hcitys table, and public
 * fields hold the values. Cities sort by jpy ignoring case, while equality and hash code use only
 * seq, so ordering and equality look at different fields.
 */
package com.obribex.db;

import com.obribex.model.SimpleCity;

public class HotelCity implements Comparable<HotelCity> {
    public static final String TABLENAME = "hcitys";

    public static final String INDEX = "seq";
    public static final String CNAME = "cname";
    public static final String COUNTRY = "country";
    public static final String CURL = "curl";

    public static final String ENAME = "ename";
    public static final String ALIAS = "alias";

    public static final String QPY = "qpy";
    public static final String JPY = "jpy";
    public static final String ALIAS_QPY="alias_qpy";
    public static final String ALIAS_JPY="alias_jpy"; //别名对应的拼音首字母
    public int seq;
    public String cname;
    public Country country;
    public String cUrl;
    public String ename;
    public String alias;
    public String qpy;
    public String jpy;
    public String alias_qpy;
    public String alias_jpy;

    /**
     * Case-insensitive, so two cities whose jpy differ only in case compare as 0.
     */
    public int compareTo(HotelCity other) {
        return jpy.compareToIgnoreCase(other.jpy);
    }
    
    public SimpleCity getSimpleCity(){
    	return new SimpleCity(cname, jpy, cUrl);
    }

    /**
     * Depends only on seq, matching equals, so equal cities always share a hash code.
     */
    public int hashCode() {
        return 31 + seq;
    }

    /**
     * Two cities are equal exactly when they are of the same class and have the same seq; names
     * and other fields are ignored.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        HotelCity other = (HotelCity) obj;
        if (seq != other.seq)
            return false;
        return true;
    }



}
