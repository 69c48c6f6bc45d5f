/*
 * Holds one row of the fcitys table, with constants for its column names and public fields for its
 * values. Instances sort by short pinyin ignoring case, while equality and hashing depend only on
 * seq. getSimpleCity builds a SimpleCity from cname, jpy and searchKey.
 */
package com.obribex.db;

import com.obribex.model.SimpleCity;

import java.util.LinkedHashMap;

/**
 * fcitys表
 *
 */
public class FlightCity implements Comparable<FlightCity> {
    public static final String TABLENAME = "fcitys";
    public static final String SEARCH_KEY = "searchKey";
    public static final String CODE = "code";
    public static final String CNAME = "cname";
    public static final String ENAME = "ename";
    public static final String AIRPORT = "airport";
    public static final String INDEX = "seq";


    public static final String COUNTRY = "country";
    public static final String ISAP = "isap";
    public static final String QPY = "qpy";
    public static final String JPY = "jpy";
    public static final String RECS = "recs";
    public static final String DIS = "dis";

    public String searchKey;

    public String code;

    public String cname;

    public String ename;

    public String airport;

    public Country country;

    public boolean isap;

    public java.util.LinkedHashMap<String, String> recs = new LinkedHashMap<>();

    public String qpy;

    public String jpy;

    public int seq;

    @Override
    public int compareTo(FlightCity another) {
        // Case-insensitive, so "bj" and "BJ" compare as equal; seq is ignored here, so two cities
        // that equals treats as different can still compare as 0.
        return jpy.compareToIgnoreCase(another.jpy);
    }

    public SimpleCity getSimpleCity() {
        return new SimpleCity(cname, jpy, searchKey);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Depends only on seq, to match equals: seq 5 hashes to 31 * 1 + 5 = 36.
        return prime * result + seq;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        FlightCity other = (FlightCity) obj;

        if (this.seq != other.seq)
            return false;

        return true;
    }


}
