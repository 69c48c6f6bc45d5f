/*
 * Four states a load can be in: done, loading, disabled or failed.
 */
package com.obribex.utils.adapterwrapper;

public enum LoadState {

	DONE,LOADING, DISABLE, FAILED
}
