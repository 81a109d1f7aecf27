/*
 * Turns a downward drag on the list below into the height of this header and a mode. The list
 * passes each touch to touchDelegate and its scroll state to setTop. The header height is half the
 * drag, capped at twice a 60 dp threshold, and the listener hears of a mode only when it changes.
 * The height lives in the layout params given by the parent, so it only takes effect once the view
 * is attached.
 */
package com.lge.tv.remoteapps.NowAndHot.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lge.tv.remoteapps.R;

/**
 * Pull-to-refresh header placed above a Now & Hot list (phone only).
 * The list forwards its touches through touchDelegate() and reports through setTop() whether it is
 * scrolled to the top. Pulling down at the top opens this header (PULL); past the threshold it becomes
 * READY_TO_REFRESH; releasing there starts REFRESH, which lasts until completeRefresh().
 */
public class PullToRefreshView extends LinearLayout {

	public enum MODE {
		NORMAL, PULL, READY_TO_REFRESH, REFRESH
	}

	public interface Listener {
		void onChangeMode(MODE mode);
	}

	private static final int _THRESHOLD_DP = 60;

	private Listener _listener;
	private MODE _mode = MODE.NORMAL;
	private boolean _isTop = true;
	private float _startY = -1;
	private int _threshold;

	private ProgressBar _progress;
	private TextView _text;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Threshold in pixels: at density 2 it is 120 px, so a 240 px drag reaches
		// READY_TO_REFRESH and the header never grows past 240 px.
		_threshold = (int) (_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);

		_progress = new ProgressBar(context);
		_progress.setIndeterminate(true);
		addView(_progress, new LinearLayout.LayoutParams(_threshold / 2, _threshold / 2));

		_text = new TextView(context);
		_text.setText(R.string.now_loading);
		_text.setVisibility(View.GONE);
		addView(_text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Layout params can be missing before attachment, so the height is applied again here:
		// open to the threshold in REFRESH, closed otherwise.
		setHeaderHeight(_mode == MODE.REFRESH ? _threshold : 0);
	}

	public void setListener(Listener listener) {
		_listener = listener;
	}

	public MODE getMode() {
		return _mode;
	}

	public boolean isTop() {
		return _isTop;
	}

	public void setTop(boolean isTop) {
		_isTop = isTop;
	}

	/** Touch events of the list below; never consumes them. */
	public void touchDelegate(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag counts only if it starts while the list is at the top; otherwise the start
			// stays unset.
			_startY = _isTop ? event.getRawY() : -1;
			break;

		case MotionEvent.ACTION_MOVE:
			if (_mode == MODE.REFRESH) {
				break;
			}
			// Scrolling away from the top drops the start, so a later return to the top begins a
			// new pull from that point.
			if (!_isTop) {
				_startY = -1;
				break;
			}
			if (_startY < 0) {
				_startY = event.getRawY();
			}
			// Half the finger travel, so the header opens at half the finger's speed; dragging
			// back to or above the start closes it and returns to NORMAL.
			int kPulled = (int) ((event.getRawY() - _startY) / 2);
			if (kPulled <= 0) {
				setHeaderHeight(0);
				changeMode(MODE.NORMAL);
			} else {
				setHeaderHeight(Math.min(kPulled, _threshold * 2));
				changeMode(kPulled >= _threshold ? MODE.READY_TO_REFRESH : MODE.PULL);
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			_startY = -1;
			// Releasing in READY_TO_REFRESH holds the header at the threshold and starts REFRESH;
			// releasing in PULL closes it; NORMAL and REFRESH are left as they are.
			if (_mode == MODE.READY_TO_REFRESH) {
				setHeaderHeight(_threshold);
				_text.setVisibility(View.VISIBLE);
				changeMode(MODE.REFRESH);
			} else if (_mode == MODE.PULL) {
				setHeaderHeight(0);
				changeMode(MODE.NORMAL);
			}
			break;
		}
	}

	/** Closes the header once the list has been reloaded. */
	public void completeRefresh() {
		_startY = -1;
		_text.setVisibility(View.GONE);
		setHeaderHeight(0);
		changeMode(MODE.NORMAL);
	}

	private void changeMode(MODE mode) {
		if (_mode == mode) {
			return;
		}
		_mode = mode;
		if (_listener != null) {
			_listener.onChangeMode(mode);
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams kParams = getLayoutParams();
		// Without layout params (not yet in a parent), or with an unchanged height, nothing is
		// laid out again.
		if (kParams == null || kParams.height == height) {
			return;
		}
		kParams.height = height;
		setLayoutParams(kParams);
	}
}
