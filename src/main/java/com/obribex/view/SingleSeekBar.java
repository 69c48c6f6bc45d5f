/*
 * A horizontal bar with a handle that the user drags across evenly spaced, labelled nodes,
 * snapping to the nearest node on release. onSizeChanged derives all geometry from the view's
 * height and width. resetView turns the selected node into a handle position. Touches go through a
 * GestureDetector: onDown marks a press on the handle, onScroll moves it, each onDraw picks the
 * nearest node from the handle's left edge, and release snaps the handle onto that node. The
 * fields offset, clickRF, selectNode and status are shared by the drag, draw and snap steps.
 */
package com.obribex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obribex.DoudianApp;
import com.obribex.R;
import com.obribex.utils.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class SingleSeekBar extends View implements GestureDetector.OnGestureListener {

    private float totalWidth;
    private float totalHeight;

    // 滑动bar的背景图
    private Drawable progressBg;
    // 选中的bar的背景图
    private Drawable line_selected;
    // 滑块的图
    private Drawable seekBarHandler;
    private List<SeekBarNode> nodes;

    /**
     * Pixel gap between adjacent nodes. For example, at width 500 and height 100 (paddingWidth 35)
     * with 3 nodes, it is (500 - 70) / 2 = 215.
     */
    private float average;
    private SeekBarNode selectNode;

    private GestureDetector gestureScanner = null;
    private OnValueChangedListener listener;

    /**
     * Covers the full width and the top 70% of the height; the handle takes its vertical extent
     * from here.
     */
    private RectF topRF;
    /**
     * The bottom 30% strip, inset by paddingWidth on each side; node dots and labels are placed
     * relative to it.
     */
    private RectF bottomRF;
    /**
     * The handle's bounds and also its touch target. It is always 2 * paddingWidth wide, so its
     * centre sits at offset + paddingWidth, which lines up with node dot i when offset is i *
     * average.
     */
    private RectF clickRF;
    private TextPaint paint;

    /**
     * Left edge of the handle, kept between 0 and totalWidth - 2 * paddingWidth.
     */
    private float offset;

    // 段落的高度7：3
    private float topHeight;
    private float bottomHeight;
    private float paddingWidth;
    private float progressBarTop;
    private float progressBarBottom;
    private float selectBarLeft;
    private float selectBarTop;
    private float selectBarBottom;

    // 按下滑块(1)/UP(-1)
    private int status = -1;

    public interface OnValueChangedListener {
        void seekBarValue(SeekBarNode value);
    }

    public SingleSeekBar(Context context) {
        super(context);
        init();
    }

    public SingleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The three drawables are read before init so that init replaces only the ones the layout
        // left unset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QSeekBar);
        progressBg = a.getDrawable(R.styleable.QSeekBar_seekBarBg);
        line_selected = a.getDrawable(R.styleable.QSeekBar_seekBarSelected);
        seekBarHandler = a.getDrawable(R.styleable.QSeekBar_seekBarHandler);

        init();

        a.recycle();
    }

    private void init() {
        gestureScanner = new GestureDetector(getContext(), this);
        if (progressBg == null)
            progressBg = getResources().getDrawable(R.drawable.double_seekbar_line);
        if (line_selected == null)
            line_selected = getResources().getDrawable(R.drawable.double_seekbar_line_selected);
        if (seekBarHandler == null)
            seekBarHandler = getResources().getDrawable(R.drawable.doudian_seekbar_handler);

        topRF = new RectF();
        bottomRF = new RectF();
        clickRF = new RectF();
        TextView tv = new TextView(DoudianApp.getContext());
        paint = tv.getPaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(BitmapHelper.dip2px(getContext(), 14));
        nodes = new ArrayList<SeekBarNode>();
        // Two placeholder nodes with the first one selected, used until setValues supplies real
        // ones.
        nodes.add(selectNode = new SeekBarNode(0, "FirstNode"));
        nodes.add(new SeekBarNode(100, "SecondNode"));
        // Before layout all sizes are 0, so average and offset come out as 0 here; onSizeChanged
        // runs resetView again with real sizes.
        resetView();
    }

    public void setOnValueChangedlistener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    private void resetView() {
        // 可移动最大范围是 paddingWidth ~ totalWidth - paddingWidth 之间 (左边要空出一个padding距离)
        // A single node takes the whole range.
        average = (totalWidth - paddingWidth * 2) / Math.max(nodes.size() - 1, 1);

        // 重新计算点击区域范围(topRF、 clickRF)
        topRF.set(0, 0, totalWidth, topHeight);
        bottomRF.set(paddingWidth, totalHeight - bottomHeight, totalWidth - paddingWidth, totalHeight);

        // selectNode must be in nodes before indexOf is used; otherwise indexOf returns -1 and
        // gives a negative offset.
        checkStep();
        offset = nodes.indexOf(selectNode) * average;
        clickRF.set(offset, topRF.top, offset + paddingWidth * 2, topRF.bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is inset by half a padding on each side, so it reaches past the first and last
        // node centres.
        progressBg.setBounds((int) (paddingWidth / 2), (int) progressBarTop, (int) (totalWidth - paddingWidth / 2), (int) progressBarBottom);
        progressBg.draw(canvas);

        // The selection is re-derived from the handle on every draw, so the listener is called on
        // each redraw, not only when the node changes.
        selectNode = getStep(clickRF.left);
        checkStep();
        if (listener != null)
            listener.seekBarValue(selectNode);

        // 画字什么的要在基准线上
        float y = bottomRF.centerY() + paint.measureText("x");
        for (int i = 0; i < nodes.size(); i++) {
            // A radius-4 dot at each node centre, i * average + paddingWidth, on the top edge of
            // the bottom strip.
            canvas.drawCircle(i * average + paddingWidth, bottomRF.top, 4, paint);
            canvas.drawText(nodes.get(i).getShowName(), i * average + paddingWidth, y, paint);
        }

        // The selected bar runs from a fixed left edge to the handle's centre, so it grows and
        // shrinks as the handle is dragged.
        line_selected.setBounds((int) selectBarLeft, (int) selectBarTop, (int) clickRF.centerX(), (int) selectBarBottom);
        line_selected.draw(canvas);

        // 画选中圆圈
        if (status == 1) {
            seekBarHandler.setState(new int[] { android.R.attr.state_pressed });
            seekBarHandler.setBounds((int) clickRF.left, (int) clickRF.top, (int) clickRF.right, (int) clickRF.bottom);
            seekBarHandler.draw(canvas);
        } else {
            seekBarHandler.setState(new int[] { android.R.attr.state_empty });
            seekBarHandler.setBounds((int) clickRF.left, (int) clickRF.top, (int) clickRF.right, (int) clickRF.bottom);
            seekBarHandler.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        totalHeight = h;
        totalWidth = w;
        // For example, height 100 gives topHeight 70, bottomHeight 30, paddingWidth 35, a track
        // from y 11 to 47, and a selected bar from y 19 to 39.
        topHeight = 0.7F * totalHeight;
        bottomHeight = 0.3F * totalHeight;
        paddingWidth = topHeight / 2;

        progressBarTop = 0.11f * totalHeight;
        progressBarBottom = 0.47f * totalHeight;
        selectBarLeft = paddingWidth / 2 + 0.11f * totalHeight;
        selectBarTop = 0.19f * totalHeight;
        selectBarBottom = 0.39f * totalHeight;

        // Recomputes the node spacing and the handle position for the new size.
        resetView();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void checkStep() {
        if (nodes == null || nodes.size() == 0)
            return;

        // Falls back to the first node when the selected node is not in the current list; indexOf
        // compares with equals.
        if (nodes.indexOf(selectNode) < 0) {
            selectNode = nodes.get(0);
        }

        if (nodes.indexOf(selectNode) > nodes.size() - 1) {
            selectNode = nodes.get(nodes.size() - 1);
        }
    }

    private SeekBarNode getStep(float offset) {
        // Rounds to the nearest node: offset / average + 0.5, truncated. With average 100, offset
        // 149 gives index 1 and offset 150 gives index 2. The clamp in moveDot caps offset at
        // (size - 1) * average, or at average for a single node, so the index is capped at the
        // last node.
        return nodes.get(Math.min((int) (offset / average + 0.5), nodes.size() - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureScanner.onTouchEvent(event);
        // On release or cancel, snap the handle to the node chosen by the last draw. This only
        // happens when a drag started on the handle.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (status != -1) {
                checkStep();
                offset = nodes.indexOf(selectNode) * average;
                clickRF.set(offset, topRF.top, offset + paddingWidth * 2, topRF.bottom);
                invalidate();
                status = -1;
            }
        }
        // Returning true keeps this view receiving the rest of the gesture, which the scroll and
        // release handling depend on.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag counts only when it starts inside the handle's current bounds.
            if (clickRF.contains(e.getX(), e.getY())) {
                status = 1;
            } else {
                status = -1;
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (1 == status) {
            // distanceX is the previous x minus the current x, so it is negated to make the handle
            // follow the finger.
            moveDot(-distanceX);
        }
        // Redraws even when no drag is active.
        invalidate();
        return false;
    }

    private synchronized void moveDot(float distanceX) {
        offset += distanceX;
        // The upper bound equals (size - 1) * average when there are two or more nodes, so the
        // handle's centre stops on the last node.
        if (offset >= totalWidth - paddingWidth * 2) {
            offset = totalWidth - paddingWidth * 2;
        } else if (offset <= 0) {
            offset = 0;
        }
        clickRF.set(offset, topRF.top, offset + paddingWidth * 2, topRF.bottom);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public SeekBarNode getValue() {
        return selectNode;
    }

    /**
     * Replaces the node list. The list is kept by reference rather than copied. An out-of-range
     * selectPoi selects the last node, and a null or empty list throws.
     */
    public void setValues(List<SeekBarNode> nodes, int selectPoi) {
        if (nodes == null || nodes.isEmpty())
            throw new RuntimeException("nodes size must not empty!");
        this.nodes = nodes;
        // For example, with 3 nodes, selectPoi 5 or -1 both select index 2.
        this.selectNode = nodes.get(selectPoi >= nodes.size() || selectPoi < 0 ? nodes.size() - 1 : selectPoi);
        resetView();
    }
}
