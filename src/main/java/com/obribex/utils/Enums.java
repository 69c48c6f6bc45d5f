package com.obribex.utils;

public class Enums {

    /**
     * An enum constant with a numeric code.
     */
    public interface ITypeCode {
        int getCode();
    }
}
