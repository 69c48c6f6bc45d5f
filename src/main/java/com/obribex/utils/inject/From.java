/*
 * Marks a field, readable by reflection at run time, with one resource id and a canBeNull flag
 * that is false unless set.
 */
package com.obribex.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited       //可继承的注解
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)   //注解在字段上
public @interface From {
    int value(); //resId
    boolean canBeNull() default false;
}
