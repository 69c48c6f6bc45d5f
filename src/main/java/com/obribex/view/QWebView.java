/*
 * A WebView subclass with no added behaviour; its three constructors forward to WebView's, so it
 * can be built in code or inflated from layout XML.
 */
package com.obribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The browser page's WebView; WebActivity configures it.
 */
public class QWebView extends WebView {

	public QWebView(Context context) {
		super(context);
	}

	public QWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
