package com.obribex.utils.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * May be null
 */
@Documented @Retention(RetentionPolicy.SOURCE) public @interface Nullable {}
