/*
 * Runs a demo tablet remote-control screen that works without a TV. Most buttons only flash a
 * prompt over the video area, and a handler hides it 2000 ms later, while channel up/down swaps
 * between two demo pictures. A bottom area shows at most one of three things, switched through
 * showBottomLayout: the touchpad button, the number keypad or a channel list. The channel list is
 * built once from a static list of sixteen sample channels and laid out in columns of four, with
 * tabs for favorites only or all channels. Tapping the picture brings back the touchpad button,
 * and a leftward swipe finishes this screen and opens mini home.
 */
package com.lge.tv.remoteapps.Demos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.SecondTVs.ChListItemLayout;

import java.util.ArrayList;

/**
 * Views and listeners are set up in onCreate. All later state lives in the fields below and is
 * changed by the click, touch and handler callbacks, which run on the UI thread.
 */
@SuppressLint("HandlerLeak")
public class DemoPadActivity extends DemoBaseAcitivity {
	/**
	 * The handler gets this message to hide the overlay text. showMsgOnVideo posts it with a 2000
	 * ms delay after removing any pending one.
	 */
	private static final int MSG_CLOSE 						= 99;
	
	private LinearLayout m_chListLayout						= null;
	private LinearLayout m_chListContainer					= null;
	/**
	 * True only from the start of showChListLayout to the end of the next inflateChListLayout.
	 * This limits the empty-favorites fallback to the list's first fill and keeps it from firing
	 * on a tab tap.
	 */
	private boolean _isInit									= true;

	/**
	 * Modes for showBottomLayout. Each mode hides the other bottom views, so at most one of the
	 * touchpad button, keypad and channel list is left visible.
	 */
	private static final int BOTTOM_LAYOUT_NONE				= 0;
	private static final int BOTTOM_LAYOUT_TOUCHPAD			= 1;
	private static final int BOTTOM_LAYOUT_NUM_KEYPAD		= 2;
	private static final int BOTTOM_LAYOUT_CH_LIST			= 3;
	
	private static final int CH_LIST_HEADER_MY_CH			= 0;
	private static final int CH_LIST_HEADER_ALL_CH			= 1;
	
	/**
	 * Which tab the channel list shows: true lists favorites only and false lists all channels.
	 * The value is kept between openings of the list.
	 */
	private boolean m_bDisplayMyCh 							= true;
	/**
	 * Static, so the sample channels and their favorite flags are created once and shared by every
	 * instance of this activity in the process. They survive when the screen is reopened.
	 */
	private static ArrayList<ChannelItem> m_channelInfoList	= null;
	private LinearLayout _keyPadLayout 						= null;
	
	private ImageView _btnChUp;
	private ImageView _btnChDown;
	private TextView _btnChText;
	private ImageView _btnVolUp;
	private ImageView _btnVolDown;
	private TextView _btnVolText;
	
	private ImageView _btnHome;
	private ImageView _btnMyApps;
	private ImageView _btnExtInput;
	private ImageView _btn3D;
	private ImageView _btnCam;
	
	private ImageView _btnMyChOnoff;
	private ImageButton _btnTouchPad;
	private ImageView _btnChList;
	
	private ImageView _btnNumKeypad;
	private Button _btnGoMinihome;
	
	private EditText _editText;
	
	private Handler _msgHandler;
	private ImageView _demoImage;
	private TextView _msgOnVideo;
	/**
	 * One drag sends many move events, so this flag makes the swipe finish the activity and open
	 * mini home only once. onResume clears it.
	 */
	private boolean _isFinish = false;

	protected ImageView _loginView;

	/**
	 * If user touching on panel, changing Minihome view
	 */
	private OnTouchListener onScreenTouchListener = new OnTouchListener() {
		// Position of the last down event, the origin each move event is measured against.
		float _PosY = 0.0f;
		float _PosX = 0.0f;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: 
				_PosY = event.getY();
				_PosX = event.getX();
				break;

			case MotionEvent.ACTION_UP: 
				// The touchpad button's visibility records whether a keypad or channel list covers
				// the bottom. A tap on the picture while it is gone closes them and shows the
				// button again.
				if (findViewById(R.id.btn_player_touchpad).getVisibility() == View.GONE) {
					showBottomLayout(BOTTOM_LAYOUT_TOUCHPAD);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// A drag that strays more than 250 px vertically is not treated as a swipe, and
				// returning false leaves the event unconsumed.
				if (Math.abs(_PosY - event.getY()) > 250) {
					return false;
				}
				
				// Moving more than 120 px left of the down point counts as a left swipe. For
				// example, down at x=400 and a move to x=270 gives 130 and fires, while a move to
				// x=290 gives 110 and does not.
				if (_PosX - event.getX() > 120.0f) {
					// When user swipe left
					if (_isFinish == false) {
						DemoPadActivity.this.finish();
						_isFinish = true;
						showMinihomeActivity();
						overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
					}
				}
				break;
			}
			
			return true;
		}
	};
	
	/**
	 * Button Click Listener
	 */
	private OnClickListener onControlBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Volume control, Channel relative button
		    if (v.equals(_btnChUp) || v.equals(_btnChDown)) { 
		    	// Channel keys cannot tune anything here; they only flip the background picture.
		    	onChChangeBtnClicked(); 
		    } else if (v.equals(_btnVolUp) || v.equals(_btnVolDown)) {
		    	// Volume and most function keys only show a connect prompt, each with its own
		    	// string.
		    	showMsgOnVideo(getText(R.string.please_connect_volume), 2);
		    } else if (v.equals(_btnMyChOnoff)) {
		    	onFavoriteClicked();
		    } else if (v.equals(_btnNumKeypad)) {
		    	onClickNumKeypad();
		    } else if (v.equals(_btnTouchPad)) {
				onClickTouchPad();
			} else if (v.equals(_btnGoMinihome)) {
				onClickGoMinihome();
			} else if (v.equals(_btnChList)) {
				showBottomLayout(BOTTOM_LAYOUT_CH_LIST);
			} else if (v.equals(_btnExtInput)) {
				showMsgOnVideo(getText(R.string.please_connect_input), 2);
			} else if (v.equals(_btnCam)) {
				showMsgOnVideo(getText(R.string.please_connect_capture), 2);
			} else if (v.equals(_btnHome)) {
				showMsgOnVideo(getText(R.string.please_connect_home), 2);
			} else if (v.equals(_btnMyApps)) {
		    	showMsgOnVideo(getText(R.string.please_connect_my_apps), 2);
			} else if (v.equals(_btn3D)) {
				showMsgOnVideo(getText(R.string.please_connect_3d), 2);
			} else { 
				// Other buttons 
				onControlBtnClicked();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_demo_pad);
		
		BasePie.isDemoMode = true;

		if (_connectedDeviceDemo != null)
			_connectedDeviceDemo.showConnectedDevice(this);

		setLeftImageButton(R.drawable.b_icon_tvav_off, onAVOffListener);

		_msgOnVideo			= (TextView) findViewById(R.id.text_msg_on_video);
		_btnCam 			= (ImageView) findViewById(R.id.btn_player_cam);
		_btnMyChOnoff 		= (ImageView) findViewById(R.id.btn_player_favorite);
		
		_btnChUp			= (ImageView) findViewById(R.id.btn_player_channel_up);
		_btnChDown			= (ImageView) findViewById(R.id.btn_player_channel_down);
		_btnChText			= (TextView)findViewById(R.id.btn_player_channel_text);
		
		_btnVolUp 			= (ImageView) findViewById(R.id.btn_player_vol_up);
		_btnVolDown 		= (ImageView) findViewById(R.id.btn_player_vol_down);
		_btnVolText			= (TextView) findViewById(R.id.btn_player_vol_text);

		_btnHome            = (ImageView) findViewById(R.id.btn_player_home);
		_btnMyApps          = (ImageView) findViewById(R.id.btn_player_my_apps);
		_btnExtInput        = (ImageView) findViewById(R.id.btn_player_external_input);
		_btn3D              = (ImageView) findViewById(R.id.btn_player_3d);
		_btnChList			= (ImageView) findViewById(R.id.btn_player_ch_list);
		_btnNumKeypad		= (ImageView) findViewById(R.id.btn_player_num_keypad);
		_btnTouchPad		= (ImageButton) findViewById(R.id.btn_player_touchpad);
		_btnGoMinihome		= (Button) findViewById(R.id.btn_go_minihome);
		
		_editText			= (EditText) findViewById(R.id.edit_player_channel);

		_btnCam.setOnClickListener(onControlBtnClickListener);
		_btnMyChOnoff.setOnClickListener(onControlBtnClickListener);

		_btnChUp.setOnClickListener(onControlBtnClickListener);
		_btnChDown.setOnClickListener(onControlBtnClickListener);
		_btnVolUp.setOnClickListener(onControlBtnClickListener);
		_btnVolDown.setOnClickListener(onControlBtnClickListener);

		_btnHome.setOnClickListener(onControlBtnClickListener);
		_btnMyApps.setOnClickListener(onControlBtnClickListener);
		_btnExtInput.setOnClickListener(onControlBtnClickListener);
		_btn3D.setOnClickListener(onControlBtnClickListener);
		_btnChList.setOnClickListener(onControlBtnClickListener);
		_btnNumKeypad.setOnClickListener(onControlBtnClickListener);
		_btnTouchPad.setOnClickListener(onControlBtnClickListener);
		_btnGoMinihome.setOnClickListener(onControlBtnClickListener);

		// Created on the UI thread, so the delayed close message runs there and may safely change
		// the overlay view.
		_msgHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_CLOSE: 
					_msgOnVideo.setVisibility(View.GONE);
					break;
				}
			}
		};
		
		// For a Korean locale, the channel and volume labels get their Korean strings.
		if(getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR"))
		{
			_btnVolText.setText("");			
			_btnVolText.setText(R.string.text_vol_kor);	
			
			_btnChText.setText("");			
			_btnChText.setText(R.string.text_ch_kor);	
		}

		_editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence chNum, int start, int before, int count) {

				// Once a dash is present, at most three characters may follow it. "14-123" stays,
				// but "14-1234" has its dash at index 2 and length 7, which exceeds 2 + 4, so the
				// field is cleared.
				if (chNum.toString().matches(".*-.*")) {
					if (chNum.length() > chNum.toString().indexOf("-") + 4) {
						DemoPadActivity.this._editText.setText("");
					}

				}

				// The clear-all button is shown only while the field has text, whether it changed
				// by typing, deletion or the clear above.
				if (DemoPadActivity.this._editText.length() <= 0) {
					findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
				} else {
					findViewById(R.id.btn_player_channel_del_all).setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		// Set Background Image
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_player_center);
		// The centre area's children are replaced by a single full-size demo picture, which
		// receives the tap and swipe gestures.
		if (layout != null) {
			layout.removeAllViews();
		}

		_demoImage = new ImageView(this);
		_demoImage.setOnTouchListener(onScreenTouchListener);
		_demoImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		FrameLayout.LayoutParams topparamsLayout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins are raw pixel values. The top bar's right margin is 60 instead of 40 when
		// BasePie.isGPad() is true.
		topparamsLayout.leftMargin = (int) 40;
		if(BasePie.isGPad())
			topparamsLayout.rightMargin = (int) 60;
		else
			topparamsLayout.rightMargin = (int) 40;
		findViewById(R.id.top_layout).setLayoutParams(topparamsLayout);
		findViewById(R.id.top_layout_side).setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paramsLayout.leftMargin = (int) 40;
		paramsLayout.rightMargin = (int) 40;
		paramsLayout.bottomMargin = (int) 34;
		_demoImage.setLayoutParams(paramsLayout);

		if (layout != null) {
			layout.addView(_demoImage);
		}

		// Picks the picture for the current _demoImageIndex and flips the index, so the next
		// channel key shows the other one.
		setImgChange();
		
		_loginView = (ImageView)findViewById(R.id.btn_top_right_extend);
		setRightImageButton(R.drawable.b_icon_login, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLgMagicLoginActivity(false);
			}
		});
	}

	public void onResume(){
		super.onResume();
		// Re-arms the swipe guard whenever the activity comes back to the foreground.
		_isFinish = false;
	}
	
	private static void initialzeChannelInfoList() {
		m_channelInfoList = new ArrayList<ChannelItem>();
	}
	
	/**
	 * Shows the channel list with a slide-in animation. The sample channels are created on first
	 * use, and the tabs and scroll container are wired only once. If the list is already visible,
	 * it returns without rebuilding.
	 */
	private void showChListLayout() {
		// Marks the coming fill as the first one, which allows the switch to all channels when no
		// favorites exist.
		_isInit = true;

		TextView btnMyCh = (TextView) findViewById(R.id.btn_player_my_ch);
		TextView btnAllCh = (TextView) findViewById(R.id.btn_player_all_ch);
		
		if (m_channelInfoList == null) {
			initialzeChannelInfoList();

			// The bound is inclusive, so this creates sixteen sample channels with ids 0 to 15 and
			// numbers 1 to 16, none of them a favorite.
			for (int i = 0; i <= 15; i++){
				ChannelItem chitem = new ChannelItem(i,
						"terrestrial",					// type
						String.valueOf(i + 1),			// ch
						"0",							// subCh
						"1",							// inputSrc
						"0",							// progId
						null,							// ch_Name
						String.valueOf(i + 1),			// progNumber
						"0",							// favoriteInfo
						false,							// isFavorite
						null,							// progName
						null,							// progNameEng,
						null,
						null,
						null);
				
			m_channelInfoList.add(chitem);
			
			}
		}
		
		if (m_chListLayout == null) {
			m_chListLayout 		= (LinearLayout) findViewById(R.id.layout_player_bottom_ch_list);
			HorizontalScrollView scrollview = (HorizontalScrollView) findViewById(R.id.scrollview_player_ch_list);
			
			// Layout with horizontal list
			m_chListContainer 	= new LinearLayout(this);
			LinearLayout.LayoutParams paramsContainer = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.0f);
			m_chListContainer.setLayoutParams(paramsContainer);
			m_chListContainer.setOrientation(LinearLayout.HORIZONTAL);
			
			// The tab handlers rebuild the list only when the tab actually changes, so tapping the
			// current tab does nothing.
			btnMyCh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_bDisplayMyCh == false) {
						m_bDisplayMyCh = true;
						m_chListContainer.removeAllViews();
						inflateChListLayout(m_bDisplayMyCh);
						showChListHeader(CH_LIST_HEADER_MY_CH);
					}
				}
			});
			btnAllCh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_bDisplayMyCh == true) {
						m_bDisplayMyCh = false;
						m_chListContainer.removeAllViews();
						inflateChListLayout(m_bDisplayMyCh);
						showChListHeader(CH_LIST_HEADER_ALL_CH);
					}
				}
			});
			// The container goes into the scroll view just once, inside the null check, because a
			// view can have only one parent.
			scrollview.addView(m_chListContainer);
		} else if (m_chListLayout.isShown() == true) {
			
			// In this case, channel lists was already shown
			
			return;
		}

		// add or re add the elements in linear layout itself
		m_chListContainer.removeAllViews();
		// Every opening rebuilds the columns, so favorite changes made earlier appear.
		inflateChListLayout(m_bDisplayMyCh);
		
		Animation aniDown = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);
		
		if (m_bDisplayMyCh)
			showChListHeader(CH_LIST_HEADER_MY_CH);
		else
			showChListHeader(CH_LIST_HEADER_ALL_CH);
		
		m_chListLayout.setVisibility(View.VISIBLE);
		m_chListLayout.setAnimation(aniDown);
	}
	
	private void hideChListLayout() {
		// Hides the list only when it is currently shown; otherwise, including when it was never
		// built, nothing happens.
		if (m_chListLayout != null && m_chListLayout.isShown()) {
			m_chListLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Highlights the chosen tab and reorders the three header views inside the first child of the
	 * channel list layout. That layout must already have been set by showChListLayout.
	 */
	private void showChListHeader(int mode) {
		TextView myChView = (TextView) findViewById(R.id.btn_player_my_ch);
		TextView allChView = (TextView) findViewById(R.id.btn_player_all_ch);
		ImageView chTabLine = (ImageView) findViewById(R.id.btn_player_ch_tab_line);
		
		// Bring the selected tab to the front
		FrameLayout parent = (FrameLayout)m_chListLayout.getChildAt(0);
		
		if (mode == CH_LIST_HEADER_MY_CH) {
			myChView.setBackgroundResource(R.drawable.b_tab_ch_list_01_s);
			allChView.setBackgroundResource(R.drawable.b_tab_con_n);

			// A FrameLayout draws later children over earlier ones, so the selected tab is added
			// last. Removing all views first detaches them so they can be re-added.
			parent.removeAllViews();
			parent.addView(allChView);
			parent.addView(chTabLine);
			parent.addView(myChView);
		} else if (mode == CH_LIST_HEADER_ALL_CH) {
			myChView.setBackgroundResource(R.drawable.b_tab_con_n);
			allChView.setBackgroundResource(R.drawable.b_tab_ch_list_02_s);

			parent.removeAllViews();
			parent.addView(myChView);
			parent.addView(chTabLine);
			parent.addView(allChView);
		}
	}
	
	/**
	 * Lays the channels into vertical columns of up to four items, each 319 px wide, and appends
	 * them to m_chListContainer. With MyCh true, non-favorite channels are inflated but not added.
	 */
	private void inflateChListLayout(boolean MyCh) {
		LinearLayout layout		= null;
		// Starting row at 4 forces a new column on the first channel. col counts columns from 1
		// and drives the alternating background.
		int row 				= 4;
		int col 				= 0; // ID for color selection (in order to change color)

		for (int i = 0; i < m_channelInfoList.size(); i++) {
			// over 4 children : make linear layout container
			if (row >= 4) {
				// A filled column is added only when the next one starts; the last column is added
				// after the loop.
				if (layout != null)
					m_chListContainer.addView(layout);
	
				layout = new LinearLayout(this);
	
				LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(319, LayoutParams.MATCH_PARENT);
				layout.setLayoutParams(paramsLayout);
				layout.setOrientation(LinearLayout.VERTICAL);
				
				row = 0;
				col++;
			}

			ChListItemLayout itemLayout = (ChListItemLayout) ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_ch_list, null);

			final ImageView image1 = (ImageView) itemLayout.getChildAt(0);
			ImageView image2 = (ImageView) itemLayout.getChildAt(1);			
			TextView text = (TextView) itemLayout.getChildAt(2);
			
			final ChannelItem info = m_channelInfoList.get(i);
			
			itemLayout.setChInfo(info);
			itemLayout.setGravity(Gravity.LEFT);
			itemLayout.setBackgroundColor(Color.argb(80, 0, 0, 0));
			
			// The star starts from the channel's stored favorite flag, so toggles made before a
			// rebuild are shown.
			boolean check = isFavoriteCheck(info);
			if (check) {
				image1.setImageResource(R.drawable.b_icon_star_s);
			} else {
				image1.setImageResource(R.drawable.b_icon_star_n);
			}

			image1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The constructor flips the favorite flag and the star itself, and the object
					// is not kept. The list is not refiltered until it is rebuilt.
					new ImgCheckBox(image1, info);
				}
			});
			
			image2.setImageResource(BasePie.getChTypeResId(info));
			
			itemLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMsgOnVideo(getText(R.string.please_connect_channel_change), 2);
				}
			});
			
			// Only matching items are added and advance row, so skipped channels leave no gaps
			// inside a column.
			if (MyCh == false || isFavoriteCheck(info) == true) {
				text.setText(info.toChString());
				text.setSingleLine();
				text.setEllipsize(TextUtils.TruncateAt.END);

				// Gives checkerboard shading. In column 1, rows 0 and 2 have odd sums and use
				// btn_ch_list_o_m, while rows 1 and 3 use btn_ch_list; column 2 starts with the
				// other one.
				if (((row + col) % 2) == 1) {
					itemLayout.setBackgroundResource(R.drawable.btn_ch_list_o_m);
				} else {
					itemLayout.setBackgroundResource(R.drawable.btn_ch_list);
				}
				layout.addView(itemLayout);
				row++;
			}
		}
		
		// add last layout
		if (layout != null)
			m_chListContainer.addView(layout);
		
		// If the first fill finds no favorites, there is one empty column, so the list switches to
		// the all-channel tab and refills itself. The recursive call stops because m_bDisplayMyCh
		// is now false. The child-count check guarantees layout is not null.
		if (m_chListContainer.getChildCount() == 1 && layout.getChildCount() == 0 && m_bDisplayMyCh == true && _isInit == true) {
			showChListHeader(CH_LIST_HEADER_ALL_CH);
			m_bDisplayMyCh = false;
			
			m_chListContainer.removeAllViews();
			inflateChListLayout(m_bDisplayMyCh);
		}
		
		// Later refills, such as a tap on the My tab, show an empty list instead of switching.
		_isInit = false;
	}

	private boolean isFavoriteCheck(ChannelItem info) {
		return info.isFavorite;
	}
	
	/**
	 * Applies one bottom mode; any other value changes nothing.
	 */
	private void showBottomLayout(int nLayoutMode) {
		switch (nLayoutMode) {
			case BOTTOM_LAYOUT_NONE:
				findViewById(R.id.btn_player_touchpad).setVisibility(View.GONE);
				hideChListLayout();
				hideNumKeypad();
				break;
			
			case BOTTOM_LAYOUT_TOUCHPAD:
				findViewById(R.id.btn_player_touchpad).setVisibility(View.VISIBLE);
				hideChListLayout();
				hideNumKeypad();
				break;

			case BOTTOM_LAYOUT_NUM_KEYPAD:
				findViewById(R.id.btn_player_touchpad).setVisibility(View.GONE);
				hideChListLayout();
				showNumKeypad();
				break;
			
			case BOTTOM_LAYOUT_CH_LIST:
				findViewById(R.id.btn_player_touchpad).setVisibility(View.GONE);
				// hideNumKeypad also empties the channel entry field and hides the auto-complete
				// list.
				hideNumKeypad();
				showChListLayout();
				break;
			
			default:
				break;
		}
	}
	
	private void onClickGoMinihome() {
        // Finishes this screen before opening mini home, using the same slide as the swipe
        // gesture.
        finish();
        showMinihomeActivity();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}
	
	/**
	 * Shows a message over the video and hides it 2000 ms after the latest call.
	 */
	@Override
	protected void showMsgOnVideo(CharSequence str, int duration) {
		// If a message is already up, its pending close is cancelled so the new text gets the full
		// 2000 ms instead of vanishing early.
		if (_msgOnVideo.getVisibility() == View.VISIBLE) {
			_msgOnVideo.setVisibility(View.GONE);
			_msgHandler.removeMessages(MSG_CLOSE);
		}
		
		_msgOnVideo.setVisibility(View.VISIBLE);
		_msgOnVideo.setTextSize(30.0f);
		_msgOnVideo.setText(str);
		_msgHandler.sendEmptyMessageDelayed(MSG_CLOSE, 2000);
	}

	/**
	 * If user clicks Ch-Up, Ch-Down
	 */
	@Override
	protected void onChChangeBtnClicked() {
		setImgChange();
	}

	/**
	 * Button Click : When other buttons clicked
	 */
	@Override
	protected void onControlBtnClicked() {
		showMsgOnVideo(getText(R.string.please_connect), 2);
	}
	
	/**
	 * Change image
	 */
	@Override
	protected void setImgChange() {
		// Alternates between the first two picture resources: index 0 shows the first and becomes
		// 1, and any other index shows the second and is decremented.
		if (_demoImageIndex == 0) {
			_demoImage.setBackgroundResource(_demoImageResId[0]);
			_demoImageIndex++;
		} else {
			_demoImage.setBackgroundResource(_demoImageResId[1]);
			_demoImageIndex--;
		}
	}
	
	/**
	 * Tracks only the star icon of the favorite button; no channel's favorite flag is touched.
	 */
	private boolean myChOnoff = false;
	
	/**
	 * OnOff state of MY Ch
	 */
	@Override
	protected void onFavoriteClicked() {
		if (myChOnoff == false) {
			_btnMyChOnoff.setImageResource(R.drawable.b_icon_star_s);
			myChOnoff = true;
		} else {
			_btnMyChOnoff.setImageResource(R.drawable.b_icon_star_n);
			myChOnoff = false;
		}
	}
	
	/**
	 * Handles the keypad. Digit keys build a channel number of the form major-minor, with a dash
	 * inserted automatically, while back and confirm only show a connect prompt.
	 */
	private OnClickListener onKeypadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Delete removes the last character, and the clear-all button is hidden once the field
			// is empty.
			if (v.equals(DemoPadActivity.this.findViewById(R.id.btn_player_channel_del))) {
				if (DemoPadActivity.this._editText.getText().length() > 0) {
					DemoPadActivity.this._editText.setText(DemoPadActivity.this._editText.getText().subSequence(0, DemoPadActivity.this._editText.getText().length() - 1));

				}

				if (DemoPadActivity.this._editText.getText().length() == 0) {
					DemoPadActivity.this.findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
				}
				return;
			} else {
				// case to deal with number key,back,finish
				// form _~_ (2digit + 1digit)
				String str = ((Button) v).getText().toString();
				// dash adition
				if (DemoPadActivity.this._editText.getText().length() == 2 && !DemoPadActivity.this._editText.getText().toString().matches(".*-.*")) {
					if (Integer.parseInt(DemoPadActivity.this._editText.getText().toString().substring(0, 2)) == 13) {
						if (str.equals("6") || str.equals("7") || str.equals("8") || str.equals("9"))
							DemoPadActivity.this._editText.append("-");
					} else if (Integer.parseInt(DemoPadActivity.this._editText.getText().toString().substring(0, 2)) > 13
							&& !v.equals(DemoPadActivity.this.findViewById(R.id.btn_player_channel_del_one)) && !v.equals(DemoPadActivity.this.findViewById(R.id.edit_player_channel))) {
						DemoPadActivity.this._editText.append("-");
					}
				} else if (DemoPadActivity.this._editText.getText().length() == 3 && !DemoPadActivity.this._editText.getText().toString().matches(".*-.*")) {
					if (!v.equals(DemoPadActivity.this.findViewById(R.id.btn_player_channel_del_one)) && !v.equals(DemoPadActivity.this.findViewById(R.id.edit_player_channel)))
						DemoPadActivity.this._editText.append("-");
				}

				// a lone leading "0" is dropped when anything but a dash is typed
				if (DemoPadActivity.this._editText.getText().toString().equals("0") && !str.equals("-")) {
					DemoPadActivity.this._editText.setText("");
				}

				// Each digit key appends the digit on its label; the remaining buttons are
				// identified by view further down.
				if (str.equals("0")) {
					DemoPadActivity.this._editText.append("0");
				} else if (str.equals("1")) {
					DemoPadActivity.this._editText.append("1");
				} else if (str.equals("2")) {
					DemoPadActivity.this._editText.append("2");
				} else if (str.equals("3")) {
					DemoPadActivity.this._editText.append("3");
				} else if (str.equals("4")) {
					DemoPadActivity.this._editText.append("4");
				} else if (str.equals("5")) {
					DemoPadActivity.this._editText.append("5");
				} else if (str.equals("6")) {
					DemoPadActivity.this._editText.append("6");
				} else if (str.equals("7")) {
					DemoPadActivity.this._editText.append("7");
				} else if (str.equals("8")) {
					DemoPadActivity.this._editText.append("8");
				} else if (str.equals("9")) {
					DemoPadActivity.this._editText.append("9");
				} else if (str.equals("-")) {
					// dash is added only if there is text and no dash yet
					if (DemoPadActivity.this._editText.getText().length() != 0 && !DemoPadActivity.this._editText.getText().toString().matches(".*-.*")) {
						DemoPadActivity.this._editText.append("-");
					}
				} else if (v.equals(DemoPadActivity.this.findViewById(R.id.btn_player_num_back))) {
					// Back only shows the prompt and leaves the typed number in place.
					showMsgOnVideo(getText(R.string.please_connect_channel_change), 2);
				} else if (v.equals(DemoPadActivity.this.findViewById(R.id.btn_player_channel_del_all))) {
					DemoPadActivity.this._editText.setText("");
				} else if (v.equals(DemoPadActivity.this.findViewById(R.id.btn_player_channel_confirm))) {

					// Confirm clears the entry and shows the prompt, since no TV can receive the
					// number.
					DemoPadActivity.this._editText.setText("");
					showMsgOnVideo(getText(R.string.please_connect_channel_change), 2);
				}
			}
		}
	};
	
	private void onClickNumKeypad() {
		showNumKeypad();
	}
	
	private void onClickTouchPad() {
		// Passes the touch-panel demo class and the clear-top flag to the startActivity(Class,
		// int) helper, then slides the new screen up from the bottom.
		startActivity(TouchPanelPadDemoActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top);
	}
	
	/**
	 * Shows the keypad with a slide animation, binding its buttons the first time. If the keypad
	 * is already shown, it returns at once.
	 */
	private void showNumKeypad() {
		findViewById(R.id.btn_player_touchpad).setVisibility(View.GONE);
		if (_keyPadLayout == null) {
			_keyPadLayout = (LinearLayout) findViewById(R.id.layout_player_bottom_keypad);

			// Returning true consumes every touch on the keypad background, so the touch never
			// reaches the picture beneath and cannot trigger its tap or swipe handling.
			_keyPadLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			findViewById(R.id.btn_player_num_0).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_num_1).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_num_2).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_num_3).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_num_4).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_num_5).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_num_6).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_num_7).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_num_8).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_num_9).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_num_minus).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_num_back).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_channel_del_all).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_channel_del).setOnClickListener(onKeypadClickListener);
			findViewById(R.id.btn_player_channel_confirm).setOnClickListener(onKeypadClickListener);
		} else if (_keyPadLayout.isShown() == true) {
			return;
		}

		Animation aniDown = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);

		findViewById(R.id.layout_player_bottom_keypad).startAnimation(aniDown);
		_keyPadLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideNumKeypad() {
		// This runs even when the keypad is already hidden, so any bottom-mode change empties the
		// typed channel.
		findViewById(R.id.scrollview_player_auto_complete_list).setVisibility(View.INVISIBLE);
		((EditText) findViewById(R.id.edit_player_channel)).setText("");
		if (_keyPadLayout != null && _keyPadLayout.isShown()) {
			_keyPadLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Demo mode: only shows a message that AV on/off needs a connected TV
	 */
	public void onAVOnOffBtnClicked() {
		showMsgOnVideo(getText(R.string.please_connect_av_onoff), 2);
	}

	// OnAV OFF button listener
	public View.OnClickListener onAVOffListener = new View.OnClickListener() {
		public void onClick(View v) {
			onAVOnOffBtnClicked();
		}
	};

	/**
	 * CheckBox Binding, for favorite channel
	 */
	private class ImgCheckBox {
		ImageView mImgBox = null;
		ChannelItem mChInfo = null;

		/**
		 * Toggles the shared channel's favorite flag and sets the star to match the new state. A
		 * null channel leaves both unchanged.
		 */
		ImgCheckBox(ImageView img, ChannelItem info) {
			mImgBox = img;
			mChInfo = info;

			if (info != null) {
				boolean check = isFavoriteCheck(mChInfo);
				if (check) {
					mImgBox.setImageResource(R.drawable.b_icon_star_n);
					mChInfo.isFavorite = false;
				} else {
					mImgBox.setImageResource(R.drawable.b_icon_star_s);
					mChInfo.isFavorite = true;
				}
			}
		}
	}

}
