/*
 * Runs the phone-layout remote screen: it wires the volume, channel, favourite, number-pad and
 * channel-list controls, and switches between the plain TV layout and key layouts for an external
 * device. Most touches and clicks pass through shared listeners that first close whichever overlay
 * is open (sliding number pad, channel-list page, or pad sub-mode) and act on the button only when
 * nothing is open. TV events arrive as XML in handleEventFromTV, where input-source and
 * device-type changes become a mode number applied by SetViewMode. SetViewMode stores the key
 * type, keypad type, input index and title that every later device key command reuses. Channel
 * search keeps _matchChannelItemLst and the row views in _layoutMatchChannel in step, using each
 * row's view id as its list index.
 */
package com.lge.tv.remoteapps.SecondTVs;

import Util.BasePreferenceUtil;
import Util.PopupUtil;
import Util.StringUtil;
import Util.SystemUtil;
import Util.UiUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Views.ChannelListView;
import com.lge.tv.remoteapps.Views.MiniTVExternalDeviceUnit;
import com.lge.tv.remoteapps.Views.StreamingVideoView;
import com.lge.tv.remoteapps.db.ChannelTable;

import java.util.ArrayList;

public class SecondTVPhoneBaseActivity extends SecondTVBaseActivity {

	/**
	 * Created in init and fed every event from onTouchEvent, except in landscape while
	 * _isInVolumeGesture is true.
	 */
	protected GestureDetector _gesture;
	/**
	 * Read only in onTouchEvent, where a true value keeps landscape touches away from _gesture.
	 */
	private boolean _isInVolumeGesture;
	// Layout
	protected ViewFlipper _layoutControlViewFlipper;
	/**
	 * Visible only in mode 1 (or an unknown mode) in portrait; every other mode, and any landscape
	 * layout, hides it.
	 */
	protected ViewGroup _touchPadLayout;
	// TV control layout
	protected ViewGroup _tvCtrlVolLayout;
	/**
	 * Together with the volume group, these control groups are shown or hidden as a set by
	 * SetViewMode for each mode.
	 */
	protected ViewGroup _tvCtrlCHLayout;
	protected ViewGroup _tvCtrl1Layout;
	protected ViewGroup _tvCtrl2Layout;

	/**
	 * Each pad is a pair of a background group and the pad itself; SetViewMode shows the
	 * number-pad pair in mode 12 and the arrow-pad pair in mode 13, in portrait only.
	 */
	protected ViewGroup _ossBgNumberPadLayout;
	protected ViewGroup _ossNumberPadLayout;
	protected ViewGroup _ossBg4ArrowPadLayout;
	protected ViewGroup _oss4ArrowPadLayout;

	/**
	 * The same pairing for the 2x modes: the function pad pair is shown in mode 22 and the arrow
	 * pad pair in mode 23, in portrait only.
	 */
	protected ViewGroup _simplelinkBgFuncPadLayout;
	protected ViewGroup _simplelinkFuncPadLayout;
	protected ViewGroup _simplelinkBg4ArrowPadLayout;
	protected ViewGroup _simplelink4ArrowPadLayout;
	
	/**
	 * Shown only in portrait and only in the pad sub-modes 12, 13, 22 and 23; hidden in every
	 * other mode.
	 */
	protected ViewGroup _ossBgDisableLayout;
	
	/**
	 * Shown in portrait for the base device modes 11 and 21; the input-key group also stays up in
	 * the pad sub-modes, and mode 22 keeps the function-key group visible as well.
	 */
	protected ViewGroup _ossRemoteFunckeyLayout;
	protected ViewGroup _ossRemoteInputkeyLayout;

	protected Button _btnVolUp;
	protected Button _btnVolDown;
	protected Button _btnChUp;
	protected Button _btnChDown;

	/**
	 * Its checked state shows whether the current channel is stored as a favourite in
	 * ChannelTable; it is refreshed when the channel changes and when returning from the
	 * channel-list page.
	 */
	protected ToggleButton _btnFavorite;

	// Button
	protected Button _btnChList;
	/**
	 * Opens the sliding number pad and starts a channel search; it is disabled whenever
	 * m_controlable is not 0.
	 */
	protected Button _btnNumberPad;
	protected Button _btnGoPrevChannel;
	protected Button _btnHome;
	protected Button _btnMyApps;
	protected Button _btnExternalInput;
	protected Button _btn3D;

	/**
	 * Removes one trailing character from _channelInput, unlike _deleteInputChannel, which clears
	 * the whole entry.
	 */
	protected ImageButton _btnNumberPadDelete;
	protected Button _btnNumberPadMinus;
	protected Button _btnNumberPadZero;

	/**
	 * The device-mode buttons from here down get listeners only when this object is a
	 * SecondTVSupportActivity; init does not touch them otherwise.
	 */
	protected Button _btnOSSOnOff;
	protected ImageButton _btnOSSNumberPad;
	protected Button _btnOSSLgHome;

	protected ImageButton _btnOSSNumberPadClose;
	protected ImageButton _btnOSS4ArrowPadClose;
	protected ImageButton _btnSimplelinkFuncPadClose;
	protected ImageButton _btnSimplelink4ArrowPadClose;
	
	protected ImageButton _btnOSS4ArrowPad;
	/**
	 * The simplelink colour buttons send through onBtnSimplelinkModeClickListener, while the
	 * _btnJapanOnly buttons are all routed to onJapanAddBtn.
	 */
	protected Button _btnSimplelinkRed;
	protected Button _btnSimplelinkGreen;
	protected Button _btnSimplelinkYellow;
	protected Button _btnSimplelinkBlue;
	protected Button _btnJapanOnlyRed;
	protected Button _btnJapanOnlyGreen;
	protected Button _btnJapanOnlyYellow;
	protected Button _btnJapanOnlyBlue;
	protected Button _btnJapanOnlyData;
	
	protected Button _btnOSSMenu;
	protected Button _btnSimplelinkDiscMenu;
	protected Button _btnSimplelinkArrowMenu;
	protected Button _btnSimplelinkArrowPopup;
	protected Button _btnSimplelinkArrowGuide;
	protected Button _btnSimplelinkArrowList;
	protected Button _btnSimplelinkArrowHome;
	
	protected Button _btnSimplelinkArrowUp;
	protected Button _btnSimplelinkArrowLeft;
	protected Button _btnSimplelinkArrowOK;
	protected Button _btnSimplelinkArrowRigth;
	protected Button _btnSimplelinkArrowBack;
	protected Button _btnSimplelinkArrowDown;
	
	protected Button _btnJapanOnlyArrowUp;
	protected Button _btnJapanOnlyArrowLeft;
	protected Button _btnJapanOnlyArrowOK;
	protected Button _btnJapanOnlyArrowRigth;
	protected Button _btnJapanOnlyArrowBack;
	protected Button _btnJapanOnlyArrowDown;
	
	protected Button _btnOSSNum1;
	protected Button _btnOSSNum2;
	protected Button _btnOSSNum3;
	protected Button _btnOSSNum4;
	protected Button _btnOSSNum5;
	protected Button _btnOSSNum6;
	protected Button _btnOSSNum7;
	protected Button _btnOSSNum8;
	protected Button _btnOSSNum9;
	protected Button _btnOSSNum0;
	protected Button _btnOSSNumDash;
	protected Button _btnOSSNumEnter;
	
	protected Button _btnOSSArrowMenu;
	protected Button _btnOSSArrowUp;
	protected Button _btnOSSArrowTvGuide;
	protected Button _btnOSSArrowLeft;
	protected Button _btnOSSArrowOK;
	protected Button _btnOSSArrowRigth;
	protected Button _btnOSSArrowBack;
	protected Button _btnOSSArrowExit;
	protected Button _btnOSSArrowDown;
	
	protected Button _btnOSSNumRed;
	protected Button _btnOSSNumGreen;
	protected Button _btnOSSNumYellow;
	protected Button _btnOSSNumBlue;
	
	protected Button _btnOSSPre;
	protected Button _btnOSSRewind;
	protected Button _btnOSSForward;
	protected Button _btnOSSNext;
	protected Button _btnOSSStop;
	protected Button _btnOSSPlay;
	protected Button _btnOSSPause;
	protected Button _btnOSSRec;
	
	protected Button _btnSimplelinkPre;
	protected Button _btnSimplelinkRewind;
	protected Button _btnSimplelinkForward;
	protected Button _btnSimplelinkNext;
	protected Button _btnSimplelinkStop;
	protected Button _btnSimplelinkPlay;
	protected Button _btnSimplelinkPause;
	protected Button _btnSimplelinkRec;

	protected Button _btnScreenCapture;

	/**
	 * Opening the drawer focuses _channelInput; closing it through doToggleSlidingNumberPad also
	 * clears the input and the match list.
	 */
	protected SlidingDrawer _slidingNumberpad;

	/**
	 * Clears the entire channel entry; it is visible only while _channelInput holds text.
	 */
	protected ImageView _deleteInputChannel;

	/**
	 * Shown on page 1 of the flipper; any code leaving that page calls setStopScroll on it first.
	 */
	protected ChannelListView _channelList;

	// Channel Match
	protected ArrayList<ChannelItem> _matchChannelItemLst = new ArrayList<ChannelItem>();
	/**
	 * Holds one inflated row per entry of _matchChannelItemLst, in the same order, with view ids
	 * 0, 1, 2, and so on.
	 */
	protected LinearLayout _layoutMatchChannel;
	protected HorizontalScrollView _layoutMatchChannelScroll;

	protected TextView _textVol;
	protected TextView _textCh;

	protected TextView _textNumberPad;
	protected TextView _textCapture;

	/**
	 * Declared here for subclasses; nothing in this class reads or writes it.
	 */
	protected String _currentVolume;

	protected StreamingVideoView _videoview;
	/**
	 * Static, so every instance shares the same view; showMsgOnVideo hides it before showing its
	 * own message.
	 */
	protected static TextView _msgOnVideoNetwork;
	/**
	 * Message overlay used when TV streaming is not supported; with streaming, onOkInNumberpad
	 * sends its message to _videoview instead.
	 */
	protected TextView _msgOnVideo;

	// Second Screen New UI
	protected ImageView _loginView;

	/**
	 * Input-source category of the current channel: 0 enables the channel-list, channel up/down
	 * and number-pad controls, 6 (only below tvVersion 3.0) leaves only channel up/down, and any
	 * other value disables all four.
	 */
	int m_controlable = 0;
	/**
	 * Position of the last ACTION_DOWN on a control, kept so ACTION_MOVE can measure a leftward
	 * flick; only _PosX is read.
	 */
	float _PosY = 0.0F;
	float _PosX = 0.0F;

	/**
	 * Binds listeners to the layout fields, so those fields must already be assigned; most of them
	 * are used without a null check and would throw if missing.
	 */
	protected void init() {
		// 0 matches none of the pad sub-modes, so openedViewCheck reports nothing open until
		// SetViewMode sets a real mode.
		_inputMode = 0;

		// The listener class is not defined in this file; this detector gets events only from
		// onTouchEvent.
		_gesture = new GestureDetector(this, new onGestureListener());

		// The press action for volume, channel and favourite happens in ACTION_DOWN of the touch
		// listener; the click listener has no branch for these buttons and only closes open
		// overlays.
		_btnVolUp.setOnTouchListener(onControlBtnTouchListener);
		_btnVolDown.setOnTouchListener(onControlBtnTouchListener);
		_btnChUp.setOnTouchListener(onControlBtnTouchListener);
		_btnChDown.setOnTouchListener(onControlBtnTouchListener);
		_btnFavorite.setOnTouchListener(onControlBtnTouchListener);
		
		// Because the touch listener returns true for _topLayout (it is not in isControlButton),
		// touches on it are consumed, so its click listener never fires; only its overlay closing
		// and left-flick handling run.
		_topLayout.setOnTouchListener(onControlBtnTouchListener);
		// These buttons are null-checked, so a layout without them still initialises;
		// isControlButton and the enable helpers, however, call them directly.
		if (_btnScreenCapture != null) {
			_btnScreenCapture.setOnTouchListener(onControlBtnTouchListener);
			_btnScreenCapture.setOnClickListener(onControlBtnClickListener);
		}
		if (_btnNumberPad != null) {
			_btnNumberPad.setOnTouchListener(onControlBtnTouchListener);
			_btnNumberPad.setOnClickListener(onControlBtnClickListener);
		}
		if (_btnChList != null) {
			_btnChList.setOnTouchListener(onControlBtnTouchListener);
			_btnChList.setOnClickListener(onControlBtnClickListener);
		}
		if (_btnExternalInput != null) {
			_btnExternalInput.setOnTouchListener(onControlBtnTouchListener);
			_btnExternalInput.setOnClickListener(onControlBtnClickListener);
		}
		if (_btnHome != null) {
			_btnHome.setOnTouchListener(onControlBtnTouchListener);
			_btnHome.setOnClickListener(onControlBtnClickListener);
		}
		if (_btnMyApps != null) {
			_btnMyApps.setOnTouchListener(onControlBtnTouchListener);
			_btnMyApps.setOnClickListener(onControlBtnClickListener);
		}
		if (_btn3D != null) {
			_btn3D.setOnTouchListener(onControlBtnTouchListener);
			_btn3D.setOnClickListener(onControlBtnClickListener);
		}
		
		// These click listeners are reached only when the touch listener returns false, which
		// happens for the buttons listed in isControlButton.
		_btnVolUp.setOnClickListener(onControlBtnClickListener);
		_btnVolDown.setOnClickListener(onControlBtnClickListener);
		_btnChUp.setOnClickListener(onControlBtnClickListener);
		_btnChDown.setOnClickListener(onControlBtnClickListener);
		_btnFavorite.setOnClickListener(onControlBtnClickListener);
		_topLayout.setOnClickListener(onControlBtnClickListener);
		// _btnTopLeftText has no touch listener, so it gets only clicks; the click handler matches
		// it by view id and toggles AV on or off.
		_btnTopLeftText.setOnClickListener(onControlBtnClickListener);
		_connectedDevice.setOnClickListener(onControlBtnClickListener);

		// Only this subclass has the device-mode buttons wired; other subclasses leave them
		// without listeners.
		if(this instanceof SecondTVSupportActivity) {
			_btnOSSOnOff.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSMenu.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSLgHome.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNumberPad.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSS4ArrowPad.setOnClickListener(onBtnOSSModeClickListener);
			
			_btnOSSNum1.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNum2.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNum3.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNum4.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNum5.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNum6.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNum7.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNum8.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNum9.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNum0.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNumDash.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNumEnter.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNumRed.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNumGreen.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNumYellow.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNumBlue.setOnClickListener(onBtnOSSModeClickListener);
			
			_btnOSSPre.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSRewind.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSForward.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSNext.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSStop.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSPlay.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSPause.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSRec.setOnClickListener(onBtnOSSModeClickListener);
			
			_btnOSSArrowMenu.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSArrowUp.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSArrowTvGuide.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSArrowLeft.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSArrowOK.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSArrowRigth.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSArrowBack.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSArrowDown.setOnClickListener(onBtnOSSModeClickListener);
			_btnOSSArrowExit.setOnClickListener(onBtnOSSModeClickListener);
	
			_btnSimplelinkPre.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkRewind.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkForward.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkNext.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkStop.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkPlay.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkPause.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkRec.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkRed.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkGreen.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkYellow.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkBlue.setOnClickListener(onBtnSimplelinkModeClickListener);
	
			_btnSimplelinkArrowHome.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkDiscMenu.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkArrowMenu.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkArrowPopup.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkArrowList.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkArrowGuide.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkArrowUp.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkArrowLeft.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkArrowOK.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkArrowRigth.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkArrowDown.setOnClickListener(onBtnSimplelinkModeClickListener);
			_btnSimplelinkArrowBack.setOnClickListener(onBtnSimplelinkModeClickListener);
			
			_btnJapanOnlyData.setOnClickListener(onBtnJapanOnlyModeClickListener);
			_btnJapanOnlyBlue.setOnClickListener(onBtnJapanOnlyModeClickListener);
	
			_btnJapanOnlyRed.setOnClickListener(onBtnJapanOnlyModeClickListener);
			_btnJapanOnlyGreen.setOnClickListener(onBtnJapanOnlyModeClickListener);
			_btnJapanOnlyYellow.setOnClickListener(onBtnJapanOnlyModeClickListener);
			
			_btnJapanOnlyArrowUp.setOnClickListener(onBtnJapanOnlyModeClickListener);
			_btnJapanOnlyArrowLeft.setOnClickListener(onBtnJapanOnlyModeClickListener);
			_btnJapanOnlyArrowOK.setOnClickListener(onBtnJapanOnlyModeClickListener);
			_btnJapanOnlyArrowBack.setOnClickListener(onBtnJapanOnlyModeClickListener);
			_btnJapanOnlyArrowRigth.setOnClickListener(onBtnJapanOnlyModeClickListener);
			_btnJapanOnlyArrowDown.setOnClickListener(onBtnJapanOnlyModeClickListener);
			// The close buttons reuse onControlBtnClickListener: while a pad sub-mode is open
			// openedViewCheck is true, so the click returns to base mode 11 or 21 without doing
			// anything else.
			_btnOSSNumberPadClose.setOnClickListener(onControlBtnClickListener);
			_btnOSS4ArrowPadClose.setOnClickListener(onControlBtnClickListener);
			_btnSimplelinkFuncPadClose.setOnClickListener(onControlBtnClickListener);
			_btnSimplelink4ArrowPadClose.setOnClickListener(onControlBtnClickListener);

		}

		// swallow touches on the number pad background
		findViewById(R.id.num_key_pad_background).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Each focus change sets TYPE_NULL, which marks the field as having no editable text type,
		// so the soft keyboard is not offered for it.
		_channelInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				_channelInput.setInputType(InputType.TYPE_NULL);
			}
		});
		_channelInput.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Each edit enforces a length limit, then either hides the match strip (empty input)
			// or starts a new channel search; nothing happens at all until a current channel is
			// known.
			public void onTextChanged(CharSequence chNum, int start, int before, int count) {
				Log.w("lg", chNum.toString());
				if (BasePie.connectedDeviceUnit != null && BasePie.connectedDeviceUnit.curChannel != null) {
					// A minor of "-1" means plain numbers; entering more than 4 characters clears
					// everything, e.g. "12345" is 5 characters, so the list and the input are
					// cleared.
					if (BasePie.connectedDeviceUnit.curChannel.displayMinor.equals("-1")) {
						if (chNum.length() > 4) {
							removeMatchChannelAll();
							_channelInput.setText("");
						}
					}
					else {
						// With a dash the limit counts from the dash: "7-1234" has indexOf("-") =
						// 1, limit 1 + 4 = 5, and length 6 > 5, so the input is cleared; "7-123"
						// (length 5) is kept.
						if (chNum.toString().matches(".*-.*")) {
							// setText("") calls this same watcher again with empty text, which
							// hides the strip and the delete icon before this outer call
							// continues.
							if (chNum.length() > (chNum.toString().indexOf("-") + 4)) {
								removeMatchChannelAll();
								_channelInput.setText("");
							}
						}
					}
					// This reads the field's current length rather than chNum, so after a clear
					// above, the empty-input branch runs even though chNum still holds the longer
					// text.
					if (_channelInput.length() <= 0) {
						_layoutMatchChannelScroll.setVisibility(View.GONE);
						_deleteInputChannel.setVisibility(View.GONE);
						removeMatchChannelAll();
					}
					else {
						if (_layoutMatchChannelScroll.getVisibility() != View.VISIBLE) {
							_layoutMatchChannelScroll.setVisibility(View.VISIBLE);
						}
						_deleteInputChannel.setVisibility(View.VISIBLE);
						// Each non-empty edit starts a fresh search; the match rows are rebuilt in
						// on_received_all_ch_list through populateMatchChannelListView.
						startSearchChannelList();
					}
				}
			}
		});
		_slidingNumberpad.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				// Requesting focus also runs the focus listener, which reapplies TYPE_NULL before
				// any input.
				_channelInput.requestFocus();
			}
		});

		if (_connectedDevice != null) {
			_connectedDevice.showConnectedDevice(this);
		}
		
		// will set listener if mode is for normal tv set, not for japan model.
		if (!DiscoveredDeviceUnit.isSupportingJapanTV) {
			// Non-Japan models only; on Japan models this button gets no listener from init.
			_btnGoPrevChannel.setOnClickListener(onGoPrevChannelClickListener);
		}

		_deleteInputChannel.setOnClickListener(onDeleteInputChannelClickListener);

		// Per-character delete, as opposed to the whole-entry clear wired to _deleteInputChannel
		// just above.
		_btnNumberPadDelete.setOnClickListener(onDeleteOneCharInputChannelClickListener);
		
		//Second Screen New UI 
		_loginView = (ImageView) findViewById(R.id.btn_top_right_image);
		// _loginView must be found first, on the line above, since setLoginButton follows it in
		// this order.
		setLoginButton();
	}

	/**
	 * Re-enables the four channel-related controls; called when m_controlable is 0.
	 */
	protected void activateButtonsForTV() {
		_btnChList.setEnabled(true);
		_btnChUp.setEnabled(true);
		_btnChDown.setEnabled(true);
		_btnNumberPad.setEnabled(true);
	}

	/**
	 * Partial state for m_controlable 6 below tvVersion 3.0: channel up/down stay usable while the
	 * list and number pad are disabled.
	 */
	protected void deactivateButtonsForUPlusTV() {
		_btnChList.setEnabled(false);
		_btnChUp.setEnabled(true);
		_btnChDown.setEnabled(true);
		_btnNumberPad.setEnabled(false);
	}

	/**
	 * Used for any other input-source category, and by SetViewMode outside the 1x modes when
	 * m_controlable is not 0.
	 */
	protected void deactivateButtonsForTV() {
		_btnChList.setEnabled(false);
		_btnChUp.setEnabled(false);
		_btnChDown.setEnabled(false);
		_btnNumberPad.setEnabled(false);
	}

	/**
	 * Paired with deactivateVolButtonsForTV; on_received_cur_channel chooses between them from
	 * avMode when TV streaming is supported.
	 */
	protected void activateVolButtonsForTV() {
		_btnVolUp.setEnabled(true);
		_btnVolDown.setEnabled(true);
		_btn3D.setEnabled(true);
		_btnHome.setEnabled(true);
		_btnMyApps.setEnabled(true);
		_btnExternalInput.setEnabled(true);
	}

	/**
	 * Turned off when avMode is "off"; the channel-related buttons are handled separately by
	 * m_controlable.
	 */
	protected void deactivateVolButtonsForTV() {
		_btnVolUp.setEnabled(false);
		_btnVolDown.setEnabled(false);
		_btn3D.setEnabled(false);
		_btnHome.setEnabled(false);
		_btnMyApps.setEnabled(false);
		_btnExternalInput.setEnabled(false);
	}

	/**
	 * Parses the event XML and dispatches on its name: channel, 3D, input-source and device-type
	 * events are handled here and any other name goes to the superclass; any exception ends the
	 * call with no further effect.
	 */
	@Override
	public void handleEventFromTV(String result) {
		try {
			LGNodePacket kPacket = ResponseXmlParser.parseEventXml(result);
			String kName = kPacket.getLGNodePacketWithName("name").getTextValue();
			// An event without a name text value is dropped.
			if (kName == null)
				return;

			if (kName.equalsIgnoreCase("ChannelChanged")) {
				handleEvent_ChannelChanged();
			} else if (kName.equalsIgnoreCase("3DMODE")) {
				// Without a connected device nothing changes, including is3DBtnClick.
				String kValue = kPacket.getLGNodePacketWithName("value").getTextValue();
				if (BasePie.connectedDeviceUnit != null) {
					if (kValue.equalsIgnoreCase("true")) {
						BasePie.connectedDeviceUnit._3dMode = true;
						// The touch pad and cursor appear only when the 3D event follows a press
						// of the 3D button; is3DBtnClick is then cleared whatever the value was.
						if (is3DBtnClick) {
							showTouchPad(true);
							new TVController().cmdChangeCursorVisible(true);
						}
					} else {
						BasePie.connectedDeviceUnit._3dMode = false;
					}
					is3DBtnClick = false;
				}
			} else if (kName.equalsIgnoreCase("inputSourceChanged")) {
				// The progress dialog is closed before anything else, even when the index is
				// missing and nothing more happens.
				PopupUtil.closeProgressDialog();
				int nInputSrcIdx = 0;
				String kValue = kPacket.getLGNodePacketWithName("inputSourceIdx").getTextValue();
				String kDetail = kPacket.getLGNodePacketWithName("detail").getTextValue();
				// A missing or empty inputSourceIdx stops handling here: no lookup, no popup and
				// no mode change.
				if (kValue != null && kValue.length() > 0) {
					try {
						// Integer.decode also accepts "0x" hex and leading-zero octal, so "010"
						// gives 8; an unparseable value leaves the index at 0.
						nInputSrcIdx = Integer.decode(kValue);
					} catch (NumberFormatException e) {
					}

					int nOssType = 0;
					int nKeypadType = 0;
					String kTitle = "";
					// Finds the first InputItemLst entry whose _idx equals the event index; if
					// none matches, both types stay 0 and the title stays empty, which leads to
					// mode 1.
					int _nSize = BasePie.InputItemLst.size();
					for (int i = 0; i < _nSize; i++) {
						MiniTVExternalDeviceUnit eu = BasePie.InputItemLst.get(i);
						int tmp_idx = Integer.decode(eu._idx);
						if (tmp_idx == nInputSrcIdx) {
							nOssType = Integer.decode(eu._osstype);
							// With no keypad type given, the entry's OSS type is used as the
							// keypad type, so an OSS type of 2 also selects the 2x modes.
							if (eu._keypadtype != null)
								nKeypadType = Integer.decode(eu._keypadtype);
							else
								nKeypadType = nOssType;

							if (eu._label != null) {
								kTitle = eu._label;
							} else {
								// The fixed titles are used only when the entry has no label of
								// its own.
								switch (nOssType) {
								case 1:
									kTitle = "STB";
									break;
								case 2:
									kTitle = "BDP DVDP";
									break;
								case 3:
									kTitle = "HTS";
									break;
								case 4:
									kTitle = "BDP";
									break;
								default:
									kTitle = "LG Smart TV";
									break;
								}
							}

							break;
						}
					}

					// NOSIGNAL and INPUTUNMATCHED show the same two-line message with the device
					// title filled in through String.format.
					if (kDetail.equalsIgnoreCase("NOSIGNAL")) {
						String deviceName = kTitle;
						String kMsg = String.format(getText(R.string.oss_nosignal_message_1).toString() + "\n" + getText(R.string.oss_nosignal_message_2).toString(), deviceName);
						OssMsgPopupDialog dlg = new OssMsgPopupDialog(this, kMsg);
						dlg.show();
					} else if (kDetail.equalsIgnoreCase("INPUTCHANGED")) {
						// The change counts as successful only if the TV reports the index that
						// was requested; any other index shows the failure popup instead of
						// changing modes.
						if (nInputSrcIdx != BasePie.req_inputSrcIdx) {
							OssMsgPopupDialog dlg = new OssMsgPopupDialog(this, getText(R.string.oss_change_inputsource_fail_msg).toString());
							dlg.show();
						} else {
							sendLogEvent(BaseNumber.LogId.UNIVERSAL_CONTROL);

							// Keypad type chooses the mode family and OSS type the key type:
							// keypad 2 with OSS 3 gives SetViewMode(21, 3, ...), keypad 2 with OSS
							// 5 gives (21, 4, ...), and keypad 0 gives mode 1 without recording a
							// connected device.
							switch (nKeypadType) {
							case 1:
								BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
								SetViewMode(11, 1, nKeypadType, nInputSrcIdx, kTitle); // STB
								break;
							case 2:
								if (nOssType == 2) {
									BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
									SetViewMode(21, 2, nKeypadType, nInputSrcIdx, kTitle); // BDP
								} else if (nOssType == 3) {
									BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
									SetViewMode(21, 3, nKeypadType, nInputSrcIdx, kTitle); // HTS
								} else {
									BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
									SetViewMode(21, 4, nKeypadType, nInputSrcIdx, kTitle); // BDP Simple Link
								}
								break;
							default:
								SetViewMode(1, 0, nKeypadType, nInputSrcIdx, kTitle);
								break;
							}
						}

					} else if (kDetail.equalsIgnoreCase("INPUTUNMATCHED")) {
						String kMsg = String.format(getText(R.string.oss_nosignal_message_1).toString() + "\n" + getText(R.string.oss_nosignal_message_2).toString(), kTitle);
						OssMsgPopupDialog dlg = new OssMsgPopupDialog(this, kMsg);
						dlg.show();
					} else if (kDetail.equalsIgnoreCase("INPUTCHANGEFAIL")) {
						// This failure path closes the open dialog and shows a timed text dialog
						// with 5 as its timer argument, instead of the OssMsgPopupDialog used by
						// the other paths.
						PopupUtil.closeDialog();

						LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_text_view, null);
						TextView textView = (TextView) layout.findViewById(R.id.common_text_view);
						textView.setText(getString(R.string.oss_change_inputsource_fail_msg));
						textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
						// The message is inflated into a layout so the text size can be fixed at
						// 18 dip.
						PopupUtil.showTimerDialog(this, layout, null, null, null, null, 5, false);
					} else {
						OssMsgPopupDialog dlg = new OssMsgPopupDialog(this, getText(R.string.oss_change_inputsource_fail_msg).toString());
						dlg.show();
					}
				}
			} else if (kName.equalsIgnoreCase("inputOSSTypeChanged")) {

				// Unlike inputSourceChanged, every value comes straight from the event: there is
				// no InputItemLst lookup and no check against the requested index.
				String kTitle = kPacket.getLGNodePacketWithName("title").getTextValue();
				int nOssType = 0;
				String kValue = kPacket.getLGNodePacketWithName("ossType").getTextValue();
				// Each number defaults to 0 when missing, empty or unparseable, so an event with
				// no fields returns the screen to mode 1.
				if (kValue != null && kValue.length() > 0) {
					try {
						nOssType = Integer.decode(kValue);
					} catch (NumberFormatException e) {
					}
				}
				int nKeypadType = 0;
				kValue = kPacket.getLGNodePacketWithName("keypadType").getTextValue();
				if (kValue != null && kValue.length() > 0) {
					try {
						nKeypadType = Integer.decode(kValue);
					} catch (NumberFormatException e) {
					}
				}
				int nInputSrcIdx = 0;
				kValue = kPacket.getLGNodePacketWithName("inputSourceIdx").getTextValue();
				if (kValue != null && kValue.length() > 0) {
					try {
						nInputSrcIdx = Integer.decode(kValue);
					} catch (NumberFormatException e) {
					}
				}
				// Same keypad and OSS type mapping as in inputSourceChanged; the OSS power-off
				// path builds a synthetic event with all zeros to reach the default branch here.
				switch(nKeypadType){
				case 1:
					BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
					SetViewMode(11, 1, nKeypadType, nInputSrcIdx,kTitle); // STB
					break;
				case 2:
					if (nOssType == 2)
					{
						BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
						SetViewMode(21, 2, nKeypadType, nInputSrcIdx,kTitle); // BDP
					}
					else if (nOssType == 3)
					{
						BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
						SetViewMode(21, 3, nKeypadType, nInputSrcIdx,kTitle); // HTS
					}
					else
					{
						BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
						SetViewMode(21, 4, nKeypadType, nInputSrcIdx,kTitle); // BDP Simple Link
					}			
					break;
				default:
					SetViewMode(1, 0, nKeypadType, nInputSrcIdx,kTitle);
					break;
				}
			} else {
				// Names not handled here, including other casings, are matched case-insensitively
				// above before falling through to the superclass.
				super.handleEventFromTV(result);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * AV mode results are ignored on this screen; the volume buttons follow avMode in
	 * on_received_cur_channel.
	 */
	@Override
	public void on_received_av_mode_change_result(String result) {
	}

	@Override
	public void on_received_cur_channel(String result) {
		// The superclass runs first; the code below reads BasePie.connectedDeviceUnit.curChannel
		// as that call leaves it.
		super.on_received_cur_channel(result);

		if (BasePie.connectedDeviceUnit == null)
			return;

		// The favourite check assumes curChannel is set once a device is connected; only the
		// device itself is null-checked here.
		boolean isFavorite = ChannelTable.getInst(this).isFavoriteChannel(BasePie.connectedDeviceUnit.curChannel);
		_btnFavorite.setChecked(isFavorite);

		ChannelItem kItem = BasePie.connectedDeviceUnit.curChannel;
		// By default the category is the raw input-source type; with other-source streaming below
		// tvVersion 3.0 it is collapsed, e.g. type 1 becomes 0, type 6 stays 6 and type 4 becomes
		// 1.
		m_controlable = kItem.getInputSourceType();
		if(DiscoveredDeviceUnit.isSupportingOtherSourceStreaming && DiscoveredDeviceUnit.tvVersion < 3.0) {
			if(kItem.getInputSourceType() == 0
					|| kItem.getInputSourceType() == 1) {
				m_controlable = 0;
			}
			else if(kItem.getInputSourceType() == 6 && DiscoveredDeviceUnit.tvVersion < 3.0f) {
				m_controlable = 6;
			}
			else {
				m_controlable = 1;
			}
		}

		// On Japan models the current source index is saved in setSrcIdx and exactly one satellite
		// button is highlighted; any index other than 7, 8 or 9 selects "6".
		if (DiscoveredDeviceUnit.isSupportingJapanTV) {
			// Without TV streaming the layout has separate CS1 and CS2 buttons; with streaming the
			// code below uses one shared CS button and records which of the two through isCS1.
			if (!DiscoveredDeviceUnit.isSupportingTVStreaming) {
				switch (Integer.parseInt(kItem.srcIndex)) {
				case 7:	//BS
					setSrcIdx = "7";
					findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_broadcast_s);
					findViewById(R.id.satellite_ch_cs1).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_cs2).setBackgroundResource(R.drawable.btn_japan_ch);
					break;
				case 8:	//CS1
					setSrcIdx = "8";
					findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_cs1).setBackgroundResource(R.drawable.btn_broadcast_s);
					findViewById(R.id.satellite_ch_cs2).setBackgroundResource(R.drawable.btn_japan_ch);
					break;
				case 9:	//CS2
					setSrcIdx = "9";
					findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_cs1).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_cs2).setBackgroundResource(R.drawable.btn_broadcast_s);
					break;
				default:
					setSrcIdx = "6";
					findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_broadcast_s);
					findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_cs1).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_cs2).setBackgroundResource(R.drawable.btn_japan_ch);
					break;
				}
			} else {
				switch (Integer.parseInt(kItem.srcIndex)) {
				case 7:	//BS
					setSrcIdx = "7";
					findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_broadcast_s);
					findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_japan_ch);
					break;
				case 8:	//CS1
					setSrcIdx = "8";
					// Indices 8 and 9 both highlight the shared CS button, so isCS1 is the only
					// record of which one is active.
					isCS1 = true;
					findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_broadcast_s);
					break;
				case 9:	//CS2
					setSrcIdx = "9";
					isCS1 = false;
					findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_broadcast_s);
					break;
				default:
					setSrcIdx = "6";
					findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_broadcast_s);
					findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_japan_ch);
					findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_japan_ch);
					break;
				}
			}
		}
		// With streaming support, the left button is hidden only for the partial category 6, and
		// shown for both full and disabled control.
		if (m_controlable == 0) {
			activateButtonsForTV();
			if (DiscoveredDeviceUnit.isSupportingTVStreaming) {
				setLeftButtonVisible();
			}
		} else if (m_controlable == 6 && DiscoveredDeviceUnit.tvVersion < 3.0f) {
			// Category 6 takes this branch only below tvVersion 3.0; at 3.0 or above it falls to
			// the fully disabled branch.
			deactivateButtonsForUPlusTV();
			if (DiscoveredDeviceUnit.isSupportingTVStreaming) {
				setLeftButtonHide();
			}
		} else {
			deactivateButtonsForTV();
			if (DiscoveredDeviceUnit.isSupportingTVStreaming) {
				setLeftButtonVisible();
			}
		}
		// Without TV streaming the volume-group buttons are left as they are.
		if (DiscoveredDeviceUnit.isSupportingTVStreaming) {
			if (BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("off")) {
				deactivateVolButtonsForTV();
			} else {
				activateVolButtonsForTV();
			}
		}
	}

	@Override
	public void showCapturedImagePreview(Uri uri, Bitmap bitmap) {
		// A null uri gives a preview call with null rather than no call.
		if (uri != null) {
			showSnsImagePreview(uri.toString());
		}
		else {
			showSnsImagePreview(null);
		}
	}

	/**
	 * The favourite refresh has to run before setDisplayedChild, since it checks that child 1 is
	 * still displayed; called afterwards, it would see child 0 and skip.
	 */
	protected void doControlLayoutPageChange(int nPageIdx) {
		if (nPageIdx == 0) {
			setFavBtnFaceOnReturningFromChListView();
		}
		_layoutControlViewFlipper.setDisplayedChild(nPageIdx);
	}

	private void setFavBtnFaceOnReturningFromChListView() {
		// Refreshes only when leaving the channel-list page, since the current channel may have
		// been changed or marked there.
		if (_layoutControlViewFlipper.getDisplayedChild() == 1) {
			if (BasePie.connectedDeviceUnit == null) {
				return;
			} else if (BasePie.connectedDeviceUnit.curChannel == null) {
				return;
			}
			boolean isFav = ChannelTable.getInst(this).isFavoriteChannel(BasePie.connectedDeviceUnit.curChannel);
			_btnFavorite.setChecked(isFav);
		}
	}

	/**
	 * The touch listener consumes every event on _btnFavorite (it is not in isControlButton), so
	 * the toggle never flips itself; the new state is the inverse of the current one and is
	 * applied by setFavChannelDependingOn.
	 */
	protected void onFavoriteBtnClicked() {
		boolean isFavorite = !_btnFavorite.isChecked();
		setFavChannelDependingOn(isFavorite);
	}

	/**
	 * Adds the current channel to or removes it from the favourites table, then applies the
	 * checked state 200 ms later on the UI thread; with no device or channel nothing changes.
	 */
	protected void setFavChannelDependingOn(final boolean isFavorite) {
		Log.w("lg", "setFavorite + " + isFavorite);
		if (BasePie.connectedDeviceUnit == null) {
			return;
		} else if (BasePie.connectedDeviceUnit.curChannel == null) {
			return;
		}
		if (isFavorite) {
			ChannelTable.getInst(this).addFavoriteCh(BasePie.connectedDeviceUnit.curChannel);
		} else {
			ChannelTable.getInst(this).deleteItem(BasePie.connectedDeviceUnit.curChannel);
		}

		// isFavorite is final so this Runnable can capture it; the button shows the requested
		// state even if the table call behaved differently.
		_btnFavorite.postDelayed(new Runnable() {

			@Override
			public void run() {
				_btnFavorite.setChecked(isFavorite);
			}
		}, 200);
	}

	/**
	 * Opening only animates; closing also hides the match strip and clears the input and the match
	 * list.
	 */
	protected void doToggleSlidingNumberPad(boolean isOpen) {
		if (isOpen) {
			_slidingNumberpad.animateOpen();
		} else {
			_slidingNumberpad.animateClose();
			_layoutMatchChannelScroll.setVisibility(View.GONE);
			// setText(null) also runs the text watcher, which removes the match rows when a
			// current channel is known.
			_channelInput.setText(null);
			_matchChannelItemLst.clear();
		}
	}

	/**
	 * Attached in init only on non-Japan models; it goes back to the previous channel and clears
	 * any partial entry.
	 */
	protected OnClickListener onGoPrevChannelClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onKeypadPrevChannel();
		}
	};

	/**
	 * Clears the list and the row views together so a row id never points past the list.
	 */
	protected void removeMatchChannelAll() {
		_matchChannelItemLst.clear();
		_layoutMatchChannel.removeAllViews();
	}

	protected OnClickListener onMatchChannelClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The row's view id, set in populateMatchChannelListView, is its index in
			// _matchChannelItemLst.
			ChannelItem kItem = _matchChannelItemLst.get(v.getId());

			Log.w("lg", kItem.major + "|" + kItem.minor + "|" + kItem.chName);

			new TVController().cmdChangeChannel(kItem.major, kItem.minor, kItem.srcIndex, kItem.physicalNum);

			// Clearing the input after sending runs the watcher, which empties the match list and
			// hides the strip.
			_channelInput.setText(null);
		}
	};

	/**
	 * Tunes to the first match, the same row populateMatchChannelListView highlights; with no
	 * match it clears the input and shows a "no match" message for 2 units.
	 */
	public void onOkInNumberpad(View v) {
		if (_matchChannelItemLst != null && _matchChannelItemLst.size() != 0) {
			ChannelItem kItem = _matchChannelItemLst.get(0);

			Log.w("lg", "onOkInNumberpad : " + kItem.major + "|" + kItem.minor + "|" + kItem.chName);

			new TVController().cmdChangeChannel(kItem.major, kItem.minor, kItem.srcIndex, kItem.physicalNum);
			_channelInput.setText(null);
		} else {
			_channelInput.setText(null);
			// With streaming the message goes to the streaming view; otherwise it uses this
			// class's own overlay.
			if (DiscoveredDeviceUnit.isSupportingTVStreaming) {
				_videoview.showMsgOnVideo(getString(R.string.no_match_ch_pad), 2);
			}
			else {
				showMsgOnVideo(getString(R.string.no_match_ch_pad), 2);
			}
		}
	}

	/**
	 * -1 leaves the message showing, since only a positive type starts the timed hide.
	 */
	public void showMsgOnVideo(String msg) {
		showMsgOnVideo(msg,-1);
	}

	/**
	 * An empty or null message hides the overlay; otherwise it shows the text, and a positive
	 * msgType is passed to UiUtil.hideViewWithDuration as the duration.
	 */
	public void showMsgOnVideo(String msg, int msgType){
		// The shared network message is hidden first so the two overlays never show together.
		if (_msgOnVideoNetwork != null && _msgOnVideoNetwork.getVisibility() == View.VISIBLE) {
			_msgOnVideoNetwork.setVisibility(View.GONE);
		}
		if (StringUtil.isNull(msg)) {
			_msgOnVideo.setVisibility(View.GONE);
		} 
		else {
			if (DiscoveredDeviceUnit.isSupportingTVStreaming) {
				showLoadProgressImage(false);
			}
			_msgOnVideo.setVisibility(View.VISIBLE);
			_msgOnVideo.setText(msg);
			if(msgType > 0) {
				UiUtil.hideViewWithDuration(_msgOnVideo, msgType);
			}
		}

	}

	/**
	 * Clears the whole entry when it holds text; the watcher then hides the strip and delete icon
	 * and empties the match list.
	 */
	public void onDeleteInNumberpad() {
		String input = _channelInput.getText().toString();
		if (!StringUtil.isNull(input)) {
			_channelInput.setText(null);
		}
	}

	private OnClickListener onDeleteInputChannelClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onDeleteInNumberpad();
		}
	};

	/**
	 * Drops the last character, e.g. "123" becomes "12"; the setText call runs the watcher, which
	 * searches again for the shorter text.
	 */
	public void onDeleteOneCharInNumberpad() {
		String input = _channelInput.getText().toString();
		if (!StringUtil.isNull(input)) {
			if (_channelInput.getText().length() > 0) {
				_channelInput.setText(_channelInput.getText().subSequence(0, _channelInput.getText().length() - 1));
			}
			// Hides the delete icon when the last character is removed; the watcher does the same
			// for empty input when a current channel is known.
			if (_channelInput.getText().length() == 0) {
				_deleteInputChannel.setVisibility(View.GONE);
			}
		}
	}

	private OnClickListener onDeleteOneCharInputChannelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onDeleteOneCharInNumberpad();
		}
	};

	/**
	 * The input is cleared after the previous-channel request so no partial number stays on the
	 * pad.
	 */
	private void onKeypadPrevChannel() {
		showPrevChannel();

		removeMatchChannelAll();
		_channelInput.setText("");
	}

	/**
	 * Registered as the channel-list listener but does nothing on a channel click.
	 */
	protected ChannelListView.onChannelClickListener onChannelClickListener = new ChannelListView.onChannelClickListener() {

		@Override
		public void onClicked() {
		}
	};

	@Override
	public void on_received_all_ch_list(String result) {
		super.on_received_all_ch_list(result);
		// Runs after the superclass, which handles the channel list first; the rows are then
		// rebuilt from BasePie.allChannelItemLst for the current input.
		populateMatchChannelListView();
	}

	/**
	 * Rebuilds both the match list and its rows: filters every channel with doesHaveString,
	 * inflates one row per match, highlights the first row and gives rows ids 0, 1, 2 to index the
	 * list.
	 */
	protected void populateMatchChannelListView() {
		// Starting empty keeps the list and the rows in step, since both are refilled below.
		removeMatchChannelAll();

		String kSearchStr = _channelInput.getText().toString();
		Log.w("lg", "populateMatchChannelListView : " + kSearchStr);
		// Empty input gives no matches; the else branch clears again.
		if (kSearchStr.equals("") == false) {
			for (ChannelItem kItem : BasePie.allChannelItemLst) {
				Log.i("lg", "item major " + kItem.major);
				if (kItem.doesHaveString(kSearchStr)) {
					_matchChannelItemLst.add(kItem);
				}
			}

			int kIdx = 0;
			if (_matchChannelItemLst.size() != 0) {
				for (ChannelItem kItem : _matchChannelItemLst) {
					View view = getLayoutInflater().inflate(R.layout.list_item_match_channel, null);

					ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
					icon.setImageResource(BasePie.getChTypeResId(kItem));

					// Row 0 starts highlighted because onOkInNumberpad tunes to the first match.
					if (kIdx == 0) {
						view.setBackgroundResource(R.drawable.c_btn_ch_preset_f);
					}

					TextView chNum = (TextView) view.findViewById(R.id.item_ch_num);
					chNum.setText(kItem.chNum);

					final TextView chName = (TextView) view.findViewById(R.id.item_ch_name);
					chName.setText(kItem.chName);

					view.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							Log.e("lgonTouch", "lgonTouch ====== " + event.getAction() + " ///// " + v.isPressed());
							// Touches on any row but the first move the highlight: down and move
							// shift it from row 0 to this row, up restores this row's normal
							// background, and cancel gives the highlight back to row 0.
							if (v.equals(_layoutMatchChannel.getChildAt(0)) == false) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									_layoutMatchChannel.getChildAt(0).setBackgroundResource(R.drawable.c_btn_ch_preset_n);
									v.setBackgroundResource(R.drawable.c_btn_ch_preset_f);
									break;
								case MotionEvent.ACTION_MOVE:
									_layoutMatchChannel.getChildAt(0).setBackgroundResource(R.drawable.c_btn_ch_preset_n);
									v.setBackgroundResource(R.drawable.c_btn_ch_preset_f);
									break;
								case MotionEvent.ACTION_UP:
									v.setBackgroundResource(R.drawable.btn_ch_preset);
									break;
								case MotionEvent.ACTION_CANCEL:
									_layoutMatchChannel.getChildAt(0).setBackgroundResource(R.drawable.c_btn_ch_preset_f);
									v.setBackgroundResource(R.drawable.btn_ch_preset);
									break;
								}
							}

							// Returning false lets the row's click listener still fire after the
							// highlight changes.
							return false;
						}
					});
					view.setOnClickListener(onMatchChannelClickListener);
					// The id is the row's list index, read back by onMatchChannelClickListener;
					// kIdx counts up from 0.
					view.setId(kIdx++);
					_layoutMatchChannel.addView(view);
				}
			}
		} else {
			removeMatchChannelAll();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
	}

	/**
	 * A down touch outside the controls closes one overlay, checked in order: number pad,
	 * channel-list page, then pad sub-modes; the event then goes to the gesture detector and the
	 * superclass.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (_slidingNumberpad.isOpened()) {
				doToggleSlidingNumberPad(false);
			} else if (_layoutControlViewFlipper.getDisplayedChild() > 0) {
				_channelList.setStopScroll();
				doControlLayoutPageChange(0);
			} else if (_inputMode == 12 || _inputMode == 13) {
				// Number or arrow pad modes 12 and 13 fall back to base mode 11, and 22 and 23 to
				// 21, reusing the stored key type, keypad type, index and title.
				SetViewMode(11,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
			} else if (_inputMode == 22 || _inputMode == 23){
				SetViewMode(21,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
			}
			
		}
		
		// In landscape the gesture detector is skipped while _isInVolumeGesture is true; portrait
		// always feeds it.
		if(SystemUtil.isLandscape()){
			if(!_isInVolumeGesture)_gesture.onTouchEvent(event);
		}else{
			_gesture.onTouchEvent(event);
		}
		
		return super.onTouchEvent(event);
	}

	/**
	 * Back closes one overlay at a time, checking the channel-list page before the number pad; the
	 * activity goes back only when nothing is open.
	 */
	@Override
	public void onBackPressed() {
		if (_layoutControlViewFlipper.getDisplayedChild() > 0) {
			_channelList.setStopScroll();
			doControlLayoutPageChange(0);
		} else if (_slidingNumberpad.isOpened()) {
			doToggleSlidingNumberPad(false);
		} else if (_inputMode == 12 || _inputMode == 13) {
			SetViewMode(11,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
		} else if (_inputMode == 22 || _inputMode == 23){
			SetViewMode(21,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
		} else {
			super.onBackPressed();
		}
	}

	protected OnClickListener onControlBtnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// While any overlay is open, a click only closes one of them and returns, so the
			// button's own action needs a second click.
			if (openedViewCheck() == true) {
				if (_slidingNumberpad.isOpened()) {
					doToggleSlidingNumberPad(false);
				} else if (_channelList.isShown()) {
					_channelList.setStopScroll();
					doControlLayoutPageChange(0);
				} else if (_inputMode == 12 || _inputMode == 13) {
					SetViewMode(11,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
				} else if (_inputMode == 22 || _inputMode == 23){
					SetViewMode(21,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
				}
				return;
			}

			if (v.equals(_btnHome))
				onClickHome();
			else if (v.equals(_btnMyApps)) 
				onClickMyApps();
			else if (v.equals(_btnExternalInput))
				onClickExtInput();
			else if (v.equals(_btn3D))
				onClick3D();
			else if (v.equals(_btnChList)) { // Channel List
				// The search starts before the page switch so results can fill the channel list
				// and the match strip.
				startSearchChannelList();
				doControlLayoutPageChange(1);
				_channelList.showChList();
			}
			else if (v.equals(_btnNumberPad)) { // Show Num Key Pad
				startSearchChannelList();

				doToggleSlidingNumberPad(true);
			} else if (v.equals(_btnScreenCapture)) { // Capture Screen
				loadScreenCaptureImage();
			}
			else if(v.equals(_connectedDevice)) {
				_connectedDevice.startDeviceScan();
			}
			else if(v.getId() == _btnTopLeftText.getId()){
				onAVOnOffBtnClicked();
			}
		}
	};

	/**
	 * True while the number pad is open, the channel list is shown, or a pad sub-mode (12, 13, 22,
	 * 23) is active; the number pad and channel list count as closed when null.
	 */
	private boolean openedViewCheck() {
		if ((_slidingNumberpad != null && _slidingNumberpad.isOpened()) || (_channelList != null && _channelList.isShown()) || (_inputMode == 12 || _inputMode == 13) || (_inputMode == 22 || _inputMode == 23))
			return true;
		else
			return false;
	}

	/**
	 * Lists the buttons whose touch events are passed on for normal click handling; _btnFavorite
	 * and _topLayout are absent, so their touches are consumed.
	 */
	private boolean isControlButton(View v) {
		if (v.getId() == _btnChUp.getId() || v.getId() == _btnVolDown.getId() || v.getId() == _btnVolUp.getId() || v.getId() == _btnChDown.getId() || v.getId() == _btnScreenCapture.getId()
				|| v.getId() == _btnNumberPad.getId() || v.getId() == _btnChList.getId() || v.getId() == _btnExternalInput.getId() || v.getId() == _btnHome.getId() || v.getId() == _btnMyApps.getId()
				|| v.getId() == _btn3D.getId()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Handles press start, release and leftward flick for the control buttons; the return value
	 * decides whether the view's own click handling also runs.
	 */
	protected OnTouchListener onControlBtnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A down touch while an overlay is open closes one and consumes the event, so that
				// touch starts no repeat thread.
				if (openedViewCheck() == true) {
					if (_slidingNumberpad != null && _slidingNumberpad.isOpened()) {
						doToggleSlidingNumberPad(false);
					} else if (_channelList != null && _channelList.isShown()) {
						_channelList.setStopScroll();
						doControlLayoutPageChange(0);
					}
					else if (_inputMode == 12 || _inputMode == 13) {
						SetViewMode(11,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
					} else if (_inputMode == 22 || _inputMode == 23){
						SetViewMode(21,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
					}
					return true;
				}

				if (openedViewCheck() == false) {
					// Each press sets _motionState and starts a new InnerRepeatEventRunnable
					// thread: volume up 3, volume down 2, channel up 1 and channel down 0, or 5
					// and 4 when _curOssKeyType is 1.
					if (v.getId() == _btnVolUp.getId()) {
						_motionState = 3;
						Thread volUpThread = new Thread(new InnerRepeatEventRunnable());
						volUpThread.start();
						_touchedControlBtn = v;
					} else if (v.getId() == _btnVolDown.getId()) {
						_motionState = 2;
						Thread volDownThread = new Thread(new InnerRepeatEventRunnable());
						volDownThread.start();
						_touchedControlBtn = v;
					} else if (v.getId() == _btnChUp.getId()) {
						// For key type 1 the channel keys also record the current input index in
						// _ossInputSrcIdx.
						if(_curOssKeyType == 1) {
							_motionState = 5;
							_ossInputSrcIdx = _curInputSrcIdx;
						}
						else
							_motionState = 1;

						Thread chUpThread = new Thread(new InnerRepeatEventRunnable());
						chUpThread.start();
						_touchedControlBtn = v;
					} else if (v.getId() == _btnChDown.getId()) {
						if(_curOssKeyType == 1) {
							_motionState = 4;
							_ossInputSrcIdx = _curInputSrcIdx;
						}
						else
							_motionState = 0;

						Thread chDownThread = new Thread(new InnerRepeatEventRunnable());
						chDownThread.start();
						_touchedControlBtn = v;
					} else if (v.equals(_btnFavorite)) {
						onFavoriteBtnClicked();
					}
					
					// Recorded on every down touch when no overlay is open, including presses that
					// start a repeat thread.
					_PosY = event.getY();
					_PosX = event.getX();
					
				}
				break;
			case MotionEvent.ACTION_UP:
				// Every release, on any button with this listener, sets _motionState to -1.
				_motionState = -1;

				// A release that finds an overlay still open closes it, just as the down branch
				// does.
				if (openedViewCheck()) {
					if (_slidingNumberpad.isOpened()) {
						doToggleSlidingNumberPad(false);
					} else if (_channelList.isShown()) {
						_channelList.setStopScroll();
						doControlLayoutPageChange(0);
					}
					else if (_inputMode == 12 || _inputMode == 13) {
						SetViewMode(11,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
					} else if (_inputMode == 22 || _inputMode == 23){
						SetViewMode(21,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
					}
				} 
				break;
				
			case MotionEvent.ACTION_MOVE:
				// A leftward drag of more than 120 pixels from the down position opens the mini
				// home, e.g. down at x=300 and a move to x=170 gives 130.
				if (openedViewCheck() == false && _PosX - event.getX() > 120){
					// Volume, channel and the top-left text are excluded, so dragging off them
					// never opens the mini home.
					if (v.getId() != _btnVolUp.getId() && v.getId() != _btnVolDown.getId()
							&& v.getId() != _btnChUp.getId() && v.getId() != _btnChDown.getId()
							&& v.getId() != _btnTopLeftText.getId()){
						if(!isEnableFlicking){
							Log.w("lg","isEnableFlicking is false. so ignore!");
							return true;
						}
						// The flag is cleared before the activity starts, so one flick opens one
						// activity; later moves are ignored until something sets the flag again.
						isEnableFlicking = false;
						overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
						showMinihomeActivity();
					}
				}
				break;
				
			default:
				break;
			}
			// False for the buttons in isControlButton, so their clicks proceed; true for all
			// others, so their touches are consumed.
			return !isControlButton(v);
		}
	};

	/**
	 * Shows the same failure message used for input-source events.
	 */
	public void inputSourceChangeFailMsgPopup() {
		OssMsgPopupDialog dlg = new OssMsgPopupDialog(this, getText(R.string.oss_change_inputsource_fail_msg).toString());
		dlg.show();
	}

	/**
	 * Each device key sends cmdHandleOssKeyInput with a key code and a group number, together with
	 * the stored key type, keypad type and input index; a few buttons only switch between base and
	 * pad sub-modes.
	 */
	protected OnClickListener onBtnOSSModeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.equals(_btnOSSOnOff)) {
				// In mode 11 this sends a key to the device; in any other mode it asks for
				// confirmation before leaving device mode.
				if (_inputMode == 11) {
					new TVController().cmdHandleOssKeyInput(0, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
				}else {
					// The first listener does nothing; the second, passed just before the text_ok
					// label, sends the key and returns the screen to TV mode.
					PopupUtil.showMessageDialog(SecondTVPhoneBaseActivity.this, null, getResources().getString(R.string.oss_device_poweroff_message), 
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick( DialogInterface dialog, int which ) {
						}
					}
					, getResources().getString(R.string.text_cancel), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick( DialogInterface dialog, int which ) {

							// After the key is sent, a synthetic inputOSSTypeChanged event with
							// all types and the index set to 0 is built; handled by
							// handleEventFromTV, it selects SetViewMode(1, 0, 0, 0, title).
							new TVController().cmdHandleOssKeyInput(6, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
							
							String result;
							// The device description, when known, becomes the title shown after
							// returning to TV mode.
							if (BasePie.connectedDeviceUnit != null && BasePie.connectedDeviceUnit.deviceDescription != null) {
								result = "<?xml version=\"1.0\" encoding=\"utf-8\"?><event>" +
										"<name>inputOSSTypeChanged</name>" +
										"<title>"+BasePie.connectedDeviceUnit.deviceDescription+"</title>" +
										"<ossType>0</ossType>" +
										"<keypadType>0</keypadType>" +
										"<inputSourceIdx>0</inputSourceIdx>" +
										"</event>";
							}
							else {
								result = "<?xml version=\"1.0\" encoding=\"utf-8\"?><event>" +
										"<name>inputOSSTypeChanged</name>" +
										"<title>LG Smart TV</title>" +
										"<ossType>0</ossType>" +
										"<keypadType>0</keypadType>" +
										"<inputSourceIdx>0</inputSourceIdx>" +
										"</event>";
							}
								// What 1 is sent to the current activity's handler with the XML as
								// obj, so the mode change goes through the normal event path.
								Message msg = Message.obtain();
								msg.what = 1;
								msg.obj = result;
								((LGBaseActivity) BasePie.curActivity).handler.sendMessage(msg);
								// The selected and connected external device are cleared after the
								// message is posted.
								BasePie.setSelectedExDeviceUnit(null);
								BasePie.setConnectedExDeviceUnit(null);
						}
					}
					, getResources().getString(R.string.text_ok));
				}
			}
			else if (v.equals(_btnOSSMenu)) {
				// The key sent depends on the mode (1,1 in mode 11, otherwise 0,3), then the arrow
				// pad of the current family opens: 13 from 11 or 12, 23 from 21 or 22.
				if (_inputMode == 11) {
					new TVController().cmdHandleOssKeyInput(1, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
				} else {
					new TVController().cmdHandleOssKeyInput(0, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
				}
				// From 13 or 23 the mode stays as it is; only the key is sent.
				if (_inputMode == 11 || _inputMode == 12) {
					SetViewMode(13,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
				} else if (_inputMode == 21 || _inputMode == 22){
					SetViewMode(23,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
				} 
			}
			else if (v.equals(_btnOSSLgHome)) {
				// Sends key 21 and opens the touch pad with request 1004; onActivityResult checks
				// for a result code of 1004.
				new TVController().cmdHandleKeyInput(21);
				showTouchPadForResult(true, 1004);
			}
			else if (v.equals(_btnOSSNumberPad)) {
				// Switches to the number or function pad of the current family; pressed while that
				// pad is already open, it does nothing.
				if (_inputMode == 11 || _inputMode == 13) {
					SetViewMode(12,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
				} else if (_inputMode == 21 || _inputMode == 23){
					SetViewMode(22,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
				} 
			}
			else if (v.equals(_btnOSS4ArrowPad)) {
				// Same switching as the menu button but without sending a key.
				if (_inputMode == 11 || _inputMode == 12) {
					SetViewMode(13,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
				} else if (_inputMode == 21 || _inputMode == 22){
					SetViewMode(23,_curOssKeyType,_curKeypadType,_curInputSrcIdx,_curTitle);
				} 
			}
			else if (v.equals(_btnOSSNum1)) {
				// Digits 1 to 9 send codes 20 to 28 and 0 sends 29, all in group 1.
				new TVController().cmdHandleOssKeyInput(20, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			} else if (v.equals(_btnOSSNum2)) {
				new TVController().cmdHandleOssKeyInput(21, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			} else if (v.equals(_btnOSSNum3)) {
				new TVController().cmdHandleOssKeyInput(22, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			} else if (v.equals(_btnOSSNum4)) {
				new TVController().cmdHandleOssKeyInput(23, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			} else if (v.equals(_btnOSSNum5)) {
				new TVController().cmdHandleOssKeyInput(24, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			} else if (v.equals(_btnOSSNum6)) {
				new TVController().cmdHandleOssKeyInput(25, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			} else if (v.equals(_btnOSSNum7)) {
				new TVController().cmdHandleOssKeyInput(26, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			} else if (v.equals(_btnOSSNum8)) {
				new TVController().cmdHandleOssKeyInput(27, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			} else if (v.equals(_btnOSSNum9)) {
				new TVController().cmdHandleOssKeyInput(28, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			} else if (v.equals(_btnOSSNum0)) {
				new TVController().cmdHandleOssKeyInput(29, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSNumDash)) {
				new TVController().cmdHandleOssKeyInput(19, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSNumEnter)) {
				new TVController().cmdHandleOssKeyInput(18, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSNumRed)) {
				new TVController().cmdHandleOssKeyInput(13, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSNumGreen)) {
				new TVController().cmdHandleOssKeyInput(14, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSNumYellow)) {
				new TVController().cmdHandleOssKeyInput(15, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSNumBlue)) {
				new TVController().cmdHandleOssKeyInput(16, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSPre)) {
				new TVController().cmdHandleOssKeyInput(61, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSRewind)) {
				new TVController().cmdHandleOssKeyInput(8, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			} else if (v.equals(_btnOSSForward)) {
				new TVController().cmdHandleOssKeyInput(12, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSNext)) {
				new TVController().cmdHandleOssKeyInput(62, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSStop)) {
				new TVController().cmdHandleOssKeyInput(9, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSPlay)) {
				new TVController().cmdHandleOssKeyInput(10, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSPause)) {
				new TVController().cmdHandleOssKeyInput(11, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSRec)) {
				new TVController().cmdHandleOssKeyInput(17, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSArrowMenu)) {
				new TVController().cmdHandleOssKeyInput(1, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSArrowUp)) {
				new TVController().cmdHandleOssKeyInput(33, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSArrowTvGuide)) {
				new TVController().cmdHandleOssKeyInput(2, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSArrowLeft)) {
				new TVController().cmdHandleOssKeyInput(35, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSArrowOK)) {
				// OK sends the same code, 18, as the number pad's Enter.
				new TVController().cmdHandleOssKeyInput(18, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSArrowRigth)) {
				new TVController().cmdHandleOssKeyInput(36, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSArrowBack)) {
				new TVController().cmdHandleOssKeyInput(30, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSArrowDown)) {
				new TVController().cmdHandleOssKeyInput(34, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnOSSArrowExit)) {
				new TVController().cmdHandleOssKeyInput(7, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
		}
	};

	/**
	 * Same scheme as the OSS listener with groups 2 and 3; no button here changes the mode.
	 */
	protected OnClickListener onBtnSimplelinkModeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The media keys use group 2, the function keys below use group 3.
			if (v.equals(_btnSimplelinkPre)) {
				new TVController().cmdHandleOssKeyInput(39, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkRewind)) {
				new TVController().cmdHandleOssKeyInput(37, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkForward)) {
				new TVController().cmdHandleOssKeyInput(36, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkNext)) {
				new TVController().cmdHandleOssKeyInput(38, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkStop)) {
				new TVController().cmdHandleOssKeyInput(35, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkPlay)) {
				new TVController().cmdHandleOssKeyInput(33, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkPause)) {
				new TVController().cmdHandleOssKeyInput(34, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkRec)) {
				new TVController().cmdHandleOssKeyInput(40, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkRed)) {
				new TVController().cmdHandleOssKeyInput(31, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkGreen)) {
				new TVController().cmdHandleOssKeyInput(30, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkYellow)) {
				new TVController().cmdHandleOssKeyInput(32, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkBlue)) {
				new TVController().cmdHandleOssKeyInput(29, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkArrowHome)) {
				// Home sends (0, 3), the same pair the OSS menu button sends outside mode 11.
				new TVController().cmdHandleOssKeyInput(0, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkDiscMenu)) {
				new TVController().cmdHandleOssKeyInput(1, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkArrowMenu)) {
				new TVController().cmdHandleOssKeyInput(2, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkArrowPopup)) {
				new TVController().cmdHandleOssKeyInput(3, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkArrowList)) {
				new TVController().cmdHandleOssKeyInput(5, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkArrowGuide)) {
				new TVController().cmdHandleOssKeyInput(4, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkArrowUp)) {
				// The arrow and OK keys return to group 2 with their own codes.
				new TVController().cmdHandleOssKeyInput(12, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkArrowLeft)) {
				new TVController().cmdHandleOssKeyInput(14, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkArrowOK)) {
				new TVController().cmdHandleOssKeyInput(20, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkArrowRigth)) {
				new TVController().cmdHandleOssKeyInput(15, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkArrowDown)) {
				new TVController().cmdHandleOssKeyInput(13, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
			else if (v.equals(_btnSimplelinkArrowBack)) {
				new TVController().cmdHandleOssKeyInput(23, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			}
		}
	};

	/**
	 * Every Japan-only button shares one handler, which receives the pressed view.
	 */
	protected OnClickListener onBtnJapanOnlyModeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onJapanAddBtn(v);
		}
	};
	
	/**
	 * Stores the mode's key type, keypad type, input index and title, may show the info popup,
	 * sets _inputMode, fixes the channel-button enable state, then shows exactly the layout groups
	 * for that mode.
	 */
	protected void SetViewMode(int nInputMode, int nOSSKeyType, int nKeyForMode, int nInputSrcIdx, String kTitle) {
		// In landscape every mode hides its pads and controls, and the info popup is skipped.
		Configuration config = getResources().getConfiguration();
		boolean isLandscapeLayout = config.orientation == Configuration.ORIENTATION_LANDSCAPE;

		// The stored values are what every later device key command and every return from a pad
		// sub-mode reuses.
		_curTitle = kTitle;
		_connectedDevice.setText(kTitle);
		_curOssKeyType = nOSSKeyType;
		_curKeypadType = nKeyForMode;
		_curInputSrcIdx = nInputSrcIdx;
		
		// The popup appears only in portrait, when the mode changes to something other than 1, and
		// the new mode is in another family.
		if (!isLandscapeLayout && _inputMode != nInputMode && nInputMode != 1) {
			// Moves within 11–13 or within 21–23 are not new modes; 1 to 11, 11 to 21, or the
			// initial 0 to 11 count as changes.
			Boolean bOtherMode = true;
			if((_inputMode == 11 || _inputMode == 12 || _inputMode == 13))
			{
				if( nInputMode == 11 || nInputMode == 12 || nInputMode == 13 )
					bOtherMode = false;
			}
			else if((_inputMode == 21 || _inputMode == 22 || _inputMode == 23))
			{
				if( nInputMode == 21 || nInputMode == 22 || nInputMode == 23 )
					bOtherMode = false;
			}
			
			// The popup can be suppressed through the "ossinfo_dont_show_again" preference.
			if (bOtherMode && !BasePreferenceUtil.getBoolean("ossinfo_dont_show_again", false)) {
				OSSInfoPopupDialog dlg = new OSSInfoPopupDialog(this);
				dlg.show();
			}
		}

		_inputMode = nInputMode;

		// Any mode other than 1 reports device status as on.
		onChangeOssStatus(_inputMode != 1);

		// Modes 11–14 always enable channel up/down; the other modes restore the state chosen by
		// m_controlable.
		if(_inputMode == 11 || _inputMode == 12 ||_inputMode == 13 ||_inputMode == 14) {
			_btnChUp.setEnabled(true);
			_btnChDown.setEnabled(true);
		}
		else {
			if (m_controlable == 0)
				activateButtonsForTV();
			else
				deactivateButtonsForTV();
		}

		// Mode 1 and any unknown value, including 14, share the first branch and show the plain TV
		// layout.
		switch (_inputMode) {
		case 1:
		default:
			// Portrait shows the touch pad and every TV control group; landscape hides them.
			if (isLandscapeLayout) {
				_touchPadLayout.setVisibility(View.INVISIBLE);
				_tvCtrlVolLayout.setVisibility(View.INVISIBLE);
				_tvCtrlCHLayout.setVisibility(View.INVISIBLE);
				_tvCtrl1Layout.setVisibility(View.INVISIBLE);
				_tvCtrl2Layout.setVisibility(View.INVISIBLE);
			} else {
				_touchPadLayout.setVisibility(View.VISIBLE);
				_tvCtrlVolLayout.setVisibility(View.VISIBLE);
				_tvCtrlCHLayout.setVisibility(View.VISIBLE);
				_tvCtrl1Layout.setVisibility(View.VISIBLE);
				_tvCtrl2Layout.setVisibility(View.VISIBLE);
			}
			_ossBgDisableLayout.setVisibility(View.INVISIBLE);
			_ossRemoteFunckeyLayout.setVisibility(View.INVISIBLE);
			_ossRemoteInputkeyLayout.setVisibility(View.INVISIBLE);
			_ossBgNumberPadLayout.setVisibility(View.INVISIBLE);
			_ossBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkBgFuncPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkBg4ArrowPadLayout.setVisibility(View.INVISIBLE);

			_ossNumberPadLayout.setVisibility(View.INVISIBLE);
			_oss4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkFuncPadLayout.setVisibility(View.INVISIBLE);
			_simplelink4ArrowPadLayout.setVisibility(View.INVISIBLE);
			break;
		// Base key layout for the 1x modes: title on the on/off button, the menu button styled as
		// a menu, volume/channel and both device key groups visible in portrait.
		case 11:
			_btnOSSOnOff.setText(kTitle);
			_btnOSSMenu.setText(R.string.game_pad_menu);
			_btnOSSMenu.setBackgroundResource(R.drawable.btn_controller_menu);
			_btnOSSNumberPad.setBackgroundResource(R.drawable.btn_stb_numberpad);
			
			if (isLandscapeLayout) {
				_tvCtrlVolLayout.setVisibility(View.INVISIBLE);
				_tvCtrlCHLayout.setVisibility(View.INVISIBLE);
				_ossRemoteFunckeyLayout.setVisibility(View.INVISIBLE);
				_ossRemoteInputkeyLayout.setVisibility(View.INVISIBLE);
			} else {
				_tvCtrlVolLayout.setVisibility(View.VISIBLE);
				_tvCtrlCHLayout.setVisibility(View.VISIBLE);
				_ossRemoteFunckeyLayout.setVisibility(View.VISIBLE);
				_ossRemoteInputkeyLayout.setVisibility(View.VISIBLE);
			}
			_ossBgDisableLayout.setVisibility(View.INVISIBLE);
			
			_touchPadLayout.setVisibility(View.INVISIBLE);
			_tvCtrl1Layout.setVisibility(View.INVISIBLE);
			_tvCtrl2Layout.setVisibility(View.INVISIBLE);
			
			_ossBgNumberPadLayout.setVisibility(View.INVISIBLE);
			_ossBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkBgFuncPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_ossNumberPadLayout.setVisibility(View.INVISIBLE);
			_oss4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkFuncPadLayout.setVisibility(View.INVISIBLE);
			_simplelink4ArrowPadLayout.setVisibility(View.INVISIBLE);

			break;
		// Number-pad sub-mode: the pad, its background, the input keys and the disable layer are
		// shown in portrait; every TV control group is hidden.
		case 12:
			_btnOSSNumberPad.setBackgroundResource(R.drawable.btn_stb_numberpad);
			if (isLandscapeLayout) {
				_ossBgNumberPadLayout.setVisibility(View.INVISIBLE);
				_ossRemoteInputkeyLayout.setVisibility(View.INVISIBLE); 
				_ossNumberPadLayout.setVisibility(View.INVISIBLE);
				_ossBgDisableLayout.setVisibility(View.INVISIBLE);
			} else {
				_ossBgNumberPadLayout.setVisibility(View.VISIBLE);
				_ossRemoteInputkeyLayout.setVisibility(View.VISIBLE); 
				_ossNumberPadLayout.setVisibility(View.VISIBLE);
				_ossBgDisableLayout.setVisibility(View.VISIBLE);
			}
			_touchPadLayout.setVisibility(View.INVISIBLE);
			_tvCtrlVolLayout.setVisibility(View.INVISIBLE);
			_tvCtrlCHLayout.setVisibility(View.INVISIBLE);
			_tvCtrl1Layout.setVisibility(View.INVISIBLE);
			_tvCtrl2Layout.setVisibility(View.INVISIBLE);

			_ossBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkBgFuncPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
			
			_ossRemoteFunckeyLayout.setVisibility(View.INVISIBLE);
			_oss4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkFuncPadLayout.setVisibility(View.INVISIBLE);
			_simplelink4ArrowPadLayout.setVisibility(View.INVISIBLE);
			
			break;
		// Arrow-pad sub-mode of the 1x family, arranged like mode 12 but with the arrow pad pair.
		case 13:
			_btnOSSNumberPad.setBackgroundResource(R.drawable.btn_stb_numberpad);
			if (isLandscapeLayout) {
				_ossBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
				_ossRemoteInputkeyLayout.setVisibility(View.INVISIBLE); 
				_oss4ArrowPadLayout.setVisibility(View.INVISIBLE);
				_ossBgDisableLayout.setVisibility(View.INVISIBLE);
			} else {
				_ossBg4ArrowPadLayout.setVisibility(View.VISIBLE);
				_ossRemoteInputkeyLayout.setVisibility(View.VISIBLE); 
				_oss4ArrowPadLayout.setVisibility(View.VISIBLE);
				_ossBgDisableLayout.setVisibility(View.VISIBLE);
			}
			_touchPadLayout.setVisibility(View.INVISIBLE);
			_tvCtrlVolLayout.setVisibility(View.INVISIBLE);
			_tvCtrlCHLayout.setVisibility(View.INVISIBLE);
			_tvCtrl1Layout.setVisibility(View.INVISIBLE);
			_tvCtrl2Layout.setVisibility(View.INVISIBLE);

			_ossBgNumberPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkBgFuncPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
			
			_ossRemoteFunckeyLayout.setVisibility(View.INVISIBLE);
			_ossNumberPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkFuncPadLayout.setVisibility(View.INVISIBLE);
			_simplelink4ArrowPadLayout.setVisibility(View.INVISIBLE);
			
			break;
		// The key type sets which function buttons are usable: 2 and 3 allow the disc menu only, 4
		// allows list and guide only, and any other value allows all three; 3 also renames the
		// guide button.
		case 21:
			if (2 == nOSSKeyType) {
				_btnSimplelinkDiscMenu.setEnabled(true);
				_btnSimplelinkArrowList.setEnabled(false);
				_btnSimplelinkArrowGuide.setEnabled(false);
				_btnSimplelinkArrowGuide.setText(R.string.tv_guide);
			} else if (4 == nOSSKeyType) {
				_btnSimplelinkDiscMenu.setEnabled(false);
				_btnSimplelinkArrowList.setEnabled(true);
				_btnSimplelinkArrowGuide.setEnabled(true);
				_btnSimplelinkArrowGuide.setText(R.string.tv_guide);
			} else if (3 == nOSSKeyType) {
				_btnSimplelinkDiscMenu.setEnabled(true);
				_btnSimplelinkArrowList.setEnabled(false);
				_btnSimplelinkArrowGuide.setEnabled(false);
				_btnSimplelinkArrowGuide.setText(R.string.simplelink_function);
			} else {
				_btnSimplelinkDiscMenu.setEnabled(true);
				_btnSimplelinkArrowList.setEnabled(true);
				_btnSimplelinkArrowGuide.setEnabled(true);
				_btnSimplelinkArrowGuide.setText(R.string.tv_guide);
			}
				
			// In the 2x family the menu button is relabelled and restyled as the device home, and
			// the pad button shows the function-pad icon.
			_btnOSSOnOff.setText(kTitle);
			_btnOSSMenu.setText(R.string.device_home);
			_btnOSSMenu.setBackgroundResource(R.drawable.btn_controller_home);
			_btnOSSNumberPad.setBackgroundResource(R.drawable.btn_simplelink_funcpad);
				
			if (isLandscapeLayout) {
				_tvCtrlVolLayout.setVisibility(View.INVISIBLE);
				_tvCtrlCHLayout.setVisibility(View.INVISIBLE);
				_ossRemoteFunckeyLayout.setVisibility(View.INVISIBLE);
				_ossRemoteInputkeyLayout.setVisibility(View.INVISIBLE);
			} else {
				_tvCtrlVolLayout.setVisibility(View.VISIBLE);
				_tvCtrlCHLayout.setVisibility(View.VISIBLE);
				_ossRemoteFunckeyLayout.setVisibility(View.VISIBLE);
				_ossRemoteInputkeyLayout.setVisibility(View.VISIBLE);
			}
			_ossBgDisableLayout.setVisibility(View.INVISIBLE);
			
			_touchPadLayout.setVisibility(View.INVISIBLE);
			_tvCtrl1Layout.setVisibility(View.INVISIBLE);
			_tvCtrl2Layout.setVisibility(View.INVISIBLE);
			
			_ossBgNumberPadLayout.setVisibility(View.INVISIBLE);
			_ossBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkBgFuncPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_ossNumberPadLayout.setVisibility(View.INVISIBLE);
			_oss4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkFuncPadLayout.setVisibility(View.INVISIBLE);
			_simplelink4ArrowPadLayout.setVisibility(View.INVISIBLE);
				
			break;
		// Function-pad sub-mode; unlike 12, it keeps the volume/channel groups and the
		// function-key group visible in both orientations.
		case 22:
			_btnOSSNumberPad.setBackgroundResource(R.drawable.btn_simplelink_funcpad);
			if (isLandscapeLayout) {
				_simplelinkBgFuncPadLayout.setVisibility(View.INVISIBLE);
				_ossRemoteInputkeyLayout.setVisibility(View.INVISIBLE);
				_simplelinkFuncPadLayout.setVisibility(View.INVISIBLE);
				_ossBgDisableLayout.setVisibility(View.INVISIBLE);
			} else {
				_simplelinkBgFuncPadLayout.setVisibility(View.VISIBLE);
				_ossRemoteInputkeyLayout.setVisibility(View.VISIBLE);
				_simplelinkFuncPadLayout.setVisibility(View.VISIBLE);
				_ossBgDisableLayout.setVisibility(View.VISIBLE);
			}
			_touchPadLayout.setVisibility(View.INVISIBLE);
			_tvCtrlVolLayout.setVisibility(View.VISIBLE);
			_tvCtrlCHLayout.setVisibility(View.VISIBLE);
			_tvCtrl1Layout.setVisibility(View.INVISIBLE);
			_tvCtrl2Layout.setVisibility(View.INVISIBLE);

			_ossBgNumberPadLayout.setVisibility(View.INVISIBLE);
			_ossBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
			
			_ossRemoteFunckeyLayout.setVisibility(View.VISIBLE);
			_ossNumberPadLayout.setVisibility(View.INVISIBLE);
			_oss4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_simplelink4ArrowPadLayout.setVisibility(View.INVISIBLE);
			break;
		// Arrow-pad sub-mode of the 2x family, arranged like mode 13 but with the simplelink arrow
		// pad pair.
		case 23:
			_btnOSSNumberPad.setBackgroundResource(R.drawable.btn_simplelink_funcpad);
			if (isLandscapeLayout) {
				_simplelinkBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
				_ossRemoteInputkeyLayout.setVisibility(View.INVISIBLE);
				_simplelink4ArrowPadLayout.setVisibility(View.INVISIBLE);
				_ossBgDisableLayout.setVisibility(View.INVISIBLE);
			} else {
				_simplelinkBg4ArrowPadLayout.setVisibility(View.VISIBLE);
				_ossRemoteInputkeyLayout.setVisibility(View.VISIBLE);
				_simplelink4ArrowPadLayout.setVisibility(View.VISIBLE);
				_ossBgDisableLayout.setVisibility(View.VISIBLE);
			}
			_touchPadLayout.setVisibility(View.INVISIBLE);
			_tvCtrlVolLayout.setVisibility(View.INVISIBLE);
			_tvCtrlCHLayout.setVisibility(View.INVISIBLE);
			_tvCtrl1Layout.setVisibility(View.INVISIBLE);
			_tvCtrl2Layout.setVisibility(View.INVISIBLE);

			_ossBgNumberPadLayout.setVisibility(View.INVISIBLE);
			_ossBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkBgFuncPadLayout.setVisibility(View.INVISIBLE);
			_ossRemoteFunckeyLayout.setVisibility(View.INVISIBLE);
			_ossNumberPadLayout.setVisibility(View.INVISIBLE);
			_oss4ArrowPadLayout.setVisibility(View.INVISIBLE);
			_simplelinkFuncPadLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * A result code of 1004, the value used with showTouchPadForResult, opens the mini home with a
	 * slide transition.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// The check is on the result code, not the request code.
		if ( resultCode == 1004 ) {
			showMinihomeActivity();
			overridePendingTransition( R.anim.slide_from_right, R.anim.slide_to_left );
		}
	}
}
