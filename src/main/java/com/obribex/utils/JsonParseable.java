package com.obribex.utils;

import java.io.Serializable;

/**
 * 可json自动解析属性作为数据传输载体的标识接口
 */
public interface JsonParseable extends Serializable {

}
