/*
 * Draws a single-handle selector over a row of SeekBarNode dots and labels, filling the chosen dot
 * with the green paint. onSizeChanged sets the geometry from the view size, and resetView puts the
 * handle over the selected node. A press on the handle or inside a node's hit box starts a
 * gesture: onScroll drags the handle, onDraw keeps selectNode on the nearest node, and the release
 * in onTouchEvent snaps the handle and reports the node. Every press also notifies the interact
 * listener.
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obribex.DoudianApp;
import com.obribex.R;
import com.obribex.utils.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class DoudianSingleSeekBar extends View implements GestureDetector.OnGestureListener {

	private GestureDetector gestureScanner = null;
	private RectF topRF;
	/**
	 * Handle box, spanning 10 to 90 percent of topHeight from offset in both directions, so its
	 * centre sits at offset + paddingWidth, right over a node's dot.
	 */
	private RectF clickRF;
	/**
	 * Dot and label strip, from 62 to 92 percent of the view height.
	 */
	private RectF bottomRF;
	private Paint greenPaint;
	private List<SeekBarNode> nodes = new ArrayList<SeekBarNode>();
	private SeekBarNode selectNode;

	private float totalWidth;
	private float totalHeight;
	private float topHeight;
	private float bottomHeight;
	private float paddingWidth;
	private float average;
	/**
	 * Handle position before its inset; it moves freely during a drag and is reset to index *
	 * average on release.
	 */
	private float offset;

	private TextPaint paint;
	/**
	 * 1 while a gesture that began on the handle or a node is active, otherwise -1.
	 */
	private int status = -1;

	private float selectBarLeft;
	private float selectBarBottom;
	private float selectBarTop;
	private float progressBarBottom;
	private float progressBarTop;

	public interface OnValueChangedListener {
		public void seekBarValue(SeekBarNode node);
	}

	/**
	 * Called at the start of every touch, whether or not it hits the handle or a node.
	 */
	public interface OnInteractListener {
		public void interact();
	}

	private Drawable progressBg;
	private Drawable line_selected;
	private Drawable seekBarHandler;
	private Drawable bigPoint;
	private Drawable smallPoint;

	private OnValueChangedListener listener;

	private OnInteractListener interactListener;

	public DoudianSingleSeekBar(Context context) {
		super(context);
		init();
	}

	public DoudianSingleSeekBar(Context context, AttributeSet attr) {
		super(context, attr);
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
		// bigPoint and smallPoint are never set before init runs, so they always come from the
		// default resources.
		if (bigPoint == null) {
			bigPoint = getResources().getDrawable(R.drawable.big_point);
		}
		if (smallPoint == null) {
			smallPoint = getResources().getDrawable(R.drawable.small_point);
		}

		topRF = new RectF();
		bottomRF = new RectF();
		clickRF = new RectF();
		// This paint also draws the unselected dots and the connecting lines.
		paint = new TextView(DoudianApp.getContext()).getPaint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
		
		paint.setTextSize(BitmapHelper.dip2px(getContext(), 12));
		greenPaint = new Paint();
		greenPaint.setColor(Color.rgb(0, 204, 200));
		// Placeholder nodes so positions can be computed before setValues.
		nodes.add(selectNode = new SeekBarNode(0, "FirstNode"));
		nodes.add(new SeekBarNode(100, "SecondNode"));

		resetView();
	}

	public void setOnValueChangedlistener(OnValueChangedListener listener) {
		this.listener = listener;
	}

	public void setOnInteractListener(OnInteractListener listener) {
		this.interactListener = listener;
	}

	private void resetView() {
		// Node spacing, 0 until onSizeChanged() runs. A single node takes the whole track.
		average = (totalWidth - paddingWidth * 2) / Math.max(nodes.size() - 1, 1);
		topRF.set(0, 0, totalWidth, topHeight);
		bottomRF.set(paddingWidth, totalHeight * 0.92f - bottomHeight,
				totalWidth - paddingWidth, totalHeight * 0.92f);

		checkStep();
		offset = nodes.indexOf(selectNode) * average;
		// For a height of 100, topHeight is 70, so the box runs from offset + 7 to offset + 63
		// across and from 7 to 63 down: a 56-pixel square centred over the dot at offset + 35.
		clickRF.set(offset + topHeight * 0.1f, topRF.top + topHeight * 0.1f,
				offset + topHeight * 0.9f, topRF.bottom * 0.9f);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Reads the selection back from the handle on every draw, so during a drag the highlighted
		// dot follows the handle.
		selectNode = getStep(clickRF.left);
		checkStep();
		// The label baseline sits below the strip centre by the measured width of "x", and each
		// label is drawn a further 20 pixels lower.
		float y = bottomRF.centerY() + paint.measureText("x");
		int len = nodes.size();
		for (int i = 0; i < len; i++) {
			// Dots sit 15 pixels below the strip top with radius 10; the selected one uses
			// greenPaint.
			if (i == nodes.indexOf(selectNode)) {
				canvas.drawCircle(paddingWidth + average * i, bottomRF.top + 15,
						10, greenPaint);
			} else {
				canvas.drawCircle(paddingWidth + average * i, bottomRF.top + 15,
						10, paint);
			}

			// Each joining line starts at a dot's right edge, 10 pixels from its centre, and ends
			// at the next dot's centre; no line follows the last node.
			if (i < len - 1) {
				canvas.drawLine(paddingWidth + average * i + 10, bottomRF.top
						+ 15, paddingWidth + average * (i + 1), bottomRF.top
						+ 15, paint);
			}
			canvas.drawText(nodes.get(i).getShowName(), paddingWidth + average
					* i, 20 + y, paint);
		}

		// Pressed state is shown only while status is 1.
		if (status == 1) {
			seekBarHandler.setState(new int[] { android.R.attr.state_pressed });
			seekBarHandler.setBounds((int) clickRF.left, (int) clickRF.top,
					(int) clickRF.right, (int) clickRF.bottom);
			seekBarHandler.draw(canvas);
		} else {
			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) clickRF.left, (int) clickRF.top,
					(int) clickRF.right, (int) clickRF.bottom);
			seekBarHandler.draw(canvas);
		}
	}

	/**
	 * Each node gets a generous hit box, centred on its dot at paddingWidth + average * i, up to
	 * 100 each side but no wider than half the spacing so boxes never overlap, and from 120 above
	 * to 200 below bottomRF.top. The match becomes selectNode, so the ACTION_UP branch snaps the
	 * handle to the tapped node.
	 */
	private boolean isInCircle(MotionEvent e) {
		boolean result = false;
		int len = nodes.size();
		RectF rect;
		for (int i = 0; i < len; i++) {
			rect = new RectF(paddingWidth + average * i - Math.min(100, average / 2), bottomRF.top
					- 120, paddingWidth + average * i + Math.min(100, average / 2), bottomRF.top + 200);
			Log.d("seekbar", "rect:" + rect + " eX:" + e.getX() + " eY:" + e.getY());
			if (rect.contains(e.getX(), e.getY())) {
				selectNode = nodes.get(i);
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		totalHeight = h;
		totalWidth = w;

		// Handles get the top 70 percent of the height, and paddingWidth is half of that.
		topHeight = totalHeight * 0.7f;
		bottomHeight = totalHeight * 0.3f;
		paddingWidth = topHeight / 2f;
		progressBarTop = totalHeight * 0.21f;
		progressBarBottom = totalHeight * 0.4f;

		selectBarLeft = paddingWidth / 2f + totalHeight * 0.11f;
		selectBarTop = totalHeight * 0.21f;
		selectBarBottom = totalHeight * 0.4f;

		resetView();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void checkStep() {
		if (nodes != null && nodes.size() != 0) {
			// A selectNode absent from the current list falls back to the first node.
			if (nodes.indexOf(selectNode) < 0) {
				selectNode = nodes.get(0);
			}
			if (nodes.indexOf(selectNode) > nodes.size() - 1) {
				selectNode = nodes.get(nodes.size() - 1);
			}
		}
	}

	/**
	 * Rounds to the nearest node index, capped at the last node: left includes the handle's inset,
	 * so at the right end it can round one past the list when nodes are close.
	 */
	private SeekBarNode getStep(float left) {
		return nodes.get(Math.min((int) (left / average + 0.5), nodes.size() - 1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each event goes to the gesture detector first, so onDown and onScroll can update status
		// and offset before the release below is handled.
		gestureScanner.onTouchEvent(event);
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& status != -1) {
			checkStep();
			// Unlike the range bar, the listener fires only on release (or a cancel, e.g. when a
			// parent takes the gesture), once a gesture has started on the handle or a node.
			if (listener != null) {
				listener.seekBarValue(selectNode);
			}
			// Snap: the handle returns to index * average.
			offset = nodes.indexOf(selectNode) * average;
			Log.d("seekbar", "node:" + selectNode.getValue());
			clickRF.set(offset + topHeight * 0.1f, topRF.top + topHeight * 0.1f,
					offset + topHeight * 0.9f, topRF.bottom * 0.9f);
			invalidate();
			status = -1;
		}

		// Always consumes the event so that the release arrives here.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// Fires on every press, hit or miss.
			if (interactListener != null) {
				interactListener.interact();
			}
			// The handle box is tested before the node hit boxes; isInCircle also replaces
			// selectNode when a box matches.
			if (clickRF.contains(e.getX(), e.getY())) {
				status = 1;
			} else if (isInCircle(e)) {
				Log.d("seekbar", "in circle");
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (1 == status) {
			// Negated because distanceX is the previous x minus the current one. After a tap on a
			// node, a drag moves the handle from where it stands, and the next draw replaces
			// selectNode with the node nearest the handle.
			moveDot(-distanceX);
		}
		invalidate();
		return false;
	}

	private synchronized void moveDot(float distanceX) {
		offset += distanceX;
		// The upper clamp equals average * (nodes.size() - 1), the offset of the last node (with a
		// single node, the end of the track).
		if (offset >= totalWidth - paddingWidth * 2) {
			offset = totalWidth - paddingWidth * 2;
		} else if (offset <= 0) {
			offset = 0;
		}
		clickRF.set(offset + topHeight * 0.1f, topRF.top + topHeight * 0.1f,
				offset + topHeight * 0.9f, topRF.bottom * 0.9f);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public SeekBarNode getValue() {
		// Returns the node as of the last draw or release.
		return selectNode;
	}

	public void setValues(List<SeekBarNode> nodes, int first) {
		// A single node is accepted; resetView then gives it the whole track.
		if (nodes == null || nodes.isEmpty())
			throw new RuntimeException("nodes size must not empty!");
		// The caller's list is kept by reference.
		this.nodes = nodes;
		// Indices past the end or below zero select the last node: with 5 nodes, 7 and -1 both
		// give index 4.
		this.selectNode = nodes.get(first >= nodes.size() ? nodes.size() - 1
				: first < 0 ? nodes.size() - 1 : first);
		resetView();
	}
}
