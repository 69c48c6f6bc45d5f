/*
 * Draws a range selector with two handles over a list of SeekBarNode steps, and lets the user drag
 * either handle. onSizeChanged derives all geometry from the view's size, and resetView places
 * both handles at the pixel offsets of the selected nodes. Gestures go through a GestureDetector:
 * onDown picks the held handle, onScroll moves it freely, and ACTION_UP in onTouchEvent snaps both
 * handles to nodes. Each onDraw maps the handle positions back to first and second and reports
 * them to the listener.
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

import com.obribex.R;
import com.obribex.utils.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class DoubleSeekBar extends View implements GestureDetector.OnGestureListener {

	private Drawable progressBg;
	private Drawable line_selected;
	private Drawable seekBarHandler;
	private GestureDetector gestureScanner = null;
	/**
	 * Full-width strip, topHeight tall, that holds both handles; the handle rectangles copy its
	 * top and bottom.
	 */
	private RectF topRF;
	/**
	 * Handle boxes, each 2 * paddingWidth wide and starting at offset1 or offset2, so a handle's
	 * centre lies on its node's dot at paddingWidth + average * i.
	 */
	private RectF leftRF;
	private RectF rightRF;
	private RectF bottomRF;
	/**
	 * Steps the handles snap to; list indices, not node values, drive every position. Holds two
	 * placeholder nodes until setValues replaces the list.
	 */
	private List<SeekBarNode> nodes = new ArrayList<SeekBarNode>();
	private SeekBarNode first;
	private SeekBarNode second;

	private float totalWidth;
	private float totalHeight;
	private float topHeight;
	private float bottomHeight;
	private float paddingWidth;
	/**
	 * Pixel gap between neighbouring node dots.
	 */
	private float average;
	/**
	 * Left edges of the handles; they move freely during a drag and are reset to index * average
	 * on release.
	 */
	private float offset1;
	private float offset2;

	private TextPaint paint;
	/**
	 * Which handle the current gesture holds: 1 left, 2 right, -1 none.
	 */
	private int status = -1;
	private OnValueChangedListener listener;
	private float selectBarTop;
	private float selectBarBottom;
	private float progressBarBottom;
	private float progressBarTop;

	public interface OnValueChangedListener {
		public void seekBarValue(SeekBarNode node1, SeekBarNode node2);
	}

	public DoubleSeekBar(Context context) {
		super(context);
		init();
	}

	public DoubleSeekBar(Context context, AttributeSet attr) {
		super(context, attr);
		// QSeekBar attributes override the default drawables; any that are absent stay null and
		// init fills them in before the array is recycled.
		TypedArray array = context.obtainStyledAttributes(attr,
				R.styleable.QSeekBar);

		progressBg = array.getDrawable(R.styleable.QSeekBar_seekBarBg);
		line_selected = array.getDrawable(R.styleable.QSeekBar_seekBarSelected);
		seekBarHandler = array.getDrawable(R.styleable.QSeekBar_seekBarHandler);

		init();
		array.recycle();
	}

	private void init() {
		gestureScanner = new GestureDetector(getContext(), this);

		if (progressBg == null) {
			progressBg = getResources().getDrawable(
					R.drawable.double_seekbar_line);
		}
		if (line_selected == null) {
			line_selected = getResources().getDrawable(
					R.drawable.double_seekbar_line_selected);
		}
		if (seekBarHandler == null) {
			seekBarHandler = getResources().getDrawable(
					R.drawable.doudian_seekbar_handler);
		}

		topRF = new RectF();
		bottomRF = new RectF();
		leftRF = new RectF();
		rightRF = new RectF();

		// Paint taken from a throwaway TextView, used for both the node labels and the small dots.
		paint = new TextView(getContext()).getPaint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(BitmapHelper.dip2px(getContext(), 14));

		// Placeholder pair so the geometry and checkStep have two entries before setValues is
		// called.
		nodes.add(first = new SeekBarNode(0, "0km"));
		nodes.add(second = new SeekBarNode(100, "100km"));

		resetView();
	}

	public void setOnValueChangedlistener(OnValueChangedListener listener) {
		this.listener = listener;
	}

	private void resetView() {
		// Example: a 400x100 view gives topHeight 70 and paddingWidth 35, and with 2 nodes average
		// = (400 - 70) / 1 = 330, so the dots sit at x 35 and 365. Before onSizeChanged every size
		// is 0, so average is 0.
		average = (totalWidth - paddingWidth * 2) / (nodes.size() - 1);
		topRF.set(0, 0, totalWidth, topHeight);
		bottomRF.set(paddingWidth, totalHeight - bottomHeight, totalWidth
				- paddingWidth, totalHeight);

		// Fixes the selection order before offsets are taken from the indices.
		checkStep();
		offset1 = nodes.indexOf(first) * average;
		offset2 = nodes.indexOf(second) * average;

		leftRF.set(offset1, topRF.top, offset1 + paddingWidth * 2, topRF.bottom);
		rightRF.set(offset2, topRF.top, offset2 + paddingWidth * 2,
				topRF.bottom);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The track extends paddingWidth / 2 past the outermost dots at each end.
		progressBg.setBounds((int) paddingWidth / 2, (int) progressBarTop,
				(int) (totalWidth - paddingWidth / 2), (int) progressBarBottom);
		progressBg.draw(canvas);

		// Reads the selection back from where the handles are drawn, so during a drag first and
		// second follow the nearest nodes and the listener is called on every frame.
		first = getFirstStep(leftRF.left);
		second = getSecondStep(rightRF.left);

		checkStep();

		if (listener != null)
			listener.seekBarValue(first, second);

		// The label baseline sits below the centre of the label strip by the measured width of
		// "x".
		float y = bottomRF.centerY() + paint.measureText("x");

		for (int i = 0; i < nodes.size(); i++) {
			canvas.drawCircle(paddingWidth + average * i, bottomRF.top, 4,
					paint);
			canvas.drawText(nodes.get(i).getShowName(), paddingWidth + average
					* i, y, paint);
		}

		// The selected segment runs between the two handle centres.
		line_selected.setBounds((int) leftRF.centerX(), (int) selectBarTop,
				(int) rightRF.centerX(), (int) selectBarBottom);
		line_selected.draw(canvas);

		// The held handle is drawn pressed and the other with state_empty; state and bounds are
		// set before each draw because one Drawable serves both handles.
		if (status == 1) {
			seekBarHandler.setState(new int[] { android.R.attr.state_pressed });
			seekBarHandler.setBounds((int) leftRF.left, (int) leftRF.top,
					(int) leftRF.right, (int) leftRF.bottom);
			seekBarHandler.draw(canvas);
			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) rightRF.left, (int) rightRF.top,
					(int) rightRF.right, (int) rightRF.bottom);
			seekBarHandler.draw(canvas);
		} else if (status == 2) {
			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) leftRF.left, (int) leftRF.top,
					(int) leftRF.right, (int) leftRF.bottom);
			seekBarHandler.draw(canvas);
			seekBarHandler.setState(new int[] { android.R.attr.state_pressed });
			seekBarHandler.setBounds((int) rightRF.left, (int) rightRF.top,
					(int) rightRF.right, (int) rightRF.bottom);
			seekBarHandler.draw(canvas);
		} else {
			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) leftRF.left, (int) leftRF.top,
					(int) leftRF.right, (int) leftRF.bottom);
			seekBarHandler.draw(canvas);
			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) rightRF.left, (int) rightRF.top,
					(int) rightRF.right, (int) rightRF.bottom);
			seekBarHandler.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		totalHeight = h;
		totalWidth = w;

		// Handles take the top 70 percent of the height and labels the bottom 30; paddingWidth is
		// half the handle height, which makes each handle box square.
		topHeight = totalHeight * 0.7f;
		bottomHeight = totalHeight * 0.3f;
		paddingWidth = topHeight / 2f;
		progressBarTop = totalHeight * 0.11f;
		progressBarBottom = totalHeight * 0.47f;

		selectBarTop = totalHeight * 0.19f;
		selectBarBottom = totalHeight * 0.39f;

		// Rebuilds average and the handle positions for the new size.
		resetView();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Keeps first strictly before second. A first missing from the list becomes node 0, and while
	 * first is not left of second, first steps back one node; once first reaches index 0 the pair
	 * becomes nodes 0 and 1. Example: both at index 3 moves first to 2. Needs at least two nodes.
	 */
	private void checkStep() {

		if (nodes != null && nodes.size() != 0) {
			if (nodes.indexOf(first) < 0) {
				first = nodes.get(0);
			}

			while (nodes.indexOf(first) >= nodes.indexOf(second)) {
				if (nodes.indexOf(first) > 0) {
					first = nodes.get(nodes.indexOf(first) - 1);
				}

				if (nodes.indexOf(first) <= 0) {
					first = nodes.get(0);
					second = nodes.get(1);
				}

			}

			while (nodes.indexOf(second) > nodes.size() - 1) {
				second = nodes.get(nodes.size() - 1);
				checkStep();
			}

		}

	}

	private SeekBarNode getSecondStep(float left) {

		// totalWidth - topHeight equals moveDot2's upper clamp, so a right handle pushed to the
		// end reports the last node.
		if (Math.abs(totalWidth - topHeight - left) < 0.000001) {
			return nodes.get(nodes.size() - 1);
		} else {
			// Rounds to the nearest index: with 4 nodes on a 400-wide view average is 110, and
			// left 200 gives (int) (1.82 + 0.5) = 2.
			return nodes.get((int) (left / average + 0.5));
		}

	}

	private SeekBarNode getFirstStep(float left) {

		return nodes.get((int) (left / average + 0.5));

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureScanner.onTouchEvent(event);
		// On release after a drag that began on a handle, both handles snap to their nodes and the
		// hold is cleared; touches that started off the handles skip this.
		if (event.getAction() == MotionEvent.ACTION_UP && status != -1) {
			checkStep();
			offset1 = nodes.indexOf(first) * average;
			offset2 = nodes.indexOf(second) * average;
			leftRF.set(offset1, topRF.top, offset1 + paddingWidth * 2,
					topRF.bottom);
			rightRF.set(offset2, topRF.top, offset2 + paddingWidth * 2,
					topRF.bottom);
			invalidate();
			status = -1;

		}

		// Returning true keeps the view receiving the rest of the gesture, including ACTION_UP.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {

		if (e.getAction() == MotionEvent.ACTION_DOWN) {


			// The left handle is tested first, so where the two boxes overlap the left one is
			// taken.
			if (leftRF.contains(e.getX(), e.getY())) {
				status = 1;
			} else if (rightRF.contains(e.getX(), e.getY())) {
				status = 2;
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (1 == status) {
			// distanceX is the previous x minus the current one, so it is negated to move with the
			// finger.
			moveDot1(-distanceX);
		} else if (2 == status) {
			moveDot2(-distanceX);
		}
		invalidate();
		return false;
	}

	private synchronized void moveDot1(float distanceX) {
		offset1 += distanceX;
		// The upper limit keeps one handle width free for the right handle: 400 - 4 * 35 = 260 in
		// the 400-wide example.
		if (offset1 >= totalWidth - paddingWidth * 4) {
			offset1 = totalWidth - paddingWidth * 4;
		} else if (offset1 <= 0) {
			offset1 = 0;
		}
		leftRF.set(offset1, topRF.top, offset1 + paddingWidth * 2, topRF.bottom);
		// Dragging the left handle right into the right one pushes that handle along by the same
		// amount; the status checks stop the two move methods from calling each other back and
		// forth.
		if (leftRF.right >= rightRF.left && status == 1 && distanceX > 0) {
			moveDot2(distanceX);
		}
	}

	private synchronized void moveDot2(float distanceX) {
		offset2 += distanceX;
		// The right handle stays within 2 * paddingWidth to totalWidth - 2 * paddingWidth, 70 to
		// 330 in the example, leaving room for the left handle.
		if (offset2 >= totalWidth - paddingWidth * 2) {
			offset2 = totalWidth - paddingWidth * 2;
		} else if (offset2 <= paddingWidth * 2) {
			offset2 = paddingWidth * 2;
		}
		rightRF.set(offset2, topRF.top, offset2 + paddingWidth * 2,
				topRF.bottom);
		// Mirror of moveDot1: dragging the right handle left into the left one pushes that handle
		// left too.
		if (rightRF.left <= leftRF.right && status == 2 && distanceX < 0) {
			moveDot1(distanceX);
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public SeekBarNode[] getValues() {
		// Returns the pair as set at the last draw or snap.
		return new SeekBarNode[] { first, second };
	}

	public void setValues(List<SeekBarNode> nodes, int first, int second) {
		// At least two nodes are needed because checkStep falls back to nodes 0 and 1.
		if (nodes == null || nodes.isEmpty() || nodes.size() < 2)
			throw new RuntimeException("nodes size must not null and > 1!");
		// The caller's list is kept by reference, so later changes to it change the steps shown.
		this.nodes = nodes;
		// A first index out of range, or not below second, falls back to 0; a second past the end
		// becomes the last index. Example: 5 nodes with first 3 and second 2 give indices 0 and 2.
		this.first = nodes.get(first >= nodes.size() ? 0
				: first < second ? first : 0);
		this.second = nodes.get(second >= nodes.size() ? nodes.size() - 1
				: second);
		resetView();
	}

}
