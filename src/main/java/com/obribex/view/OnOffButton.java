/*
 * Draws a sliding on/off switch from a wide bitmap that is shifted left by an offset and masked by
 * a shade bitmap, and reports changes through OnCheckedChangeListener. Both bitmaps are cached in
 * DataUtils under the two keys, so instances share one decoded copy. A tap flips isOn, notifies
 * the listener and starts an animation in which each onDraw moves x one step and invalidates
 * again. setChecked and refreshCheckedState jump straight to the resting picture through
 * isInitValue.
 */
package com.obribex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.obribex.R;
import com.obribex.utils.BitmapHelper;
import com.obribex.utils.DataUtils;
import com.obribex.utils.QLog;
import com.obribex.utils.UELogUtils;

public class OnOffButton extends View implements Checkable{
	/**
	 * 高分辨率bitmap id
	 */
	public static final String KEY_BITMAP_ONOFF = "key_bitmap_onoff";
	/**
	 * 阴影bitmap id
	 */
	public static final String KEY_BITMAP_SHADE = "key_bitmap_shade";
	/**
	 * 滑块移动坐标
	 */
	private int x = 0;
	/**
	 * 是否正在切换isON为true、false
	 */
	private boolean isChanging = false;
	/**
	 * 滑块开、关转台
	 */
	private boolean isOn = false;
	/**
	 * 初始化标识
	 */
	private boolean isInitValue = false;
	/*
	 * 高分辨率背景图片
	 */
	private Bitmap bmOnoff;
	/*
	 * 阴影修饰图片
	 */
	private Bitmap bmShade;
	/*
	 * 按钮背景绘图
	 */
	private Paint pOnoff;
	/*
	 * 按钮阴影绘图
	 */
	private Paint pShade;
    /**
     * Set only while setChecked notifies the listener, so a setChecked call made from inside
     * onCheckedChanged updates isOn without notifying again.
     */
    private boolean mBroadcasting;

	public OnOffButton(Context context) {
		this(context,null);
	}

	public OnOffButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OnOffButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.OnOffButton, defStyle, 0);
		boolean value = a.getBoolean(R.styleable.OnOffButton_android_checked, false);
		a.recycle();
		init();
		// No listener can be registered during construction, so this only stores the XML
		// android:checked value.
		setChecked(value);
	}

	/**
	 * 初始化
	 */
	private void init() {
		if (!isInEditMode()) {
			// A cache miss decodes the resource and stores it so later instances reuse it.
			bmOnoff = DataUtils.getResource(KEY_BITMAP_ONOFF);
			if(bmOnoff == null){
				bmOnoff = BitmapFactory.decodeResource(getResources(),
						R.drawable.onoff_new);
				DataUtils.putResource(KEY_BITMAP_ONOFF, bmOnoff);
			}
			bmShade = DataUtils.getResource(KEY_BITMAP_SHADE);
			if(bmShade == null){
				bmShade = BitmapFactory.decodeResource(getResources(),
						R.drawable.onoff_shade);
				DataUtils.putResource(KEY_BITMAP_SHADE, bmShade);
			}
			pOnoff = new Paint();
			pOnoff.setAntiAlias(true);
			pOnoff.setDither(true);
			pShade = new Paint();
			pShade.setAntiAlias(true);
			pShade.setDither(true);
			// DST_IN keeps the drawn switch pixels only where the shade bitmap is opaque, using
			// the shade as an alpha mask.
			pShade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isInEditMode()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// With a 200 px wide bitmap the view is 124 px wide, and the slider image moves inside
			// that window.
			setMeasuredDimension((int) (bmOnoff.getWidth() * 0.62f),
					bmOnoff.getHeight());
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		isInitValue = false;
		// Only a finger lift toggles, and taps during a running animation are ignored; every event
		// is still consumed by returning true.
		if(!isChanging&&event.getAction() == MotionEvent.ACTION_UP){
			isChanging = true;
			isOn = !isOn ? true : false;
			UELogUtils.UElog(QLog.getSecond(), getContext().getClass().getSimpleName(), "isOn_"+isOn,this);
			if (onCheckedChangeListener != null) {
				onCheckedChangeListener.onCheckedChanged(this, isOn);
			}
			invalidate();
		}
		return true;
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
		onCheckedChangeListener = l;
	}

	private OnCheckedChangeListener onCheckedChangeListener;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isInEditMode()) {
			canvas.drawARGB(0, 255, 255, 255);
			// The offscreen layer lets the shade mask only the switch before restoreToCount
			// composites it onto the view.
			int saveCount = canvas.saveLayer(0, 0, bmOnoff.getWidth(),
					bmOnoff.getHeight(), null, Canvas.ALL_SAVE_FLAG);
			// Static picture after setChecked: on draws at offset 0 and off at the off offset, and
			// x is not read.
			if (isInitValue) {
				if (isOn) {
					canvas.drawBitmap(bmOnoff, 0, 0, pOnoff);
				} else {
					// The off offset is -(width*0.364+2); for a 200 px bitmap that is -74.8.
					canvas.drawBitmap(bmOnoff, -(bmOnoff.getWidth() * 0.364f + 2),
							0, pOnoff);
				}
			} else {
				canvas.drawBitmap(bmOnoff, x, 0, pOnoff);
			}

			if (bmShade != null) {
				canvas.drawBitmap(bmShade, 0, 0, pShade);
			}

			canvas.restoreToCount(saveCount);
			if (isChanging) {
				if (!isOn && x > -(bmOnoff.getWidth() * 0.364f + 2)) {
					// Moving off from 0 with a 200 px bitmap takes dip2px(5) steps while x is at
					// least -60, then 1 px steps until x is at or below -74.8.
					if (x < -bmOnoff.getWidth() * 0.3f) {
						x--;
					} else {
						x -= BitmapHelper.dip2px(getContext(), 5);
					}
				} else if (isOn && x < 0) {
					// Moving on uses large steps while x is at or below -10, then 1 px steps until
					// x reaches 0, where the else branch ends the animation.
					if (x > -bmOnoff.getWidth() * 0.05f) {
						x++;
					} else {
						x += BitmapHelper.dip2px(getContext(), 5);
					}
				} else {
					isChanging = false;
				}
				invalidate();
			}
		}
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(OnOffButton buttonView, boolean isChecked);
	}

	@Override
	public void setChecked(boolean checked) {
		isOn = checked;
		isInitValue = true;
		// A nested call skips both notification and invalidate; the outer call invalidates after
		// the listener returns.
		if(!mBroadcasting){
            mBroadcasting = true;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, isOn);
            }
            mBroadcasting = false;
            invalidate();
        }
		
	}
	
	public void setCheckedSilently(boolean checked) {
	    refreshCheckedState(checked);
	}
	
	public void refreshCheckedState(boolean checked) {
	    isOn = checked;
        isInitValue = true;
        invalidate();
	}

	@Override
	public boolean isChecked() {
		return isOn;
	}

	@Override
	public void toggle() {
		setChecked(!isOn);
		
	}
	
	@Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState offsetstate = new SavedState(superState);
        offsetstate.checked = isChecked();
        offsetstate.x = x;
        return offsetstate;
    }
	
	@Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Goes through setChecked, so a listener registered by then is notified of the restored
        // state.
        setChecked(ss.checked);
        x = ss.x;
        requestLayout();
    }
	
	public static class SavedState extends BaseSavedState {
	    public int x;
        public boolean checked;
        
        SavedState(Parcelable superState) {
            super(superState);
        }
       
        @Override
	    public void writeToParcel(Parcel out, int flags) {
		      super.writeToParcel(out, flags);
		      // The write order (checked byte, then x) must match the read order in the private
		      // Parcel constructor.
		      out.writeByte((byte) (checked ? 1 : 0));
		      out.writeInt(x);
	    }
	    
	    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
		    @Override
		    public SavedState createFromParcel(Parcel in) {
		      return new SavedState(in);
		    }
		
		    @Override
		    public SavedState[] newArray(int size) {
		      return new SavedState[size];
		    }
	    };

	    private SavedState(Parcel in) {
		    super(in);
		    checked = in.readByte() == 1;
		    x = in.readInt();
	    }		                          
	}
}
