/*
 * Draws each home-menu tile itself, taking its background color, icon and text from the view id
 * and cached bitmaps. onMeasure makes six ids wide, short tiles and the rest square. onDraw then
 * paints, in order, the color, the text, the icon, an optional "new" label and, while pressed, a
 * fingerprint overlay. onTouchEvent drives the pressed state and the shrink and restore
 * animations, and fires the click on release. The paints and screen measurements are static, so
 * every instance shares them after the first one sets them up.
 */
package com.obribex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.obribex.R;
import com.obribex.utils.BitmapHelper;
import com.obribex.utils.DataUtils;

public class HomeMenuButton extends ImageView {
	/**
	 * Offset in dip that onMeasure subtracts from half the width for the short tiles. For example,
	 * a 300-pixel width with a 4-pixel offset gives a height of round(150 - 4) = 146.
	 */
	public static final float ratio = 2.25f;
	/**
	 * A value of -1 means not yet computed. drawText fills this in once and all instances share
	 * it.
	 */
	private static float oblateTextMargin = -1;
	/**
	 * Screen width in dp, computed once by the first init from widthPixels / density; -1 means not
	 * yet set.
	 */
	private static float dpWidth = -1;
	private int bgColor = Color.WHITE;
	private boolean isPressed;
	private Bitmap bmIcon;
	private Bitmap bmFingerprint;
	private Bitmap bmLabelNew;
	/**
	 * Created only by the first init, so the text sizes follow the density of that first context
	 * for all buttons.
	 */
	private static Paint pTextBig, pTextSmall, pTextComment, pImage, pImageAlpha;
	private ScaleAnimation zoomInAnimation;
	private ScaleAnimation zoomOutAnimation;

	public HomeMenuButton(Context context) {
		this(context, null);
	}

	public HomeMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 扁平按钮的高度为宽度的一半减去一个偏移量
		switch (getId()) {
		case R.id.mod_sight: // 门票
		case R.id.mod_dangdi: // 当地人
		case R.id.mod_visa: // 签证
		case R.id.mod_lastmin: // 夜销酒店
		case R.id.mod_car: // 接送机
		case R.id.mod_railway: // 火车票
			setMeasuredDimension(getMeasuredWidth(), Math
					.round(getMeasuredWidth()
							/ 2
							- BitmapHelper.dip2px(getContext(),
									HomeMenuButton.ratio)));
			break;
		default:
			// Any id outside the short-tile list, including no id, gives a square tile as tall as
			// it is wide.
			setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
			break;
		}
	}

	/**
	 * Runs from the constructor after super, so getId() already holds any android:id read from XML
	 * attributes. With the one-argument constructor no id is set, no case matches, and bmIcon and
	 * bgColor keep their defaults.
	 */
	private void init() {
		if (HomeMenuButton.dpWidth == -1) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// 屏幕宽度单位为像素
			int screenWidth = dm.widthPixels;
			// 屏幕密度
			float density = dm.density;

			HomeMenuButton.dpWidth = screenWidth / density; // 屏幕宽度, 单位dp
		}
		// Each case takes the icon bitmap from the DataUtils resource cache under its ICON key and
		// sets the tile's background color.
		switch (getId()) {
		case R.id.mod_ut: // 租车
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_UT);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_UT, bmIcon);
			}
			bgColor = 0xFF22BBE9;
			break;
		case R.id.mod_lastmin: // 夜销酒店
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_LASTMIN);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_LASTMIN, bmIcon);
			}
			bgColor = 0xFFDD455A;
			break;
		case R.id.mod_flight: // 机票
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_FLIGHT);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_FLIGHT, bmIcon);
			}
			bgColor = 0xFF01CAD4;
			break;
		case R.id.mod_hotel: // 酒店
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_HOTEL);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_HOTEL, bmIcon);
			}
			bgColor = 0xFFFB667B;
			break;
		case R.id.mod_holiday: // 度假
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_HOLIDAY);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_HOLIDAY, bmIcon);
			}
			bgColor = 0xFF1BC366;
			break;
		case R.id.mod_nearby: // 身边
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_NEARBY);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_NEARBY, bmIcon);
			}
			bgColor = 0xFFF1C40F;
			break;

		case R.id.mod_dangdi: // 当地人
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_DANGDI);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_DANGDI, bmIcon);
			}
			bgColor = 0xFFA739F5;
			break;
		case R.id.mod_sight: // 门票
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_SCENERY);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_SCENERY, bmIcon);
			}
			bgColor = 0xFF1BC366;
			break;
		case R.id.mod_car: // 接送机
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_CAR);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_CAR, bmIcon);
			}
			bgColor = 0xFF22BBE9;
			break;
		case R.id.mod_visa: // 签证
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_VISA);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_VISA, bmIcon);
			}
			bgColor = 0xFF1BC366;
			break;
		case R.id.mod_groupbuy: // 团购
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_GROUPBUY);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_GROUPBUY, bmIcon);
			}
			bgColor = 0xFFF48221;
			break;
		case R.id.mod_railway: // 火车票
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_TRAIN);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_TRAIN, bmIcon);
			}
			bgColor = 0xFF0E8DAB;
			break;
		case R.id.mod_lvtu: // 旅行时景
			bmIcon = DataUtils
					.getResource(HomeMenuButton.ICON_HOME_LVTU);
			if (bmIcon == null) {
				DataUtils.putResource(HomeMenuButton.ICON_HOME_LVTU, bmIcon);
			}
			bgColor = 0xFF498CFF;
			break;
		}
		// The fingerprint and "new" label bitmaps are the same for every tile, whatever its id.
		bmFingerprint = DataUtils
				.getResource(HomeMenuButton.ICON_HOME_FINGERPRINT);
		if (bmFingerprint == null) {
			DataUtils.putResource(HomeMenuButton.ICON_HOME_FINGERPRINT, bmFingerprint);
		}
		bmLabelNew = DataUtils
				.getResource(HomeMenuButton.ICON_HOME_LABEL_NEW);
		if (bmLabelNew == null) {
			DataUtils.putResource(HomeMenuButton.ICON_HOME_LABEL_NEW, bmLabelNew);
		}
		if (HomeMenuButton.pTextBig == null) {
			HomeMenuButton.pTextBig = new Paint();
			HomeMenuButton.pTextBig.setColor(Color.WHITE);
			HomeMenuButton.pTextBig.setAntiAlias(true); // 抗锯齿
			HomeMenuButton.pTextBig.setTextSize(BitmapHelper.dip2pxF(
					getContext(), 20));
			HomeMenuButton.pTextBig.setTextAlign(Align.LEFT); // 左对齐
		}
		if (HomeMenuButton.pTextComment == null) {
			HomeMenuButton.pTextComment = new Paint();
			HomeMenuButton.pTextComment.setColor(0xCCffffff);
			HomeMenuButton.pTextComment.setAntiAlias(true);
			HomeMenuButton.pTextComment.setTextSize(BitmapHelper
					.dip2pxF(getContext(), 16));
			HomeMenuButton.pTextComment.setTextAlign(Align.LEFT);
		}
		if (HomeMenuButton.pTextSmall == null) {
			HomeMenuButton.pTextSmall = new Paint();
			HomeMenuButton.pTextSmall.setColor(Color.WHITE);
			HomeMenuButton.pTextSmall.setAntiAlias(true);
			HomeMenuButton.pTextSmall.setTextSize(BitmapHelper
					.dip2pxF(getContext(), 14));
			HomeMenuButton.pTextSmall.setTextAlign(Align.LEFT);
		}
		if (HomeMenuButton.pImage == null) {
			HomeMenuButton.pImage = new Paint();
			HomeMenuButton.pImage.setDither(true);
			HomeMenuButton.pImage.setAntiAlias(true);
		}
		if (HomeMenuButton.pImageAlpha == null) {
			HomeMenuButton.pImageAlpha = new Paint();
			HomeMenuButton.pImageAlpha.setDither(true);
			HomeMenuButton.pImageAlpha.setAntiAlias(true);
			// 0x80 is alpha 128 of 255, about half opacity.
			HomeMenuButton.pImageAlpha.setAlpha(0x80);
		}
		if (zoomInAnimation == null) {
			// Shrinks the tile to 95% about its centre over 200 ms. Fill-after keeps it shrunk
			// until zoomOutAnimation returns it from 0.95 to 1.
			zoomInAnimation = new ScaleAnimation(1, 0.95f, 1, 0.95f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			zoomInAnimation.setFillAfter(true); // Needed to keep the result of
												// the animation
			zoomInAnimation.setDuration(200); // Duration in ms
		}
		if (zoomOutAnimation == null) {
			zoomOutAnimation = new ScaleAnimation(0.95f, 1, 0.95f, 1,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			zoomOutAnimation.setFillAfter(true); // Needed to keep the result of
													// the animation
			zoomOutAnimation.setDuration(200); // Duration in ms
		}
	}

	public static final String ICON_HOME_CAR = "icon_home_car";
	public static final String ICON_HOME_DANGDI = "icon_home_dangdi";
	public static final String ICON_HOME_HOLIDAY = "icon_home_holiday";
	public static final String ICON_HOME_LVTU = "icon_home_lvtu";
	public static final String ICON_HOME_FLIGHT = "icon_home_flight";
	public static final String ICON_HOME_GROUPBUY = "icon_home_groupbuy";
	public static final String ICON_HOME_HOTEL = "icon_home_hotel";
	public static final String ICON_HOME_LASTMIN = "icon_home_lastmin";
	public static final String ICON_HOME_NEARBY = "icon_home_nearby";
	public static final String ICON_HOME_SCENERY = "icon_home_scenery";
	public static final String ICON_HOME_TRAIN = "icon_home_train";
	public static final String ICON_HOME_UT = "icon_home_ut";
	public static final String ICON_HOME_VISA = "icon_home_visa";

	public static final String ICON_HOME_FINGERPRINT = "icon_fingerprint";
	public static final String ICON_HOME_LABEL_NEW = "icon_label_new";

	/**
	 * Read once when the class loads. The putPreferences calls in onTouchEvent change the stored
	 * value, but the label keeps this value until the class is loaded again.
	 */
	private static final boolean showDangdiNewSign = DataUtils.getPreferences(
			"showDangdiNewSign", true);
	private static final boolean showVisaNewSign = DataUtils.getPreferences(
			"showVisaNewSign", true);

	private final static String LM_SELL = "已开卖 Go!";
	private final static String LM_LOADING = "加载中...";

	/**
	 * Square tiles draw a title at offsets (20, 50) through iPXToPXF, with some adding a caption
	 * 20 units above the bottom. Short tiles start text at oblateTextMargin to clear the icon
	 * drawn 10dp from the left edge. For two lines they use baselines at 42% and 68% of the
	 * height, for example 61.3 and 99.3 on a 146-pixel tile, and a single title at 60%.
	 */
	private void drawText(Canvas canvas) {
		if (oblateTextMargin == -1) {
			oblateTextMargin = BitmapHelper.dip2pxF(getContext(), 56);
		}
		switch (this.getId()) {
		case R.id.mod_ut: // 租车
			canvas.drawText("车车", BitmapHelper.iPXToPXF(getContext(), 20),
					BitmapHelper.iPXToPXF(getContext(), 50), pTextBig);
			canvas.drawText("打出租 国内自驾",
					BitmapHelper.iPXToPXF(getContext(), 20), this.getHeight()
							- BitmapHelper.iPXToPXF(getContext(), 20),
					pTextComment);
			break;
		case R.id.mod_flight: // 机票
			canvas.drawText("机票", BitmapHelper.iPXToPXF(getContext(), 20),
					BitmapHelper.iPXToPXF(getContext(), 50), pTextBig);
			break;
		case R.id.mod_hotel: // 酒店
			canvas.drawText("酒店", BitmapHelper.iPXToPXF(getContext(), 20),
					BitmapHelper.iPXToPXF(getContext(), 50), pTextBig);
			canvas.drawText("国内 国际 团购",
					BitmapHelper.iPXToPXF(getContext(), 20), this.getHeight()
							- BitmapHelper.iPXToPXF(getContext(), 20),
					pTextComment);
			break;
		case R.id.mod_holiday: // 度假
			canvas.drawText("长线游 周边游",
					BitmapHelper.iPXToPXF(getContext(), 20),
					BitmapHelper.iPXToPXF(getContext(), 50), pTextBig);
			break;
		case R.id.mod_nearby: // 身边
			canvas.drawText("身边", BitmapHelper.iPXToPXF(getContext(), 20),
					BitmapHelper.iPXToPXF(getContext(), 50), pTextBig);
			break;

		case R.id.mod_dangdi: // 当地人
			canvas.drawText("当地人", oblateTextMargin, this.getHeight() * 0.42f,
					pTextBig);
			canvas.drawText("陪吃陪玩陪乐", oblateTextMargin,
					this.getHeight() * 0.68f, pTextComment);
			break;
			
		case R.id.mod_sight: // 门票
			canvas.drawText("门票", oblateTextMargin, this.getHeight() * 0.6f,
					pTextBig);
			break;

		case R.id.mod_car: // 接送机
			canvas.drawText("接送机", oblateTextMargin, this.getHeight() * 0.6f,
					pTextBig);
			break;

		case R.id.mod_visa: // 签证
			canvas.drawText("签证", oblateTextMargin, this.getHeight() * 0.6f,
					pTextBig);
			break;
		case R.id.mod_groupbuy: // 团购
			canvas.drawText("团购", BitmapHelper.iPXToPXF(getContext(), 20),
					BitmapHelper.iPXToPXF(getContext(), 50), pTextBig);
			canvas.drawText("酒店旅行精选",
					BitmapHelper.iPXToPXF(getContext(), 20), this.getHeight()
							- BitmapHelper.iPXToPXF(getContext(), 20),
					pTextComment);
			break;
		case R.id.mod_railway: // 火车票
			canvas.drawText("火车票", oblateTextMargin, this.getHeight() * 0.42f,
					pTextBig);
			canvas.drawText("手机订票利器", oblateTextMargin,
					this.getHeight() * 0.68f, pTextComment);
			break;
		case R.id.mod_lvtu: // 旅行时景
			canvas.drawText("旅行时景", BitmapHelper.iPXToPXF(getContext(), 20),
					BitmapHelper.iPXToPXF(getContext(), 50), pTextBig);
			break;
		// The second line always shows the loading text here; LM_SELL is never drawn.
		case R.id.mod_lastmin: // 夜销酒店
			canvas.drawText("夜销酒店", oblateTextMargin,
					this.getHeight() * 0.42f, pTextBig);
			canvas.drawText(LM_LOADING, oblateTextMargin,
					this.getHeight() * 0.68f, pTextSmall);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Press sets the flag, redraws so onDraw adds the fingerprint, and starts the shrink
		// animation.
		case MotionEvent.ACTION_DOWN:
			isPressed = true;

			invalidate();
			startAnimation(zoomInAnimation);
			break;
		case MotionEvent.ACTION_UP:
			// The flag is saved before toNormalState clears it. A click fires only if no cancel or
			// outside move ended the press first.
			boolean isPressedTemp = isPressed;
			toNormalState();

			if (isPressedTemp) {
				performClick();
				// After the click, the dangdi and visa tiles store false under their "new"
				// preference keys.
				if(getId() == R.id.mod_dangdi){
					DataUtils.putPreferences("showDangdiNewSign", false);
				}else if(getId() == R.id.mod_visa){
					DataUtils.putPreferences("showVisaNewSign", false);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			toNormalState();
			break;
		// Moving more than 10dp outside the bounds ends the press. Moving back in does not restore
		// it, so the release then fires no click.
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (!pointInView_2(x, y,
					BitmapHelper.dip2pxF(getContext(), 10))) {
				toNormalState();
			}
			break;

		}
		// Returning true for every action keeps this view receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}
    
    private void toNormalState() {
		isPressed = false;

		invalidate();
		startAnimation(zoomOutAnimation);
    }

	/**
	 * Tests the point against the bounds widened by slop on each side. For a width of 200 and a
	 * slop of 20, x is accepted from -20 up to but not including 220.
	 */
	private boolean pointInView_2(float localX, float localY, float slop) {
		return localX >= -slop && localY >= -slop
				&& localX < ((getWidth()) + slop)
				&& localY < ((getHeight()) + slop);
	}

    @Override
	protected void onDraw(Canvas canvas) {
		// Later draws paint over earlier ones, so the fingerprint drawn last sits on top of the
		// icon and label.
		canvas.drawColor(bgColor);
		drawText(canvas);

		// The six short tiles place the icon 10dp from the left and centre it vertically. Other
		// tiles centre it both ways, so a 100-pixel icon on a 300-pixel tile starts at x = 100.
		if (this.getId() == R.id.mod_lastmin
				|| this.getId() == R.id.mod_car
				|| this.getId() == R.id.mod_railway
				|| this.getId() == R.id.mod_sight
				|| this.getId() == R.id.mod_visa
				|| this.getId() == R.id.mod_dangdi
				) {
			canvas.drawBitmap(bmIcon,
					BitmapHelper.dip2pxF(getContext(), 10),
					(this.getHeight() - bmIcon.getHeight()) / 2, pImage);
		} else {
			canvas.drawBitmap(bmIcon, (this.getWidth() - bmIcon.getWidth())
					/ 2, (this.getHeight() - bmIcon.getHeight()) / 2, pImage);
		}
		
		if((getId() == R.id.mod_dangdi && showDangdiNewSign)
				|| (getId() == R.id.mod_visa && showVisaNewSign)){
			// Aligns the label's right edge with the tile's right edge at the top.
			canvas.drawBitmap(bmLabelNew, getWidth()-bmLabelNew.getWidth(), 0, pImage);
		}
		
		if (isPressed) {
			canvas.drawBitmap(bmFingerprint, (this.getWidth() - bmFingerprint.getWidth())
					/ 2, (this.getHeight() - bmFingerprint.getHeight()) / 2, pImage);
		}
	}
}
