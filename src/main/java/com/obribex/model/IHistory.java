/*
 * Common shape of the recent-item histories: add, count, and a name and a version.
 */
package com.obribex.model;

public interface IHistory<T> {
    void addHistory(T item);

    int getCount();

    String getHistoryName();

    int getHistoryVersion();
}
