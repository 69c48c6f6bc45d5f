package com.obribex.utils.tuski;

/**
 * Optional interface to listen for onShow and onDismiss events
 */
public interface TuskiListener {

    /**
     * Both callbacks take no arguments, so listeners keep their own state.
     */
    void onShow();

    void onDismiss();
}
