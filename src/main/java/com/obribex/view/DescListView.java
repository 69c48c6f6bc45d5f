/*
 * Shows a list of lines as one text block. Each setDatas overload joins a prefix and an entry per
 * line, with a newline between lines and none after the last. setText then appends a new QTextView
 * child to this vertical layout. Text size and color are read when that child is created, so set
 * them before setDatas; each call adds another child instead of replacing the old one.
 */
package com.obribex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**简介listview**/
public class DescListView extends LinearLayout{
	
	private Context context = null;
	
	/**
	 * Applied in dip units.
	 */
	private float textSize = 14;
	
	private int textColor = Color.BLACK;

	public DescListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DescListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
	}
	
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * tagList must hold at least as many entries as descList, since the i-th tag prefixes the i-th
	 * entry.
	 */
	public void setDatas(ArrayList<String> tagList, ArrayList<String> descList){
		StringBuilder sb = new StringBuilder();
		for(int i = 0 ; i < descList.size(); i ++){
			sb.append(tagList.get(i) + descList.get(i));
			if(i != descList.size() - 1){
				sb.append("\n");
			}
		}
		setText(sb.toString());
	}

	private void setText(String text) {
		QTextView textView = new QTextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		textView.setTextColor(textColor);
		// Fully transparent background, so this layout's own background shows through.
		textView.setBackgroundColor(Color.parseColor("#00ffffff"));
		textView.setPadding(0, 0, 0, 0);
		textView.setText(text);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(textView, lp);
	}
	
  public void setDatas(String tagStr, ArrayList<String> descList){
	    StringBuilder sb = new StringBuilder();
		for(int i = 0 ; i < descList.size(); i ++){
			sb.append(tagStr + descList.get(i));
			if(i != descList.size() - 1){
				sb.append("\n");
			}
		}
		setText(sb.toString());
	}
	
  /**
   * For example, tagStr "- " with {"a", "b"} gives the two lines "- a" and "- b". An empty array
   * still adds an empty text view.
   */
  public void setDatas(String tagStr, String[] arrStr){
	    StringBuilder sb = new StringBuilder();
		for(int i = 0 ; i < arrStr.length; i ++){
			sb.append(tagStr + arrStr[i]);
			if(i != arrStr.length - 1){
				sb.append("\n");
			}
		}
		setText(sb.toString());
	}
	
}
