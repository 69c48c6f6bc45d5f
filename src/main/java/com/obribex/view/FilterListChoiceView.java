package com.obribex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obribex.R;

import java.util.LinkedList;
import java.util.List;

@Deprecated
public class FilterListChoiceView extends LinearLayout {

	private CharSequence[] datas;
	private LinearLayout vLLRootView;
	private LinkedList<Integer> positionsList; //被选中的item的位置list
	private LinkedList<View> images; //保存被选中样式图层的句柄，为了操作它的隐藏，显示
	private boolean isSingleChoice = false; //初始是否为单选
	private LayoutInflater inflater;
	private int selectedPosition; //记录当前选中的position，点击确认时可以调用用于判断

    // Define single choice type.
    public final static int SINGLECHOICETYPE = 0;
    // Define muti choice type.
    public final static int MUTICHOICETYPE = 1;

	public FilterListChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FilterListChoice);
		// Reads styleable index 0 as the row texts and index 1 as the single-choice flag, so the
		// attribute order in FilterListChoice must match.
		datas = a.getTextArray(R.styleable.FilterListChoice_android_entries); //初始化所有的要用的数据
        isSingleChoice = a.getBoolean(R.styleable.FilterListChoice_singleChoice, false);
		initView();
		a.recycle();
	}

	private void initView() {
		inflater = LayoutInflater.from(getContext());

		vLLRootView = new LinearLayout(getContext());
		LinearLayout.LayoutParams vLLRootViewLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so these margins do not scale with screen density.
		vLLRootViewLP.setMargins(10, 0, 10, 0);
		vLLRootView.setLayoutParams(vLLRootViewLP);
		vLLRootView.setOrientation(LinearLayout.VERTICAL);

		images = new LinkedList<View>();
		positionsList = new LinkedList<Integer>();

		addView(vLLRootView);

	}

	/**
	 * Rebuilds every row from datas, and only while the selection list is non-empty. images is
	 * refilled in row order so images.get(i) is row i's marker, which the click handling relies
	 * on.
	 */
	private void initData() {
		vLLRootView.removeAllViews();

		if (positionsList.size() > 0) {
			if (images != null && images.size() > 0)
				images.clear();
			for (int i = 0; i < datas.length; i++) {
				RelativeLayout layout = (RelativeLayout) inflater.inflate(
						R.layout.filter_list_choice_item, null);
				RelativeLayout rl_filter_list_choice_item = (RelativeLayout) layout
						.findViewById(R.id.rl_filter_list_choice_item);
				rl_filter_list_choice_item.setTag(i);
				TextView tv_filter_list_choice_item = (TextView) layout
						.findViewById(R.id.tv_filter_list_choice_item);
				View iv_filter_list_choice_item = layout
						.findViewById(R.id.iv_filter_list_choice_item);
                LinearLayout filter_list_choice_line = (LinearLayout) layout
                        .findViewById(R.id.filter_list_choice_line);
                // Hide the last row's divider. INVISIBLE keeps its space, so row heights stay
                // equal.
                if(i == (datas.length - 1)) {
                    filter_list_choice_line.setVisibility(View.INVISIBLE);
                }

				images.add(iv_filter_list_choice_item); //把每个样式句柄保存到arraylist中，以便后面查找

				tv_filter_list_choice_item.setText(datas[i]);

				rl_filter_list_choice_item.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								selectedPosition = (Integer) v.getTag();
								refreshSelectedImage();
							}
						});

				// Marks the rows listed in the selection. selectedPosition ends as the highest
				// listed index.
				for (int j = 0; j < positionsList.size(); j++) {
					if (i == positionsList.get(j)) {
						iv_filter_list_choice_item.setBackgroundResource(R.drawable.filter_item_choosed); //设置默认选中图片
						selectedPosition=i; //设置选中item的position变量
					}
				}
				vLLRootView.addView(layout);
			}
		}
	}

	/**
	 * 返回已经选中的东西的内容,以Integer列
	 * 
	 * @return List<Integer>
	 */
	public List<Integer> getSelectedItems() {
		// Returns the live list, so later taps change what the caller holds.
		return positionsList;
	}

	/**
	 * 返回当前选中item的position
	 * @return
	 */
	public int getCurrentSeleted() {
		return selectedPosition;
	}
	
    /**
     * 设置被选中的项目，用于单选
     * @param position the position selection.
     */

    public void setSelected(int position) {
        if (positionsList!=null) {
            positionsList.clear();
        } else {
            positionsList=new LinkedList<Integer>();
        }
        positionsList.add(position);
        // With fewer than two entries the selection is stored but the rows are not rebuilt.
        if (datas == null || datas.length <= 1){
            return;
        }
        initData(); //初始化，更新数据
    }

    /**
     * 设置被选中的项目，用于多选
     * @param positions the Integer array of position selection.
     */
	public void setSelected(Integer[] positions) {
		if (positionsList!=null) {
			positionsList.clear();
		} else {
			positionsList=new LinkedList<Integer>();
		}
		for (int i = 0; i < positions.length; i++) {
			// A label that setDatas found nowhere in the data leaves a null slot; it selects nothing.
			if (positions[i] != null)
				positionsList.add(positions[i]);
		}
		if (datas == null || datas.length <= 1){
            return;
        }
        initData(); //初始化，更新数据
	}

    /**
     * 给View添加显示用的Data
     * @param datas the Data would be displayed.
     * @param isSingleChoice is single choice.
     * @param position The position in the "datas",which should be set by default.
     */
	public void setDatas(String[] datas, Boolean isSingleChoice,int position) {
        this.isSingleChoice = isSingleChoice;
		this.datas = datas;
		setSelected(position);
	}

    /**
     * 给View添加显示用的Data
     * @param datas the Data would be displayed.
     * @param positions The Integer array of position in the "datas",which should be set by default.
     */

    public void setDatas(String[] datas, Integer[] positions) {
        this.datas = datas;
        setSelected(positions);
    }

    /**
     * 给View添加显示用的Data
     * @param datas the Data would be displayed.
     * @param positions  The String array of position in the "datas",which should be set by default.
     */
    public void setDatas(String[] datas, String[] positions) {
        // Maps each label to its index in datas and keeps the order of positions. For example,
        // datas {"A","B","C"} and positions {"C","A"} give {2, 0}. An unknown label stays null
        // and setSelected skips it.
        Integer[] positionsTemp = new Integer[positions.length];
        for (int i = 0; i < datas.length; i++) {
            for (int j = 0; j < positions.length; j++) {
                if (positions[j].equals(datas[i])){
                    positionsTemp[j]= i;
                }
            }
        }
        setDatas(datas, positionsTemp);
    }

    /*
    * 选中单选按钮
    * @param position 需要选中的position
    * 还需要隐藏已经选中了的背景图
    * */
    private void imageSingleSelect(int position) {
        // Highlights only position and resets every other marker. The list is replaced only in
        // single-choice mode, so multi-choice callers must update it first.
        if (isSingleChoice){
            positionsList.clear();
            positionsList.add(position);
        }
        for (int i = 0; i < datas.length; i++) {
            if (i == position) {
                images.get(i).setBackgroundResource(R.drawable.filter_item_choosed); //设置默认选中图片
            } else {
                images.get(i).setBackgroundResource(R.drawable.filter_multi_choice);
            }
        }
    }

	/*
	*  刷新已经选中了的项目背景图
	*  判断当前选中的是单选还是多选
	*
	* 1) 对于多选逻辑如下
	* case: 当前选中"不限"；       清空list，只选中"不限"；
	* case: 当前选中已经在list中； (需要排除当前为"不限"的情况) 从list中移除，恢复背景色；
	* case: 当前选中不在list中；   判断是否为"不限",是，则list中其他全部恢复背景色
	*
	*
	* 2) 对于单选的不用考虑不限的情况
	* case: 当前选中已经在list中； 不用刷新
	* case: 当前选中不在list中    严格单选 清空list中项目，设置背景色，更新list
	* */
	private void refreshSelectedImage() {
        // 当只能单选的时候
        if (isSingleChoice) {
            // 检测是否重复选择同一个
            if (!(positionsList.size() == 1 && selectedPosition == positionsList.get(0))) {
                imageSingleSelect(selectedPosition);
            }
            // 允许多选
        } else {
            // 移除已经被选择定的项
            if (positionsList.contains(selectedPosition)) {
				// Tapping 不限 again never clears it.
				if (selectedPosition != 0) {
					images.get(selectedPosition)
							.setBackgroundResource(R.drawable.filter_multi_choice);
					positionsList.remove(Integer.valueOf(selectedPosition));
				}
				// 列表已空时恢复选中"不限"
				if (positionsList.size() == 0) {
					selectedPosition=0;
                    positionsList.clear();
					positionsList.add(selectedPosition);
					imageSingleSelect(selectedPosition);
				}
            } else {
                if (selectedPosition == 0) {
                    positionsList.clear();
                    positionsList.add(selectedPosition);
                    imageSingleSelect(selectedPosition);
                } else {
					// Choosing a concrete item drops 不限 first.
					if (positionsList.contains(0)) {
						images.get(0)
								.setBackgroundResource(R.drawable.filter_multi_choice);
						positionsList.clear();
					}
					positionsList.add(selectedPosition);
					images.get(selectedPosition)
							.setBackgroundResource(R.drawable.filter_item_choosed);
					// 除"不限"外的项全部选中时，改为只选中"不限"
					if (positionsList.size() == datas.length - 1
							&& !positionsList.contains(0)) {
						// With only two entries, the one concrete item alone would count as all,
						// so the collapse is skipped. With four entries, selecting 1, 2 and 3
						// collapses to [0].
						if (datas.length > 2) {
                            positionsList.clear();
							selectedPosition=0;
                            positionsList.add(selectedPosition);
                            imageSingleSelect(selectedPosition);
                        }
					}
				}
            }
        }
    }
}
