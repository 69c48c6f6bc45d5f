/*
 * Builds a row or column of segmented, rounded-corner tabs, each a TabCornerItemView added with
 * equal weight, and keeps one of them selected. The text size, two text color lists and six
 * background drawables are read once from XML attributes in the constructor and handed to each tab
 * as it is added. Selection goes through currentIndex: a click, setCurrentIndex or
 * setCurrentByNickName updates it and the tabs' select state, and the optional listener is told
 * which tab is now selected. Whenever tabs are added, removed or change visibility,
 * refershBackground gives the first shown tab the left background, the last visible one the right
 * and the rest the center, and reapplies each tab's select state. When bodyLayoutId is set before
 * tabs are added, each tab is bound to a child view of that body, shown only while its tab is
 * selected.
 */
package com.obribex.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.obribex.R;
import com.obribex.listener.QOnClickListener;
import com.obribex.utils.UELogUtils;

import java.util.ArrayList;

/***
 * 圆角tab页,
 * 
 */
public class TabCornerHost extends LinearLayout {
	/**
	 * Label size in dp used when the XML gives no android:textSize; dip2px turns it into pixels,
	 * e.g. 36 px at density 2.0.
	 */
	private static final int DEFAULT_TEXT_SIZE_DP = 18;
	private Context mContext = null;
	/**
	 * 存放页面成员的链表。
	 */
	private ArrayList<TabCornerItemView> itemList = null;
	/**
	 * 存放当前成员索引的对象。
	 */
	private int currentIndex = 0;
	/**
	 * 设置Tab名称属性
	 */
	private ColorStateList selectedTextColor = null;
	private ColorStateList normalTextColor = null;
	/**
	 * Label size in pixels, passed to each new tab and applied there as COMPLEX_UNIT_PX; changing
	 * it affects only tabs added afterwards.
	 */
	private float textSize = 0;
	/**
	 * -1 means no body layout, so addItem binds no content view to the tab.
	 */
	private int bodyLayoutId = -1;
	/**
	 * Six optional backgrounds from XML; when mLeftNormalDrawable is null, refershBackground uses
	 * the built-in segmented_button resources instead.
	 */
	private Drawable mLeftSelectedDrawable = null;
	private Drawable mCenterSelectedDrawable = null;
	private Drawable mRightSelectedDrawable = null;
	private Drawable mLeftNormalDrawable = null;
	private Drawable mCenterNormalDrawable = null;
	private Drawable mRightNormalDrawable = null;

	/**
	 * 获取bodyLayout的id。
	 * 
	 * @return bodyLayout的id。
	 */
	public int getBodyLayoutId() {
		return bodyLayoutId;
	}

	/***
	 * 设置Body的Layout的ID
	 * 
	 * @param bodyLayoutId
	 *            component的id
	 */
	public void setBodyLayoutId(int bodyLayoutId) {
		this.bodyLayoutId = bodyLayoutId;
	}

	public TabCornerHost(Context context) {
		this(context, null);
	}

	public TabCornerHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		itemList = new ArrayList<TabCornerItemView>();
		// get attributes from xml
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.tabCornerHost);
		// getDimensionPixelSize already returns pixels, so the dp default is converted to match.
		textSize = typedArray.getDimensionPixelSize(R.styleable.tabCornerHost_android_textSize,
				(int) dip2px(DEFAULT_TEXT_SIZE_DP));
		ColorStateList selectedTextColor = typedArray.getColorStateList(R.styleable.tabCornerHost_tabColorChecked);
		ColorStateList normalTextColor = typedArray.getColorStateList(R.styleable.tabCornerHost_tabColorNormal);
		// With no checked color in XML, the blue color resource is read as a string and parsed
		// with Color.parseColor into a single-color list.
		if (selectedTextColor == null) {
			selectedTextColor = ColorStateList.valueOf(Color
					.parseColor(this.getResources().getString(
							R.color.background_color_blue)));
		}
		this.selectedTextColor = selectedTextColor;
		if (normalTextColor == null) {
			normalTextColor = ColorStateList.valueOf(Color.WHITE);
		}
		this.normalTextColor = normalTextColor;
		mLeftNormalDrawable = typedArray.getDrawable(R.styleable.tabCornerHost_tabDrawableNormalLeft);
		mCenterNormalDrawable = typedArray.getDrawable(R.styleable.tabCornerHost_tabDrawableNormalMiddle);
		mRightNormalDrawable = typedArray.getDrawable(R.styleable.tabCornerHost_tabDrawableNormalRight);
		mLeftSelectedDrawable = typedArray.getDrawable(R.styleable.tabCornerHost_tabDrawableCheckedLeft);
		mCenterSelectedDrawable = typedArray.getDrawable(R.styleable.tabCornerHost_tabDrawableCheckedMiddle);
		mRightSelectedDrawable = typedArray.getDrawable(R.styleable.tabCornerHost_tabDrawableCheckedRight);
		// The TypedArray must be recycled once every attribute has been read; nothing reads it
		// afterwards.
		typedArray.recycle();
	}

	/**
	 * 
	 * 此为建议方法,本方法将根据TabCornerHost的orientation建立TabItem,<br/>
	 * 但是要求必须首先调用setOrientation方法.<br/>
	 * 
	 * @param tabItem
	 *            added to the TabCornerView
	 */
	public void addItem(final TabItem tabItem) {
		final TabCornerItemView siv = new TabCornerItemView(mContext,
				tabItem.nickName, this.getOrientation(), textSize,
				normalTextColor, selectedTextColor);
		siv.setTabName(tabItem.name);
		siv.setLayoutId(tabItem.layoutId);
		// The index is the list size before this tab is appended, so it equals the tab's position
		// in itemList; removeItemById renumbers the tabs to keep that true.
		siv.setIndex(itemList.size());
		// Needs mContext to be an Activity whose views include bodyLayoutId, and that body must
		// contain tabItem.layoutId; otherwise the cast or the null lookup throws. The body view
		// starts hidden and updateSelectState shows it when its tab is selected.
		if (bodyLayoutId != -1) {
			View layoutBodyView = ((Activity) mContext)
					.findViewById(bodyLayoutId);
			View v = layoutBodyView.findViewById(tabItem.layoutId);
			v.setVisibility(View.GONE);
			siv.setLayout(v);
		}
		// 设置UELog
		UELogUtils.setUELogtoTag(siv, itemList.size() + "");
		// 添加点击事件
		siv.setOnClickListener(new QOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clicking the tab that is already selected does nothing; otherwise only the old
				// and new tabs change state, and currentIndex is updated before the listener runs.
				if (currentIndex != siv.getIndex()) {
					itemList.get(currentIndex).updateSelectState(false);
					siv.updateSelectState(true);
					currentIndex = siv.getIndex();
					if (listener != null) {
						listener.onItemSelected(siv, siv.getLayoutId());
					}
				}
			}
		}));
		// MATCH_PARENT with weight 1 on every tab shares the host's length evenly among them.
		this.addView(siv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		// The first tab added becomes selected; later ones start unselected, which also hides
		// their body views.
		if (itemList.size() == 0) {
			siv.updateSelectState(true);
			currentIndex = 0;
		} else {
			siv.updateSelectState(false);
		}
		itemList.add(siv);

		// A new tab becomes the last position, so every tab's background is recomputed.
		refershBackground();
	}

	/**
	 * Finds startIndex, the first tab that is not GONE, and endIndex, the last VISIBLE tab, then
	 * gives each tab its normal and selected backgrounds by position. Example: three tabs with tab
	 * 0 GONE give startIndex 1 and endIndex 2, so tab 1 gets the left background, tab 2 the right
	 * and hidden tab 0 the center. With a single tab both indexes are 0 and the left branch wins.
	 */
	public void refershBackground() {

		if (itemList != null && itemList.size() > 0) {
			int startIndex = 0;
			int endIndex = 0;
			for (int i = 0; i < itemList.size(); i++) {
				TabCornerItemView v = itemList.get(i);
				// startIndex only moves past GONE tabs at the front, and is clamped to the last
				// index when every tab is GONE.
				if (v.getVisibility() == View.GONE) {
					if (startIndex == v.getIndex()) {
						startIndex++;
						if (startIndex >= itemList.size()) {
							startIndex = itemList.size() - 1;
						}
					}
				}
				// Only VISIBLE tabs set endIndex while only GONE tabs are skipped for startIndex,
				// so an INVISIBLE tab can still be the start but never the end.
				if (v.getVisibility() == View.VISIBLE) {
					endIndex = v.getIndex();
				}
			}
			for (int i = 0; i < itemList.size(); i++) {
				TabCornerItemView v = itemList.get(i);

				boolean isSelect = false;
				if (v.getIndex() == currentIndex) {
					isSelect = true;
				} else {
					isSelect = false;
				}
				if (v.getIndex() == startIndex) {//第一个用第一个drawable

					// setBackgroundRes also calls updateSelectState, so this pass reselects the
					// current tab, shows its body view and hides the body views of the others.
					if (mLeftNormalDrawable != null) {
						v.setBackgroundRes(mLeftNormalDrawable,mLeftSelectedDrawable, isSelect);
					} else {
						v.setBackgroundRes(R.drawable.segmented_button_left, R.drawable.segmented_button_left_pressed, isSelect);
					}

				} else if (v.getIndex() == endIndex) {//最后一个
					if (mLeftNormalDrawable != null) {
						v.setBackgroundRes(mRightNormalDrawable, mRightSelectedDrawable, isSelect);
					} else {
						v.setBackgroundRes(R.drawable.segmented_button_right, R.drawable.segmented_button_right_pressed,isSelect);
					}
				} else {
					if (mLeftNormalDrawable != null) {
						v.setBackgroundRes(mCenterNormalDrawable,mCenterSelectedDrawable, isSelect);
					} else {
						v.setBackgroundRes(R.drawable.segmented_button_center, R.drawable.segmented_button_center_pressed,isSelect);
					}
				}
			}
		}
	}

	/**
	 * 
	 * 添加一个元素,并且设置字号大小<br/>
	 * <font color=RED>必须要先调用setOrientation方法</font><br/>
	 * 
	 * @param ti
	 *            待添加的tab元素
	 * @param cruTextSize
	 *            当前控件的字号大小
	 */
	public void addItem(TabItem ti, int cruTextSize) {
		// cruTextSize is in pixels and stays in textSize for every later addItem, e.g. 30 keeps 30
		// px labels on all tabs added after it.
		textSize = cruTextSize;
		addItem(ti);
	}
	/**
	 * 根据id删除一项组件
	 * @param layoutId
	 */
	public void removeItemById(final int layoutId){
		// Matches are collected first so itemList is not changed while it is being looped over.
		// Remaining tabs are then renumbered, and currentIndex follows the current tab (the first
		// tab when the current one was removed).
		TabCornerItemView current = itemList.isEmpty() ? null : itemList.get(currentIndex);
		ArrayList<TabCornerItemView> removeList = new ArrayList<TabCornerItemView>();
		for(int i = 0 ; i < itemList.size(); i++){
			if(itemList.get(i).getLayoutId() == layoutId){
				// Every tab whose layoutId matches is removed, so duplicates all go;
				// removeViewInLayout takes each out without requesting a layout pass.
				removeViewInLayout(itemList.get(i));
				removeList.add(itemList.get(i));
			}
		}
		itemList.removeAll(removeList);
		for (int i = 0; i < itemList.size(); i++) {
			itemList.get(i).setIndex(i);
		}
		currentIndex = Math.max(itemList.indexOf(current), 0);
		// refershBackground then gives the tab at currentIndex its selected state; the listener is
		// not notified of this change.
		refershBackground();
	}

	/***
	 * dip转换为像素
	 * 
	 * @param dpValue
	 *            输入的dp值
	 */
	private float dip2px(float dpValue) {
		// Scales by the display density, e.g. 18 dp at density 3.0 gives 54 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				getResources().getDisplayMetrics());
	}

	/**
	 * 根据nickName设置current
	 * 
	 * @param nickName
	 *            组件的昵称id
	 */
	public void setCurrentByNickName(String nickName) {
		// Each matching tab calls setCurrentIndex, so with duplicate nicknames the last match
		// stays current and the listener fires once per match; no match changes nothing.
		if (itemList != null && nickName != null) {
			for (int i = 0; i < itemList.size(); i++) {
				TabCornerItemView item = itemList.get(i);
				if (nickName.equals(item.getNickName())) {
					setCurrentIndex(i);
				}
			}
		}
	}

	/**
	 * 设置成员的当前索引。
	 * 
	 * @param index
	 *            成员的索引
	 */
	public void setCurrentIndex(int index) {
		if (itemList != null) {
			// Every tab is deselected first, so an out-of-range index makes ArrayList.get throw
			// with no tab selected. Unlike a click, this also runs and notifies the listener when
			// index is already current, and the listener runs before currentIndex changes.
			for (int i = 0; i < itemList.size(); i++) {
				itemList.get(i).updateSelectState(false);
			}
			itemList.get(index).updateSelectState(true);
			if (listener != null) {
				listener.onItemSelected(itemList.get(index), itemList
						.get(index).getLayoutId());
			}
			currentIndex = index;
		}
	}

	/**
	 * 获取当前成员的布局id。
	 * 
	 * @return 成员的id
	 */
	public int getCurrentTabLayoytId() {
		// With no tabs, ArrayList.get throws IndexOutOfBoundsException.
		return itemList.get(currentIndex).getLayoutId();
	}

	/**
	 * 获取当前索引成员的索引值。
	 * 
	 * @return 成员的索引值
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * 设置成员标签。
	 * 
	 * @param index
	 *            所设置成员的索引
	 * @param text
	 *            成员标签的内容
	 */
	public void setItemLabelByIndex(int index, CharSequence text) {
		itemList.get(index).setTabName(text);
	}

	/**
	 * 设置成员的可见性。
	 * 
	 * @param index
	 *            所设置成员的索引
	 * @param visible
	 *            可见性取值
	 */
	public void setItemVisibleByIndex(int index, int visible) {
		// visible is a View visibility constant; only GONE and VISIBLE move the rounded ends when
		// refershBackground recomputes them.
		itemList.get(index).setVisibility(visible);
		refershBackground();
	}

	/**
	 * 成员选中时监听接口的外调定义。
	 */
	public static interface QOnSelectedItemListener {
		/**
		 * componentId receives the selected tab's layoutId.
		 */
		public void onItemSelected(View v, int componentId);
	}

	/**
	 * Optional; while null, selections are not reported.
	 */
	private QOnSelectedItemListener listener = null;

	public void setSelectedListener(QOnSelectedItemListener listener) {
		this.listener = listener;
	}

	/**
	 * name is the label shown, nickName the key for setCurrentByNickName, and layoutId both the id
	 * of the tab's body view and the key for removeItemById.
	 */
	public static class TabItem {
		public TabItem(String name, String nickName, int layoutId) {
			this.name = name;
			this.nickName = nickName;
			this.layoutId = layoutId;
		}

		public String name;
		public String nickName;
		public int layoutId;
	}
}
