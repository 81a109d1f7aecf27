/*
 * Base activity that supplies a shared title bar above a body area that subclasses fill with
 * setBodyView. onCreate installs the pad or phone shell layout and caches its views. The setters
 * then show, label and wire the left, right and extended title buttons, the title text and a row
 * of page-indicator icons. Several hide and show helpers act only after a 200 ms delay.
 * setAllViewInvisible hides the title bar and page row 700 ms later unless setAllViewVisible
 * cancels it first.
 */
package com.lge.tv.remoteapps.Base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Views.ConnectBaseDevice;
import com.lge.tv.remoteapps.Views.ConnectDevice;
import com.lge.tv.remoteapps.Views.ConnectDeviceDemo;
import com.lge.tv.remoteapps.Views.ConnectPadDevice;

@SuppressLint({ "CutPasteId", "HandlerLeak" })
public class TopActivity extends LGBaseActivity {

	private TextView _topTitle;
	protected Button _btnTopLeftText;
	protected Button _btnTopLeftImg;
	protected ImageButton _btnTopLeftImage;
	protected ImageButton _btnTopRightExtend;
	protected Button _btnTopRightText;
	protected ImageButton _btnTopRightImage;

	protected Button _topLayoutSideMargin;
	protected Button _topLayoutSide;
	protected ViewGroup _topLayoutAll;
	protected ViewGroup _topLayout;
	private ViewGroup _body;
	protected ViewGroup _layoutPageIcon;

	protected ConnectBaseDevice _connectedDevice;
	protected ConnectDeviceDemo _connectedDeviceDemo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BasePie.isPad picks the shell layout; both layouts must define every id looked up below,
		// and the device list is cast to the pad or phone class to match.
		if (BasePie.isPad) {
			super.setContentView(R.layout.act_top_pad);
			_connectedDevice = (ConnectPadDevice) findViewById(R.id.connected_device_list);
		} else {
			super.setContentView(R.layout.act_top);
			_connectedDevice = (ConnectDevice) findViewById(R.id.connected_device_list);
		}

		// Both fields look up the same id, so they refer to the same button.
		_topLayoutSideMargin = (Button) findViewById(R.id.top_layout_side_touch);
		_topLayoutSide = (Button) findViewById(R.id.top_layout_side_touch);
		_topLayoutAll = (ViewGroup) findViewById(R.id.top_layout_all);
		_topLayout = (ViewGroup) findViewById(R.id.top_layout);
		_body = (ViewGroup) findViewById(R.id.body_layout);
		_topTitle = (TextView) findViewById(R.id.top_title);
		_btnTopLeftText = (Button) findViewById(R.id.btn_top_left_text);
		_btnTopLeftImg = (Button) findViewById(R.id.btn_top_left_img);
		_btnTopLeftImage = (ImageButton) findViewById(R.id.btn_top_left_image);

		_btnTopRightText = (Button) findViewById(R.id.btn_top_right_text);
		_btnTopRightImage = (ImageButton) findViewById(R.id.btn_top_right_image);
		_btnTopRightExtend = (ImageButton) findViewById(R.id.btn_top_right_extend);

		_connectedDeviceDemo = (ConnectDeviceDemo) findViewById(R.id.connected_device_list_demo);
		_layoutPageIcon = (ViewGroup) findViewById(R.id.layout_top_page_icon);
	}

	// Clearing first makes each call replace the previous content; inflate with a root attaches
	// the new views to the body.
	public void setBodyView(int $layoutResId) {
		_body.removeAllViews();
		getLayoutInflater().inflate($layoutResId, _body);
	}

	protected void setTopTitle(final int $resId) {

		_topTitle.setText($resId);
		_topTitle.setVisibility(View.VISIBLE);
	}

	protected void setTopTitle(final String $title) {

		_topTitle.setText($title);
		_topTitle.setVisibility(View.VISIBLE);
	}

	// Text size is 20 on a pad and 10 otherwise; setTextSize(float) reads the value in scaled
	// pixels, and every button set up here is also made visible.
	private void setButton(final Button $button, final int $title, final View.OnClickListener $listener) {
		if (BasePie.isPad) {
			$button.setTextSize(20);
		} else {
			$button.setTextSize(10);
		}
		$button.setVisibility(View.VISIBLE);
		$button.setText($title);
		$button.setOnClickListener($listener);
	}


	private void setButton(final Button $button, final int $titleResId, final int $backgroundResId, final View.OnClickListener $listener) {
		if (BasePie.isPad) {
			$button.setTextSize(20);
		} else {
			$button.setTextSize(10);
		}
		$button.setVisibility(View.VISIBLE);
		$button.setText($titleResId);
		$button.setBackgroundResource($backgroundResId);
		$button.setOnClickListener($listener);
	}
	
	// Only shows the button and swaps its background; its text and click listener keep whatever
	// was set before.
	private void setButton(final Button $button, final int $backgroundResId) {
		$button.setVisibility(View.VISIBLE);
		$button.setBackgroundResource($backgroundResId);
	}

	protected void setRightButton(final int $titleResId, final View.OnClickListener $listener) {

		setButton(_btnTopRightText, $titleResId, $listener);
	}

	// The hide runs 200 ms later on the button's message queue, so a show issued in between is
	// undone: calling this and then setRightButton right away leaves the button visible for 200
	// ms, then gone.
	protected void setRightButtonHide() {
		_btnTopRightText.postDelayed(new Runnable() {
			@Override
			public void run() {
				_btnTopRightText.setVisibility(View.GONE);
			}
		}, 200);
	}

	protected void setRightExtendButton(final int $imageResId, final View.OnClickListener $listener) {
		_btnTopRightExtend.setVisibility(View.VISIBLE);
		_btnTopRightExtend.setImageResource($imageResId);
		_btnTopRightExtend.setOnClickListener($listener);
	}
	protected void setRightExtendBackgroundResourceButton(final int $imageResId, final View.OnClickListener $listener) {
		_btnTopRightExtend.setVisibility(View.VISIBLE);
		_btnTopRightExtend.setBackgroundResource($imageResId);
		_btnTopRightExtend.setOnClickListener($listener);
	}
	protected void setRightExtendImageButton(final int $imageResId, final View.OnClickListener $listener) {
		_btnTopRightExtend.setVisibility(View.VISIBLE);
		_btnTopRightExtend.setImageResource($imageResId);
		_btnTopRightExtend.setOnClickListener($listener);
	}
	// The first id goes to setImageResource and the second to the background.
	protected void setRightExtendButton(final int $titleResId,final int $backgroundResId, final View.OnClickListener $listener) {
		_btnTopRightExtend.setVisibility(View.VISIBLE);
		_btnTopRightExtend.setImageResource($titleResId);
		_btnTopRightExtend.setBackgroundResource($backgroundResId);
		_btnTopRightExtend.setOnClickListener($listener);
	}

	// Delayed by 200 ms like the other posted hide and show helpers; whichever runnable runs last
	// decides visibility.
	protected void setRightExtendButtonHide() {
		_btnTopRightExtend.postDelayed(new Runnable() {
			public void run() {
				_btnTopRightExtend.setVisibility(View.GONE);
			}
		}, 200);
	}

	protected void setRightExtendButtonVisible() {
		_btnTopRightExtend.postDelayed(new Runnable() {
			public void run() {
				_btnTopRightExtend.setVisibility(View.VISIBLE);
			}
		}, 200);
	}

	protected void setRightButton(final int $titleResId, final int $backgroundResId, final View.OnClickListener $listener) {

		setButton(_btnTopRightText, $titleResId, $backgroundResId, $listener);
	}

	protected void setLeftButton(final int $titleResId, final View.OnClickListener $listener) {

		setButton(_btnTopLeftText, $titleResId, $listener);
	}
	
	protected void setLeftButton(final int $titleResId, final int $backgroundResId, final View.OnClickListener $listener) {

		setButton(_btnTopLeftText, $titleResId, $backgroundResId, $listener);
	}

	// Unlike setLeftImageButtonHide, this acts at once and tolerates a layout without the left
	// image button.
	protected void setLeftButtonHide() {
		if(_btnTopLeftImage != null) {
			_btnTopLeftImage.setVisibility(View.GONE);
		}
	}
	
	protected void setLeftButtonVisible() {
		if(_btnTopLeftImage != null) {			
			_btnTopLeftImage.setVisibility(View.VISIBLE);
		}
	}

	protected void setLeftImgButton(final int $titleResId, final int $backgroundResId, final View.OnClickListener $listener) {

		setButton(_btnTopLeftImg, $titleResId, $backgroundResId, $listener);
	}
	
	protected void setLeftButton(final int $backgroundResId) {

		setButton(_btnTopLeftText, $backgroundResId);
	}

	// No null check here, unlike setLeftButtonHide, so the layout must contain the left image
	// button.
	protected void setLeftImageButton(final int $imageResId, final View.OnClickListener $listener) {
		_btnTopLeftImage.setVisibility(View.VISIBLE);
		_btnTopLeftImage.setImageResource($imageResId);
		_btnTopLeftImage.setOnClickListener($listener);
	}

	protected void setLeftImageButtonHide() {
		_btnTopLeftImage.postDelayed(new Runnable() {
			@Override
			public void run() {
				_btnTopLeftImage.setVisibility(View.GONE);
			}
		}, 200);
	}
	protected void setLeftImageButtonVisile() {
		_btnTopLeftImage.postDelayed(new Runnable() {
			@Override
			public void run() {
				_btnTopLeftImage.setVisibility(View.VISIBLE);
			}
		}, 200);
	}

	protected void setRightImageButton(final int $imageResId, final View.OnClickListener $listener) {
		_btnTopRightImage.setVisibility(View.VISIBLE);
		_btnTopRightImage.setImageResource($imageResId);
		_btnTopRightImage.setOnClickListener($listener);
	}

	protected void setRightImageButton(final int $imageResId, final int $backImageResId, final View.OnClickListener $listener) {
		_btnTopRightImage.setVisibility(View.VISIBLE);
		_btnTopRightImage.setImageResource($imageResId);
		_btnTopRightImage.setBackgroundResource($backImageResId);
		_btnTopRightImage.setOnClickListener($listener);
	}

	protected void setRightImageBackgroundButton(final int $backImageResId, final View.OnClickListener $listener) {
		_btnTopRightImage.setVisibility(View.VISIBLE);
		_btnTopRightImage.setBackgroundResource($backImageResId);
		_btnTopRightImage.setOnClickListener($listener);
	}

	protected void setRightImageButtonHide() {
		_btnTopRightImage.postDelayed(new Runnable() {
			public void run() {
				_btnTopRightImage.setVisibility(View.GONE);
			}
		}, 200);
	}

	protected void setRightImageButtonVisible() {
		_btnTopRightImage.postDelayed(new Runnable() {
			public void run() {
				_btnTopRightImage.setVisibility(View.VISIBLE);
			}
		}, 200);
	}

	// Rebuilds the row from scratch with one icon per page from 1 to $total, highlighting the one
	// equal to $current; current 2 with total 3 gives normal, current, normal, a total of 0 leaves
	// the row visible but empty, and a current outside 1..total highlights none.
	protected void setTopPageIcon(int $current, int $total) {
		_layoutPageIcon.removeAllViews();
		_layoutPageIcon.setVisibility(View.VISIBLE);
		Integer kCurrent = Integer.valueOf($current);
		Integer kTotal = Integer.valueOf($total);
		for (int i = 1; i <= kTotal; i++) {
			ImageView image = new ImageView(this);
			// setPadding takes pixels, so each icon gets 4 px on its left and right.
			image.setPadding(4, 0, 4, 0);
			// kCurrent is unboxed for this comparison, so values are compared rather than
			// references.
			if (i == kCurrent)
				image.setImageResource(R.drawable.c_ic_page_current);
			else
				image.setImageResource(R.drawable.c_ic_page_normal);
			_layoutPageIcon.addView(image);

		}

	}

	protected void setTopPageIconHide() {
		_layoutPageIcon.removeAllViews();
		_layoutPageIcon.setVisibility(View.GONE);
	}

	// Schedules the hide 700 ms ahead under what 100 instead of hiding now, so setAllViewVisible
	// can still cancel it.
	protected void setAllViewInvisible() {
		viewInvisibleHandler.sendEmptyMessageDelayed(100, 700);
	}

	// Shows the page row and title bar with a slide-in animation, then drops any pending hide;
	// setAllViewInvisible at 0 ms followed by this at 300 ms keeps both visible.
	protected void setAllViewVisible() {

		Animation aniUp = AnimationUtils.loadAnimation(TopActivity.this, R.anim.slide_from_top);
		findViewById(R.id.layout_top_page_icon).setVisibility(View.VISIBLE);
		findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_top_page_icon).startAnimation(aniUp);
		findViewById(R.id.top_layout).startAnimation(aniUp);

		viewInvisibleHandler.removeMessages(100);
	}

	// The no-argument Handler binds to the looper of the thread that constructs the activity; only
	// what 100 is acted on, hiding the same two views setAllViewVisible shows.
	Handler viewInvisibleHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 100) {
				findViewById(R.id.layout_top_page_icon).setVisibility(View.GONE);
				findViewById(R.id.top_layout).setVisibility(View.GONE);

			}
		}
	};

}
