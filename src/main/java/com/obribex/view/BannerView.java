/*
 * Shows a paged banner carousel. It inflates a pager and a circle indicator into itself, keeps up
 * to MAX_PAGE non-null models, and advances one page every MSG_SCROLL_DELAY ms through a
 * weak-reference handler. Callers install an adapter with setAdapter and feed models with
 * setBannerModels, which rebuilds only when checkCurModels reports a change. This view listens
 * through the indicator, so page-selected and scroll-state events restart or pause the timer. Each
 * timer step moves one page, and the next step is queued again from onPageSelected.
 */
package com.obribex.view;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.obribex.R;

import java.util.ArrayList;

/**
 * 
 * 广告栏View
 * 
 */
public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener, NoLeakHandlerInterface {
	protected Context mContext = null;
	protected BannerViewPager mBannerViewPager = null;
	protected ViewPagerAdapter mViewPagerAdapter = null;
	protected CirclePageIndicator mCirclePageIndicator = null;

	/**
	 * Models shown by the banner: at most MAX_PAGE entries and never null ones. setBannerModels
	 * fills it, and checkCurModels compares new input against it.
	 */
	protected ArrayList<BannerViewModel> mBannerData = new ArrayList<BannerViewModel>();

	/**
	 * Read by SlideAnimation to size each fake-drag step.
	 */
	protected int mMaxWidth = 0; // 最大宽度
	protected static final int MSG_SCROLL_NEXT = 1;
	/** 最大广告数目为20个 */
	protected static final int MAX_PAGE = 20;
	protected static final int SLIDE_ANIM_TIME = 600; // 滑动动画时间
	protected static final int MSG_SCROLL_DELAY = 5000; // 动画开启延迟

	/**
	 * Built from this view as a NoLeakHandlerInterface, whose handleMessage and isValid this class
	 * implements.
	 */
	protected NoLeakHandler.WeakRefHandler mHandler = new NoLeakHandler(this).handler();

	protected AdapterView.OnItemClickListener mOnItemClickListener;

	public BannerView(Context context, int width, int height) {
		super(context);
		init(context, width, height);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context, int width, int height) {
		mContext = context;
		setupViews(width, height);
	}


	/**
	 * Rebinds the indicator so it tracks the new adapter's page count, then resets it to page 0.
	 * Auto-play does not start here; call startBannerAutoPlay or setBannerModels afterwards.
	 */
	public void setAdapter(ViewPagerAdapter viewPagerAdapter) {
		mViewPagerAdapter = viewPagerAdapter;
		mBannerViewPager.setAdapter(mViewPagerAdapter);
		mCirclePageIndicator.setViewPager(mBannerViewPager);
		mCirclePageIndicator.setCurrentItem(0);
	}

	/**
	 * circlePageIndicator是否可见
	 * 
	 * @param visible
	 */
	public void showCirclePageIndicator(boolean visible) {
		if (visible) {
			mCirclePageIndicator.setVisibility(View.VISIBLE);
		} else {
			mCirclePageIndicator.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SCROLL_NEXT:
			// Drops any duplicate pending step so only this one advances the pager. The step is
			// not re-posted here, because onPageSelected calls startBannerAutoPlay once the new
			// page lands.
			mHandler.removeMessages(MSG_SCROLL_NEXT);
			if (mViewPagerAdapter.getTrueCount() >= 2) {
				int currentPos = mBannerViewPager.getCurrentItem();
				currentPos++;
				mBannerViewPager.setCurrentItem(currentPos, true);
			}
			break;
		default:
			break;
		}
	}


	/**
	 * 手动移动至下一个广告
	 */
	public void moveNext() {
		// Stops at the last model index. With 3 models, page 2 stays put, while page 1 moves to
		// page 2 and the indicator follows.
		if (mBannerViewPager.getCurrentItem() != (mBannerData.size() - 1)) {
			int index = mBannerViewPager.getCurrentItem() + 1;
			mBannerViewPager.setCurrentItem(index, true);
			mCirclePageIndicator.setCurrentItem(index);
		}
	}

	/**
	 * 手动移动至上一个广告
	 */
	public void movePre() {
		// Stops at page 0; otherwise it steps back one and keeps the indicator in step.
		if (mBannerViewPager.getCurrentItem() != 0) {
			int index = mBannerViewPager.getCurrentItem() - 1;
			mBannerViewPager.setCurrentItem(index, true);
			mCirclePageIndicator.setCurrentItem(index);
		}
	}

	/**
	 * 更新渲染
	 */
	public void updateLayout(Context context, int width, int height) {

	}

	/**
	 * Used by the XML constructors, which take the size from the banner_width and banner_height
	 * dimension resources.
	 */
	protected void init(Context context) {
		int width = getResources().getDimensionPixelSize(R.dimen.banner_width);
		int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
		init(context, width, height);
	}

	protected void setupViews(int width, int height) {
		// With attachToRoot true, inflate returns this view itself, so the lookups below search
		// the newly inflated children.
		ViewGroup vewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.banner_view_layout, this, true);
		mBannerViewPager = (BannerViewPager) vewGroup.findViewById(R.id.viewpager);
		// mViewPagerAdapter is still null when this runs from a constructor; setAdapter installs
		// the real one later.
		mBannerViewPager.setAdapter(mViewPagerAdapter);
		// Keeps one page on each side of the current one alive, so the neighbour is ready when a
		// slide starts.
		mBannerViewPager.setOffscreenPageLimit(1);
		mCirclePageIndicator = (CirclePageIndicator) vewGroup.findViewById(R.id.indicator);
		// Page events reach this view through the indicator, not the pager; see
		// setOnPageChangeListenr.
		mCirclePageIndicator.setOnPageChangeListener(this);
	}

	public CirclePageIndicator getCirclePageIndicator() {
		return mCirclePageIndicator;
	}

	public void setupPagerLp(int width, int height) {
		mBannerViewPager.setLayoutParams(new LayoutParams(width, height));
	}

	public BannerViewPager getBannerViewPager() {
		return mBannerViewPager;
	}

	/**
	 * 停止广播轮换
	 */
	public void stopBannerAutoPlay() {
		mHandler.removeMessages(MSG_SCROLL_NEXT);
		mBannerViewPager.clearAnimation();
	}

	/**
	 * 开启广告轮换
	 */
	public void startBannerAutoPlay() {
		// Removing first keeps at most one step queued, so repeated calls only restart the 5000 ms
		// countdown. The step is posted only when an adapter with at least two pages is set.
		mHandler.removeMessages(MSG_SCROLL_NEXT);
		if (mViewPagerAdapter != null && mViewPagerAdapter.getCount() >= 2) {
			mHandler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, MSG_SCROLL_DELAY);
		}
	}

	private boolean mStatisticEnabled; // 是否开启统计
	private String mShowEventId; // 展示事件ID
	private String mShowEventLabel; // 展示事件Label
	private String mClickEventId; // 点击事件ID
	private String mClickEventLabel; // 点击事件Label

	/**
	 * 设置是否开启统计
	 * 
	 * @param enabled
	 */
	public void setStatisticEnabled(boolean enabled) {
		mStatisticEnabled = enabled;
	}

	/**
	 * 设置广告展示事件日志
	 * 
	 * @param showEventId
	 *            展示统计事件
	 * @param showEventLabel
	 *            展示属性
	 */
	public void setStatisticShowEvent(String showEventId, String showEventLabel) {
		mShowEventId = showEventId;
		mShowEventLabel = showEventLabel;
	}

	/**
	 * 设置广告中的点击事件日志
	 * 
	 * @param clickEventId
	 *            点击事件ID
	 * @param clickEventLabel
	 *            点击事件属性
	 */
	public void setStatisticClickEvent(String clickEventId, String clickEventLabel) {
		mClickEventId = clickEventId;
		mClickEventLabel = clickEventLabel;
	}

	/**
	 * 当前页面展示，进行统计
	 */
	private void statisticShow() {
		if (!mStatisticEnabled || mBannerViewPager == null || mViewPagerAdapter == null) {
			return;
		}
		if (TextUtils.isEmpty(mShowEventId) || TextUtils.isEmpty(mShowEventLabel)) {
			return;
		}
	}

	/**
	 * 广告点击事件，进行统计
	 */
	public void statisticClick() {
		if (!mStatisticEnabled || mBannerViewPager == null || mViewPagerAdapter == null) {
			return;
		}
		if (TextUtils.isEmpty(mClickEventId) || TextUtils.isEmpty(mClickEventLabel)) {
			return;
		}
	}

	/**
	 * 绑定页面切换监听
	 * 
	 * @param listener
	 */
	public void setOnPageChangeListenr(ViewPager.OnPageChangeListener listener) {
		// Set on the pager itself: the indicator's single listener slot stays this view, which
		// drives auto-play and the show statistics.
		mBannerViewPager.setOnPageChangeListener(listener);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Each landed page re-arms the timer, and this is what keeps auto-play cycling after
		// handleMessage fires.
		startBannerAutoPlay();
		statisticShow();

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// A drag or settle pauses auto-play, and returning to idle starts a fresh full delay, so a
		// user swipe is not followed at once by an automatic one.
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			startBannerAutoPlay();
			break;
		default:
			stopBannerAutoPlay();
			break;
		}
	}

	/**
	 * 滑动动画
	 * 
	 */
	protected class SlideAnimation extends Animation {

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Each frame fakes a drag of -(interpolatedTime * (mMaxWidth / 2)) - 1 pixels. The
			// value is negative so the content moves toward the next page: with mMaxWidth 720 at
			// interpolatedTime 0.5 it is -181. mMaxWidth / 2 uses integer division.
			if (interpolatedTime < 1.0f) {
				mBannerViewPager.beginFakeDrag();
				mBannerViewPager.fakeDragBy(-interpolatedTime * (mMaxWidth / 2) - 1.0f);
			} else {
				mBannerViewPager.endFakeDrag();
				mBannerViewPager.clearAnimation();
			}
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * 设置广告集合
	 * 
	 * @param data
	 */
	public void setBannerModels(ArrayList<BannerViewModel> data) {
		// Does nothing when the list matches the current models, including empty against empty;
		// data must not be null. Copying skips null entries and stops at MAX_PAGE, so 25 entries
		// with 2 nulls keep the first 20 non-null ones.
		if (checkCurModels(data)) {
			mBannerData.clear();
			for (int i = 0; i < data.size(); i++) {
				BannerViewModel model = data.get(i);
				if (model != null && mBannerData.size() < MAX_PAGE) {
					mBannerData.add(model);
				}
			}
			// INVISIBLE keeps the banner's space in the layout while there are no models.
			setVisibility(mBannerData.size() > 0 ? View.VISIBLE : View.INVISIBLE);
			// Rebinding lets the indicator pick up the new page count.
			mCirclePageIndicator.setViewPager(mBannerViewPager);
			if (mBannerData.size() > 0) {
				// A single page gets no indicator and no auto-play.
				if (mBannerData.size() > 1) {
					mCirclePageIndicator.setVisibility(View.VISIBLE);
					mCirclePageIndicator.setCurrentItem(0);
					startBannerAutoPlay();
				} else {
					mCirclePageIndicator.setVisibility(View.GONE);
				}
				mBannerViewPager.setCurrentItem(0, true);
				mBannerViewPager.setVisibility(VISIBLE);
			} else {
				mBannerViewPager.setVisibility(GONE);
			}
			// The models may come before setAdapter.
			if (mViewPagerAdapter != null) {
				mViewPagerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 开启广告轮转
	 */
	public void startAutoPlay() {
		// Runs only with an adapter set. It restarts from page 0 with the indicator rebound and
		// the timer armed, then refreshes the adapter.
		if (mViewPagerAdapter != null) {
			mCirclePageIndicator.setViewPager(mBannerViewPager);
			mCirclePageIndicator.setCurrentItem(0);
			startBannerAutoPlay();
			mBannerViewPager.setCurrentItem(0, true);
			mViewPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 检查数据的有效性
	 * 
	 * @param data
	 * @return 数据是否有变化
	 */
	private boolean checkCurModels(ArrayList<BannerViewModel> data) {
		// Returns true when setBannerModels should rebuild. For example, 3 current against 4 new
		// returns at once, while 20 current against 30 new falls through to the entry comparison.
		int newDataSize = data.size();
		// 当前数据已截断到MAX_PAGE时，只要新数据也不少于MAX_PAGE就逐项比较
		if (newDataSize != mBannerData.size() && (mBannerData.size() != MAX_PAGE || newDataSize < MAX_PAGE)) {
			return true;
		}

		// Caps the comparison at MAX_PAGE, which matches how many entries setBannerModels keeps;
		// equal sizes compare every entry.
		int length = newDataSize > MAX_PAGE ? MAX_PAGE : newDataSize;
		for (int i = 0; i < length; i++) {
			BannerViewModel compareModel = data.get(i);
			BannerViewModel originModel = mBannerData.get(i);
			// BannerViewModel.equals compares only title and image URL. A list that differs only
			// in unique identifiers counts as unchanged. originModel is never null, so a null
			// entry counts as a change and setBannerModels drops it.
			if (!originModel.equals(compareModel)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 用于更新bannerView
	 * 
	 * @param position
	 *            banner的位置
	 * @param convertView
	 *            bannerview所在的list或grid的convertView
	 */
	protected void customUpdateLayout(int position, View convertView) {

	}

	/**
	 * 如果要树枝渲染自己的item(需要添加其他view)，继承此View，并重写本方法
	 * 
	 * @param pos
	 *            item的位置
	 * @param root
	 *            ViewPagerAdapter返回的Banner的渲染视图
	 * @param parentView
	 *            ViewPagerAdapter的父View
	 * @return 渲染视图
	 */
	protected View getCustomView(View parentView, int pos, View root) {
	    // The default keeps the adapter's view unchanged.
	    return root;
	}

	public static class BannerViewModel {

		String mTitle;
		String mImgUrl;
		String mUniqueIdentifier;

		public BannerViewModel(String title, String imgUrl, String uniqueIdentifier) {
			this.mTitle = title;
			this.mImgUrl = imgUrl;
			this.mUniqueIdentifier = uniqueIdentifier;
		}

		@Override
		public boolean equals(Object o) {
			boolean isEqual = false;
			if (o instanceof BannerViewModel) {
				BannerViewModel model = (BannerViewModel) o;
				// TextUtils.equals treats two nulls as equal, so two models with null title and
				// null URL match.
				if (TextUtils.equals(mImgUrl, model.mImgUrl) && TextUtils.equals(mTitle, model.mTitle)) {
					isEqual = true;
				}
			}
			return isEqual;
		}

		public final String getUniqueIdentifier() {
			return mUniqueIdentifier;
		}
	}

	@Override
	public boolean isValid() {
		// Reports the view as usable only while it is attached to a parent.
		return getParent() != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// An IllegalArgumentException from the base handler is dropped, and the event is reported
		// as unhandled.
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Likewise, the event is then not intercepted and is left to the children.
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {

		}
		return false;
	}

}
