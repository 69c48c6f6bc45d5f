/*
 * Draws one segmented tab: an inflated layout with a label and a background container, whose text
 * color and background follow its selected state. The host builds it with the six-argument
 * constructor, then sets index, layoutId, label and optionally a bound body view.
 * updateSelectState applies the state, taking a stored drawable first and then a stored resource
 * id, and shows or hides the bound body view.
 */
package com.obribex.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obribex.R;

/**
 * 
 * 可以加入一个LinearLayout中展示一个tab的一项. <br/>
 * 
 *
 */
public class TabCornerItemView extends LinearLayout {
	private TextView tvTabName;
	private final boolean isCheck;
	private ColorStateList selectedTextColor = null;
	private ColorStateList normalTextColor = null;
	protected Context mContext;
	private LinearLayout llBackGroundCenter = null;
	/**
	 * -1 means no resource id is stored; a stored drawable takes priority over these ids.
	 */
	private int normalRdsId = -1;
	private int selectResId = -1;
	private Drawable mSelectedDrawable ;
	private Drawable mNormalDrawable;
	/**
	 * Body view shown while this tab is selected and hidden otherwise; null when the host has no
	 * body layout.
	 */
	private View layout;
	/**
	 * Position in the host's tab list; the host sets it and renumbers it after removals.
	 */
	private int index;
	/***
	 * 建立的layout的id
	 */
	private int layoutId;
	/**
	 * 简短的id
	 */
	private String nickName;

	/**
	 * A view made only through this constructor inflates nothing, so tvTabName and
	 * llBackGroundCenter stay null and setTabName or updateSelectState would throw.
	 */
	public TabCornerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.isCheck = false;
	}

	public TabCornerItemView(Context ctx, String nickName, int orientation,
			float textSize, ColorStateList normalTextColor,
			ColorStateList selectedTextColor) {
		this(ctx, null);
		this.mContext = ctx;
		this.nickName = nickName;
		this.selectedTextColor = selectedTextColor;
		this.normalTextColor = normalTextColor;
		this.setOrientation(orientation);
		// 设置图标和名称
		if (orientation == LinearLayout.HORIZONTAL) {
			LayoutInflater.from(this.getContext()).inflate(
					R.layout.tab_corner_item_horizontal, this);
		} else {
			LayoutInflater.from(this.getContext()).inflate(
					R.layout.tab_corner_item_vertical, this);
		}
		llBackGroundCenter = (LinearLayout) findViewById(R.id.llBackGroundCenter);
		tvTabName = (TextView) this.findViewById(R.id.tvTabName);
		// textSize is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
		tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tvTabName.setTextColor(normalTextColor);
	}
	/**
	 * Stores the drawables without repainting; they appear at the next updateSelectState. The
	 * order is selected then normal, the reverse of setBackgroundRes.
	 */
	public void setTabBackground(Drawable selected, Drawable normal){
		mSelectedDrawable = selected;
		mNormalDrawable = normal;
	}

	/**
	 * 刷新选中状态，更换图片和标签颜色。
	 * 
	 * @param flag
	 *            选中状态
	 */
	public void updateSelectState(boolean flag) {
		// 选中状态
		if (flag == true) {
			// Backgrounds go on llBackGroundCenter rather than on this view; with neither a
			// drawable nor an id stored, the current background is kept.
			if(mSelectedDrawable!=null){
				llBackGroundCenter.setBackgroundDrawable(mSelectedDrawable);
			}else if (selectResId != -1)
				llBackGroundCenter.setBackgroundResource(selectResId);
			if(layout != null){
				layout.setVisibility(View.VISIBLE);
			}
			tvTabName.setTextColor(this.selectedTextColor);
		} else {
			if(mNormalDrawable!=null){
				llBackGroundCenter.setBackgroundDrawable(mNormalDrawable);
			}else if (normalRdsId != -1)
				llBackGroundCenter.setBackgroundResource(normalRdsId);
			if(layout != null){
				layout.setVisibility(View.GONE);
			}
			
			tvTabName.setTextColor(this.normalTextColor);
		}
	}

	/**
	 * 返回选中标记。
	 * 
	 * @return 选中标记，该标记恒为<code>false</code>
	 */
	public boolean isCheck() {
		return this.isCheck;
	}

	/**
	 * 
	 * Description 更新tab的名称
	 * 
	 * @param tabName
	 */
	public void setTabName(CharSequence tabName) {
		tvTabName.setText(tabName);
	}

	/**
	 * Drawables stored earlier still take priority over these ids in updateSelectState, since this
	 * does not clear them.
	 */
	public void setBackgroundRes(int normalRdsId, int selectedResId,
			boolean isChecked) {
		this.normalRdsId = normalRdsId;
		this.selectResId = selectedResId;
		updateSelectState(isChecked);
	}
	/**
	 * Passing null drawables lets any stored resource ids apply again.
	 */
	public void setBackgroundRes(Drawable normalDrawable, Drawable selectDrawable,
			boolean isChecked) {
		this.mNormalDrawable = normalDrawable;
		this.mSelectedDrawable = selectDrawable;
		updateSelectState(isChecked);
	}
	/**
	 * @param mContext
	 *            Component所在的context
	 */
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 获取组件所在布局的id
	 * 
	 * @return 组件id
	 */
	public int getLayoutId() {
		return this.layoutId;
	}

	/**
	 * 设置组件id
	 * 
	 * @param layoutId
	 */
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	/**
	 * 获取昵称
	 * 
	 * @return 昵称
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * 设置昵称
	 * 
	 * @param nickName
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * 获取tab的标签。
	 * 
	 * @return tab的标签。
	 */
	public TextView getTvTabName() {
		return tvTabName;
	}

	public View getLayout() {
		return layout;
	}

	public void setLayout(View layout) {
		this.layout = layout;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
