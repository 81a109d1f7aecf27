/*
 * Hosts two tabs, one embedding LikeScreenActivity and one embedding LikeWriteActivity, and sends
 * a "like" for the current broadcast described by a PopularNowItemDTO read from the intent. A
 * touch released on the send button shows a progress dialog and starts ContentLikeThread. That
 * thread reads the screen bitmap and optional comment from the tab activities, calls
 * SocialCenterRequest.SNSGWRequest.contentLike, and reports the outcome to the UI-thread handler
 * as message codes. The handler shows a success or failure dialog and arms a two-second Timer. The
 * Timer posts a completion message back, which closes the dialog and finishes the activity.
 */
package com.lge.socialcenter.client.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.dto.PopularNowItemDTO;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.ContentLike;
import com.lge.socialcenter.connect.type.ContentType;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.ScreenUtil;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity is a Like activity for the current broadcasting
 * 
 */
public class LikeActivity extends ActivityGroup implements View.OnTouchListener {
	static final String	LOG_TAG = "LikeActivity";
	/**
	 * When true, the request thread includes LikeWriteActivity's text as the comment; onCreate
	 * resets it to false.
	 */
	public static boolean	likeWriteFocusEnable;
	
	/**
	 * Written by ContentLikeThread just before the request, so they hold the values from the last
	 * send.
	 */
	public static Bitmap likeScreenBitmap;
	public static String likeWriteText;
	
	/**
	 * Ids passed to showDialog/removeDialog and resolved in onCreateDialog.
	 */
	private static final int DIALOG_PROGRESS						= 1;
	private static final int DIALOG_LIKE_SUCESS						= 2;
	private static final int DIALOG_LIKE_FAIL 						= 3;
	
	/**
	 * Message codes for handler; worker and Timer threads send them so that dialog and finish
	 * calls run on the UI thread.
	 */
	private static final int HANDLER_DATA_LOADING_START				= 100;
	private static final int HANDLER_DATA_LOADING_COMPLETE			= 101;
	private static final int HANDLER_LIKE_SUCCESS_START				= 102;
	private static final int HANDLER_LIKE_SUCCESS_COMPLETE			= 103;
	private static final int HANDLER_LIKE_FAIL_START				= 104;
	private static final int HANDLER_LIKE_FAIL_COMPLETE				= 105;
	
	/**
	 * Delay in milliseconds before a result dialog closes itself and finishes the activity.
	 */
	public static final int DIALOG_TIME_OUT							= 2000;
	
	private ImageButton btnSendLike = null;

	/**
	 * Stays null when the intent has no extras; ContentLikeThread dereferences it, so a send
	 * requires it to be set.
	 */
	private PopularNowItemDTO dto = null;
    /**
     * Each is non-null only between its set and cancel calls; the synchronized methods guard
     * replacement and clearing.
     */
    private Timer autoLikeSuccessTimer;
    private Timer autoLikeFailTimer;
    
    private TabHost tabHost;
    private final static String TAB_SCREEN 	= "Tab Screen";
    private final static String TAB_WRITE 	= "Tab Write";
	/**
	 * Two layouts per tab indicator, one for selected and one for normal; setMainTabImage makes
	 * exactly one of each pair visible.
	 */
	private LinearLayout llScreenSel;
    private LinearLayout llScreenNor;
    
    private LinearLayout llWriteSel;
    private LinearLayout llWriteNor;
	
	private ImageButton btnBackToRemote;
	/**
	 * Last gateway response, also read by onCreateDialog to choose the failure text; null when the
	 * call returned nothing.
	 */
	private ContentLike likeResult;	
	
	/**
	 * Builds both tabs before selecting tab 0, so setMainTabImage finds all four indicator layouts
	 * already assigned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_popularnow_like_main);
				
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			dto = (PopularNowItemDTO) extras.getParcelable("com.lge.socialcenter.client.activity.dto.PopularNowDTO");
		}		
		
		btnSendLike = (ImageButton)findViewById(R.id.btn_popularnowLike_ok);
		// A touch listener is used instead of a click listener so onTouch can hide the keyboard on
		// every touch event and send only on release.
		btnSendLike.setOnTouchListener(this);

		btnBackToRemote = (ImageButton)findViewById(R.id.sc_btn_back_to_remote);
		// btnBackToRemote must be looked up first, because setRightExtendButton dereferences it.
		setRightExtendButton(R.drawable.icon_controller, onRightExtendBtnClickListener);
		
		tabHost = (TabHost) findViewById(R.id.tabhost_like);
		// The TabHost needs the LocalActivityManager because each tab's content is an
		// Intent-launched activity owned by this group.
		tabHost.setup(getLocalActivityManager());

		// 1st. Like SCREEN Activity
		View vTabScreen = LayoutInflater.from(this).inflate(R.layout.sc_like_screen_tab_indicator, null);
		llScreenSel = (LinearLayout) vTabScreen.findViewById(R.id.indicatorLikeScreenSelLL);
        llScreenNor = (LinearLayout) vTabScreen.findViewById(R.id.indicatorLikeScreenNorLL);
		Intent intent = new Intent(this, LikeScreenActivity.class);
    	TabHost.TabSpec spec = tabHost.newTabSpec(TAB_SCREEN).setIndicator(vTabScreen).setContent(intent);
    	tabHost.addTab(spec);
		
		// 2nd. Like WRITE Activity
		View vTabWrite = LayoutInflater.from(this).inflate(R.layout.sc_like_write_tab_indicator, null);
		llWriteSel = (LinearLayout) vTabWrite.findViewById(R.id.indicatorLikeWriteSelLL);
        llWriteNor = (LinearLayout) vTabWrite.findViewById(R.id.indicatorLikeWriteNorLL);
		Intent intent1 = new Intent(this, LikeWriteActivity.class);
    	spec = tabHost.newTabSpec(TAB_WRITE).setIndicator(vTabWrite).setContent(intent1);
    	tabHost.addTab(spec);
				
		likeWriteFocusEnable = false; // 초기에는 false
		
		//defaultTab에 먼저 보여질 Activity 설정
		tabHost.setCurrentTab(0);
		setMainTabImage(TAB_SCREEN);
		
		// Focus is cleared so the keyboard or focus state from the previous tab does not carry
		// over, then the indicators are swapped.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabID) {
				tabHost.clearFocus();
				Log.d(LOG_TAG, "onTabChanged : " + tabID);
				setMainTabImage(tabID);
			}
		});
	}
	
	/**
	 * Posted with runOnUiThread so it can be called from any thread; an id other than the two tab
	 * tags changes nothing.
	 */
	public void setMainTabImage(final String tabId) {
        final String strTabId = tabId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Screen Tab
                if(strTabId.equals(TAB_SCREEN)) {
                	// Screen
                	showIndicatorTab(llScreenSel, llScreenNor);
                	// Write
                	showIndicatorTab(llWriteNor, llWriteSel);
                }
                // Write Tab
                else if(strTabId.equals(TAB_WRITE)) {
                	// Screen
                	showIndicatorTab(llScreenNor, llScreenSel);
                	// Write
                	showIndicatorTab(llWriteSel, llWriteNor);
                }
            }
        });
    }
	
	/**
     * Show the enabled tab indicator and hide the disabled one
     */
    private void showIndicatorTab(LinearLayout enableLL, LinearLayout disableLL) {
    	// Guards against calls made before onCreate has looked up the indicator layouts.
    	if(enableLL == null || disableLL == null)
    		return;
    	
    	enableLL.setVisibility(View.VISIBLE);
    	disableLL.setVisibility(View.INVISIBLE);
    }
	
	/**
	 * The progress dialog is shown on the calling (UI) thread before the network work starts, then
	 * the worker removes it through the handler.
	 */
	private void reqestContentLike() {
		showDialog(DIALOG_PROGRESS);
		new ContentLikeThread().start();
	}
	
	/**
	 * Runs the blocking network call off the UI thread and communicates only through handler
	 * messages.
	 */
	class ContentLikeThread extends Thread {
		@Override
		public void run() {
			String likeResultStr = null;
			
			try {
				/**
				 * 	TabSpec 을 접근해서 필요한 Like에 전달될 데이터 정보 얻어오기.
				 */
				likeScreenBitmap = LikeScreenActivity.getLikeScreenBitmap();	// 좋아요 스크린 정보
				// With the flag false, an empty string is sent as the comment, not
				// LikeWriteActivity's text.
				likeWriteText = likeWriteFocusEnable? LikeWriteActivity.getLikeWriteText() : "";			// 좋아요 텍스트 정보
				Log.d(LOG_TAG, "likeWriteText : \n" + likeWriteText);
				
				/**
				 * 	롬버전에 따라서 서버로 요청되야 하는 body 정보가 달라짐.
				 */
				String tmpTVLocaleStr = SocialCenterClient.getInstace().getTVCountryCode();
				ContentType tmpContentType = ContentType.CMF_BROADCAST_ATSC;
				String tmpContentAppTypeStr = "4294901760";
				String tmpContentAppIdStr = "BROADCAST_ATSC";
				// The request body depends on the TV version; from NETCAST4_INIT upward,
				// channel_id is the channel code and app_parms carries a launch argument string
				// built from it.
				if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT.getValue()) {
					// Example: channel code "7" gives "...&item_type= PROGRAM&item_id=7",
					// including the space after the equals sign.
					String tmpContentParmsStr = "--args run_at=lgsnslike &init_type=ITEM&item_type= PROGRAM&item_id=" + dto.getChannelCode();
					likeResult = SocialCenterRequest.SNSGWRequest.contentLike(dto.getContentName(),		// content_title
							dto.getChannelName(),	// channel_title
							"",	// low_image
							likeScreenBitmap, // high_image
							likeWriteText, // comment
							null, // video_clip
							tmpTVLocaleStr, // locale
							dto.getChannelCode(), //channel_id
							tmpContentType, //content_type
							tmpContentAppTypeStr, // app_type
							tmpContentAppIdStr, // app_id
							tmpContentParmsStr, // app_parms
							"0", // favorite form 
							dto.getMajorNumber(), //  major channel number
							dto.getMinorNumber(), // minor channel number
							"0", // channel transport type
							"", // duid
							"", // degree of privacy
							"", // dns
							dto.getStartTime(), // Start Time
							dto.getEndTime(), // Next To End Time
							dto.getChannelName() // Next To Channel Title
							);
				} else {
					// Older TVs receive the content id as channel_id and the literal "none" as
					// app_parms; the other arguments match the newer branch.
					likeResult = SocialCenterRequest.SNSGWRequest.contentLike(dto.getContentName(),
							dto.getChannelName(),
							"", 
							likeScreenBitmap, 
							likeWriteText, 
							null, 
							tmpTVLocaleStr, 
							dto.getContentId(), 
							tmpContentType, 
							tmpContentAppTypeStr, 
							tmpContentAppIdStr, 
							"none",
							"0", 
							dto.getMajorNumber(), 
							dto.getMinorNumber(), 
							"0",
							"",
							"",
							"",
							dto.getStartTime(),
							dto.getEndTime(),
							dto.getChannelName());
				}
			} catch (IOException e) {
				 // 서버 전달 실패시 에러
				 handler.sendEmptyMessage(HANDLER_LIKE_FAIL_START); 
				 Log.w("SocialCenterMobile",e);
				 return;
			} 
			// 성공시 
			handler.sendEmptyMessage(HANDLER_DATA_LOADING_COMPLETE);
			Log.e(LOG_TAG, "like error message : " +  (likeResult!=null? likeResult.gw_error_message : likeResult));
			// Once the call returns, a null response counts as a connection error, a non-empty
			// gw_error_message as a failure, and anything else as success.
			if(likeResult != null) {
				if(likeResult.gw_error_message != null && likeResult.gw_error_message.length()>0) {
					likeResultStr = likeResult.gw_error_message;
				} else { 
					// 정상입니다.
					handler.sendEmptyMessage(HANDLER_LIKE_SUCCESS_START);
					return;			
				}
			} else {
				likeResultStr = "connect error"; 
			} 
			Log.e(LOG_TAG, "like error message : " + likeResultStr);
			handler.sendEmptyMessage(HANDLER_LIKE_FAIL_START);
		}
	}
	
	/**
	 * Hiding the soft keyboard happens on down, move and up alike; only ACTION_UP triggers the
	 * request.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch(id) {
			case R.id.btn_popularnowLike_ok:
				// 키보드 숨기기
				View subView = (View)tabHost.getCurrentTabView();
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(subView.getWindowToken(), 0);
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					reqestContentLike();
				}
				break;
		}
		// Returning false leaves the event unconsumed, so the button still gets its normal
		// pressed-state handling.
		return false;
	};


	/**
	 * 	Handle the messages from each thread.
	 */
	public Handler handler = new Handler() {
		// Created as a field during construction, so it binds to the thread that builds the
		// activity and runs every case below on that thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_DATA_LOADING_START:
					showDialog(DIALOG_PROGRESS);
					break;
					
				case HANDLER_DATA_LOADING_COMPLETE:
					removeDialog(DIALOG_PROGRESS);
					break;

				case HANDLER_LIKE_SUCCESS_START:
					// Skips showing a dialog when the activity is already closing, since
					// showDialog on a finishing activity can fail.
					if (isFinishing()) break;
					showDialog(DIALOG_LIKE_SUCESS);
					setAutoLikeSucess();	// 시간이 초과하면 Like 창이 닫힘    										
					break;
					
				case HANDLER_LIKE_SUCCESS_COMPLETE:
					// Cancels the Timer first so a user-triggered or repeated completion does not
					// leave a pending task behind.
					cancelAutoLikeSucess(); // timer is canceled from here
					removeDialog(DIALOG_LIKE_SUCESS);
					finish();
					break;

				case HANDLER_LIKE_FAIL_START:
					if (isFinishing()) break;
					showDialog(DIALOG_LIKE_FAIL);
					setAutoLikeFail();	// 시간이 초과하면 Like 창을 닫히게함
					break;
					
				case HANDLER_LIKE_FAIL_COMPLETE:
					cancelAutoLikeFail();
					removeDialog(DIALOG_LIKE_FAIL);
					finish();
					break;
			}
		}
	};

	
	private View.OnClickListener onRightExtendBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goSecondTV();
		}
	};

	/**
	 * Called by showDialog the first time each id is shown; removeDialog discards the instance, so
	 * the next showDialog rebuilds it.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		
		Resources res = getResources();

		switch (id) {
			case DIALOG_PROGRESS: {
				dialog = new Dialog(this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(res.getColor(R.color.dialog_loading_bg)));
				dialog.setContentView(R.layout.sc_loading_dlg);

				// Screen size normalised by ScreenUtil; the dialog is sized to fill the area below
				// the title image and tab bar.
				final Point p = ScreenUtil.getFormedResolution(ScreenUtil.getDisplaySize(getApplicationContext()));
				final Dialog dialog1 = dialog;
				
				View loView = (View) findViewById(R.id.popularnowLikeTitleRL);
				final int topImageHeight = getResources().getDrawable(R.drawable.sc_bg_socialcenter_top).getMinimumHeight();
				loView.post(new Runnable() {
					@Override
					public void run() {
						// Runs after layout via post so the tab widget height is known. Example:
						// 100 px top image, 60 px tabs and 25 px status bar give dlgStartY 185, a
						// height of p.y − 185 and a top offset of 186.
						int dlgStartY = topImageHeight + tabHost.getTabWidget().getLayoutParams().height;
						// SDK 11–13 use a bottom system bar instead of a top status bar, so that
						// height comes off the dialog height rather than being added to the start
						// position.
						if(Build.VERSION.SDK_INT <= 10 || (Build.VERSION.SDK_INT >= 14)) {		// status bar exist
							dlgStartY += ScreenUtil.getStatusBarHeight(LikeActivity.this);
							dialog1.getWindow().setLayout(p.x, (p.y - dlgStartY));
						}
						else {			// honeycomb : system bar instead of status bar
							dialog1.getWindow().setLayout(p.x, (p.y - dlgStartY - ScreenUtil.getSystemBarHeight(getApplicationContext())));
						}
						WindowManager.LayoutParams lp = (WindowManager.LayoutParams)dialog1.getWindow().getAttributes();
						lp.gravity = Gravity.TOP;
						lp.y = (dlgStartY + 1);
						dialog1.getWindow().setAttributes(lp);
					}
				});
												
			    final ImageView ivload = (ImageView) dialog.findViewById(R.id.ivLoadingSpin);
				// The spinner is started in a post because an AnimationDrawable background cannot
				// animate until its view is attached.
				ivload.post(new Runnable() {
					@Override
					public void run() {
						final AnimationDrawable ad = (AnimationDrawable) ivload.getBackground();
						ad.start();
					}
				});
			}
			break;
			
			// The OK button only cancels the dialog; the pending Timer still sends
			// HANDLER_LIKE_SUCCESS_COMPLETE and finishes the activity.
			case DIALOG_LIKE_SUCESS: {
				final Dialog dlgSuccess = new Dialog(this);
				dlgSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(res.getColor(R.color.dialog_loading_bg_alpha_half)));
				dlgSuccess.setContentView(R.layout.sc_like_result_dlg);
				TextView text_result = (TextView)dlgSuccess.findViewById(R.id.like_result_txt);
				text_result.setText(res.getString(R.string.popularnow_like_success_message));
				Button btn_ok = (Button) dlgSuccess.findViewById(R.id.like_exit_btn);
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlgSuccess.cancel();
					}
				});
				dlgSuccess.show();
				dialog = dlgSuccess;
			}
			break;

			case DIALOG_LIKE_FAIL: {
				final Dialog dlgFail = new Dialog(this);
				dlgFail.getWindow().setBackgroundDrawable(new ColorDrawable(res.getColor(R.color.dialog_loading_bg_alpha_half)));
				dlgFail.setContentView(R.layout.sc_like_result_dlg);
				TextView text_result = (TextView)dlgFail.findViewById(R.id.like_result_txt);
				// Shows the gateway's own error text when one exists, otherwise the generic
				// failure string; removeDialog on completion keeps this text from going stale.
				text_result.setText((likeResult != null && likeResult.gw_error_message != null && likeResult.gw_error_message.length() > 0) ? likeResult.gw_error_message : res.getString(R.string.popularnow_like_fail_message));
				Button btn_exit = (Button) dlgFail.findViewById(R.id.like_exit_btn);
				btn_exit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlgFail.cancel();
					}
				});
				dlgFail.show();
				dialog = dlgFail;
			}
			break;

			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	
	/**
	 * 	지정된 시간(2초) 후에 좋아요가 성공하였다는 메시지 를 자동으로 종료한다.
	 */
	class AutoLikeSuccessTask extends TimerTask {
		/**
		 * Runs on the Timer's thread, so it only posts a message and leaves the UI work to
		 * handler.
		 */
		public void run() {
			handler.sendEmptyMessage(HANDLER_LIKE_SUCCESS_COMPLETE);
		}
	}

	/**
	 * Each call creates a fresh Timer whose single task fires once after DIALOG_TIME_OUT (2000
	 * ms).
	 */
	private synchronized void setAutoLikeSucess() {
		autoLikeSuccessTimer = new Timer();

		autoLikeSuccessTimer.schedule(new AutoLikeSuccessTask(), DIALOG_TIME_OUT);
	}

	/**
	 * cancel stops the Timer thread, purge drops the cancelled task, and nulling makes a second
	 * call a no-op.
	 */
	private synchronized void cancelAutoLikeSucess() {
		if (autoLikeSuccessTimer != null) {
			autoLikeSuccessTimer.cancel();
			autoLikeSuccessTimer.purge();
			autoLikeSuccessTimer = null;
		}
	}

	
	/**
	 * 	지정된 시간(2초) 후에 좋아요가 실패하였다는 메시지 를 자동으로 종료한다.
	 */
	class AutoLikeFailTask extends TimerTask {
		public void run() {
			handler.sendEmptyMessage(HANDLER_LIKE_FAIL_COMPLETE);
		}
	}

	/**
	 * Same pattern as the success timer, ending in HANDLER_LIKE_FAIL_COMPLETE.
	 */
	private synchronized void setAutoLikeFail() {
		autoLikeFailTimer = new Timer();
		autoLikeFailTimer.schedule(new AutoLikeFailTask(), DIALOG_TIME_OUT);
	}

	private synchronized void cancelAutoLikeFail() {
		if (autoLikeFailTimer != null) {
			autoLikeFailTimer.cancel();
			autoLikeFailTimer.purge();
			autoLikeFailTimer = null;
		}
	}

	
	/**
	 * 	Shows the right extend button with the given image and click listener.
	 */
	protected void setRightExtendButton(int $imageResId, View.OnClickListener $listener) {
		// Makes the title bar's right button visible and replaces both its image and its click
		// listener.
		btnBackToRemote.setVisibility(View.VISIBLE);
		btnBackToRemote.setImageResource($imageResId);
		btnBackToRemote.setOnClickListener($listener);
	}

	/**
	 * getCurrentActivity returns the activity of the selected tab, which must be an LGBaseActivity
	 * for these casts to succeed.
	 */
	private void goSecondTV() {
		if(BasePie.isDemoMode) {
			((LGBaseActivity) getCurrentActivity()).showDemoActivity();
		}
		else {
			((LGBaseActivity) getCurrentActivity()).showSecondTvActivity();
		}
		// Applies the slide animation to the transition just started by the tab activity.
		overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
	}
}
