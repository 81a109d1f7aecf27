/*
 * Shows a list of friends' Facebook activity after making sure a Facebook token exists, either
 * fetched from the TV through a callback or obtained from the login form on this screen. Pages
 * load through UpdatableListView, which calls topHandler to fetch data from the
 * ActivityDataManager singleton; the list adapter observes that manager, and each load ends by
 * posting a message to handler. Tapping an item asks the TV to change contents, and the result
 * code picks one of many message dialogs. Timers post back to handler to auto-dismiss those
 * dialogs, and static fields carry the last load kind and change-contents result between
 * callbacks, touches and the handler.
 */
package com.lge.socialcenter.client.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.socialcenter.client.ActivityDataManager;
import com.lge.socialcenter.client.FacebookLoginCallback;
import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.dto.ActivityItemDTO;
import com.lge.socialcenter.client.exception.TVTurnOffException;
import com.lge.socialcenter.client.interf.FillDataHandler;
import com.lge.socialcenter.client.view.UpdatableListView;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.ChangeContentsResult;
import com.lge.socialcenter.connect.type.SNSToken;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.dialog.WifiDisconnectedDialog;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.SNSGWUtil;
import com.lge.socialcenter.util.ScreenUtil;
import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click, item-click and touch listener for its own views, as the DataLoadable target
 * of the list view, and as the receiver of token and change-contents callbacks from the TV.
 */
public class ActivityActivity extends SocialCenterBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnTouchListener, DataLoadable, FacebookLoginCallback {

	private final static String LOG_TAG = "ActivityActivity";

	// variable
	private static final boolean LOAD_STATUS_LOAD_DATA = true;
	/**
	 * The two values of loadStatus; true means a full reload and false means fetching the next
	 * page.
	 */
	private static final boolean LOAD_STATUS_LOAD_NEXT_DATA = false;
	/**
	 * Records which kind of load ran last, so that a tap on the connection error text repeats the
	 * same kind. It is static, so it is shared by every instance of this screen.
	 */
	private static boolean loadStatus;
	/**
	 * The last change-contents outcome. The handler reads it when choosing which sorry dialog to
	 * show and which ones to remove, so it is set before each availability-check message is
	 * posted.
	 */
	private static ChangeContentsResult changeContentResult = null;
	/**
	 * Holds whether the TV accepted the changeContents request; false makes checkAvailable post
	 * the availability check at once instead of waiting for a callback.
	 */
	private static boolean changeContentMethodResult = false;
	/**
	 * Monitor held by LoadingThread so that two loads through that thread never run at the same
	 * time.
	 */
	private static Object dataLoadingLock = new Object();

	// control
	private UpdatableListView listView;
	/**
	 * Registered as an observer of ActivityDataManager in onCreate and removed again in onDestroy,
	 * so data changes reach the list only while the screen exists.
	 */
	private ActivityListViewAdapter adapter = null;
	/**
	 * This one TextView is the blank placeholder during loading, the connection error text, and,
	 * through onTouch, the button that retries the load.
	 */
	private TextView errorMassage;
	/**
	 * Reassigned to the root layout of whichever message dialog was built last; onTouch matches
	 * its id to dismiss that dialog.
	 */
	private LinearLayout activityDialogLL;
	/**
	 * Container of the Facebook login form; it is shown in place of the activity list when no
	 * token is available.
	 */
	private RelativeLayout facebooklogin;
	private EditText et_cmf_id;
	private EditText et_passwd;
	private Button btn_login_ok;
	private LinearLayout activityList;

	/**
	 * Data index of the tapped item. onCreateDialog reads it to name the content in the go-to-TV
	 * message, so it must be set before that dialog is shown.
	 */
	private int mPosition = 0;
	/**
	 * Callbacks run by UpdatableListView to fetch data and to report the end of a load. The two
	 * fetch methods return true only when the data manager returns 0.
	 */
	private FillDataHandler topHandler = new FillDataHandler() {

		@Override
		public boolean onUpdatePreviousData() {
			boolean success = false;
			// Recorded first, so a retry after a failure fetches the next page again rather than
			// reloading.
			loadStatus = LOAD_STATUS_LOAD_NEXT_DATA;
			Log.d("twoyear", "onUpdatePreviousData() call...by " + this);
			// Starts as 1 so that an exception leaves a failed result; only a return of 0 from the
			// data manager counts as success.
			int resultUpdate = 1;

			try {
				resultUpdate = ActivityDataManager.getInstance().nextData();
			} catch (IOException e) {
				Log.w("SocialCenterMobile", e);
				// The Wi-Fi state decides what the user sees: with Wi-Fi connected the failure is
				// only logged, otherwise a WifiDisconnectedDialog is shown.
				ConnectivityManager con_manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo.isConnected()) {
					Log.d("ActivityActivity", "happen to Exception at load Next Data");
				} else {
					WifiDisconnectedDialog wifiDisableDialog = new WifiDisconnectedDialog();
					wifiDisableDialog.show();
				}
			}

			if (resultUpdate == 0) {
				success = true;
			}

			return success;
		}

		@Override
		public boolean onUpdateNewData() {
			boolean success = false;
			// Recorded first, so a retry from the error text runs a full reload.
			loadStatus = LOAD_STATUS_LOAD_DATA;
			Log.d("twoyear", "onUpdateNewData() call..by " + this);
			int resultUpdate = 1;
			try {
				resultUpdate = ActivityDataManager.getInstance().loadData();
			} catch (IOException e) {
				Log.w("SocialCenterMobile", e);
				ConnectivityManager con_manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				if (wifiInfo.isConnected()) {
					Log.d("ActivityActivity", "happen to Exception at load Data ");
					// With Wi-Fi still connected, a failed full load calls init() on the data
					// manager; the next-page path above does not do this.
					ActivityDataManager.getInstance().init();
				} else {
					WifiDisconnectedDialog wifiDisableDialog = new WifiDisconnectedDialog();
					wifiDisableDialog.show();
				}
			}

			if (resultUpdate == 0) {
				success = true;
			}

			return success;
		}

		@Override
		public void onEndError() {
			// Posted rather than done here, so the error text and progress removal run on the
			// handler's thread.
			handler.sendEmptyMessage(HANDLER_SHOW_CONNECT_ERROR_MESSAGE);
		}

		@Override
		public void onEndOK() {
			// Shows the list container, then drops the loading dialog.
			handler.sendEmptyMessage(HANDLER_SHOW_ACTIVITY_LIST);
			removeDialog(DIALOG_PROGRESS);
		}
	};

	/**
	 * Per-instance flag: the first resume without a token tries to get one from the TV, and later
	 * resumes show the login form directly.
	 */
	private boolean isStarted = false;

	// dialogs
	private final static int DIALOG_PROGRESS = 11;
	/**
	 * Dialog ids passed to showDialog and built in onCreateDialog. Each sorry id from 15 to 26
	 * matches one negative result code in the handler.
	 */
	private final static int DIALOG_CANNOT_GO_MESSAGE = 12;
	private final static int DIALOG_TOGO_TV_MESSAGE = 13;
	private final static int DIALOG_SORRY_MESSAGE = 14;
	private final static int DIALOG_SORRY_APP_INSTALL_MESSAGE = 15;
	private final static int DIALOG_SORRY_NEED_SW_UPDATE_MESSAGE = 16;
	private final static int DIALOG_SORRY_NOW_SW_UPDATING_MESSAGE = 17;
	private final static int DIALOG_SORRY_NOW_CONTENT_RECODING_MESSAGE = 18;
	private final static int DIALOG_SORRY_APP_EXECUTION_PROHIBIT = 19;
	private final static int DIALOG_SORRY_MAGIC_RC_VOICE_NEEDED = 20;
	private final static int DIALOG_SORRY_MAGIC_RC_NEEDED = 21;
	private final static int DIALOG_SORRY_HOTEL_MODE_INPUT_CHANGE_NEEDED = 22;
	private final static int DIALOG_SORRY_HOTEL_MODE_PROGRAM_CHANGE_NEEDED = 23;
	private final static int DIALOG_SORRY_APP_LOCK = 24;
	private final static int DIALOG_SORRY_WIFI_SCREEN_SHARE = 25;
	private final static int DIALOG_SORRY_SAME_APP = 26;
	/**
	 * The login progress dialog and the login failure dialog use ids outside the 11 to 26 range of
	 * the other dialogs.
	 */
	private final static int DIALOG_LOGIN_PROGRESS_BAR = 10;
	private final static int DIALOG_LOGIN_FAIL = 30;

	/**
	 * Login messages are posted to handler because login() runs on a worker thread.
	 */
	private final static int HANDLER_SHOW_DIALOG_LOGIN_PROGRESS_BAR = 201;
	private final static int HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR = 202;
	private final static int HANDLER_SHOW_DIALOG_LOGIN_FAIL = 203;
	/**
	 * Posted with a 10 s delay before the TV token request. While it is still queued, a token
	 * reply is awaited; onProcessRequestSnsToken checks for it with hasMessages.
	 */
	private final static int HANDLER_LOGIN_TIME_OUT = 204;

	// handler messages
	private final static int HANDLER_DATA_LOADING_COMPLETE = 101;
	/**
	 * Posted when a change-contents result is ready, when the request was refused, or when the 422
	 * s wait ends.
	 */
	private final static int HANDLER_CHECK_CHANGE_CONTENTS_AVAILABILITY = 102;
	private final static int HANDLER_CHECK_TVS_STATUS_AVAILABILITY = 103;

	private final static int HANDLER_SHOW_ACTIVITY_LIST = 110;
	private final static int HANDLER_SHOW_CONNECT_ERROR_MESSAGE = 111;
	/**
	 * Posted by the normal and warning timers to dismiss a message dialog.
	 */
	private final static int HANDLER_REMOVE_ERROR_MESSAGE = 112;

	/**
	 * Bundle keys for the title and message text of the login failure dialog.
	 */
	private static final String DIALOG_TEXT_TITLE = "title";
	private static final String DIALOG_TEXT_MESSAGE = "message";

	/**
	 * Auto-dismiss delays in milliseconds: 4 s for plain messages, 6 s for the error-layout
	 * dialogs, and 422 s (about seven minutes) for the wait on the TV's change-contents answer.
	 */
	private static final int DIALOG_TIME_OUT = 4000;
	private static final int DIALOG_WARNING_TIME_OUT = 6000;
	private static final int CHANGE_CONTENT_TIME_OUT = 422000;
	/**
	 * Each one is a one-shot java.util.Timer with its own thread; the synchronized set and cancel
	 * methods below create and clear them.
	 */
	private Timer autoRemoveMsgTimer;
	private Timer autoRemoveWarningMsgTimer;
	private Timer autoRemoveChangeContentMsgTimer;
	/**
	 * Set when a message dialog is built: true for sorry dialogs, false for the cannot-go dialog.
	 * The handler and onTouch read it to decide which dialogs to remove.
	 */
	private static boolean isSorryMessage = false;

	/**
	 * Inflates the layout, wires listeners and connects the list view to the data manager. It
	 * loads nothing; loading starts in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_activity);

		activityList = (LinearLayout) findViewById(R.id.activityListLL);
		facebooklogin = (RelativeLayout) findViewById(R.id.relativeLayout_fb);
		errorMassage = (TextView) findViewById(R.id.activityconnErrorText);
		errorMassage.setOnTouchListener(this);
		et_cmf_id = (EditText) findViewById(R.id.edittext_fb_login_id);
		et_passwd = (EditText) findViewById(R.id.edittext_fb_login_pwd);
		btn_login_ok = (Button) findViewById(R.id.button_fb_login_ok);
		btn_login_ok.setOnClickListener(this);
		adapter = new ActivityListViewAdapter(this);
		// Paired with deleteObserver in onDestroy; without that removal the singleton would keep
		// this adapter after the screen is gone.
		ActivityDataManager.getInstance().addObserver(adapter);
		listView = (UpdatableListView) findViewById(R.id.listViewActivity);
		// Hands the list view this activity, the data manager and topHandler, so that pull updates
		// call back into topHandler.
		listView.setEventHandler(this, ActivityDataManager.getInstance(), topHandler, true, true);
		listView.setOnItemClickListener(this);
		listView.setDrawSelectorOnTop(false);
		listView.setAdapter(adapter);

		// touch panel button exists only in some layouts
		_btnTouchPanel = (ImageButton) findViewById(R.id.btn_show_touch_panel);
		Log.e("SocialCenterMobile", "_btnTouchPanel:" + _btnTouchPanel);

		if (_btnTouchPanel != null) {
			_btnTouchPanel.setOnClickListener(onTouchPadClickListener);
		}
	}

	/**
	 * Runs in this order: reset the manager's cancel flag, hide the login form, register as the
	 * current activity, log the view, show the blank placeholder, then pick a path. With a token
	 * it loads at once. Without one, the form shows on later resumes; on the first resume the TV
	 * version decides between showing the form and asking the TV for its token.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ActivityDataManager.getInstance().setCancelFlag(false);
		facebooklogin.setVisibility(View.INVISIBLE);
		SocialCenterClient.getInstace().setCurrentActivity(this);
		sendLogEvent(BaseNumber.LogId.SOCIAL_CENTER_FRIEND_ACTIVITY);
		// Hides the list and shows an empty error text until the load or the login form replaces
		// it.
		showEmptyDialog();

		// check is sns token is exist or not

		if (SNSGWUtil.checkLogin("FB")) {
			loadStatus = LOAD_STATUS_LOAD_DATA;
			loadData();
		} else {
			// check whether starting Facebook login from SocialCenter or not
			if (isStarted) { // isStarted is true, display login UI
				displayFacebookLogin();
			} else {
				isStarted = true;

				// TVs at or above NETCAST4_INIT are not asked for a token, and their token
				// callback is ignored as well.
				if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT.getValue()) {
					Log.i("SocialCenterMobile", "NC4.0 don't request token. display login UI");
					displayFacebookLogin();
				} else {
					SocialCenterClient client = null;
					boolean requestResult = false;

					showDialog(DIALOG_PROGRESS);

					try {
						// The timeout is queued before the request so that a callback arriving at
						// any time afterwards finds it still pending. If nothing arrives within
						// 10000 ms, the handler shows the login form.
						handler.sendEmptyMessageDelayed(HANDLER_LOGIN_TIME_OUT, 10000);
						client = SocialCenterClient.getInstace();

						// the sns token arrives through the callback method
						requestResult = SocialCenterRequest.TvRequest.requestSnSToken(client.getSdpId(),
								"FB");
						// A false return means no reply will come, so the timeout is dropped and
						// the form is shown at once.
						if (requestResult == false) {
							handler.removeMessages(HANDLER_LOGIN_TIME_OUT);
							Log.i("SocialCenterMobile", "can not get facebook token. try login");
							removeDialog(DIALOG_PROGRESS);
							displayFacebookLogin();
						}
					} catch (Exception e) {
						Log.e("SocialCenterMobile", "Excpetion happen. :" + e.getMessage());
						handler.removeMessages(HANDLER_LOGIN_TIME_OUT);
						Log.w("SocialCenterMobile", e);

						// Uses the client's current activity, which this method set to this screen
						// a few lines earlier.
						ConnectivityManager con_manager = (ConnectivityManager) SocialCenterClient.getInstace()
								.getCurrentActivity().getSystemService(CONNECTIVITY_SERVICE);
						NetworkInfo wifiInfo = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

						WifiDisconnectedDialog wifiDisableDialog = new WifiDisconnectedDialog();

						if (wifiInfo.isConnected()) {
							if (e instanceof TVTurnOffException) {
								wifiDisableDialog.setMessage(R.string.network_turnoff_tv);
							} else {
								wifiDisableDialog.setMessage(R.string.network_disconnect_tv);
							}
						}

						wifiDisableDialog.show();
					}
				}
			}
		}
	}

	/**
	 * Stops a running list update, cancels the timers and dialogs, hides the keyboard and
	 * re-enables the login button, so the next resume starts from a known state.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("twoyear", "onPause by " + this);
		btn_login_ok.setEnabled(true);
		removeAllMessage();
		SocialCenterClient.getInstace().setPreviousActivity(this);
		disableSoftInput();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the singleton from notifying this screen's adapter.
		ActivityDataManager.getInstance().deleteObserver(adapter);
	}

	/**
	 * Hides the soft keyboard for both login fields, whichever one holds focus.
	 */
	private void disableSoftInput() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_cmf_id.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(et_passwd.getWindowToken(), 0);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Keeps the keyboard from covering the options menu.
		disableSoftInput();

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Cancels a pending list update, the normal and change-contents timers, the two progress
	 * dialogs, and every message dialog.
	 */
	private void removeAllMessage() {
		listView.cancelUpdate();

		cancelAutoRemoveMsg();
		cancelAutoRemoveChangeContentMsg();
		removeDialog(DIALOG_PROGRESS);
		removeDialog(DIALOG_LOGIN_PROGRESS_BAR);
		removeDialog(DIALOG_CANNOT_GO_MESSAGE);
		removeDialog(DIALOG_TOGO_TV_MESSAGE);
		removeDialog(DIALOG_SORRY_MESSAGE);
		removeDialog(DIALOG_SORRY_APP_INSTALL_MESSAGE);
		removeDialog(DIALOG_SORRY_NEED_SW_UPDATE_MESSAGE);
		removeDialog(DIALOG_SORRY_NOW_SW_UPDATING_MESSAGE);
		removeDialog(DIALOG_SORRY_NOW_CONTENT_RECODING_MESSAGE);
		removeDialog(DIALOG_SORRY_APP_EXECUTION_PROHIBIT);
		removeDialog(DIALOG_SORRY_MAGIC_RC_VOICE_NEEDED);
		removeDialog(DIALOG_SORRY_MAGIC_RC_NEEDED);
		removeDialog(DIALOG_SORRY_HOTEL_MODE_INPUT_CHANGE_NEEDED);
		removeDialog(DIALOG_SORRY_HOTEL_MODE_PROGRAM_CHANGE_NEEDED);
		removeDialog(DIALOG_SORRY_APP_LOCK);
		removeDialog(DIALOG_SORRY_WIFI_SCREEN_SHARE);
		removeDialog(DIALOG_SORRY_SAME_APP);
	}

	/**
	 * Callback with the TV's answer to changeContents. A null answer becomes a new
	 * ChangeContentsResult so the handler always has an object to read. Posting the message moves
	 * dialog work onto the handler's thread.
	 */
	public void onProcessChangeContents(ChangeContentsResult changeContentsResult) {
		Log.d("ActivityActivity", "onProcessChangeContents called with changeContentResult : "
				+ changeContentsResult);
		if (changeContentsResult != null) {
			changeContentResult = changeContentsResult;
			handler.sendEmptyMessage(HANDLER_CHECK_CHANGE_CONTENTS_AVAILABILITY);
		} else {
			changeContentResult = new ChangeContentsResult();
			handler.sendEmptyMessage(HANDLER_CHECK_CHANGE_CONTENTS_AVAILABILITY);
		}

		Log.d("ActivityActivity", "onProcessChangeContents : " + changeContentResult.toString());
	}

	/**
	 * Swaps the activity list and error text for the login form.
	 */
	private void displayFacebookLogin() {
		facebooklogin.setVisibility(View.VISIBLE);
		activityList.setVisibility(View.INVISIBLE);
		errorMassage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onProcessSaveSnsToken(boolean result) {
		Log.e("SocialCenterMobile", String.format("save sns token to TV. result:%b", result));
		// if result is false, SNSLoginResult isn't saved in TV.
		// but show SocialCenter.
	}

	@Override
	public void onProcessRequestSnsToken(SNSToken snsToken) {

		if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT.getValue()) {
			Log.e("SocialCenterMobile", "NC4.0 version. callback method ignore.");
		} else {
			Log.i("SocialCenterMobile",
					new StringBuilder("callback method. snsToken:")
							.append(snsToken == null ? "null" : snsToken.toString()).toString());

			Log.i("SocialCenterMobile", "has message for HANDLER_LOGIN_TIME_OUT:" + handler.hasMessages(HANDLER_LOGIN_TIME_OUT));
			if (handler.hasMessages(HANDLER_LOGIN_TIME_OUT) == false) {
				Log.e("SocialCenterMobile",
						new StringBuilder("already receive callback method or time out. abort. SDPLoginResult:")
								.append(snsToken == null ? "null" : snsToken.toString()).toString());
				return;
			}

			handler.removeMessages(HANDLER_LOGIN_TIME_OUT);
			handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR);

			// Both token and token_secret must be non-empty; a null reply or either empty string
			// sends the user to the login form.
			if ((snsToken == null) || (snsToken.token.length() == 0) || (snsToken.token_secret.length() == 0)) {
				// retry to get sns token - login to sns. Facebook
				Log.i("SocialCenterMobile", "can not get key from TV and Client. try login");
				removeDialog(DIALOG_PROGRESS);
				displayFacebookLogin();
			} else {
				SocialCenterClient.getInstace().setFBOauthToken(snsToken.token);
				SocialCenterClient.getInstace().setFBOauthTokenSecret(snsToken.token_secret);
				Log.i("SocialCenterMobile", "get key from TV");
				facebooklogin.setVisibility(View.INVISIBLE);
				loadData();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mPosition = position - 1;
		showDialog(DIALOG_TOGO_TV_MESSAGE);
		setAutoRemoveChangeContentMsg();
		checkAvailable(mPosition);
	}

	/**
	 * Runs on the worker thread started by onClick and reports every outcome through handler
	 * messages. Empty fields, a network error and an empty user_id each show the login failure
	 * dialog. On success, TVs below NETCAST4_INIT also get the token saved, and then the list
	 * loads on the UI thread.
	 */
	private void login() {
		String id = et_cmf_id.getText().toString();
		String passwd = et_passwd.getText().toString();

		Log.d("SocialCenterMobile", "id:" + id);

		// Empty id or password shows the wrong-info failure dialog without any network call.
		if ((id == null) || (id.length() == 0) || (passwd == null) || (passwd.length() == 0)) {
			Log.i("SocialCenterMobile", "null string .should input id/password");
			// wrong information
			Bundle param = new Bundle();
			param.putString(DIALOG_TEXT_TITLE, getResources().getString(R.string.sdp_login_result_fail_login));
			param.putString(DIALOG_TEXT_MESSAGE,
					getResources().getString(R.string.sdp_login_result_fail_login_wrong_info));

			handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_DIALOG_LOGIN_FAIL, param));
			return;
		}

		// try login
		SNSToken snsToken = null;
		try {
			snsToken = SocialCenterRequest.SNSGWRequest.snsLoginFB(id, passwd);

		} catch (IOException e) {
			Log.e("SocialCenterMobile", "can not snsLogin. Exception:" + e.getMessage());
			Log.w("SocialCenterMobile", e);

			ConnectivityManager con_manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			WifiDisconnectedDialog wifiDisableDialog = new WifiDisconnectedDialog();

			if (wifiInfo.isConnected() == false) {
				wifiDisableDialog.show();
				return;
			}
		}

		if (snsToken == null) {
			// Network Error
			Bundle param = new Bundle();

			param.putString(DIALOG_TEXT_TITLE, getResources().getString(R.string.network_disconnect_sns_server_title));
			param.putString(DIALOG_TEXT_MESSAGE, getResources()
					.getString(R.string.network_disconnect_sns_server_detail));

			Log.e("SocialCenterMobile", String.format("Network Error Happen. bundle:%s", param));
			handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_DIALOG_LOGIN_FAIL, param));

			return;
		} else if ((snsToken.user_id.length() == 0) || (snsToken.user_id.length() == 0)) {
			Log.i("SocialCenterMobile", "re start dialog");
			// wrong information
			Bundle param = new Bundle();
			param.putString(DIALOG_TEXT_TITLE, getResources().getString(R.string.sdp_login_result_fail_login));
			param.putString(DIALOG_TEXT_MESSAGE,
					getResources().getString(R.string.sdp_login_result_fail_login_wrong_info));

			Log.e("SocialCenterMobile", String.format("return value is invalid. bundle:%s", param));
			handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_DIALOG_LOGIN_FAIL, param));
			return;
		}

		Log.d("SocialCenterMobile", "OK Login");
		// Only TVs below NETCAST4_INIT store the token on the client and the TV. If saving fails,
		// this is only logged, and the list still loads.
		if (SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT.getValue()) {

			boolean result = false;
			SocialCenterClient.getInstace().setFBOauthToken(snsToken.token);
			SocialCenterClient.getInstace().setFBOauthTokenSecret(snsToken.token_secret);

			try {
				result = SocialCenterRequest.TvRequest.saveSnsToken("FB");
			} catch (IOException e) {
				Log.e("SocialCenterMobile", "can save token. Exception:" + e.getMessage());
				Log.w("SocialCenterMobile", e);
			}

			if (result == false) {
				Log.e("SocialCenterMobile", "can not save sns token to TV. but launch Social Center");
			}
		}

		// The handler removes the login spinner and re-enables the button. The view change and the
		// load are then sent to the UI thread, because this method runs on a worker thread.
		handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				facebooklogin.setVisibility(View.INVISIBLE);
				loadData();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button_fb_login_ok:
				Log.d("SocialCenterMobile", "press key");
				handler.sendEmptyMessage(HANDLER_SHOW_DIALOG_LOGIN_PROGRESS_BAR);
				btn_login_ok.setEnabled(false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						login();
					}
				}).start();
				break;
			default:
				// Do nothing
		}
	}

	/**
	 * Asks the TV to switch to the metadata id of the item at this index, then resets
	 * changeContentResult to a new object. If the TV refuses, the availability check is posted at
	 * once. If it accepts, the screen waits for onProcessChangeContents or for the 422 s timer. An
	 * IOException removes every dialog, including the go-to-TV one and its timer, before the Wi-Fi
	 * dialog is shown.
	 */
	private void checkAvailable(int position) {
		try {
			changeContentMethodResult = SocialCenterRequest.TvRequest.changeContents(ActivityDataManager
					.getInstance().getItem(position).getMetadataId());
			changeContentResult = new ChangeContentsResult();

			if (!changeContentMethodResult) {
				handler.sendEmptyMessage(HANDLER_CHECK_CHANGE_CONTENTS_AVAILABILITY);
			}
		} catch (IOException e) {
			changeContentMethodResult = false;
			Log.w("SocialCenterMobile", e);
			removeAllMessage();

			ConnectivityManager con_manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			WifiDisconnectedDialog wifiDisableDialog = new WifiDisconnectedDialog();

			if (wifiInfo.isConnected()) {
				if (e instanceof TVTurnOffException) {
					wifiDisableDialog.setMessage(R.string.network_turnoff_tv);
				} else {
					wifiDisableDialog.setMessage(R.string.network_disconnect_tv);
				}
			}

			wifiDisableDialog.show();
		}
	}

	/**
	 * Created as the activity is built, so it is bound to the UI thread's looper and every case
	 * runs there. The worker threads, timers and callbacks post here instead of touching views
	 * directly.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_SHOW_ACTIVITY_LIST:
					showListDialog();
					break;

				// The 10 s token wait has run out. Because this message is now consumed, a late
				// token callback finds no pending timeout and is dropped.
				case HANDLER_LOGIN_TIME_OUT:
					removeDialog(DIALOG_PROGRESS);
					handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR);
					Log.e("SocialCenterMobile", "TIME-OUT. can not get key from TV and Client. try login");
					displayFacebookLogin();
					break;

				// Only LoadingThread posts this; it drops the progress dialog and redraws the
				// list.
				case HANDLER_DATA_LOADING_COMPLETE:
					removeDialog(DIALOG_PROGRESS);
					adapter.notifyDataSetChanged();
					break;

				case HANDLER_SHOW_CONNECT_ERROR_MESSAGE:
					removeDialog(DIALOG_PROGRESS);
					showConnectionErrorDialog();
					break;

				// Fired by the 4 s or 6 s timer. For a sorry dialog, the result code picks which
				// dialogs to remove: codes -1 to -4 remove the error-layout group and cancel the
				// warning timer, -13 removes the plain sorry dialog, and any other code removes
				// both groups. For example, code -2 showed the software-update dialog with a 6 s
				// timer, and this case removes it at 6 s.
				case HANDLER_REMOVE_ERROR_MESSAGE:
					if (isSorryMessage) {
						switch (changeContentResult.CMF_EXECUTION_RESULT_CODE) {
							case -1:
							case -2:
							case -3:
							case -4:
								cancelAutoRemoveWarningMsg();

								removeDialog(DIALOG_SORRY_APP_INSTALL_MESSAGE);
								removeDialog(DIALOG_SORRY_NEED_SW_UPDATE_MESSAGE);
								removeDialog(DIALOG_SORRY_NOW_SW_UPDATING_MESSAGE);
								removeDialog(DIALOG_SORRY_NOW_CONTENT_RECODING_MESSAGE);
								removeDialog(DIALOG_SORRY_APP_EXECUTION_PROHIBIT);
								removeDialog(DIALOG_SORRY_MAGIC_RC_VOICE_NEEDED);
								removeDialog(DIALOG_SORRY_MAGIC_RC_NEEDED);
								removeDialog(DIALOG_SORRY_HOTEL_MODE_INPUT_CHANGE_NEEDED);
								removeDialog(DIALOG_SORRY_HOTEL_MODE_PROGRAM_CHANGE_NEEDED);
								removeDialog(DIALOG_SORRY_APP_LOCK);
								removeDialog(DIALOG_SORRY_WIFI_SCREEN_SHARE);
								removeDialog(DIALOG_SORRY_SAME_APP);

								break;
							case -13:
								cancelAutoRemoveMsg();
								removeDialog(DIALOG_SORRY_MESSAGE);
								break;
							default:
								cancelAutoRemoveMsg();
								cancelAutoRemoveWarningMsg();

								removeDialog(DIALOG_SORRY_MESSAGE);
								removeDialog(DIALOG_SORRY_APP_INSTALL_MESSAGE);
								removeDialog(DIALOG_SORRY_NEED_SW_UPDATE_MESSAGE);
								removeDialog(DIALOG_SORRY_NOW_SW_UPDATING_MESSAGE);
								removeDialog(DIALOG_SORRY_NOW_CONTENT_RECODING_MESSAGE);
								removeDialog(DIALOG_SORRY_APP_EXECUTION_PROHIBIT);
								removeDialog(DIALOG_SORRY_MAGIC_RC_VOICE_NEEDED);
								removeDialog(DIALOG_SORRY_MAGIC_RC_NEEDED);
								removeDialog(DIALOG_SORRY_HOTEL_MODE_INPUT_CHANGE_NEEDED);
								removeDialog(DIALOG_SORRY_HOTEL_MODE_PROGRAM_CHANGE_NEEDED);
								removeDialog(DIALOG_SORRY_APP_LOCK);
								removeDialog(DIALOG_SORRY_WIFI_SCREEN_SHARE);
								removeDialog(DIALOG_SORRY_SAME_APP);

						}
					} else {
						cancelAutoRemoveMsg();
						removeDialog(DIALOG_CANNOT_GO_MESSAGE);
					}
					break;

				// Ends the wait on the TV: the 422 s timer is cancelled and the go-to-TV dialog
				// removed. If the result is true, nothing more is shown; otherwise the result code
				// picks a dialog.
				case HANDLER_CHECK_CHANGE_CONTENTS_AVAILABILITY:
					cancelAutoRemoveChangeContentMsg();
					removeDialog(DIALOG_TOGO_TV_MESSAGE);

					if (changeContentResult.result == false) {

						// Codes -1 to -12 each map to their own dialog; any other code shows the
						// generic sorry dialog, which has the 4 s timer.
						switch (changeContentResult.CMF_EXECUTION_RESULT_CODE) {

							case -1:
								Log.d("ActivityActivity", "show sorry install dialog ");
								showDialog(DIALOG_SORRY_APP_INSTALL_MESSAGE);
								break;
							case -2:
								Log.d("ActivityActivity", "show sorry sw update dialog ");
								showDialog(DIALOG_SORRY_NEED_SW_UPDATE_MESSAGE);
								break;
							case -3:
								Log.d("ActivityActivity", "show sorry sw updating dialog ");
								showDialog(DIALOG_SORRY_NOW_SW_UPDATING_MESSAGE);
								break;
							case -4:
								Log.d("ActivityActivity", "show sorry recoding dialog ");
								showDialog(DIALOG_SORRY_NOW_CONTENT_RECODING_MESSAGE);
								break;
							case -5:
								Log.d("ActivityActivity", "show sorry app prohibit dialog ");
								showDialog(DIALOG_SORRY_APP_EXECUTION_PROHIBIT);
								break;
							case -6:
								Log.d("ActivityActivity", "show sorry need magic voice dialog ");
								showDialog(DIALOG_SORRY_MAGIC_RC_VOICE_NEEDED);
								break;
							case -7:
								Log.d("ActivityActivity", "show sorry need magic dialog ");
								showDialog(DIALOG_SORRY_MAGIC_RC_NEEDED);
								break;
							case -8:
								Log.d("ActivityActivity", "show sorry hotel input change dialog ");
								showDialog(DIALOG_SORRY_HOTEL_MODE_INPUT_CHANGE_NEEDED);
								break;
							case -9:
								Log.d("ActivityActivity", "show sorry hotel program change dialog ");
								showDialog(DIALOG_SORRY_HOTEL_MODE_PROGRAM_CHANGE_NEEDED);
								break;
							case -10:
								Log.d("ActivityActivity", "show sorry app lock dialog ");
								showDialog(DIALOG_SORRY_APP_LOCK);
								break;
							case -11:
								Log.d("ActivityActivity", "show wifi screen dialog ");
								showDialog(DIALOG_SORRY_WIFI_SCREEN_SHARE);
								break;
							case -12:
								Log.d("ActivityActivity", "show wifi screen dialog ");
								showDialog(DIALOG_SORRY_SAME_APP);
								break;
							default:
								Log.d("ActivityActivity", "show sorry dialog");
								showDialog(DIALOG_SORRY_MESSAGE);

						}
					}

					break;

				// facebook login

				case HANDLER_SHOW_DIALOG_LOGIN_PROGRESS_BAR:
					// Drops the generic progress dialog first, so only the login spinner is on
					// screen.
					removeDialog(DIALOG_PROGRESS);
					showDialog(DIALOG_LOGIN_PROGRESS_BAR);
					break;

				case HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR:
					removeDialog(DIALOG_LOGIN_PROGRESS_BAR);

					// Here the login button becomes usable again after a login attempt or token
					// reply.
					btn_login_ok.setEnabled(true);
					break;
				case HANDLER_SHOW_DIALOG_LOGIN_FAIL:
					removeDialog(DIALOG_PROGRESS);
					removeDialog(DIALOG_LOGIN_PROGRESS_BAR);
					// msg.obj is the Bundle built in login(); it reaches onCreateDialog(int,
					// Bundle) and supplies the dialog text.
					showDialog(DIALOG_LOGIN_FAIL, (Bundle) msg.obj);
					break;

				default:
					// Nothing
					break;
			}
		}
	};

	/**
	 * Has two roles. A touch on a message dialog's root cancels the normal timer and removes
	 * dialogs according to isSorryMessage. A touch on the connection error text retries the last
	 * kind of load. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.getId() == R.id.activity_dialogLL) {
			cancelAutoRemoveMsg();

			if (isSorryMessage) {
				removeDialog(DIALOG_SORRY_MESSAGE);
				removeDialog(DIALOG_SORRY_APP_INSTALL_MESSAGE);
				removeDialog(DIALOG_SORRY_NEED_SW_UPDATE_MESSAGE);
				removeDialog(DIALOG_SORRY_NOW_SW_UPDATING_MESSAGE);
				removeDialog(DIALOG_SORRY_NOW_CONTENT_RECODING_MESSAGE);
				removeDialog(DIALOG_SORRY_APP_EXECUTION_PROHIBIT);
				removeDialog(DIALOG_SORRY_MAGIC_RC_VOICE_NEEDED);
				removeDialog(DIALOG_SORRY_MAGIC_RC_NEEDED);
				removeDialog(DIALOG_SORRY_HOTEL_MODE_INPUT_CHANGE_NEEDED);
				removeDialog(DIALOG_SORRY_HOTEL_MODE_PROGRAM_CHANGE_NEEDED);
				removeDialog(DIALOG_SORRY_APP_LOCK);
				removeDialog(DIALOG_SORRY_WIFI_SCREEN_SHARE);
				removeDialog(DIALOG_SORRY_SAME_APP);
			} else {
				removeDialog(DIALOG_CANNOT_GO_MESSAGE);
			}

		} else if (v.getId() == R.id.activityconnErrorText) {
			Log.e("ActivityActivity", "onTouch the Dialog of Connection Error");
			if (loadStatus == LOAD_STATUS_LOAD_DATA) {
				loadData();
			} else {
				loadNextData();
			}

		}

		return false;
	}

	/**
	 * Every id except the login failure dialog goes to the one-argument version. The failure
	 * dialog needs the Bundle for its text, which is why this overload exists.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		Dialog dialog = null;

		switch (id) {
			case DIALOG_LOGIN_PROGRESS_BAR:
			case DIALOG_PROGRESS:
			case DIALOG_CANNOT_GO_MESSAGE:
			case DIALOG_TOGO_TV_MESSAGE:
			case DIALOG_SORRY_MESSAGE:
			case DIALOG_SORRY_APP_INSTALL_MESSAGE:
			case DIALOG_SORRY_NEED_SW_UPDATE_MESSAGE:
			case DIALOG_SORRY_NOW_SW_UPDATING_MESSAGE:
			case DIALOG_SORRY_NOW_CONTENT_RECODING_MESSAGE:
			case DIALOG_SORRY_APP_EXECUTION_PROHIBIT:
			case DIALOG_SORRY_MAGIC_RC_VOICE_NEEDED:
			case DIALOG_SORRY_MAGIC_RC_NEEDED:
			case DIALOG_SORRY_HOTEL_MODE_INPUT_CHANGE_NEEDED:
			case DIALOG_SORRY_HOTEL_MODE_PROGRAM_CHANGE_NEEDED:
			case DIALOG_SORRY_APP_LOCK:
			case DIALOG_SORRY_WIFI_SCREEN_SHARE:
			case DIALOG_SORRY_SAME_APP:
				dialog = onCreateDialog(id);
				break;
			case DIALOG_LOGIN_FAIL:
				// The failure dialog uses a title-less theme and a translucent background color.
				dialog = new Dialog(this, android.R.style.Theme_NoTitleBar);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(R.color.dialog_loading_bg_alpha)));
				dialog.setContentView(R.layout.sc_pairing_intro_wifi_disable);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// On a back key press, the form is cleared and the dialog removed.
						// Returning false leaves the key to the dialog's own handling.
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							switch (keyCode) {
								case KeyEvent.KEYCODE_BACK:
									clearLoginInfo();
									break;
								default:
									break;
							}
						}
						return false;
					}
				});

				TextView tv = (TextView) dialog.findViewById(R.id.paring_intro_wifi_disable);
				// Title, a blank line and then the message are put in a single TextView.
				tv.setText(args.getString(DIALOG_TEXT_TITLE));
				tv.append("\n\n");
				tv.append(args.getString(DIALOG_TEXT_MESSAGE));

				Button btn_ok = (Button) dialog.findViewById(R.id.pairing_popup_btn);
				btn_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						clearLoginInfo();
					}
				});
				break;
			default:
				dialog = null;
				break;
		}

		return dialog;
	}

	/**
	 * Empties both fields, focuses the id field and re-enables the button. It also removes the
	 * failure dialog, so the next failure builds it again with that failure's text instead of
	 * reusing the old one.
	 */
	private void clearLoginInfo() {
		et_cmf_id.setText("");
		et_passwd.setText("");
		et_cmf_id.requestFocus();
		btn_login_ok.setEnabled(true);
		removeDialog(DIALOG_LOGIN_FAIL);
	}

	/**
	 * Builds every dialog except the login failure one. Since all dismissals use removeDialog,
	 * each showDialog builds the dialog again here, so the isSorryMessage value and the
	 * auto-remove timer are set anew on every showing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		Resources res = this.getResources();

		switch (id) {
			// The back key is consumed on the login spinner, so the user cannot dismiss it while a
			// login runs.
			case DIALOG_LOGIN_PROGRESS_BAR: {
				dialog = new Dialog(ActivityActivity.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_loading_dlg_login);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {

						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							switch (keyCode) {
								case KeyEvent.KEYCODE_BACK:
									return true;
								default:
									break;
							}
						}
						return false;
					}
				});

				final ImageView ivload = (ImageView) dialog.findViewById(R.id.ivLoadingSpin);

				// The spin animation is started from a posted runnable, so it runs after the
				// dialog's view is attached rather than during creation.
				ivload.post(new Runnable() {

					@Override
					public void run() {
						AnimationDrawable ad = (AnimationDrawable) ivload.getBackground();
						ad.start();
					}
				});
				break;
			}

			// The loading dialog covers the screen below the top header image, and back is
			// swallowed while it shows.
			case DIALOG_PROGRESS: {
				dialog = new Dialog(this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(res.getColor(R.color.dialog_loading_bg)));
				dialog.setContentView(R.layout.sc_loading_dlg);
				dialog.setOnKeyListener(dialogKeyListener);

				// Full display size from ScreenUtil; its x becomes the dialog width and its y the
				// base of the height.
				Point p = ScreenUtil.getFormedResolution(ScreenUtil.getDisplaySize(getApplicationContext()));
				final View loView = (View) findViewById(R.id.activityMainLayout);
				final int topImageHeight = getResources().getDrawable(R.drawable.sc_bg_socialcenter_top)
						.getMinimumHeight();

				final Dialog mydialog = dialog;
				final Point fp = p;
				final Activity activity = this;

				// Posted to the main layout, so its padding is read after layout.
				loView.post(new Runnable() {

					@Override
					public void run() {
						// Worked example: a 100 px header, 10 px top padding and a 25 px status
						// bar give dlgStartY 135, a height of fp.y minus 135, and a top offset of
						// 136. On API 11 to 13, dlgStartY stays 110 and the system bar height is
						// subtracted from the height instead.
						int dlgStartY = topImageHeight + loView.getPaddingTop();

						// API 11-13 subtract the system bar, the others the status bar
						if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1
								|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							dlgStartY += ScreenUtil.getStatusBarHeight(activity);
							mydialog.getWindow().setLayout(fp.x, fp.y - dlgStartY);
						} else {
							mydialog.getWindow()
									.setLayout(
											fp.x,
											fp.y
													- dlgStartY
													- ScreenUtil
															.getSystemBarHeight(getApplicationContext()));
						}

						WindowManager.LayoutParams lp = mydialog.getWindow().getAttributes();
						lp.gravity = Gravity.TOP;
						// The window is placed one pixel below the computed top edge.
						lp.y = dlgStartY + 1;
						mydialog.getWindow().setAttributes(lp);
					}
				});

				final ImageView ivload = (ImageView) dialog.findViewById(R.id.ivLoadingSpin);

				ivload.post(new Runnable() {

					@Override
					public void run() {
						AnimationDrawable ad = (AnimationDrawable) ivload.getBackground();
						ad.start();
					}
				});
				break;
			}

			// A plain message that sets isSorryMessage to false and starts the 4 s timer; touching
			// its root removes it through onTouch.
			case DIALOG_CANNOT_GO_MESSAGE: {

				dialog = new Dialog(ActivityActivity.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_msg_dialog);

				String tmpPreStr = getResources().getString(R.string.pre_activity_dialog_cannotgoTV);

				TextView cannotGoText = (TextView) dialog.findViewById(R.id.txtLoading);
				cannotGoText.setText(tmpPreStr);

				isSorryMessage = false;
				setAutoRemoveMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}
			// The text is the pre string, the content module name of the adapter item at
			// mPosition, and the post string. This dialog has no timer of its own; the 422 s timer
			// from onItemClick or the availability check removes it.
			case DIALOG_TOGO_TV_MESSAGE: {

				dialog = new Dialog(ActivityActivity.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_loading_dlg_service);
				dialog.setOnKeyListener(dialogKeyListener);

				String tmpPreStr = res.getString(R.string.pre_activity_dialog_gotoTV);
				String tmpPostStr = res.getString(R.string.post_activity_dialog_gotoTV);
				String tmpStr = tmpPreStr
						+ ((ActivityItemDTO) this.adapter.getItem(mPosition)).getContentModuleName()
						+ tmpPostStr;

				TextView progText = (TextView) dialog.findViewById(R.id.txtLoading);
				progText.setText(tmpStr);

				final ImageView ivload = (ImageView) dialog.findViewById(R.id.ivLoadingSpin);

				ivload.post(new Runnable() {

					@Override
					public void run() {
						AnimationDrawable ad = (AnimationDrawable) ivload.getBackground();
						ad.start();
					}
				});
				break;
			}
			// The generic sorry dialog, used for any result code outside -1 to -12; it gets the 4
			// s normal timer.
			case DIALOG_SORRY_MESSAGE: {

				dialog = new Dialog(ActivityActivity.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_msg_dialog);

				String tmpPreStr = getResources().getString(R.string.pre_activity_dialog_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			// Each sorry dialog from here on uses the error layout and the 6 s warning timer, sets
			// isSorryMessage, and registers its root for touch dismissal. Only the string differs
			// between them.
			case DIALOG_SORRY_APP_INSTALL_MESSAGE: {

				Log.d("ActivityActivity", "onCreateDialog : show sorry install dialog ");
				dialog = new Dialog(ActivityActivity.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_error_msg_dialog);

				String tmpPreStr = getResources().getString(R.string.pre_activity_dialog_app_install_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveWarningMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			// Shown for result code -2.
			case DIALOG_SORRY_NEED_SW_UPDATE_MESSAGE: {

				Log.d("ActivityActivity", "onCreateDialog : show sorry install dialog ");
				dialog = new Dialog(ActivityActivity.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_error_msg_dialog);

				String tmpPreStr = getResources().getString(
						R.string.pre_activity_dialog_need_sw_update_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveWarningMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			// Shown for result code -3.
			case DIALOG_SORRY_NOW_SW_UPDATING_MESSAGE: {

				Log.d("ActivityActivity", "onCreateDialog : show sorry install dialog ");
				dialog = new Dialog(ActivityActivity.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_error_msg_dialog);

				String tmpPreStr = getResources().getString(
						R.string.pre_activity_dialog_now_sw_updating_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveWarningMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			// Shown for result code -4.
			case DIALOG_SORRY_NOW_CONTENT_RECODING_MESSAGE: {

				Log.d("ActivityActivity", "onCreateDialog : show sorry install dialog ");
				dialog = new Dialog(ActivityActivity.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_error_msg_dialog);

				String tmpPreStr = getResources().getString(
						R.string.pre_activity_dialog_now_content_recoding_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveWarningMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			// Shown for result code -5; this one and the dialogs that follow are removed only by
			// the default branch of the removal case.
			case DIALOG_SORRY_APP_EXECUTION_PROHIBIT: {

				Log.d("ActivityActivity", "onCreateDialog : show sorry install dialog ");
				dialog = new Dialog(ActivityActivity.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_error_msg_dialog);

				String tmpPreStr = getResources().getString(
						R.string.pre_activity_dialog_app_execution_prohibit_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveWarningMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			// Shown for result code -6.
			case DIALOG_SORRY_MAGIC_RC_VOICE_NEEDED: {

				Log.d("ActivityActivity", "onCreateDialog : show sorry install dialog ");
				dialog = new Dialog(ActivityActivity.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_error_msg_dialog);

				String tmpPreStr = getResources().getString(
						R.string.pre_activity_dialog_magic_rc_voice_needed_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveWarningMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			// Shown for result code -7.
			case DIALOG_SORRY_MAGIC_RC_NEEDED: {

				Log.d("ActivityActivity", "onCreateDialog : show sorry install dialog ");
				dialog = new Dialog(ActivityActivity.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_error_msg_dialog);

				String tmpPreStr = getResources().getString(
						R.string.pre_activity_dialog_magic_rc_needed_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveWarningMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			// From this case on, the dialogs use a title-less theme; it is shown for result code
			// -8.
			case DIALOG_SORRY_HOTEL_MODE_INPUT_CHANGE_NEEDED: {

				Log.d("ActivityActivity", "onCreateDialog : show sorry install dialog ");
				dialog = new Dialog(ActivityActivity.this, android.R.style.Theme_NoTitleBar);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_error_msg_dialog);

				String tmpPreStr = getResources().getString(
						R.string.pre_activity_dialog_hotel_mode_input_change_needed_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveWarningMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			// Shown for result code -9.
			case DIALOG_SORRY_HOTEL_MODE_PROGRAM_CHANGE_NEEDED: {

				Log.d("ActivityActivity", "onCreateDialog : show sorry install dialog ");
				dialog = new Dialog(ActivityActivity.this, android.R.style.Theme_NoTitleBar);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_error_msg_dialog);

				String tmpPreStr = getResources().getString(
						R.string.pre_activity_dialog_hotel_mode_program_change_needed_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveWarningMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			// Shown for result code -10.
			case DIALOG_SORRY_APP_LOCK: {

				Log.d("ActivityActivity", "onCreateDialog : show sorry install dialog ");
				dialog = new Dialog(ActivityActivity.this, android.R.style.Theme_NoTitleBar);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_error_msg_dialog);

				String tmpPreStr = getResources().getString(R.string.pre_activity_dialog_app_lock_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveWarningMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			// Shown for result code -11.
			case DIALOG_SORRY_WIFI_SCREEN_SHARE: {

				Log.d("ActivityActivity", "onCreateDialog : show sorry install dialog ");
				dialog = new Dialog(ActivityActivity.this, android.R.style.Theme_NoTitleBar);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_error_msg_dialog);

				String tmpPreStr = getResources().getString(
						R.string.pre_activity_dialog_wifi_screen_share_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveWarningMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			// Shown for result code -12.
			case DIALOG_SORRY_SAME_APP: {

				Log.d("ActivityActivity", "onCreateDialog : show sorry install dialog ");
				dialog = new Dialog(ActivityActivity.this, android.R.style.Theme_NoTitleBar);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.sc_activity_error_msg_dialog);

				String tmpPreStr = getResources().getString(
						R.string.pre_activity_dialog_same_app_error);

				TextView sorryText = (TextView) dialog.findViewById(R.id.txtLoading);
				sorryText.setText(tmpPreStr);

				isSorryMessage = true;
				setAutoRemoveWarningMsg();
				activityDialogLL = (LinearLayout) dialog.findViewById(R.id.activity_dialogLL);
				activityDialogLL.setOnTouchListener(this);

				break;
			}

			default: {
				// Ids not handled here fall through to the base class.
				dialog = super.onCreateDialog(id);
				break;
			}
		}

		return dialog;
	}

	/**
	 * Swallows back key presses for the loading and go-to-TV dialogs, so they close only through
	 * code; other keys pass through.
	 */
	private DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						Log.i(LOG_TAG, "key is " + keyCode);
						return true;
					default:
						break;
				}
			}
			return false;
		}
	};

	/**
	 * Does not call super, so back does not simply finish this screen; it opens the entry screen
	 * through the base class instead.
	 */
	@Override
	public void onBackPressed() {
		Log.i("SocialCenterMobile", "back key is pressed");
		showSocialCenterEntryActivity();
	}

	private void disableListView() {
		listView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides the list and shows the progress dialog, then asks the list view for a new list. That
	 * triggers topHandler.onUpdateNewData, and onEndOK or onEndError later removes or replaces the
	 * progress dialog.
	 */
	@Override
	public void loadData() {
		disableListView();
		showDialog(DIALOG_PROGRESS);
		listView.updateNewList();
	}

	/**
	 * Same as loadData, but it fetches the next page through onUpdatePreviousData.
	 */
	@Override
	public void loadNextData() {
		disableListView();
		showDialog(DIALOG_PROGRESS);
		listView.updatePreviousList();
	}

	/**
	 * A thread loader that holds dataLoadingLock while it fetches. It posts the show-list message
	 * before loading and an error message on IOException, and it always ends by posting the
	 * loading-complete message.
	 */
	class LoadingThread extends Thread {

		private int type;
		/**
		 * Shadows the activity's handler field, so messages go to whichever handler was passed in.
		 */
		private Handler handler;

		public static final int LOAD_NEW_DATA = 1;
		public static final int LOAD_NEXT_DATA = 2;

		public LoadingThread(Handler handler, int type) {
			this.handler = handler;
			this.type = type;
		}

		@Override
		public void run() {
			Thread.yield();
			synchronized (dataLoadingLock) {
				switch (type) {
					case LOAD_NEW_DATA: {
						loadStatus = LOAD_STATUS_LOAD_DATA;

						try {
							handler.sendEmptyMessage(HANDLER_SHOW_ACTIVITY_LIST);
							ActivityDataManager.getInstance().loadData();
						} catch (IOException e) {
							Log.d("ActivityActivity", "happen to Exception at load Data ");
							// Only the full-load failure calls init(); the next-page failure below
							// leaves the manager as it is.
							ActivityDataManager.getInstance().init();
							handler.sendEmptyMessage(HANDLER_SHOW_CONNECT_ERROR_MESSAGE);
						}

						break;
					}
					case LOAD_NEXT_DATA: {
						loadStatus = LOAD_STATUS_LOAD_NEXT_DATA;
						try {
							handler.sendEmptyMessage(HANDLER_SHOW_ACTIVITY_LIST);
							ActivityDataManager.getInstance().nextData();
						} catch (IOException e) {
							Log.d("ActivityActivity", "happen to Exception at load Next Data ");
							handler.sendEmptyMessage(HANDLER_SHOW_CONNECT_ERROR_MESSAGE);
						}

						break;
					}
				}
			}
			// Posted outside the lock for every type, including after a failure or an unknown
			// type, so the progress dialog is always dismissed.
			handler.sendEmptyMessage(HANDLER_DATA_LOADING_COMPLETE);

		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// After a stop and restart, a retry from the error text runs a full reload.
		loadStatus = LOAD_STATUS_LOAD_DATA;
	}

	private void showListDialog() {
		// runOnUiThread runs the block at once when the caller is already on the UI thread, and
		// posts it otherwise.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activityList.setVisibility(View.VISIBLE);
				errorMassage.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void showConnectionErrorDialog() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Replaces the list with the load error text, which onTouch turns into a retry.
				activityList.setVisibility(View.INVISIBLE);
				errorMassage.setText(getString(R.string.activity_data_load_error));
				errorMassage.setVisibility(View.VISIBLE);
			}
		});
	}

	private void showEmptyDialog() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Empty text keeps the error view visible but blank while a load or login is
				// pending.
				activityList.setVisibility(View.INVISIBLE);
				errorMassage.setText("");
				errorMassage.setVisibility(View.VISIBLE);
			}
		});

	}

	/*
	 * AutoRemove Message
	 */

	// Normal Message
	private synchronized void setAutoRemoveMsg() {
		// Each call creates a new one-shot Timer and replaces the stored reference. Its task posts
		// HANDLER_REMOVE_ERROR_MESSAGE after 4000 ms.
		autoRemoveMsgTimer = new Timer();

		autoRemoveMsgTimer.schedule(new AutoRemoveMsgTask(), DIALOG_TIME_OUT);
	}

	private synchronized void cancelAutoRemoveMsg() {
		// Cancel stops the timer thread, purge drops queued tasks, and nulling the field makes a
		// second cancel do nothing.
		if (autoRemoveMsgTimer != null) {
			autoRemoveMsgTimer.cancel();
			autoRemoveMsgTimer.purge();
			autoRemoveMsgTimer = null;
		}
	}

	class AutoRemoveMsgTask extends TimerTask {
		public void run() {
			// Runs on the Timer's thread, so it only posts a message and leaves the dialog work to
			// the handler.
			handler.sendEmptyMessage(HANDLER_REMOVE_ERROR_MESSAGE);
		}
	}

	// Warning Message
	private synchronized void setAutoRemoveWarningMsg() {
		// Same pattern as the normal timer, but with the 6000 ms delay used by the error-layout
		// dialogs.
		autoRemoveWarningMsgTimer = new Timer();

		autoRemoveWarningMsgTimer.schedule(new AutoRemoveWarningMsgTask(), DIALOG_WARNING_TIME_OUT);
	}

	private synchronized void cancelAutoRemoveWarningMsg() {
		// A no-op when no warning timer is pending.
		if (autoRemoveWarningMsgTimer != null) {
			autoRemoveWarningMsgTimer.cancel();
			autoRemoveWarningMsgTimer.purge();
			autoRemoveWarningMsgTimer = null;
		}
	}

	class AutoRemoveWarningMsgTask extends TimerTask {
		public void run() {
			// It posts the same message as the normal task; the handler tells the two apart
			// through isSorryMessage and the result code.
			handler.sendEmptyMessage(HANDLER_REMOVE_ERROR_MESSAGE);
		}
	}

	// ChangeContents Message
	private synchronized void setAutoRemoveChangeContentMsg() {
		// Started by onItemClick; after 422000 ms it ends the wait for the TV's answer.
		autoRemoveChangeContentMsgTimer = new Timer();
		autoRemoveChangeContentMsgTimer.schedule(new AutoRemoveChangeContentMsgTask(),
				CHANGE_CONTENT_TIME_OUT);
	}

	private synchronized void cancelAutoRemoveChangeContentMsg() {
		// Called when the availability check runs or when all dialogs are removed, so a late timer
		// does not repeat the check.
		if (autoRemoveChangeContentMsgTimer != null) {
			autoRemoveChangeContentMsgTimer.cancel();
			autoRemoveChangeContentMsgTimer.purge();
			autoRemoveChangeContentMsgTimer = null;
		}
	}

	class AutoRemoveChangeContentMsgTask extends TimerTask {
		public void run() {
			// Forces the availability check with whatever result is stored, so the go-to-TV dialog
			// is removed even if the TV never answers.
			handler.sendEmptyMessage(HANDLER_CHECK_CHANGE_CONTENTS_AVAILABILITY);
		}
	}

}
