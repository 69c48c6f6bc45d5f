/*
 * A single-method contract for components that reload their content when onRefresh is called.
 */
package com.obribex.utils;

/**
 * 所有需要下拉刷新的改造这个接口方便调用
 *
 */
public interface Refreshable {
	public void onRefresh();
}
