/*
 * Imitates a TV remote-control screen for demo use, with no device behind it. Most buttons only
 * show a short text over the video area. The channel up and down buttons cycle the background demo
 * image, and a sliding number pad builds a channel number in a field that has no soft keyboard.
 * All control clicks go through one listener that matches the clicked view by identity. The same
 * buttons also pass their touches to a gesture detector, so a leftward fling can open the mini
 * home screen. A Handler hides the video message about two seconds after each showMsgOnVideo call,
 * and a touch-down that reaches the activity closes the number pad or returns the control flipper
 * to its first page.
 */
package com.lge.tv.remoteapps.Demos;

import Util.StringUtil;
import Util.SystemUtil;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Views.ChannelListDemoView;

@SuppressLint("HandlerLeak")
public class DemoActivity extends DemoBaseAcitivity{
	/**
	 * Message code for hiding _msgOnVideo. showMsgOnVideo posts it with a delay and removes the
	 * pending one when a newer message replaces the old.
	 */
	private static final int MSG_CLOSE = 99;

	private Button _btnNumberPad, _btnChUp, _btnChDown, _btnChList;
	private TextView _msgOnVideo, _btnChText;
	private ImageButton _layoutTouchPanel;
	private GestureDetector _gesture; 

	private ImageView _demoImage;
	private ToggleButton _btnFavorite;
	private Button _btnVolUp, _btnVolDown;
	private TextView _btnVolText;
	private Button _btnHome, _btnMyApps, _btn3D, _btnScreenCapture, _btnExternalInput;
	private Handler _msgHandler;

	private ChannelListDemoView _channelList;

	private ViewFlipper _layoutControlViewFlipper;
	private Button _btnSTBOff, _btnSTBMenu, _btnSTBLgHome;
	private ViewGroup _layoutSTBNumberPanel, _layoutSTB4ArrowPanel;

	private Button _btnKaypad0, _btnKaypad1, _btnKaypad2, _btnKaypad3, _btnKaypad4;
	private Button _btnKaypad5, _btnKaypad6, _btnKaypad7, _btnKaypad8, _btnKaypad9;
	private Button _btnKaypadMinus, _btnKaypadPrev, _btnKaypadOK;
	private ImageButton _btnKaypadDelete;

	protected ImageView _loginView;

	protected int _topLeftBtnWidth = 0;

	/**
	 * Passes every touch on the control buttons to the gesture detector, so a fling that starts on
	 * a button still counts. Returning false lets the button go on to receive its click.
	 */
	View.OnTouchListener _touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			_gesture.onTouchEvent(event);
			return false;
		}
	};

	/**
	 * Checks the clicked view against each field in turn, and an unmatched view does nothing. The
	 * duration argument 2 passed to showMsgOnVideo is not read there, because hiding is always
	 * scheduled after 2000 ms.
	 */
	private View.OnClickListener onControlBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.equals(_btnChUp) || view.equals(_btnChDown)) {
				onChChangeBtnClicked();
			} else if (view.equals(_btnVolUp) || view.equals(_btnVolDown)) {
				showMsgOnVideo(getText(R.string.please_connect_volume), 2);
			} else if (view.equals(_btnFavorite)) {
				onFavoriteClicked();
			} else if (view.equals(_btnNumberPad)) {
				doToggleSlidingNumberPad(true);
			} else if (view.equals(_btnChList)) {
				// Shows flipper page 1 with the channel list. onTouchEvent returns to page 0 on a
				// later touch-down.
				doControlLayoutPageChange(1);
				_channelList.showChList();
			} else if (view.equals(_layoutTouchPanel)) {
				showTouchPad(true);
			} else if (view.equals(_btnKaypadOK) || view.equals(_btnKaypadPrev)) {
				// OK and Prev both discard the typed number and only show a message.
				_channelInput.setText("");
				showMsgOnVideo(getText(R.string.please_connect_channel_change), 2);
			} else if (view.equals(_btnKaypadDelete)) {
				// Removes the last character. The length guard keeps subSequence(0, -1) from being
				// reached on empty input.
				if (_channelInput.getText().length() > 0) {
					_channelInput.setText(_channelInput.getText().subSequence(0, _channelInput.getText().length() - 1));
				}
			} else if (view.equals(_btnExternalInput)) {
				showMsgOnVideo(getText(R.string.please_connect_input), 2);
			} else if (view.equals(_btnScreenCapture)) {
				showMsgOnVideo(getText(R.string.please_connect_capture), 2);
			} else if (view.equals(_btnHome)) {
				showMsgOnVideo(getText(R.string.please_connect_home), 2);
			} else if (view.equals(_btnMyApps)) {
				showMsgOnVideo(getText(R.string.please_connect_my_apps), 2);
			} else if (view.equals(_btn3D)) {
				showMsgOnVideo(getText(R.string.please_connect_3d), 2);
			} else if(view.equals(_btnTopLeftImage)){
				showMsgOnVideo(getText(R.string.please_connect_av_onoff), 2);
			}
		}
	};

	/**
	 * Digit and minus keys all go to onChannelInput, which works out the key from the button's
	 * label.
	 */
	private View.OnClickListener onKeypadBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onChannelInput(view);
		}
	};

	private ImageView _deleteInputChannel;
	/**
	 * The delete icon beside the field clears the whole input. The keypad's delete button, handled
	 * in onControlBtnClickListener, removes only one character.
	 */
	private View.OnClickListener onDeleteInputChannelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onDeleteInNumberpad();
		}
	};

	private EditText _channelInput;
	private SlidingDrawer _slidingNumberpad;

	/*******************************************************************************************
	 * SECTION 1. 오버라이징 콜백 메서드
	 *******************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_demo);

		// The top-left button shares the control listener, which matches it as _btnTopLeftImage.
		setLeftImageButton(R.drawable.icon_tvav_off, onControlBtnClickListener);
		_msgOnVideo = (TextView)findViewById(R.id.text_msg_on_video);
		_demoImage = (ImageView)findViewById(R.id.image_demo);

		_layoutTouchPanel = (ImageButton)findViewById(R.id.layout_touch_panel);
		_layoutTouchPanel.setOnClickListener(onControlBtnClickListener);
		// Used both by _touchListener and by onTouchEvent, so flings are detected over the buttons
		// and over the activity.
		_gesture = new GestureDetector(this, new onGestureListener());

		_btnFavorite = (ToggleButton)findViewById(R.id.btn_favorite);
		_btnVolUp = (Button)findViewById(R.id.btn_vol_up);
		_btnVolDown = (Button)findViewById(R.id.btn_vol_down);
		_btnVolText = (TextView)findViewById(R.id.btn_vol_text);
		_btnNumberPad = (Button)findViewById(R.id.btn_number_pad);
		_btnChUp = (Button)findViewById(R.id.btn_ch_up);
		_btnChDown = (Button)findViewById(R.id.btn_ch_down);
		_btnChText = (TextView)findViewById(R.id.btn_ch_text);
		_btnChList = (Button)findViewById(R.id.btn_ch_list);

		_channelList = (ChannelListDemoView)findViewById(R.id.list_channel);
		
		_btnExternalInput = (Button) findViewById(R.id.btn_external_input);
		_btnScreenCapture = (Button) findViewById(R.id.btn_screen_capture);
		_btnHome = (Button) findViewById(R.id.btn_home);
		_btnMyApps = (Button) findViewById(R.id.btn_my_apps);
		_btn3D = (Button) findViewById(R.id.btn_3d); 

		_layoutControlViewFlipper = (ViewFlipper) findViewById(R.id.layout_control_view_flipper);
		_btnSTBOff = (Button) findViewById(R.id.btn_stbOff); 
		_btnSTBMenu = (Button) findViewById(R.id.btn_stbMenu); 
		_btnSTBLgHome = (Button) findViewById(R.id.btn_lgHome); 
		
		_layoutSTBNumberPanel = (ViewGroup)findViewById(R.id.layout_btn_numberpad);
		// Both set-top-box panels start hidden, and no code in this class shows them again.
		_layoutSTBNumberPanel.setVisibility(View.INVISIBLE);
		
		_layoutSTB4ArrowPanel = (ViewGroup)findViewById(R.id.layout_btn_4arrowpad);
		_layoutSTB4ArrowPanel.setVisibility(View.INVISIBLE);

		_btnFavorite.setOnClickListener(onControlBtnClickListener);
		_btnVolUp.setOnClickListener(onControlBtnClickListener);
		_btnVolDown.setOnClickListener(onControlBtnClickListener);
		_btnNumberPad.setOnClickListener(onControlBtnClickListener);
		_btnChUp.setOnClickListener(onControlBtnClickListener);
		_btnChDown.setOnClickListener(onControlBtnClickListener);
		_btnChList.setOnClickListener(onControlBtnClickListener);
		
		_btnExternalInput.setOnClickListener(onControlBtnClickListener);
		_btnScreenCapture.setOnClickListener(onControlBtnClickListener);
		_btnHome.setOnClickListener(onControlBtnClickListener);
		_btnMyApps.setOnClickListener(onControlBtnClickListener);
		_btn3D.setOnClickListener(onControlBtnClickListener);

		// These touch listeners return false, so each button still gets its click after the
		// gesture detector has seen the event.
		_btnFavorite.setOnTouchListener(_touchListener);
		_btnVolUp.setOnTouchListener(_touchListener);
		_btnVolDown.setOnTouchListener(_touchListener);
		_btnNumberPad.setOnTouchListener(_touchListener);
		_btnChUp.setOnTouchListener(_touchListener);
		_btnChDown.setOnTouchListener(_touchListener);
		_btnChList.setOnTouchListener(_touchListener);
		
		_btnExternalInput.setOnTouchListener(_touchListener);
		_btnScreenCapture.setOnTouchListener(_touchListener);
		_btnHome.setOnTouchListener(_touchListener);
		_btnMyApps.setOnTouchListener(_touchListener);
		_btn3D.setOnTouchListener(_touchListener);

		//한국어 로케일일 때 볼륨/채널 버튼 텍스트를 한글로 변경
		if (getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR")) {
			_btnVolText.setText("");
			_btnVolText.setText(R.string.text_vol_kor);
			_btnChText.setText("");
			_btnChText.setText(R.string.text_ch_kor);
		}

		_deleteInputChannel = (ImageView)findViewById(R.id.img_delete_input_channel);
		_deleteInputChannel.setOnClickListener(onDeleteInputChannelClickListener);

		_channelInput = (EditText) findViewById(R.id.channel_input);
		// On every focus change the input type is set to TYPE_NULL, so no soft keyboard appears
		// and characters arrive only from the keypad.
		_channelInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				_channelInput.setInputType(InputType.TYPE_NULL);
			}
		});

		_channelInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence chNum, int start, int before, int count) {
				Log.w("lg","채널 번호 입력 : " + chNum.toString());
				// Once the text contains a dash, having more than three characters after it clears
				// the field. For example, "13-1234" has its dash at index 2 and length 7 > 6, so
				// it is cleared, while "13-123" with length 6 is kept.
				if (chNum.toString().matches(".*-.*")) {
					if (chNum.length() > chNum.toString().indexOf("-") + 4) {
						_channelInput.setText("");
					}
				}
				// The delete icon is visible only while the field has text. The setText("") above
				// re-enters this watcher with empty text, which hides it.
				if(_channelInput.getText().length() <= 0) {
					_deleteInputChannel.setVisibility(View.GONE);
				}else {
					_deleteInputChannel.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		_slidingNumberpad = ((SlidingDrawer) findViewById(R.id.sliding_numberpad));
		_slidingNumberpad.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				// Focusing the field on open also triggers the focus listener, which suppresses
				// the soft keyboard.
				_channelInput.requestFocus();
			}
		});

		// _connectedDeviceDemo is inherited and is shown only when set.
		if(_connectedDeviceDemo != null) {
			_connectedDeviceDemo.showConnectedDevice(this);
		}

		_btnKaypad0 = (Button) findViewById(R.id.btn_keypad_0);
		_btnKaypad1 = (Button) findViewById(R.id.btn_keypad_1);
		_btnKaypad2 = (Button) findViewById(R.id.btn_keypad_2);
		_btnKaypad3 = (Button) findViewById(R.id.btn_keypad_3);
		_btnKaypad4 = (Button) findViewById(R.id.btn_keypad_4);
		_btnKaypad5 = (Button) findViewById(R.id.btn_keypad_5);
		_btnKaypad6 = (Button) findViewById(R.id.btn_keypad_6);
		_btnKaypad7 = (Button) findViewById(R.id.btn_keypad_7);
		_btnKaypad8 = (Button) findViewById(R.id.btn_keypad_8);
		_btnKaypad9 = (Button) findViewById(R.id.btn_keypad_9);
		_btnKaypadMinus = (Button) findViewById(R.id.btn_keypad_minus);
		_btnKaypadPrev = (Button) findViewById(R.id.btn_keypad_prev);
		_btnKaypadOK = (Button) findViewById(R.id.btn_ok_in_numberpad);
		_btnKaypadDelete = (ImageButton) findViewById(R.id.btn_delete_in_numberpad);

		_btnKaypad0.setOnClickListener(onKeypadBtnClickListener);
		_btnKaypad1.setOnClickListener(onKeypadBtnClickListener);
		_btnKaypad2.setOnClickListener(onKeypadBtnClickListener);
		_btnKaypad3.setOnClickListener(onKeypadBtnClickListener);
		_btnKaypad4.setOnClickListener(onKeypadBtnClickListener);
		_btnKaypad5.setOnClickListener(onKeypadBtnClickListener);
		_btnKaypad6.setOnClickListener(onKeypadBtnClickListener);
		_btnKaypad7.setOnClickListener(onKeypadBtnClickListener);
		_btnKaypad8.setOnClickListener(onKeypadBtnClickListener);
		_btnKaypad9.setOnClickListener(onKeypadBtnClickListener);
		_btnKaypadMinus.setOnClickListener(onKeypadBtnClickListener);
		// Prev, OK and delete go to the control listener rather than onChannelInput, since they do
		// not add characters.
		_btnKaypadPrev.setOnClickListener(onControlBtnClickListener);
		_btnKaypadOK.setOnClickListener(onControlBtnClickListener);
		_btnKaypadDelete.setOnClickListener(onControlBtnClickListener);
		
		_loginView = (ImageView)findViewById(R.id.btn_top_right_extend);

		// A no-argument Handler binds to the current thread's looper, here the UI thread in
		// onCreate, so the hide runs where views may be changed.
		_msgHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case MSG_CLOSE:
					_msgOnVideo.setVisibility(View.GONE);
					break;
				}
			}
		};

		setRightImageButton(R.drawable.icon_login, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLgMagicLoginActivity(false);
			}
		});

		// Consumes every touch on the number-pad background. This keeps those touches from
		// reaching the activity's onTouchEvent, which would close the pad on touch-down.
		findViewById(R.id.num_key_pad_background).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/*******************************************************************************************
	 * SECTION 2. 추상 메서드 구현부
	 *******************************************************************************************/	
	@Override
	protected void showMsgOnVideo(CharSequence charSequence, int duration) {
		// If a message is already showing, its pending hide is cancelled so the new text stays for
		// the full 2000 ms.
		if(_msgOnVideo.getVisibility() == View.VISIBLE) {
			_msgOnVideo.setVisibility(View.GONE);
			_msgHandler.removeMessages(MSG_CLOSE);
		}

		_msgOnVideo.setVisibility(View.VISIBLE);
		_msgOnVideo.setText(charSequence);
		_msgHandler.sendEmptyMessageDelayed(MSG_CLOSE, 2000L);
	}

	@Override
	protected void setImgChange() {
		// Steps cyclically through _demoImageResId. With two images the index goes 0, 1, 0, and so
		// on.
		_demoImageIndex++;
		if(_demoImageIndex >= _demoImageResId.length){
			_demoImageIndex = 0;
		}
		_demoImage.setBackgroundResource(_demoImageResId[_demoImageIndex]);
	}

	@Override
	protected void onFavoriteClicked() {
		// 즐겨찾기 버튼의 체크 상태를 UI 스레드에서 다시 설정
		_btnFavorite.post(new Runnable() {
			@Override
			public void run() {
				_btnFavorite.setChecked(_btnFavorite.isChecked());
			}
		});
	}

	/********************************************************************************
	 * SECTION Add.  슬라이딩 넘버 패드 토글
	 ********************************************************************************/	

	private void doToggleSlidingNumberPad(boolean setVisible) {
		// Closing the pad also clears the typed number, while opening keeps it.
		if (setVisible) {
			_slidingNumberpad.animateOpen();
		} else {
			_slidingNumberpad.animateClose();
			_channelInput.setText(null);
		}
	}

	/*******************************************************************************************
	 * SECTION 3. 타 서브 클래스에서 오버라이딩 필요한 메서드 구현부
	 *******************************************************************************************/
	@Override
	protected void onChChangeBtnClicked() {
		setImgChange();
	}

	@Override
	protected void onControlBtnClicked() {
		showMsgOnVideo(getText(R.string.please_connect), 2);
	}

	public void onChannelInput(View view){
		// The check matches only views whose class is exactly Button, not subclasses.
		if (view.getClass() == Button.class) {
			String str = ((Button) view).getText().toString();

			// With two characters and no dash yet, a dash is inserted before the new key. After
			// "13" this happens only for keys 6 to 9, and after anything above 13 it happens for
			// every key. For example, "13" plus 7 gives "13-7", "13" plus 5 gives "135", and "25"
			// plus 1 gives "25-1".
			if (_channelInput.getText().length() == 2 && !_channelInput.getText().toString().matches(".*-.*")) {	//실수 입력 체크를 위한 현재 입력된 채널 유효성 검사
				if (Integer.parseInt(_channelInput.getText().toString().substring(0, 2)) == 13) {
					if (str.equals("6") || str.equals("7") || str.equals("8") || str.equals("9")) {
						_channelInput.append("-");
					}
				}
				// 채널이 13보다 클 경우 키패드 누를때마다 - Sign 입력
				else if (Integer.parseInt(_channelInput.getText().toString().substring(0, 2)) > 13 
						&& !view.equals(findViewById(R.id.btn_player_channel_del_one))
						&& !view.equals(findViewById(R.id.edit_player_channel))) {
					_channelInput.append("-");
				}
			} 
			// 채널 100이상일 경우 키패드 누를때마다 - sign 입력
			else if(_channelInput.getText().length() == 3 && !_channelInput.getText().toString().matches(".*-.*") 
					&& !view.equals(findViewById(R.id.btn_player_channel_del_one))
					&& !view.equals(findViewById(R.id.edit_player_channel))) {
				_channelInput.append("-");
			}

			// A lone "0" is replaced by the next digit, so "0" plus 5 gives "5". The minus key
			// keeps it and gives "0-".
			if (_channelInput.getText().toString().equals("0") && !str.equals("-")) {
				_channelInput.setText("");
			}

			// Each digit label appends the same character, and labels that match none of these add
			// nothing.
			if (str.equals("0")) {
				_channelInput.append("0");
			} else if (str.equals("1")) {
				_channelInput.append("1");
			} else if (str.equals("2")) {
				_channelInput.append("2");
			} else if (str.equals("3")) {
				_channelInput.append("3");
			} else if (str.equals("4")) {
				_channelInput.append("4");
			} else if (str.equals("5")) {
				_channelInput.append("5");
			} else if (str.equals("6")) {
				_channelInput.append("6");
			} else if (str.equals("7")) {
				_channelInput.append("7");
			} else if (str.equals("8")) {
				_channelInput.append("8");
			} else if (str.equals("9")) {
				_channelInput.append("9");
			} else if (str.equals("-")){
				// A dash is ignored on empty input or when one is already present, so the text
				// holds at most one dash. After an auto-inserted dash, pressing minus adds nothing
				// further.
				if (_channelInput.getText().length() == 0) return;
				if (_channelInput.getText().toString().matches(".*-.*")) return;
				_channelInput.append("-");
			}
		}
	}

	public void onDeleteInNumberpad() {
		String input = _channelInput.getText().toString();
		if (!StringUtil.isNull(input)) {
			// setText(null) leaves the field empty, which hides the delete icon through the text
			// watcher.
			_channelInput.setText(null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only touch-downs that no view consumed get here. An open pad is closed first, and only
		// when the pad is already closed does a visible channel list stop scrolling and go back to
		// page 0.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(_slidingNumberpad.isOpened()) {
				doToggleSlidingNumberPad(false);
			} else {
				if(_layoutControlViewFlipper.getDisplayedChild() > 0) {
					_channelList.setStopScroll();
					doControlLayoutPageChange(0);
				}
			}
		}

		// The gesture detector still sees every event, including a down that just closed the pad.
		_gesture.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	private void doControlLayoutPageChange(int page) {
		_layoutControlViewFlipper.setDisplayedChild(page);
	}

	/**
	 * Gives a channel-list selection the same message as the keypad OK button.
	 */
	public void chListItemClick() {
		showMsgOnVideo(getText(R.string.please_connect_channel_change), 2);
	}

	private final class onGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// A vertical drift of more than 250 px between the start and end points rejects the
			// fling.
			if (Math.abs(e1.getY() - e2.getY()) > 250) // 상하 케치값
				return false;

			// A fling counts as leftward when the start x minus the end x is over 120 and the
			// horizontal speed is over 200. For example, going from x 400 to x 250 at -800 px/s
			// passes. Pads always open the mini home screen, phones only in portrait, and the
			// method returns false either way.
			if ((e1.getX() - e2.getX()) > 120 && Math.abs(velocityX) > 200) { 
				if(BasePie.isPad) {
					showMinihomeActivity();
					overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
				} else {
					if(SystemUtil.isLandscape() == false) {
						showMinihomeActivity();
						overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
					} 
				}
			}
			return false;
		}
	}
}
