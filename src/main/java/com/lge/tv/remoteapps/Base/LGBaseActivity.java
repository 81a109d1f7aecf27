/*
 * Base activity shared by the remote-control screens. It keeps process-wide state in BasePie, such
 * as the current activity, the selected and connected TV, and the authorization flag. Each
 * instance registers a FINISH_ALL receiver, so finishAll() can close every open screen at once.
 * Pairing runs as follows: an auth request with the pairing key, then the session is stored and
 * onPairingSucceed runs, then capabilities, locale and terms are fetched, and goMiniTV is called.
 * TV event XML that arrives through handler is parsed in handleEventFromTV and routed to
 * overridable handleEvent_* hooks. Search-server setup is a chain: save pairing info, fetch the TV
 * header, A001 auth, then G001 logging settings. Usage-log entries are buffered in a static list
 * and flushed by a countdown timer or a size limit.
 */
package com.lge.tv.remoteapps.Base;

import Activities.BaseActivity;

import Networks.HttpRequestHandler;
import Networks.NetworkResponse;

import Util.PopupUtil;
import Util.StringUtil;
import Util.SystemUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import bases.MTObject;

import com.lge.QuickClip.QuickClipActivity;
import com.lge.QuickClip.functions.QuickClipUtils;
import com.lge.socialcenter.client.activity.LGTVLogInActivity;
import com.lge.tv.remoteapps.Demos.DemoActivity;
import com.lge.tv.remoteapps.Demos.DemoPadActivity;
import com.lge.tv.remoteapps.Demos.TouchPanelDemoActivity;
import com.lge.tv.remoteapps.Demos.TouchPanelPadDemoActivity;
import com.lge.tv.remoteapps.DeviceScans.DeviceScanActivity;
import com.lge.tv.remoteapps.DeviceScans.DeviceScanPadActivity;
import com.lge.tv.remoteapps.DeviceScans.PairingAcitivy;
import com.lge.tv.remoteapps.DeviceScans.PairingPadAcitivy;
import com.lge.tv.remoteapps.DeviceScans.SupportModelViewActivity;
import com.lge.tv.remoteapps.DeviceScans.SupportModelViewPadActivity;
import com.lge.tv.remoteapps.MainActivity;
import com.lge.tv.remoteapps.MiniHomes.AccountListActivity;
import com.lge.tv.remoteapps.MiniHomes.InputTextBoxActivity;
import com.lge.tv.remoteapps.MiniHomes.InputTextBoxBaseActivity;
import com.lge.tv.remoteapps.MiniHomes.InputTextBoxPadActivity;
import com.lge.tv.remoteapps.MiniHomes.LGMagicLoginActivity;
import com.lge.tv.remoteapps.MiniHomes.LGMagicLoginPadActivity;
import com.lge.tv.remoteapps.MiniHomes.MiniHomeActivity;
import com.lge.tv.remoteapps.MiniHomes.MiniHomePadActivity;
import com.lge.tv.remoteapps.MiniHomes.MyAppsActivity;
import com.lge.tv.remoteapps.MiniHomes.PremiumActivity;
import com.lge.tv.remoteapps.MiniTVs.MiniTVActivity;
import com.lge.tv.remoteapps.MiniTVs.MiniTVPadActivity;
import com.lge.tv.remoteapps.NowAndHot.NowAndHotActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Search.ProductDetailActivity;
import com.lge.tv.remoteapps.Search.SearchActivity;
import com.lge.tv.remoteapps.Search.SearchBaseActivity;
import com.lge.tv.remoteapps.Search.SearchPadActivity;
import com.lge.tv.remoteapps.SecondTVs.GamePanelActivity;
import com.lge.tv.remoteapps.SecondTVs.GamePanelPadActivity;
import com.lge.tv.remoteapps.SecondTVs.SecondTVNotSupportActivity;
import com.lge.tv.remoteapps.SecondTVs.SecondTVNotSupportPadActivity;
import com.lge.tv.remoteapps.SecondTVs.SecondTVSupportActivity;
import com.lge.tv.remoteapps.SecondTVs.SecondTVSupportPadActivity;
import com.lge.tv.remoteapps.SecondTVs.SnsImagePreviewActivity;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelActivity;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelPadActivity;
import com.lge.tv.remoteapps.SmartShare.SmartShareMainTabActivity;
import com.lge.tv.remoteapps.Utils.ContentMaker;
import com.lge.tv.remoteapps.Utils.EtcUtil;
import com.lge.tv.remoteapps.Utils.LogSavedOnFile;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Utils.URLMaker;
import com.lge.tv.remoteapps.Welcomes.AppSelectActivity;
import com.lge.tv.remoteapps.Welcomes.WelcomeActivity;
import com.lge.tv.remoteapps.Welcomes.WelcomePadActivity;
import com.lge.tv.remoteapps.db.DeviceListTable;
import com.lge.tv.remoteapps.db.SDPInfoListTable;
import com.lge.tv.remoteapps.navigators.NavigatorActivity;
import com.lge.tv.remoteapps.navigators.NavigatorDetailActivity;
import com.lge.tv.remoteapps.networks.MobileServer;
import com.lge.tv.remoteapps.networks.SDPRequestHandler;
import com.lge.tv.remoteapps.params.ParamsPlaySDPContent;
import com.lge.tv.remoteapps.params.SDPParamsBase;
import com.lge.tv.remoteapps.params.SDPParamsDeviceLogging;
import com.lge.tv.remoteapps.parser.SDPModelBase;
import com.lge.tv.remoteapps.test.WOLTestActivity;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Every screen in the app extends this activity. The handlers are anonymous inner classes that
 * keep a reference to the activity, which is the pattern the lint warning is suppressed for. Shown
 * and hidden screens pick between phone and pad variants by reading BasePie.isPad, and the choice
 * is made each time a screen is opened.
 */
@SuppressLint("HandlerLeak")
public class LGBaseActivity extends BaseActivity
{
	/**
	 * Static buffer of pending usage-log entries that all activities share. Each entry is a code
	 * followed by "_" and the seconds count from sendLogEvent. A session starts with an "E_" entry
	 * and may end with a "T_" entry. The buffer is flushed and emptied only by
	 * requestDeviceLogging_L002_Runnable.
	 */
	public static ArrayList<String> m_arDeviceLogging = new ArrayList<String>();
	/**
	 * Static handler that posts log flushes. Because it is static, flushes are not tied to any
	 * single activity, and the countdown timer can post a flush after the activity that created
	 * the timer has gone.
	 */
	private static final Handler m_handlerDeviceLogging = new Handler();
	/**
	 * True while a logging session is open. saveStarter sets it and so does a size-triggered
	 * flush. sendTerminator clears it. initDeviceLoggingBeforeCapa reads it to decide whether to
	 * keep buffering while remote logging is off.
	 */
	private static boolean m_bIsSendingDeviceLogging	= false;
	/**
	 * Set on each timer tick and cleared only in onFinish. A cancel does not run onFinish, so the
	 * flag stays true until a started timer runs to its end. saveLog restarts the timer only while
	 * this flag is false.
	 */
	private static boolean m_bIsProcessingTimer			= false;
	/**
	 * Created lazily by sendLogEvent. sendByeBye cancels it and sets it to null, so the next
	 * logging session builds a fresh timer. sendTerminator, saveStarter and saveLog dereference it
	 * without a check, so they rely on sendLogEvent having created it first.
	 */
	private static CountDownTimer m_timerDeviceLogging = null;

	protected static final int HTTP_SERVER_PORT = 8060;
	public static String HTTP_SERVER_ROOT = null;
			
	/**
	 * Flushes the buffer in one request. It looks up the stored search-server row for the selected
	 * TV by uuid and copies the URL, ids, secret, session and String-valued headers into a logging
	 * parameter object. It then joins every entry with '#' and posts request 5 through
	 * SDPRequestHandler.
	 */
	private static final Runnable requestDeviceLogging_L002_Runnable = new Runnable()
	{
		@Override
		public void run()
		{
			// An empty buffer sends nothing. This keeps timer ticks and repeated flushes from
			// posting empty requests.
			if( 1 <= m_arDeviceLogging.size() )
			{
				SDPInfoListTable tblSDPInfoList = SDPInfoListTable.getInst(BasePie.curActivity);
				SDPParamsBase sdpParamBase = tblSDPInfoList.findSDPInfoByUuid(BasePie.selectedDeviceUnit.uuid);
				if( null != sdpParamBase )
				{					
					SDPParamsDeviceLogging sdpParamDeviceLogging = new SDPParamsDeviceLogging();
					
					sdpParamDeviceLogging.m_strSDPURL = sdpParamBase.m_strSDPURL;
					sdpParamDeviceLogging.m_strDeviceUUID = sdpParamBase.m_strDeviceUUID;
					sdpParamDeviceLogging.m_strPhoneUUID = sdpParamBase.m_strPhoneUUID;
					sdpParamDeviceLogging.m_strDeviceSecret = sdpParamBase.m_strDeviceSecret;
					sdpParamDeviceLogging.m_strSessionID = sdpParamBase.m_strSessionID;
					
					// Only String-valued headers are carried over. An entry whose value has any
					// other type is skipped silently.
					for( Map.Entry<String, ?> entry : sdpParamBase.getHeder().entrySet() )
					{
						if( entry.getValue() instanceof String )
							sdpParamDeviceLogging.addHeader(entry.getKey(), (String)entry.getValue());
					}
					sdpParamDeviceLogging.param_values = "";
					
					for( int i=0; i<m_arDeviceLogging.size(); i++ )
					{
						// The first entry is taken as it is, and each later entry is preceded by
						// '#'. For example, ["E_app_120", "X_125", "T_app_130"] becomes
						// "E_app_120#X_125#T_app_130".
						sdpParamDeviceLogging.param_values = 0==sdpParamDeviceLogging.param_values.length() ? m_arDeviceLogging.get(i) : sdpParamDeviceLogging.param_values+"#"+m_arDeviceLogging.get(i);
					}
					Log.d("sendLogEvent", sdpParamDeviceLogging.param_values);
					
					SDPRequestHandler request = new SDPRequestHandler(BasePie.curActivity, new Handler());
					request.PostData(5, sdpParamDeviceLogging);
				}
				
				// The buffer is cleared even when no stored row exists for the TV. In that case
				// the entries are discarded without being sent.
				m_arDeviceLogging.clear();
			}
		}
	};
	
	/**
	 * Set back to true on each resume that passes the app-status check. Subclasses read it to
	 * decide whether swipe gestures are allowed.
	 */
	protected boolean isEnableFlicking = true;
	/**
	 * The button currently held down for repeated commands. InnerRepeatEventRunnable stops
	 * repeating once this view reports that it is no longer pressed.
	 */
	protected View _touchedControlBtn;
	protected MTObject repairingCallBack = null;
	/**
	 * When false, onResume does not re-authenticate with the stored pairing key.
	 */
	protected boolean allowAutoRePairing = true;
	/**
	 * Cached handle to the search-info table. Each step of the search-server chain fetches the
	 * table again before using it, so this field never has to be set in advance.
	 */
	protected SDPInfoListTable m_tblSDPInfoList; 
		
	/**
	 * Handler for TV responses and events. msg.obj must be a String; a null obj is logged and
	 * dropped. A what of 101 or 102 shows the connection-error dialog when EtcUtil allows timeout
	 * popups. Any other what passes the string to handleEventFromTV.
	 */
	public Handler handler = new Handler()
	{				

		public void handleMessage(Message msg)
		{
			// The cast requires every sender to put a String, or null, in obj. Any other type
			// throws here.
			String result = (String)msg.obj;
			if (result != null)
			{
				Log.d("lg", "LGBaseActivity::handleMessage : " + msg.what+"  , "+getClass().getName());
				if(msg.what == 101)
				{
					if(EtcUtil.isAllowTimeoutPopup(BasePie.curActivity))
					{
						// The counter goes up before the duplicate-dialog check, so it counts
						// every timeout message, including the ones whose dialog is suppressed.
						BasePie.timeoutErrorCount++;
						PopupUtil.closeProgressDialog();

						// At most one dialog is shown at a time. While any dialog is open, later
						// errors are logged and then ignored.
						if (PopupUtil.isShowingDialog())
						{
							Log.w("lg", "popup is already exist.  so ignore!");
							return;
						}
						PopupUtil.showMessageDialogWithCancelListener(LGBaseActivity.this, null,
		    					setPopupViewMsg(getResources().getString(R.string.timeout_popup_message)),
								onExitClickListener, getResources().getString(R.string.timeout_popup_exit),
								onDeviceScanClickListener, getResources().getString(R.string.timeout_popup_device_scan),
								onConnectErrPopupCancelListener);
					}
				}
				else if(msg.what == 102)
				{
					if(EtcUtil.isAllowTimeoutPopup(BasePie.curActivity))
					{
						BasePie.connectionErrorCount++;
						PopupUtil.closeProgressDialog();

						if (PopupUtil.isShowingDialog())
						{
							Log.w("lg", "popup is already exist.  so ignore!");
							return;
						}
						
						int arg2Flag = msg.arg2;
						// A 102 message whose arg2 is 239 gets a "no data" toast instead of the
						// exit or rescan dialog.
						if (arg2Flag == 239)
						{
							PopupUtil.showToast(BasePie.curActivity
									, BasePie.curActivity.getResources().getString(R.string.cp_navi_no_data), true);
						}
						else
						{
							PopupUtil.showMessageDialogWithCancelListener(LGBaseActivity.this, null,
			    					setPopupViewMsg(getResources().getString(R.string.timeout_popup_message)),
			    					onExitClickListener, getResources().getString(R.string.timeout_popup_exit),
			    					onDeviceScanClickListener, getResources().getString(R.string.timeout_popup_device_scan),
			    					onConnectErrPopupCancelListener);
						}
					}
				}
				else
				{
					// Every other message code is treated as event XML from the TV.
					handleEventFromTV(result);
				}
			}
			else
			{
				LogSavedOnFile.doLogSavedOnFile("handleMessage is NULL");
				Log.e("lg", "handleMessage is NULL");
				return;
			}
		}

	};

	/**
	 * Turns small command codes into TV key commands. Codes 1 to 4 send single keys. Codes 5 and 6
	 * send an extended key command that carries msg.arg1 as the input-source index. Any other code
	 * is ignored. Because the handler is created with the activity, commands posted from a
	 * background thread run on the activity's thread.
	 */
	public Handler cmdSendHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			Log.d("lg", "cmdSendHandler : "+msg.what);

			switch (msg.what) {
			case 1:
				(new TVController()).cmdHandleKeyInput(27);
				break;
			case 2:
				(new TVController()).cmdHandleKeyInput(28);
				break;
			case 3:
				(new TVController()).cmdHandleKeyInput(24);
				break;
			case 4:
				(new TVController()).cmdHandleKeyInput(25);
				break;
			case 5:
				(new TVController()).cmdHandleOssKeyInput(37, 1, 1, 1, msg.arg1);
				break;
			case 6:
				(new TVController()).cmdHandleOssKeyInput(38, 1, 1, 1, msg.arg1);
				break;
			}
		};
	};

	/**
	 * Receives search-server replies. It locks the shared SDPRequestHandler.m_syncObj, so reply
	 * processing never overlaps with other code holding that lock. Code 0 is the A001 auth reply
	 * and code 4 is the G001 logging reply. An arg1 of 1 means success; any other value only logs
	 * obj.
	 */
	protected Handler m_recvHandler = new Handler() {
		public void handleMessage(Message msg) {
			synchronized (SDPRequestHandler.m_syncObj) {
				Log.w("LGBase", "base recvHandler");

				// Replies that arrive with no selected TV or no current activity are dropped,
				// because the callbacks dereference both.
				if (null == BasePie.selectedDeviceUnit || null == BasePie.curActivity || null == msg)
					return;
				
				switch (msg.what) {
				
				// A001: device authentication at the SDP server
				case 0:
				{
					if (1 == msg.arg1)
						on_received_auth_device_sdpserver_A001((String) msg.obj);
					else
						Log.e("[Search] - [LGBaseActivity]", "[SDPRequestBase.REQ_SDP_A001 error] " + msg.obj);
				}
				break;
				
				// G001: device logging settings
				case 4:
				{
					if (1 == msg.arg1)
						on_received_device_logging_G001((String) msg.obj);
					else
						Log.e("[Search] - [LGBaseActivity]", "[SDPRequestBase.REQ_SDP_G001 error] " + msg.obj);
				}
				break;

				}
			}
		}
	};
	/**
	 * One-shot flag: onPause sends a bye-bye and then clears it. While it is set,
	 * handleEvent_Byebye ignores a bye-bye that arrives from the TV.
	 */
	protected boolean shouldTerminate = false;
	/**
	 * One-shot request for the next onPause to send a bye-bye, whatever the foreground or screen
	 * state is. onPause clears it each time it runs.
	 */
	public boolean shouldSendByeBye = false;

	protected Uri capturedImageUri = null;
	/**
	 * Created inline, so it is always present at onCreate. finish() unregisters it and sets it to
	 * null, which makes any later finish() skip the unregister.
	 */
	private FinishAllBR _finishReceiver = new FinishAllBR();
	/**
	 * Selects the repeated command in InnerRepeatEventRunnable. A value of -1 means nothing
	 * repeats. Values 0 to 5 each map to one sendCmdToTv code.
	 */
	protected int _motionState = -1;
	protected int _ossInputSrcIdx = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.i("lg", "onCreate in LGBaseActivity: " + getClass().getName());
		super.onCreate(savedInstanceState);
		// Set before any dialog work, so that the static helpers which read BasePie.curActivity
		// already see this screen.
		BasePie.curActivity = this;

		if (_finishReceiver != null)
		{
			Log.i("lg", "registerReceiver");
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.lge.tv.remoteapps.FINISH_ALL");
			// Every instance listens for the same action. One broadcast from finishAll therefore
			// finishes all live screens, the sender included.
			registerReceiver(_finishReceiver, filter);
		}
		// A dialog left open by the previous screen is closed here, so it does not block the
		// duplicate-dialog checks on this screen.
		if (PopupUtil.isShowingDialog())
		{
			Log.w("lg", "[onCreate] PopupUtil.isShowingDialog() is true, so closeDialog!");
			PopupUtil.closeDialog();
		}
		
		Log.e("TAG", "TOTAL MEMORY : " + Runtime.getRuntime().totalMemory());
		Log.e("TAG", "MAX MEMORY : " + Runtime.getRuntime().maxMemory());
		Log.e("TAG", "FREE MEMORY : " + Runtime.getRuntime().freeMemory());
		Log.e("TAG", "ALLOCATION MEMORY : " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));

	}
	@SuppressWarnings("unused")
	protected void onDestory()
	{
		super.onDestroy();
		Log.w("TAG", "TOTAL MEMORY : " + Runtime.getRuntime().totalMemory());
		Log.w("TAG", "MAX MEMORY : " + Runtime.getRuntime().maxMemory());
		Log.w("TAG", "FREE MEMORY : " + Runtime.getRuntime().freeMemory());
		Log.w("TAG", "ALLOCATION MEMORY : " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
	}
	/**
	 * Unregisters the receiver exactly once. Android throws if a receiver is unregistered twice,
	 * so the field is set to null afterwards.
	 */
	@Override
	public void finish()
	{
		if (_finishReceiver != null)
		{
			Log.d("lg", "finish called! " + getClass().getName());
			unregisterReceiver(_finishReceiver);
			_finishReceiver = null;
		}
		super.finish();
	}
	@Override
	protected void onStart()
	{
		Log.i("lg", "onStart in LGBaseActivity: " + getClass().getName());
		super.onStart();
	}

	/**
	 * When the app status is invalid, the whole stack is restarted from MainActivity and nothing
	 * else runs. Otherwise the method records this screen as current. If there is a connected TV
	 * but no authorization, for example after returning from the background, it re-authenticates
	 * with the stored pairing key.
	 */
	@Override
	protected void onResume()
	{
		Log.i("lg", "onResume in LGBaseActivity: " + getClass().getName());
		Log.w("lg", "_isValidAppStatus :" + BasePie._isValidAppStatus);
		if (BasePie._isValidAppStatus == false)
		{
			Log.e("lg", "_isValidAppStatus is false. so restart app!!");
			// super.onResume() still has to run before the early return, because the framework
			// requires it on every resume.
			super.onResume();
			finish();
			finishAll();
			startActivity(MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			return;
		}
		isEnableFlicking = true;

		super.onResume();
		BasePie.curActivity = this;

		if (allowAutoRePairing)
		{
			if (BasePie.isAuthorized == false && BasePie.connectedDeviceUnit != null)
			{
				// The connected TV is copied into the selection because the auth request and its
				// result handler both work on selectedDeviceUnit.
				BasePie.selectedDeviceUnit = BasePie.connectedDeviceUnit;
				Log.i("lg", "LGBaseActivity.onResume pairingKey : " + BasePie.selectedDeviceUnit.pairingKey);
				requestAuthWithPairingKeyForSync(BasePie.selectedDeviceUnit.pairingKey);
				Log.w("lg", "requestAuthWithPairingKeyForSync is done.");
			}
		}
	}

	/**
	 * Posts the code to cmdSendHandler instead of sending it directly, so callers on background
	 * threads, such as InnerRepeatEventRunnable, hand the command over to the activity's thread.
	 */
	public void sendCmdToTv(int key) {
		cmdSendHandler.sendEmptyMessage(key);
	}

	public void sendCmdToTv(int key, int inputsrcidx) {
		Message msg = new Message();
		msg.what = key;
		msg.arg1 = inputsrcidx;
		cmdSendHandler.sendMessage(msg);
	}

	/**
	 * Despite the name, this does not block. It shows a progress dialog, posts the auth request on
	 * a worker thread and handles the reply on the UI thread. A null reply counts as failure. A
	 * network timeout is sent to handler as a 102 message. Otherwise the envelope decides between
	 * success and failure. The terms-agreement fetch is requested after every outcome.
	 */
	protected void requestAuthWithPairingKeyForSync(String $pairingKey)
	{
		Log.i("lg", "requestAuthWithPairingKeyForSync in LGBaseActivity: " + getClass().getName());
		int timeout = 1500;
		PopupUtil.showProgressDialog(BasePie.curActivity, getText(R.string.pairing_to_device), timeout, R.drawable.ic_loading_progress);

		BasePie.selectedDeviceUnit.setPairingKey($pairingKey);

		String content = null;
		int portNumber = MobileServer.getAvailablePortNumber();

		// When the mobile server runs on a port other than 8080, that port is placed in the auth
		// content. Otherwise the request is built without a port.
		if (portNumber != 8080) {
			content = ContentMaker.getContentForAuthReq($pairingKey, portNumber);
		}
		else {
			content = ContentMaker.getContentForAuthReq($pairingKey);
		}

		final String authContent = content;
		final int authTimeout = timeout;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
		// The HTTP call runs off the main thread, because Android does not allow network access on
		// the UI thread.
		final NetworkResponse response = (new HttpRequestHandler()).requestPost(URLMaker.getFullUrlForAuth(), authContent, true, authTimeout);
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				PopupUtil.closeProgressDialog();

				if (response == null)
				{
					Log.e("lg", "LGBaseActivity.on_received_auth_result_on_return_from_background PairingError : no Result");
					LogSavedOnFile.doLogSavedOnFile("LGBaseActivity.on_received_auth_result_on_return_from_background PairingError : no Result");
					onPairingFail();
				}
				else if (response.isNetworkTimeout)
				{
					// Sending the timeout through handler reuses the same popup and
					// duplicate-dialog rules as other connection errors. response.msg has to be
					// non-null, or handler drops the message.
					Message msg = Message.obtain();
					msg.obj = response.msg;
					msg.what = 102;
					handler.sendMessage(msg);
				}
				else
				{
					LGNodePacket kPacket = ResponseXmlParser.parseEnvelopeXml(response.msg);
					// Only a parsed envelope that reports success stores the session. An envelope
					// that fails to parse and an envelope that reports an error both go to
					// onPairingFail.
					if (kPacket != null && kPacket.isSucceed())
					{
						Log.i("lg", "on_received_auth_result ==> kPacket.isSucceed()");
						LGNodePacket kSessionPacket = (LGNodePacket) kPacket.getNodePacketWithName("session");
						BasePie.selectedDeviceUnit.setSession(kSessionPacket.getTextValue());
						onPairingSucceed();
					}
					else
					{
						BasePie.showLogWithClassNameLineNumeAndMsg(new Throwable().fillInStackTrace(), "onPairingFail");
						Log.i("lg", "LGBaseActivity.on_received_auth_result_on_return_from_background PairingError : " + (kPacket != null ? kPacket.getROAPError() : null));
						onPairingFail();
					}
				}
				// This runs after success and failure alike, so the terms state is requested even
				// when pairing failed.
				getTVTermsAgree();
				Log.w("lg", "getTVTermsAgree is done.");
			}
		});
			}
		}).start();
	}

	/**
	 * Asynchronous pairing that TVController runs. The reply comes back in
	 * on_received_auth_result, which TVController is given by name. The progress dialog is shown
	 * here and closed in that callback.
	 */
	protected void requestAuthWithPairingKey(String $pairingKey)
	{
		Log.i("lg", "requestAuthWithPairingKey in LGBaseActivity: " + getClass().getName());
		PopupUtil.showProgressDialog(BasePie.curActivity, getText(R.string.pairing_to_device), 5.0f
				, R.drawable.ic_loading_progress);

		BasePie.selectedDeviceUnit.setPairingKey($pairingKey);
		(new TVController(this, "on_received_auth_result")).cmdAuthorizeWithPairingKey($pairingKey, false);
	}

	/**
	 * Result callback for requestAuthWithPairingKey. It applies the same rules as the synchronous
	 * path: a null reply fails, a successful envelope stores the session and calls
	 * onPairingSucceed, and anything else calls onPairingFail.
	 */
	public void on_received_auth_result(String $result)
	{
		Log.i("lg", "on_received_auth_result in LGBaseActivity: " + getClass().getName() + " , result: " + $result);

		PopupUtil.closeProgressDialog();
		if ($result == null)
		{
			Log.e("lg", "LGBaseActivity.on_received_auth_result_on_return_from_background PairingError : no Result");
			LogSavedOnFile.doLogSavedOnFile("LGBaseActivity.on_received_auth_result_on_return_from_background PairingError : no Result");
			onPairingFail();
		}
		else
		{
			LGNodePacket kPacket = ResponseXmlParser.parseEnvelopeXml($result);
			if (kPacket != null && kPacket.isSucceed())
			{
				Log.i("lg", "on_received_auth_result ==> kPacket.isSucceed()");
				LGNodePacket kSessionPacket = (LGNodePacket) kPacket.getNodePacketWithName("session");
				BasePie.selectedDeviceUnit.setSession(kSessionPacket.getTextValue());
				onPairingSucceed();
			}
			else
			{
				BasePie.showLogWithClassNameLineNumeAndMsg(new Throwable().fillInStackTrace(), "onPairingFail");
				Log.i("lg", "LGBaseActivity.on_received_auth_result_on_return_from_background PairingError : " + (kPacket != null ? kPacket.getROAPError() : null));
				onPairingFail();
			}
		}
	}

	/**
	 * Hook for subclasses. The base version only logs.
	 */
	protected void onPairingFail()
	{
		Log.i("lg", "onPairingFail in LGBaseActivity: " + getClass().getName());
	}

	/**
	 * Records the paired TV as connected and marks the app as authorized before anything else,
	 * because sendLogEvent, sendByeBye and the repeat loop all read these values.
	 */
	protected void onPairingSucceed()
	{
		Log.i("lg", "onPairingSucceed in LGBaseActivity: " + getClass().getName());
		BasePie.setConnectedDeviceUnit(BasePie.selectedDeviceUnit);
		
		BasePie.isAuthorized = true;
		// APP_START is logged before PAIRING because the start event resets the buffer with a new
		// starter entry. The PAIRING entry then belongs to that new session instead of being
		// cleared with the old one.
		sendLogEvent(BaseNumber.LogId.APP_START);
		sendLogEvent(BaseNumber.LogId.PAIRING);
		
		// The mobile server starts only after pairing succeeds. sendByeBye, doExit and the bye-bye
		// paths stop it again.
		startMobileServer();
		
		if (BasePie.connectedDeviceUnit != null)
		{
			TVController tvController = new TVController(this, "on_received_av_mode_change_result");
			tvController.cmdToggleAVMode(BasePie.connectedDeviceUnit.getAVONMode());
		}
	}

	/**
	 * Decides whether leaving this screen means leaving the TV. A bye-bye is due when the app is
	 * no longer in the foreground, when the screen is off, or when either one-shot flag is set. It
	 * is sent only while authorized. For example, pressing Home while paired sends a bye-bye and
	 * stops the mobile server, while moving to another screen of the app sends neither.
	 */
	@Override
	protected void onPause()
	{
		Log.d("lg", "onPause in LGBaseActivity : " + getClass().getName()+" , toString: "+toString());

		boolean sendByeBye = false;
		if (!SystemUtil.isForegrdound())
		{
			sendByeBye = true;
		}
		else
		{
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean isScreenOn = pm.isScreenOn();
			Log.i("lg", "isScreenOn: " + isScreenOn);
			if (!isScreenOn) {
				sendByeBye = true;
			}
		}

		// Both one-shot flags are cleared on every pause, including one where no bye-bye is sent
		// because the app is not authorized.
		if (this.shouldTerminate) {
			sendByeBye = true;
			this.shouldTerminate = false;// reset
		}

		if (this.shouldSendByeBye) {
			sendByeBye = true;
			this.shouldSendByeBye = false;// reset
		}

		if (sendByeBye && BasePie.isAuthorized) {
			sendByeBye();
			stopMobileServer();
		}

		// With an invalid app status, onResume restarts the app, so dialogs left open here are
		// closed first.
		if (!BasePie._isValidAppStatus)
		{
			PopupUtil.closeProgressDialog();
			PopupUtil.closeDialog();
		}
		
		// The shared image is deleted on every pause, so the file lives only while the screen that
		// created it stays in front.
		removeShareImage();

		super.onPause();
	}
	
	/**
	 * Builds the path from QuickClipUtils.EXTERNAL_STORAGE_PATH, a gallery folder name chosen by
	 * target country (KR and JP use their own string resource), and "/share.jpg". It deletes the
	 * file if it exists.
	 */
	private void removeShareImage()
	{

		String galleryDirectoryName = "";
		
		if(QuickClipUtils.checkTargetCountry("KR") || QuickClipUtils.checkTargetCountry("JP")){
			galleryDirectoryName = getApplication().getResources().getString(R.string.app_directory_name_kr_jp);
		}else{
			galleryDirectoryName = getApplication().getResources().getString(R.string.app_directory_name);
		}
		
		String quickClipPath = QuickClipUtils.EXTERNAL_STORAGE_PATH + galleryDirectoryName;
		String filename = quickClipPath + "/" + "share";
		File newFile = new File(filename+".jpg");
		if(newFile.exists())
		{
			Log.w("LGBaseActivity", "share Image delete!");
			newFile.delete();
		}
	}

	@Override
	protected void onStop()
	{
		Log.i("lg", "onStop in LGBaseActivity" + getClass().getName()+" , toString: "+toString());
		super.onStop();
	}

	/**
	 * A result code of 999 from a child screen makes this screen exit as well. doExit sets 999
	 * again, so the exit passes down the whole stack of screens that were started for a result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 999) {
			doExit();
		}
	}

	/**
	 * The order matters. The result code has to be set before finish(), so that the parent screen
	 * receives 999 in onActivityResult.
	 */
	protected void doExit()
	{
		Log.d("lg", "doExit()");
		stopMobileServer();
		sendByeBye();
		setResult(999);
		finish();
		finishAll();
	}

	/**
	 * Ends the session with the TV. It returns at once when the app is not authorized. Otherwise
	 * it logs APP_TERMINATE, which flushes the buffer with a terminator, sends the AV mode
	 * command, and announces captured media. It then clears authorization and sends the bye-bye
	 * command after 100 ms. Because the flag is cleared first, a second call during the delay
	 * returns early.
	 */
	public void sendByeBye() {
		if (BasePie.isAuthorized == false) {
			Log.w("lg", "BasePie.isAuthorized  is already false. so App does not send byebye.");
			return;
		}

		sendLogEvent(BaseNumber.LogId.APP_TERMINATE);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		pm.isScreenOn();
		if (BasePie.connectedDeviceUnit != null) 
		{
			TVController tvController = new TVController(LGBaseActivity.this, "on_received_av_mode_change_result");
			tvController.cmdToggleAVMode(BasePie.connectedDeviceUnit.getAVONMode());
		} 
		
		if(BasePie._capturedCount > 0)
		{
			Log.d("lg", "BasePie._capturedCount: "+BasePie._capturedCount);
			// A media-mounted broadcast for the external storage root is sent only when at least
			// one capture was made since the count was last reset. The count is then set back to
			// zero.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
		BasePie._capturedCount = 0;

		Log.i("lg", "@@@@@@@@@@@@@@@ byebye @@@@@@@@@@");
		BasePie.isAuthorized = false;
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				(new TVController()).cmdByeBye();
			}
		}, 100);

		// The timer is cancelled and set to null, so the next logging session creates a new one
		// instead of reusing one tied to this session.
		if (m_timerDeviceLogging != null)
		{
			m_timerDeviceLogging.cancel();
			m_timerDeviceLogging = null;
		}
	}

	/**
	 * The screen-switching methods that follow start the phone or pad variant of the target and
	 * usually finish this screen. The flag passed to startActivity decides whether the existing
	 * stack is reused or cleared.
	 */
	public void showAppSelectActivity() {
		startActivity(AppSelectActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
	}

	public void showWelcomeActivity() {
		if (BasePie.isPad) {
			startActivity(WelcomePadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		else {
			startActivity(WelcomeActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		finish();
	}

	/**
	 * Leaves demo mode, because a device scan always leads to a real TV. This screen stays open
	 * when the app was started by the NFC launcher.
	 */
	public void showDeviceScanActivity() {
		BasePie.isDemoMode = false;

		if (BasePie.isPad) {
			startActivity(DeviceScanPadActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else {
			startActivity(DeviceScanActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if( false == BasePie.isStartedByNFCLauncher )
			finish();
	}

	public void showWOLTestActivity()
	{
		startActivity(WOLTestActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public void showSupportModelViewActivity()
	{
		if (BasePie.isPad) {
			startActivity(SupportModelViewPadActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else {
			startActivity(SupportModelViewActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		finish();
	}

	protected void showPairingActivity() {
		Intent intent = null;
		if (BasePie.isPad) {
			intent = new Intent(LGBaseActivity.this, PairingPadAcitivy.class);
		}
		else {
			intent = new Intent(LGBaseActivity.this, PairingAcitivy.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent);
	}

	/**
	 * Turns on mirroring mode. In demo mode it opens the demo screen. Otherwise it broadcasts
	 * finishAll and then opens the streaming or non-streaming second-TV screen, depending on the
	 * static capability flag of the discovered device.
	 */
	public void showSecondTvActivity() {
		BasePie.showLogWithClassNameLineNumeAndMsg(new Throwable().fillInStackTrace(), "showSecondTvActivity()");
		boolean isVideoSupport = DiscoveredDeviceUnit.isSupportingTVStreaming;
		BasePie.mirroringMode = true;
		if (BasePie.isDemoMode) {
			if (BasePie.isPad) {
				startActivity(DemoPadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			else {
				startActivity(DemoActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}

			finish();			
		}
		else {
			finishAll();
			
			if (isVideoSupport) {
				showSecondTvSupport();
			}
			else {
				showSecondTvNotSupport();
			}
		}
	}

	protected void showSecondTvSupport()
	{
		if (BasePie.isPad) {
			// Pads running a version older than Honeycomb get the non-streaming screen even when
			// the TV supports streaming.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				startActivity(SecondTVNotSupportPadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			else {
				startActivity(SecondTVSupportPadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		}
		else {
			startActivity(SecondTVSupportActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		finish();
	}

	protected void showSecondTvNotSupport()
	{
		if (BasePie.isPad) {
			startActivity(SecondTVNotSupportPadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		else {
			startActivity(SecondTVNotSupportActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		finish();
	}

	/**
	 * Opens the touch panel. In demo mode it opens the demo panel. Otherwise it returns without
	 * doing anything when the current screen is already a touch panel. When $sendEvt is false, the
	 * extra tells the panel not to send the cursor-visible command. When it is true, the command
	 * is sent from here instead.
	 */
	protected void showTouchPad(boolean $sendEvt) {
		Log.d("lg", "showTouchPad : " + $sendEvt);
		Log.w("TAG", "TOTAL MEMORY : " + Runtime.getRuntime().totalMemory());
		Log.w("TAG", "MAX MEMORY : " + Runtime.getRuntime().maxMemory());
		Log.w("TAG", "FREE MEMORY : " + Runtime.getRuntime().freeMemory());
		Log.w("TAG", "ALLOCATION MEMORY : " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
		
		if (BasePie.isDemoMode) {
			if (BasePie.isPad) {
				startActivity(TouchPanelPadDemoActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			else {
				startActivity(TouchPanelDemoActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top);
		}
		else
		{
			boolean isNowTouchPad = isNowTouchPanel();
			if (isNowTouchPad)
			{
				Log.w("lg", "already touchPanel. so ignore!");
				return;
			}

			Intent kIntent = new Intent();
			
			if (BasePie.isPad)
				kIntent.setClass(this, TouchPanelPadActivity.class);
			else
				kIntent.setClass(this, TouchPanelActivity.class);
						
			kIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (!$sendEvt)
				kIntent.putExtra("is_not_send_cursor_visible", "true");

			startActivity(kIntent);

			if ($sendEvt)
				(new TVController()).cmdChangeCursorVisible(true);

			Log.d("SocialCenterMobile", "parent:" + this.getParent() + ", this:" + this);
			// The slide animation is applied to the parent activity when this screen is embedded
			// in one, and to this activity when it is not.
			if (getParent() == null)
				overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top);
			else
				getParent().overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top);
		}
	}
	
	/**
	 * Same as showTouchPad, but it starts the panel for a result with $gobackResult as the request
	 * code. It skips the already-a-touch-panel check and adds no extra.
	 */
	protected void showTouchPadForResult(boolean $sendEvt, int $gobackResult)
	{		
		Log.w("TAG", "TOTAL MEMORY : " + Runtime.getRuntime().totalMemory());
		Log.w("TAG", "MAX MEMORY : " + Runtime.getRuntime().maxMemory());
		Log.w("TAG", "FREE MEMORY : " + Runtime.getRuntime().freeMemory());
		Log.w("TAG", "ALLOCATION MEMORY : " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
		
		if (BasePie.isDemoMode) {
			if (BasePie.isPad) {
				startActivityForResult(TouchPanelPadDemoActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, $gobackResult);
			}
			else {
				startActivityForResult(TouchPanelDemoActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, $gobackResult);
			}
			overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top);
		}
		else
		{
			if (BasePie.isPad)
				startActivityForResult(TouchPanelPadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, $gobackResult);
			else
				startActivityForResult(TouchPanelActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, $gobackResult);

			if ($sendEvt)
				(new TVController()).cmdChangeCursorVisible(true);
			Log.d("SocialCenterMobile", "parent:" + this.getParent() + ", this:" + this);
			if (getParent() == null)
				overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top);
			else
				getParent().overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top);
		}
	}

	protected void showGamePad() {
		if (BasePie.isPad) {
			startActivity(GamePanelPadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		else {
			startActivity(GamePanelActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top);
		finish();
	}

	/**
	 * Chooses the preview screen by TV version. Versions below 3.0 get the image preview with the
	 * file path. Versions 3.0 and above with OnNow support get the clip screen, which is given no
	 * path. Any other case falls back to the image preview.
	 */
	protected void showSnsImagePreview(String $filePath) {
		Intent kIntent = new Intent();
		if (DiscoveredDeviceUnit.tvVersion < 3.0) {
			// for converting view for sns image preview.
			kIntent.putExtra("sns_image_uri", $filePath);
			kIntent.setClass(this, SnsImagePreviewActivity.class);
		}
		else if (DiscoveredDeviceUnit.tvVersion >= 3.0 && BasePie.isSupportOnNow) {
			kIntent.setClass(this, QuickClipActivity.class);
		}
		else {
			// for converting view for sns image preview.
			kIntent.putExtra("sns_image_uri", $filePath);
			kIntent.setClass(this, SnsImagePreviewActivity.class);
		}
		startActivity(kIntent);
	}

	public void showDemoActivity() {
		BasePie.isDemoMode = true;
		if (BasePie.isPad) {
			startActivity(DemoPadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		else {
			startActivity(DemoActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		finish();
	}

	protected void showNavigatorActivity()
	{
		Intent kIntent = new Intent();
		kIntent.setClass(this, NavigatorActivity.class);
		
		startActivity(kIntent);
	}

	protected void showNavigatorDetailActivity()
	{
		Intent kIntent = new Intent();
		kIntent.setClass(this, NavigatorDetailActivity.class);
		
		startActivity(kIntent);
	}

	/**
	 * For a commercial TV this does nothing: no screen starts and this screen stays open.
	 */
	protected void showMinihomeActivity() {
		if (!DiscoveredDeviceUnit.isCommercial) {
			if (BasePie.isPad) {
				startActivity(MiniHomePadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			else {
				startActivity(MiniHomeActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}

			finish();
		}
	}

	protected void showAccountListActivity() {
		if (BasePie.isPad) {
			startActivity(AccountListActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		else {
			startActivity(AccountListActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		finish();
	}
	
	/**
	 * The login type is passed as the "socialCenterLogin" extra. A social-center login is also
	 * recorded as a usage-log event before the screen opens.
	 */
	protected void showLgMagicLoginActivity(boolean $isSocialCenterLogin)
	{
		if ($isSocialCenterLogin)
			sendLogEvent(BaseNumber.LogId.SOCIAL_CENTER);

		Intent intent = null;
		if (BasePie.isPad)
			intent = new Intent(LGBaseActivity.this, LGMagicLoginPadActivity.class);
		else
			intent = new Intent(LGBaseActivity.this, LGMagicLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("socialCenterLogin", $isSocialCenterLogin);
		startActivity(intent);
		finish();
	}

	protected void showPremiumActivity() {
		startActivity(PremiumActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
	}

	protected void showMyAppsActivity() {
		startActivity(MyAppsActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
	}

	protected void showSmartShareActivity() {
		startActivity(SmartShareMainTabActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
	}

	protected void showNowOnTvActivity() {
		startActivity(NowAndHotActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP);
		finish();
	}

	protected void showSocialCenterActivity(String $accountId)
	{
		Log.d("lg", "[showSocialCenterActivity] $accountId: "+$accountId);
		
		// The toasts about a missing account id appear only in non-release builds. The login
		// screen opens either way, with whatever id was passed.
		if (ReleaseInfo._isReleaseMode == false)
		{
			if ($accountId == null)
			{
				PopupUtil.showToast(this, "it must not be shown! $accountId is null!");
			}
			else if ($accountId != null && $accountId.length() <= 0)
			{
				PopupUtil.showToast(this, "it must not be shown! $accountId length is 0!");
			}
		}

		Intent intent = new Intent(this, LGTVLogInActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("account_id", $accountId);
		startActivity(intent);
		finish();
	}

	protected void showSocialCenterLoginActivity()
	{
		Log.d("lg", "[showSocialCenterLoginActivity] tvVersion: "+DiscoveredDeviceUnit.tvVersion);
		
		// TVs of version 3.0 or higher use the magic-login flow in social-center mode. Older TVs
		// open the social-center login screen directly.
		if (DiscoveredDeviceUnit.tvVersion >= 3.0f)
			showLgMagicLoginActivity(true);
		else
		{
			startActivity(LGTVLogInActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
		}
	}

	/**
	 * Reacts only when the current screen is a touch panel. That panel finishes first and then the
	 * text-input screen opens with the English-only and password options. Calls from any other
	 * screen are logged and ignored.
	 */
	protected void showInputTextBoxActivity(boolean $isEnglishOnly, boolean $isPassWord) {
		Log.i("lg", "showInputTextBoxActivity");
		
		if (this.getClass() == TouchPanelPadActivity.class || this.getClass() == TouchPanelActivity.class)
		{
			finish();
			Intent intent = null;
			if (BasePie.isPad) {
				intent = new Intent(this, InputTextBoxPadActivity.class);
			}
			else {
				intent = new Intent(this, InputTextBoxActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("engOnly", $isEnglishOnly);
			intent.putExtra("passWord", $isPassWord);
			startActivity(intent);
			sendLogEvent(BaseNumber.LogId.SMART_TEXT);
		}
		else
			Log.e("lg", "showInputTextBoxActivity receive keyBoardVisible. but current activity is not TouchPad. so ignore!");
		return;
	}

	protected void showMiniTVActivity()
	{
		if (BasePie.isPad) {
			startActivity(MiniTVPadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		else {
			startActivity(MiniTVActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		finish();
	}
	
	
	public void showSearchActivity()
	{
		Intent kIntent = new Intent();
		kIntent.setClass(this, SearchActivity.class);
		kIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(kIntent);
	}
	
	public void showProductDetailActivity(SDPModelBase sdpModel)
	{
		Intent kIntent = new Intent();
		kIntent.setClass(this, ProductDetailActivity.class);
		kIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		kIntent.putExtra("sdpmodelbase", sdpModel);
		startActivity(kIntent);
	}
	
	public void showSearchPadActivity()
	{
		Intent kIntent = new Intent();
		kIntent.setClass(this, SearchPadActivity.class);
		kIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(kIntent);
	}
	
	protected void startMobileServer()
	{
		Log.e("lg", "[startMobileServer()]");
		MobileServer.getInst().start();
	}

	/**
	 * Static and synchronized, so concurrent stops from several screens run one after another.
	 * getInst() is called only when an instance already exists.
	 */
	public synchronized static void stopMobileServer()
	{
		Log.e("lg", "[stopMobileServer()]");
		if(MobileServer.isExistInst())
		{
			MobileServer.getInst().stop();
		}
		else
		{
			Log.e("lg", "MobileServer instance is null. so ignore.");
		}
	}

	// note - 'instruct user to select device' popup
	public void doSomeOnReceivingUnauthorized(int $prevActivityId)
	{
		// The dialog appears only while the app is authorized. After a bye-bye or a failed
		// pairing, later unauthorized replies are ignored.
		if (BasePie.isAuthorized == true)
		{
			PopupUtil.closeProgressDialog();
			if (PopupUtil.isShowingDialog())
			{
				Log.w("lg", "popup is already exist.  so ignore!");
				return;
			}
			PopupUtil.showMessageDialog(this, null,
					setPopupViewMsg(getResources().getString(R.string.timeout_popup_message)),
					onExitClickListener, getResources().getString(R.string.timeout_popup_exit),
					onDeviceScanClickListener, getResources().getString(R.string.timeout_popup_device_scan));
		}
		else
		{
			Log.w("lg", "BasePie.isAuthorized is false. so doSomeOnReceivingUnauthorized - ignore!. ");
		}
	}
	/**
	 * An open dialog takes priority. When none is open, a refusal of the terms is handled like a
	 * bye-bye from the TV.
	 */
	public void doSomeOnReceivingDisagreeTermsOfUse(int $prevActivityId)
	{
		PopupUtil.closeProgressDialog();
		if (PopupUtil.isShowingDialog())
		{
			Log.w("lg", "popup is already exist.  so ignore!");
			return;
		}
		else
			handleEvent_Byebye();
	}

	/**
	 * Parses event XML and dispatches on its "name" field. All names are matched without regard to
	 * case except RecordEVTErrstate. Any exception while parsing or reading child nodes, such as a
	 * missing node, is swallowed, and the event is dropped.
	 */
	public void handleEventFromTV(String $result)
	{
		Log.i("lg", "event from tv in LGBaseActivity- " + $result);
		try
		{
			LGNodePacket kPacket = ResponseXmlParser.parseEventXml($result);
			String kName = kPacket.getLGNodePacketWithName("name").getTextValue();
			String kResult = kPacket.getLGNodePacketWithName("result").getTextValue();

			if (kName == null)
			{
				Log.e("lg", "[error] kName is null. so return!");
				return;
			}
			
			if (kName.equalsIgnoreCase("KeyboardVisible"))
			{
				String kVisible = kPacket.getLGNodePacketWithName("value").getTextValue();
				String engOnly = kPacket.getLGNodePacketWithName("engOnly").getTextValue();
				String passWord = kPacket.getLGNodePacketWithName("passWord").getTextValue();
				if (kVisible == null)
				{
					Log.e("lg", "[error] kVisible is null. so return!");
					return;
				}

				// The visibility, English-only and password fields are read as the text "true",
				// compared without regard to case. A missing English-only or password field counts
				// as false.
				boolean isVisible = kVisible.equalsIgnoreCase("true");
				boolean isPassword = false;
				if (passWord != null)
					isPassword = passWord.equalsIgnoreCase("true");
				
				boolean isEngOnly = false;
				if (engOnly != null)
					isEngOnly = engOnly.equalsIgnoreCase("true");
				
				String mode = kPacket.getLGNodePacketWithName("mode").getTextValue();
				// When a "mode" field is present, it replaces both flags. "english" gives
				// English-only with no password, "password" gives a password with no English
				// restriction, and any other mode clears both. For example, mode "password" with
				// engOnly "true" gives isEngOnly=false and isPassword=true.
				if(mode != null)
				{
					if(mode.equalsIgnoreCase("english"))
					{
						isEngOnly = true;
						isPassword = false;
					}
					else if(mode.equalsIgnoreCase("password"))
					{
						isEngOnly = false;
						isPassword = true;
					}
					else
					{
						isEngOnly = false;
						isPassword = false;
					}
				}
				
				handleEvent_KeyboardVisible(isVisible, isEngOnly, isPassword);
			}
			else if (kName.equalsIgnoreCase("TextEdited"))
			{
				String kTxt = kPacket.getLGNodePacketWithName("value").getTextValue();
				handleEvent_TextEdited(kTxt);
			}
			else if (kName.equalsIgnoreCase("CursorVisible"))
			{
				String kVis = kPacket.getLGNodePacketWithName("value").getTextValue();
				handleEvent_CursorVisible(kVis);
			}
			else if (kName.equalsIgnoreCase("LGSmartWorld_Event"))
			{
				String kAction = kPacket.getLGNodePacketWithName("action").getTextValue();
				String kDetail = kPacket.getLGNodePacketWithName("detail").getTextValue();
				handleEvent_LGSmartWorld_Errstate(kAction, kDetail);
			}
			else if (kName.equals("RecordEVTErrstate"))
			{
				Toast.makeText(this, "Manual Record State Event", Toast.LENGTH_SHORT).show();
			}
			else if (kName.equalsIgnoreCase("byebye"))
			{
				handleEvent_Byebye();
			}
			else if (kName.equalsIgnoreCase("Mobilehome_App_Change"))
			{
				handleEvent_App_Change(kPacket);
			}
			else if (kName.equalsIgnoreCase("AVModeEvent"))
			{
				if (BasePie.connectedDeviceUnit != null)
				{
					String kStat = kPacket.getNodePacketWithName("AVModeEvent").getTextValue();
					BasePie.connectedDeviceUnit.avMode = kStat;
				}
			}
			else if (kName.equalsIgnoreCase("update"))
			{
				if (BasePie.connectedDeviceUnit != null)
				{
					String kStat = kPacket.getNodePacketWithName("value").getTextValue();
					// The TV reported a new address, so the stored host is updated and later
					// requests go to that address.
					BasePie.connectedDeviceUnit.hostAddr = kStat;
					Log.d("lg", "TV ip address is changed to " + kStat);
				}
			}
			else if (kName.equalsIgnoreCase("Mobilehome_App_Errstate"))
			{
				PopupUtil.closeProgressDialog();

				String kDetail = kPacket.getLGNodePacketWithName("detail").getTextValue();
				if(kDetail != null && kDetail.equalsIgnoreCase("ok"))
				{
					// Opening the touch panel is delayed by one second after the app on the TV
					// reports it started.
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							showTouchPad(true);
						}
					}, 1000);
				}
				else if(kDetail != null && kDetail.equalsIgnoreCase("UNAVAILABLE_STATE"))
				{
					EtcUtil.showCommonPopupView(this,
							getResources().getString(R.string.app_execute_unavailable_1) + "\n" + 
							getResources().getString(R.string.app_execute_unavailable_2),
							getResources().getString(R.string.btn_ok));
				}
				else if(kDetail != null && kDetail.equalsIgnoreCase("IPMODE"))
				{
					EtcUtil.showCommonPopupView(this,
							getResources().getString(R.string.minihome_u_plus_tv),
							getResources().getString(R.string.btn_ok));
				}
				else
				{
					EtcUtil.showCommonPopupView(this,
							getResources().getString(R.string.app_execute_fail),
							getResources().getString(R.string.btn_ok));
				}
			}
			else if(kName.equalsIgnoreCase("SearchEVTAppErrstate"))
			{
				PopupUtil.closeProgressDialog();

				String kDetail = kPacket.getLGNodePacketWithName("detail").getTextValue();
				// Called before the detail is checked, so a successful launch and a failed launch
				// both disable the show button.
				setEnableTvShowButton(false);
				if(kDetail != null && kDetail.equalsIgnoreCase("ok"))
				{
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							showTouchPad(true);
						}
					}, 1000);
				}
				else if(kDetail != null && kDetail.equalsIgnoreCase("UNAVAILABLE_STATE"))
				{
					EtcUtil.showCommonPopupView(this,
							getResources().getString(R.string.app_execute_unavailable_1) + "\n" + 
							getResources().getString(R.string.app_execute_unavailable_2),
							getResources().getString(R.string.btn_ok));
				}
				else if(kDetail != null && kDetail.equalsIgnoreCase("IPMODE"))
				{
					EtcUtil.showCommonPopupView(this,
							getResources().getString(R.string.minihome_u_plus_tv),
							getResources().getString(R.string.btn_ok));
				}
				else
				{
					EtcUtil.showCommonPopupView(this,
							getResources().getString(R.string.app_execute_fail),
							getResources().getString(R.string.btn_ok));
				}
				
			}
			else if (kName.equalsIgnoreCase("SavePairingInfoResult"))
			{
				String kDetail = kPacket.getLGNodePacketWithName("result").getTextValue();
				handleEvent_SavePairingInfoResult_Callback(kDetail);
			}
			else if (kName.equalsIgnoreCase("SearchEVTAuthOK"))
			{
				handleEvent_SearchEVTAuthOK_Callback(kPacket);
			}
			else if (kName.equalsIgnoreCase("ChannelChangeResult"))
			{
				// String.matches tests the whole string against a pattern, so these branches need
				// an exact match. For example, "SUCCESS" matches but "SUCCESS " does not. Any
				// result outside the three values is ignored.
				if(kResult.matches("SUCCESS")) {
					setEnableTvShowButton(false);
				} else if(kResult.matches("SAME CHANNEL")) {
					setEnableTvShowButton(false);
				}
				else if(kResult.matches("FAIL"))
				{
					PopupUtil.showMessageDialog(BasePie.curActivity, null, setPopupViewMsg(getString(R.string.nownhot_change_channel_error)), getString(android.R.string.ok), null);
				}
			}
			else if (kName.equalsIgnoreCase("ChannelChanged"))
			{
				String kMajor = kPacket.getLGNodePacketWithName("major").getTextValue();
				String kMinor = kPacket.getLGNodePacketWithName("minor").getTextValue();
				setEnableTvShowButton(kMajor, kMinor);
			}
		}
		catch (Exception localException)
		{
		}
	}

	/**
	 * No-op hook. Screens with a TV-show button override it; the overload below receives the
	 * channel's major and minor numbers.
	 */
	protected void setEnableTvShowButton(boolean $flag)
	{
		
	}
	
	protected void setEnableTvShowButton(String $major, String $minor)
	{
		
	}
	
	protected void handleEvent_App_Change(LGNodePacket $packet)
	{

	}

	/**
	 * Handles a session end started by the TV. It does nothing while shouldTerminate is set.
	 * Otherwise it logs termination, stops the mobile server, clears authorization so that onPause
	 * does not send a bye-bye back, and shows the TV-off dialog with buttons to finish or rescan.
	 */
	protected void handleEvent_Byebye()
	{
		Log.i("lg", "handleEvent_Byebye in LgBaseActivity");
		if (shouldTerminate)
		{
			Log.w("lg", "shouldTerminate is true. so ignore byebye event(from tv)");
			return;
		}
		
		sendLogEvent(BaseNumber.LogId.APP_TERMINATE);
		stopMobileServer();
		
		BasePie.isAuthorized = false; // for not sending byebye.
		BasePie.shouldShowByebyePopup = true;

		// The dialog is posted to the UI thread because this method can be reached from code that
		// is not running on the main thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				PopupUtil.showMessageDialog(LGBaseActivity.this, "", setPopupViewMsg((String)getText(R.string.tv_off)),
						clickFinishListener, getText(R.string.btn_finish), rescanListener, getText(R.string.btn_ok));
			}
		});
	}


	/**
	 * Rescan button of the TV-off dialog. It clears the pending-popup flag and opens the device
	 * scan.
	 */
	protected  DialogInterface.OnClickListener rescanListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			BasePie.shouldShowByebyePopup = false;
			showDeviceScanActivity();
		}
	};

	/**
	 * Finish button of the TV-off dialog. It clears the pending-popup flag and closes every screen
	 * through the broadcast.
	 */
	protected  DialogInterface.OnClickListener clickFinishListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			BasePie.shouldShowByebyePopup = false;
			finishAll();
			finish();
		}
	};

	/**
	 * Rescan choice of the connection-error dialog. The mobile server is stopped before scanning,
	 * because pairing with another TV starts it again.
	 */
	protected DialogInterface.OnClickListener onDeviceScanClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			stopMobileServer();
			showDeviceScanActivity();
		}
	};

	protected DialogInterface.OnClickListener onExitClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			doExit();
		}
	};

	/**
	 * Back-button cancel of the connection-error dialog. It calls onConnectTimeoutErrPopupCancel,
	 * which subclasses can override.
	 */
	protected DialogInterface.OnCancelListener onConnectErrPopupCancelListener = new DialogInterface.OnCancelListener()
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			onConnectTimeoutErrPopupCancel();
		}
	};
	DialogInterface.OnClickListener onCloseClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			PopupUtil.closeDialog();
		}
	};
	/**
	 * Accepting the terms is saved permanently, so the dialog does not come back. The flow then
	 * continues to the default-TV check.
	 */
	protected DialogInterface.OnClickListener onTermsOkClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			PreferenceUtil.setTermsAgreement(true);
			checkDefaultTv(BasePie.connectedDeviceUnit);
		}
	};
	protected DialogInterface.OnClickListener onTermsNotClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			doExit();
		}
	};

	protected DialogInterface.OnCancelListener onTermsCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			PopupUtil.closeDialog();
		}
	};

	/**
	 * Dismissing the default-TV dialog with Back still continues to the second-TV screen, with no
	 * default saved.
	 */
	DialogInterface.OnCancelListener _defaultTvCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			Log.e("lg", "onCancel!!!");
			PopupUtil.closeDialog();
			goMiniTV();
		}
	};

	/**
	 * Saves the connected TV as the default, so that checkDefaultTv skips the question next time.
	 */
	protected DialogInterface.OnClickListener onDefaultTvOkClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			PreferenceUtil.saveDefaultDevice(BasePie.connectedDeviceUnit);
			goMiniTV();
		}
	};
	protected DialogInterface.OnClickListener onDefaultTvCancelClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			goMiniTV();
		}
	};
	
	/**
	 * Closing the NFC pairing-error dialog, whether by its timer or by the user, sends the user
	 * back to the welcome screen.
	 */
	DialogInterface.OnDismissListener nfcPairingerrorPopupCloseListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			finish();
			showWelcomeActivity();
		}
	};

	protected View.OnClickListener onSmartSearchBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showSearchActivity();
		}
	};

	protected View.OnClickListener onSecondTvBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showSecondTvActivity();
		}
	};

	/**
	 * Only logs the login outcome. It acts only when the current screen is the phone magic-login
	 * screen and the action is "Login"; the pad variant is not matched.
	 */
	private void handleEvent_LGSmartWorld_Errstate(String $action, String $detail)
	{
		boolean kCurIsLGMagicLoginActivity = false;
		if (BasePie.curActivity.getClass() == LGMagicLoginActivity.class)
			kCurIsLGMagicLoginActivity = true;

		Log.i("lg", "Login event Detail : " + $detail + " =============action :  " + $action + "====" + " LGMagicLogin : " + kCurIsLGMagicLoginActivity);
		if (kCurIsLGMagicLoginActivity == true && $action.equalsIgnoreCase("Login"))
		{
			try
			{
				if ($detail.equalsIgnoreCase("ok"))
				{
					Log.i("lg", "Login Succeed===================");
				}
				else
				{
					Log.i("lg", "Login Failed===================");
				}
			}
			catch (Exception localException)
			{
			}
		}
	}

	/**
	 * Keeps the text-input screen in step with the TV keyboard. When shown and no input screen is
	 * open, it opens one; when an input screen is open, it updates that screen's options. When
	 * hidden, an open input screen is replaced by the touch panel.
	 */
	private void handleEvent_KeyboardVisible(boolean $vis, boolean $isEnglishOnly, boolean $isPassword)
	{
		boolean kCurIsInputTextBoxActivity = false;
		if (BasePie.curActivity.getClass() == InputTextBoxActivity.class || BasePie.curActivity.getClass() == InputTextBoxPadActivity.class)
			kCurIsInputTextBoxActivity = true;

		if ($vis)
		{
			if (kCurIsInputTextBoxActivity == false)
			{
				showInputTextBoxActivity($isEnglishOnly, $isPassword);
			}
			else
			{
				InputTextBoxBaseActivity inputTextBoxActivity = (InputTextBoxBaseActivity)BasePie.curActivity;
				inputTextBoxActivity.setInputTextSettings($isEnglishOnly, $isPassword);
			}
		}
		else
		{
			if (kCurIsInputTextBoxActivity == true)
			{
				showTouchPad(true);
				finish();
			}
		}
	}

	/**
	 * The text is delivered after 300 ms. The current screen is checked when the delay ends, so
	 * text that arrives while the input screen is still opening reaches it.
	 */
	private void handleEvent_TextEdited(String $inputTxt) {
		final String $inputTxt2 = $inputTxt;
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Log.i("lg", "handleEvent_TextEdited : " + $inputTxt2);
				boolean kCurIsInputTextBoxActivity = false;
				if (BasePie.curActivity.getClass() == InputTextBoxActivity.class || BasePie.curActivity.getClass() == InputTextBoxPadActivity.class)
					kCurIsInputTextBoxActivity = true;

				if (kCurIsInputTextBoxActivity == true)
				{
					Log.i("lg", "direct textedited call!!");
					InputTextBoxBaseActivity kActivity = (InputTextBoxBaseActivity)BasePie.curActivity;
					kActivity.putReceivedTextFromTV($inputTxt2);
				}
			}
		}, 300);
	}

	/**
	 * Compares exact classes, so a subclass of either touch panel does not count as one.
	 */
	private boolean isNowTouchPanel()
	{
		boolean kCurIsTouchPanelActivity = false;

		if (BasePie.curActivity.getClass() == TouchPanelActivity.class || BasePie.curActivity.getClass() == TouchPanelPadActivity.class)
			kCurIsTouchPanelActivity = true;

		return kCurIsTouchPanelActivity;
	}

	/**
	 * When the cursor becomes visible, the touch panel opens unless a touch panel, game panel or
	 * text-input screen is already in front. When it is hidden, only a touch panel closes. A null
	 * value throws here and is swallowed by handleEventFromTV.
	 */
	private void handleEvent_CursorVisible(String $vis)
	{
		boolean kVis = $vis.equalsIgnoreCase("true");
		boolean kCurIsTouchPanelActivity = isNowTouchPanel();

		if (kVis)
		{
			if (kCurIsTouchPanelActivity == true)
			{
				// already touch-panel. so ignore -> do nothing.
			}
			else
			{
				if (BasePie.curActivity.getClass() == GamePanelActivity.class
						|| BasePie.curActivity.getClass() == GamePanelPadActivity.class
						|| BasePie.curActivity.getClass() == InputTextBoxActivity.class
						|| BasePie.curActivity.getClass() == InputTextBoxPadActivity.class)
				{
					Log.w("lg", "Cur Activity is " + BasePie.curActivity.getClass() + ". so ignore cursorVisible event!");
				}
				else
				{
					showTouchPad(true);
				}
			}
		}
		else
		{
			if (kCurIsTouchPanelActivity == true)
				finish();
		}
	}

	/**
	 * On API level 10 and below no phone or pad items are added and false is returned, so no menu
	 * is shown. Newer versions get two items, id 1 for phone and id 2 for pad.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.i("lg", "onCreateOptionsMenu");

		boolean showMenu = false;
		super.onCreateOptionsMenu(menu);
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			Log.w("lg", "Build.VERSION.SDK_INT : " + android.os.Build.VERSION.SDK_INT + " , so ignore!");
		}
		else {
			menu.add(Menu.NONE, 1, 0, getResources().getString(R.string.for_phone));
			menu.add(Menu.NONE, 2, 0, getResources().getString(R.string.for_pad));
			showMenu = true;
		}
		return showMenu;
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("lg", "onOptionsItemSelected : " + item.getItemId());
		boolean isPadSelect = false;
		// Any item id other than 2 counts as the phone layout.
		switch (item.getItemId()) {
		case 1:
			isPadSelect = false;
			break;
		case 2:
			isPadSelect = true;
			break;
		}

		if (BasePie.isPad == isPadSelect) {
			Log.i("lg", "same type select! BasePie.isPad: " + BasePie.isPad + " , isPadSelect: " + isPadSelect);
		}
		else {
			BasePie.isPad = isPadSelect;
			PreferenceUtil.saveDefaultAppType(BasePie.isPad);
			BasePie.isAuthorized = false;// initialize for going to device-scan activity.
			finishAll();
			showDeviceScanActivity();
		}
		return true;
	}

	/**
	 * The broadcast is delivered asynchronously. Screens, including this one, finish when their
	 * receiver runs, not before this method returns.
	 */
	public void finishAll() {
		Intent intent = new Intent();
		intent.setAction("com.lge.tv.remoteapps.FINISH_ALL");
		sendBroadcast(intent);
		Log.e("lg", "send finishAll");
	}

	public void startSearchChannelList()
	{
		TVDataGetter kDataGetter = new TVDataGetter(this, "on_received_all_ch_list");
		kDataGetter.requestData("channel_list", null, null);
	}

	public void on_received_all_ch_list(String $result) {
		Log.w("lg", "receive all ch list." + $result);
		BasePie.createAllChannelItemList($result);
		PreferenceUtil.setChannelListResponse($result);
	}

	public void showTimeoutPopup(){
		PopupUtil.closeProgressDialog();

		PopupUtil.showMessageDialog(BasePie.curActivity, null,
				setPopupViewMsg(getResources().getString(R.string.timeout_popup_message)),
				onExitClickListener, getResources().getString(R.string.timeout_popup_exit),
				onDeviceScanClickListener, getResources().getString(R.string.timeout_popup_device_scan));
	}

	protected void onConnectTimeoutErrPopupCancel()
	{
	}
	
	/**
	 * Asks the TV to store this phone's pairing data, which begins the search-server chain. Search
	 * screens skip it. Remote logging is reset to "off" until a G001 reply turns it on. A phone
	 * uuid is generated once and saved. The uuid already stored for this TV is used first when it
	 * is not empty.
	 */
	protected void requestSavePairingInformation()
	{
		if ((this instanceof SearchBaseActivity))
			return;
		
		PreferenceUtil.setKey("isAvailableDeviceLogging", "off");		
		
		if( false == DiscoveredDeviceUnit.isSupportingSDPSearch )
			return;
		
		String strPhoneUUID = PreferenceUtil.getString("phone_uuid");
		
		if( null==strPhoneUUID || strPhoneUUID.equals("") )
		{
			strPhoneUUID = StringUtil.uuid();
			PreferenceUtil.setKey("phone_uuid", strPhoneUUID);
		}
		
		m_tblSDPInfoList = SDPInfoListTable.getInst(this);
		SDPParamsBase sdpParamBase = m_tblSDPInfoList.findSDPInfoByUuid(BasePie.selectedDeviceUnit.uuid);
		
		String strPairingKey = "";
		
		if( null != sdpParamBase )
		{
			// When a row for this TV already exists, its header data is reset before the TV is
			// asked again. The pairing command itself is the same in both branches.
			m_tblSDPInfoList.initXHeaderInfo(BasePie.selectedDeviceUnit.uuid);
			
			if( null!=sdpParamBase.m_strPhoneUUID && 0<sdpParamBase.m_strPhoneUUID.length() )
				BasePie.m_strPhoneUUID = sdpParamBase.m_strPhoneUUID;
			else
				BasePie.m_strPhoneUUID = strPhoneUUID;
			
			strPairingKey = BasePie.selectedDeviceUnit.pairingKey;
			
			TVController tvController = new TVController();
			tvController.cmdSavePairingInformation(BasePie.m_strPhoneUUID, strPairingKey, "com.lge.tv.remoteapps.android");
		}
		else
		{
			BasePie.m_strPhoneUUID = strPhoneUUID;
			strPairingKey = BasePie.selectedDeviceUnit.pairingKey;
			
			TVController tvController = new TVController();
			tvController.cmdSavePairingInformation(BasePie.m_strPhoneUUID, strPairingKey, "com.lge.tv.remoteapps.android");
		}
	}
	
	/**
	 * Only the detail "200" continues the chain. It stores the TV and phone uuids as a new row and
	 * then requests the TV header. Any other detail ends the chain here.
	 */
	protected void handleEvent_SavePairingInfoResult_Callback(String $detail)
	{
		if (null == BasePie.selectedDeviceUnit)
			return;
		
		Log.d("RemoteApp", "handleEvent_SavePairingInfoResult_Callback() : "+ $detail );
		
		if ((this instanceof SearchBaseActivity))
			return;
		
		if ( $detail.equalsIgnoreCase("200") )
		{
			m_tblSDPInfoList = SDPInfoListTable.getInst(this);
			m_tblSDPInfoList.insert( BasePie.selectedDeviceUnit.uuid, BasePie.m_strPhoneUUID );
			
			getTVHeaderInfo();
		}
	}
	
	protected void getTVHeaderInfo()
	{
		if ((this instanceof SearchBaseActivity))
			return;
		
		TVDataGetter kDataGetter = new TVDataGetter(this, "on_received_tv_header");
		kDataGetter.requestData("tv_header");
	}

	/**
	 * Builds the search-server parameters from the TV header reply. The data nodes sit either
	 * directly under the envelope or inside "dataList" nodes. Each node overwrites the same
	 * fields, so when there are several, the last one wins. The result is written to the table and
	 * A001 authentication is started.
	 */
	public void on_received_tv_header( String $result )
	{
		if (null == BasePie.selectedDeviceUnit)
			return;
		
		String TAG = "[Search] - [LGBaseActivity]";
		Log.d( TAG, "on_received_tv_header()" );
		
		if ((this instanceof SearchBaseActivity))
			return;
		
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml( $result );

		if( null == kTopPacket)
		{
			PopupUtil.closeProgressDialog();
			Log.e(TAG, "kTopPacket is null! $result: "+$result );
			return;
		}

		SDPParamsBase sdpParamBase = new SDPParamsBase();
		
		if( kTopPacket.isSucceed() )
		{
			ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("dataList");
			// An empty "dataList" is not treated as a failure. It means the reply uses the flat
			// layout, with "data" nodes at the top level.
			if( kDataPacketLst.size() <= 0 )
			{
				ArrayList<LGNodePacket> kSubDataPacketLst = kTopPacket.getLGNodePacketList("data");

				for( LGNodePacket kSubDataPacket : kSubDataPacketLst )
				{
					// add for sdp option
					sdpParamBase.m_strDeviceUUID = BasePie.selectedDeviceUnit.uuid;
					sdpParamBase.m_strPhoneUUID = BasePie.m_strPhoneUUID;
					sdpParamBase.m_strSDPURL = kSubDataPacket.getLGNodePacketWithName("X-SDP-URL").getTextValue();
					sdpParamBase.m_strDeviceSecret = "";
					sdpParamBase.m_strSessionID = "";

					// convert kPacket data to sdpParamBase
					sdpParamBase.addHeader("X-Device-ID"								, BasePie.m_strPhoneUUID);
					sdpParamBase.addHeader("X-Device-Platform"							, kSubDataPacket.getLGNodePacketWithName("X-Device-Platform").getTextValue());
					sdpParamBase.addHeader("X-Device-Product"							, kSubDataPacket.getLGNodePacketWithName("X-Device-Product").getTextValue());
					sdpParamBase.addHeader("X-Device-Model"								, kSubDataPacket.getLGNodePacketWithName("X-Device-Model").getTextValue());
					sdpParamBase.addHeader("X-Device-Eco-Info"							, kSubDataPacket.getLGNodePacketWithName("X-Device-Eco-Info").getTextValue());
					sdpParamBase.addHeader("X-Device-Country"							, kSubDataPacket.getLGNodePacketWithName("X-Device-Country").getTextValue());
					sdpParamBase.addHeader("X-Device-Country-Group"						, kSubDataPacket.getLGNodePacketWithName("X-Device-Country-Group").getTextValue());
					sdpParamBase.addHeader("X-Device-Language"							, kSubDataPacket.getLGNodePacketWithName("X-Device-Language").getTextValue());
					sdpParamBase.addHeader("X-Device-Netcast-Platform-Version"			, kSubDataPacket.getLGNodePacketWithName("X-Device-Netcast-Platform-Versio").getTextValue());
					sdpParamBase.addHeader("X-Device-Publish-Flag"						, kSubDataPacket.getLGNodePacketWithName("X-Device-Publish-Flag").getTextValue());
					sdpParamBase.addHeader("X-Country-CP"								, kSubDataPacket.getLGNodePacketWithName("X-Country-CP").getTextValue());
					sdpParamBase.addHeader("X-Device-SDK-VERSION"						, kSubDataPacket.getLGNodePacketWithName("X-Device-SDK-VERSION").getTextValue());
					sdpParamBase.addHeader("X-Authentication"							, kSubDataPacket.getLGNodePacketWithName("X-Authentication").getTextValue());
					// The device type and pairing key come from this app, not from the TV reply.
					// The secret and session stay empty until A001 fills them in.
					sdpParamBase.addHeader("X-Device-Type"								, "M01");
					sdpParamBase.addHeader("X-Device-Pairing"							, BasePie.selectedDeviceUnit.pairingKey);
					sdpParamBase.addHeader("X-Device-FW-Version"						, kSubDataPacket.getLGNodePacketWithName("X-Device-FW-Version").getTextValue());
					sdpParamBase.addHeader("X-Device-Sales-Model"						, kSubDataPacket.getLGNodePacketWithName("X-Device-Sales-Model").getTextValue());
					sdpParamBase.addHeader("cookie"										, kSubDataPacket.getLGNodePacketWithName("cookie").getTextValue());
					sdpParamBase.addHeader("X-Device-ContentsQA-Flag"					, kSubDataPacket.getLGNodePacketWithName("X-Device-ContentsQA-Flag").getTextValue());
				}
			}
			else
			{
				for( LGNodePacket packet : kDataPacketLst)
				{
					ArrayList<LGNodePacket> kSubDataPacketLst = packet.getLGNodePacketList("data");
					for( LGNodePacket kSubDataPacket : kSubDataPacketLst )
					{
						// add for sdp option
						sdpParamBase.m_strDeviceUUID = BasePie.selectedDeviceUnit.uuid;
						sdpParamBase.m_strPhoneUUID = BasePie.m_strPhoneUUID;
						sdpParamBase.m_strSDPURL = kSubDataPacket.getLGNodePacketWithName("X-SDP-URL").getTextValue();
						sdpParamBase.m_strDeviceSecret = "";
						sdpParamBase.m_strSessionID = "";

						// convert kPacket data to sdpParamBase 
						sdpParamBase.addHeader("X-Device-ID"								, BasePie.m_strPhoneUUID);
						sdpParamBase.addHeader("X-Device-Platform"							, kSubDataPacket.getLGNodePacketWithName("X-Device-Platform").getTextValue());
						sdpParamBase.addHeader("X-Device-Product"							, kSubDataPacket.getLGNodePacketWithName("X-Device-Product").getTextValue());
						sdpParamBase.addHeader("X-Device-Model"								, kSubDataPacket.getLGNodePacketWithName("X-Device-Model").getTextValue());
						sdpParamBase.addHeader("X-Device-Eco-Info"							, kSubDataPacket.getLGNodePacketWithName("X-Device-Eco-Info").getTextValue());
						sdpParamBase.addHeader("X-Device-Country"							, kSubDataPacket.getLGNodePacketWithName("X-Device-Country").getTextValue());
						sdpParamBase.addHeader("X-Device-Country-Group"						, kSubDataPacket.getLGNodePacketWithName("X-Device-Country-Group").getTextValue());
						sdpParamBase.addHeader("X-Device-Language"							, kSubDataPacket.getLGNodePacketWithName("X-Device-Language").getTextValue());
						sdpParamBase.addHeader("X-Device-Netcast-Platform-Version"			, kSubDataPacket.getLGNodePacketWithName("X-Device-Netcast-Platform-Versio").getTextValue());
						sdpParamBase.addHeader("X-Device-Publish-Flag"						, kSubDataPacket.getLGNodePacketWithName("X-Device-Publish-Flag").getTextValue());
						sdpParamBase.addHeader("X-Country-CP"								, kSubDataPacket.getLGNodePacketWithName("X-Country-CP").getTextValue());
						sdpParamBase.addHeader("X-Device-SDK-VERSION"						, kSubDataPacket.getLGNodePacketWithName("X-Device-SDK-VERSION").getTextValue());
						sdpParamBase.addHeader("X-Authentication"							, kSubDataPacket.getLGNodePacketWithName("X-Authentication").getTextValue());
						sdpParamBase.addHeader("X-Device-Type"								, "M01");
						sdpParamBase.addHeader("X-Device-Pairing"							, BasePie.selectedDeviceUnit.pairingKey);
						sdpParamBase.addHeader("X-Device-FW-Version"						, kSubDataPacket.getLGNodePacketWithName("X-Device-FW-Version").getTextValue());
						sdpParamBase.addHeader("X-Device-Sales-Model"						, kSubDataPacket.getLGNodePacketWithName("X-Device-Sales-Model").getTextValue());
						sdpParamBase.addHeader("cookie"										, kSubDataPacket.getLGNodePacketWithName("cookie").getTextValue());
						sdpParamBase.addHeader("X-Device-ContentsQA-Flag"					, kSubDataPacket.getLGNodePacketWithName("X-Device-ContentsQA-Flag").getTextValue());
					}
				}
			}

			m_tblSDPInfoList = SDPInfoListTable.getInst(this);
			m_tblSDPInfoList.update(sdpParamBase);

			authDeviceToSdpServerA001(sdpParamBase);
		}
	}

	/**
	 * Request code 0 selects A001. The reply arrives in m_recvHandler under the same code.
	 */
	protected void authDeviceToSdpServerA001(SDPParamsBase sdpParamBase)
	{
		SDPRequestHandler request = new SDPRequestHandler(this, m_recvHandler);
		request.GetData(0, sdpParamBase);
	}

	/**
	 * Reads the A001 reply with a pull parser. A flag is set between the start tag and end tag of
	 * deviceSecret and of sessionID, so text inside either element is stored in BasePie and in the
	 * table. A session id is also saved under "X_Authentication". Only when a session id was seen
	 * is the TV marked as searchable and the G001 request sent.
	 */
	public void on_received_auth_device_sdpserver_A001(String $result)
	{
		if( null == $result )
			return;

		if (null == BasePie.selectedDeviceUnit)
			return;
		
		String TAG = "[Search] - [LGBaseActivity]";
		Log.d( TAG, "on_received_auth_device_sdpserver_A001()" );
		
		if ((this instanceof SearchBaseActivity))
			return;
		
		Boolean bSecret = false;
		Boolean bSessionID = false;
		Boolean bSessionID_02 = false;

		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput( new StringReader ( $result ) );
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				if(eventType == XmlPullParser.START_TAG) 
				{
					if( xpp.getName().equalsIgnoreCase("deviceSecret") )
						bSecret = true;
					else if( xpp.getName().equalsIgnoreCase("sessionID") )
						bSessionID = true;
				} 
				else 
				if(eventType == XmlPullParser.END_TAG) 
				{
					if( xpp.getName().equalsIgnoreCase("deviceSecret") )
						bSecret = false;
					else if( xpp.getName().equalsIgnoreCase("sessionID") )
						bSessionID = false;
				} 
				else 
				if(eventType == XmlPullParser.TEXT) 
				{
					if( bSecret )
					{
						BasePie.m_strDeviceSecret = xpp.getText();

						m_tblSDPInfoList = SDPInfoListTable.getInst(this);
						m_tblSDPInfoList.update("deviceSecret", BasePie.m_strDeviceSecret, BasePie.selectedDeviceUnit.uuid );
					}
					else if( bSessionID )
					{
						BasePie.m_strSessionID = xpp.getText();
						
						m_tblSDPInfoList = SDPInfoListTable.getInst(this);
						m_tblSDPInfoList.update("sessionID", BasePie.m_strSessionID, BasePie.selectedDeviceUnit.uuid);
						// The hyphens are replaced with underscores, so the session id is stored
						// under the key "X_Authentication" and not "X-Authentication".
						m_tblSDPInfoList.update("X-Authentication".replace("-", "_"), BasePie.m_strSessionID, BasePie.selectedDeviceUnit.uuid);
						bSessionID_02 = true;
					}
				}
				eventType = xpp.next();
			}
			
			if( bSessionID_02 )
			{
				m_tblSDPInfoList.update_IsPossibleSearching(true, BasePie.selectedDeviceUnit.uuid);
				SDPParamsBase sdpParamBase = m_tblSDPInfoList.findSDPInfoByUuid(BasePie.selectedDeviceUnit.uuid);
				deviceLoggingToSdpServer( sdpParamBase );
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Request code 4 selects G001. The reply arrives in m_recvHandler under the same code.
	 */
	protected void deviceLoggingToSdpServer( SDPParamsBase sdpParamBase)
	{
		SDPRequestHandler request = new SDPRequestHandler(this, m_recvHandler);
		request.GetData(4, sdpParamBase);
	}
	
	/**
	 * Reads the logging settings from the G001 reply. A logUnit named "menu_log" with switch "on"
	 * turns remote logging on and starts the flush timer, provided the timer exists and the TV
	 * supports search. A reply without logUnits leaves logging off, as
	 * requestSavePairingInformation set it.
	 */
	public void on_received_device_logging_G001(String $result)
	{
		if( null == $result )
			return;

		if (null == BasePie.selectedDeviceUnit)
			return;
		
		String TAG = "[Search] - [LGBaseActivity]";
		Log.d( TAG, "on_received_device_logging_G001()" + $result );
		
		try
		{
			LGNodePacket kTopPacket = ResponseXmlParser.parseXml( $result.toString(), "<deviceLog>" );
			if( null==kTopPacket || null==kTopPacket.getNodePacketList() || 1 > kTopPacket.getNodePacketList().size() )
				return;

			ArrayList<LGNodePacket> arrLogUnit = kTopPacket.getLGNodePacketList("logUnit");
			for( int i=0; i<arrLogUnit.size(); i++ )
			{
				String strName = arrLogUnit.get(i).getLGNodePacketWithName("name").getTextValue();
				String strSwitch = arrLogUnit.get(i).getLGNodePacketWithName("switch").getTextValue();
				
				if( strName.equalsIgnoreCase("menu_log") && strSwitch.equalsIgnoreCase("on") )
				{	
					PreferenceUtil.setKey("isAvailableDeviceLogging", "on");
					
	 				if( null != m_timerDeviceLogging && true == DiscoveredDeviceUnit.isSupportingSDPSearch )
	 					m_timerDeviceLogging.start();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
		{
			// An out-of-memory error during parsing is caught, and a garbage collection is
			// requested instead of letting the error propagate.
			Runtime.getRuntime().gc();
		}
	}
	
	/**
	 * Copies the content fields from the TV event into the play parameters and asks the TV to play
	 * that content.
	 */
	protected void handleEvent_SearchEVTAuthOK_Callback(LGNodePacket $kPacket)
	{
		String kName = $kPacket.getLGNodePacketWithName("name").getTextValue();
		Log.d("RemoteApp", "handleEvent_SearchEVTAuthOK_Callback() : "+ kName );
		
		ParamsPlaySDPContent params = new ParamsPlaySDPContent();
		
		params.strExecId = $kPacket.getLGNodePacketWithName("exec_id").getTextValue();
		params.strContsExecType = $kPacket.getLGNodePacketWithName("conts_exec_type").getTextValue();
		params.strContsPlexTypeFlag = $kPacket.getLGNodePacketWithName("conts_plex_type_flag").getTextValue();
		params.strContsSearchID = $kPacket.getLGNodePacketWithName("conts_search_id").getTextValue();
		params.strItemId = $kPacket.getLGNodePacketWithName("item_id").getTextValue();
		params.strContsAge = $kPacket.getLGNodePacketWithName("conts_age").getTextValue();
		params.strContentTYPE = $kPacket.getLGNodePacketWithName("content_type").getTextValue();
		
		TVController tvController = new TVController();
		tvController.cmdPlaySDPContentAfterSearch(params);
	}

	/**
	 * Static and synchronized on the class, so events from any screen are buffered one at a time.
	 * The time stamp is the seconds count within the current hour. For example, 14:34:56 gives
	 * 34*60+56 = 2096.
	 */
	public static synchronized void sendLogEvent(BaseNumber.LogId $index)
	{
		try
		{
			if( null == $index )
			{
				Log.e("lg", "[sendLogEvent] $index is null. so return!");
				return;
			}
			
			Log.e("sendLogEvent", "[sendLogEvent] $index.id: "+$index.ordinal()+" , name: "+$index.name()+"("+BaseNumber.LogString[$index.ordinal()]+")");
				
			Calendar cal = Calendar.getInstance();
			String strTime = String.format("%d", (cal.get(Calendar.MINUTE)*60) + cal.get(Calendar.SECOND));
			
			// 2 hour timer ticking every 10 minutes; pending logs are sent from the second tick on
			if( null == m_timerDeviceLogging )
			{
				m_timerDeviceLogging = new CountDownTimer( (10*60*12)*1000, (10*60)*1000 )
				{
					@Override
					public void onTick(long millisUntilFinished)
					{
						m_bIsProcessingTimer = true;
						
						// The threshold is 11*600*1000 = 6,600,000 ms. The first tick, which comes
						// right after start with about 7,200,000 ms left, does not flush. The
						// second tick, at about 6,600,000 ms, and every later tick do.
						if( (11*(10*60))*1000 >= millisUntilFinished )
							m_handlerDeviceLogging.postDelayed( requestDeviceLogging_L002_Runnable, 0 );
					}

					@Override
					public void onFinish()
					{
						m_bIsProcessingTimer = false;
					}
				};	
			 }

			String strDeviceLogging = PreferenceUtil.getString("isAvailableDeviceLogging");			
			
			// While remote logging is off or the TV lacks search support, events are still
			// buffered by initDeviceLoggingBeforeCapa. A session begun then can be sent once
			// logging turns on.
			if( null==strDeviceLogging || false == strDeviceLogging.equals("on") )
			{	
				Log.d("lg", "device logging is off. so donot send log event to TV");
				initDeviceLoggingBeforeCapa($index, strTime);
				return;
			}
			
			if( false == DiscoveredDeviceUnit.isSupportingSDPSearch )
			{
				Log.d("lg", "DiscoveredDeviceUnit.isSupportingSDPSearch is false. so donot send log event to TV");
				initDeviceLoggingBeforeCapa($index, strTime);
				return;
			}
			
			// A new start ends any open session first, which sends its terminator and flushes it.
			// It then begins a fresh buffer with a starter entry.
			if( BaseNumber.LogId.APP_START.ordinal() == $index.ordinal() )
			{
				if( true == m_bIsSendingDeviceLogging )
					sendTerminator(strTime);
				
				saveStarter(strTime);
			}
			else if( BaseNumber.LogId.APP_TERMINATE.ordinal() == $index.ordinal() )
			{
				sendTerminator(strTime);
			}
			else
			{	
				// Any other event is added to the buffer. When the entries' combined length, not
				// counting separators, reaches 1024 characters, the buffer is flushed right away
				// and the timer restarts. For example, 40 entries of 26 characters each total
				// 1040, which triggers a flush.
				saveLog( BaseNumber.LogString[$index.ordinal()], strTime );
				
				StringBuffer sb = new StringBuffer();
				for( int i=0; i<m_arDeviceLogging.size(); i++ )
					sb.append(m_arDeviceLogging.get(i));
				
				int intLimitLength = 1024;
				
				if( intLimitLength <= sb.toString().length() )
				{
					m_bIsSendingDeviceLogging = true;
					
					m_handlerDeviceLogging.postDelayed( requestDeviceLogging_L002_Runnable, 0 );
					
					m_timerDeviceLogging.cancel();
					m_timerDeviceLogging.start();
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Buffers events while remote logging is unavailable. With a session open it follows the same
	 * start, terminate and append rules as the enabled path, but never flushes because of size.
	 * With no session open, a start records only the starter, a terminate clears the buffer, and
	 * other events are kept only when a starter is already buffered.
	 */
	private static void initDeviceLoggingBeforeCapa(BaseNumber.LogId $index, String strTime)
	{
		if( m_bIsSendingDeviceLogging )
		{
			if( BaseNumber.LogId.APP_START.ordinal() == $index.ordinal() )
			{
				sendTerminator(strTime);
				saveStarter(strTime);
			}
			else if( BaseNumber.LogId.APP_TERMINATE.ordinal() == $index.ordinal() )
			{
				sendTerminator(strTime);
			}
			else
			{
				saveLog( BaseNumber.LogString[$index.ordinal()], strTime );
			}
		}
		else
		{
			if( BaseNumber.LogId.APP_START.ordinal() == $index.ordinal() )
			{
				m_arDeviceLogging.clear();
				m_arDeviceLogging.add("E_com.lge.tv.remoteapps.android_"+strTime);
			}
			else if( BaseNumber.LogId.APP_TERMINATE.ordinal() == $index.ordinal() )
			{
				m_arDeviceLogging.clear();
			}
			else
			{
				if( m_arDeviceLogging.size() > 0)
					saveLog( BaseNumber.LogString[$index.ordinal()], strTime );
			}
		}
	}
	
	/**
	 * Closes the session by adding a "T_" entry, then posts a flush and stops the timer. The timer
	 * must already exist.
	 */
	private static void sendTerminator(String strTime)
	{
		m_arDeviceLogging.add("T_com.lge.tv.remoteapps.android_"+strTime);
		m_bIsSendingDeviceLogging = false;
		
		m_handlerDeviceLogging.postDelayed( requestDeviceLogging_L002_Runnable, 0 );
		m_timerDeviceLogging.cancel();
	}
	
	/**
	 * Any entries not yet sent are dropped, so the new session's buffer begins with its "E_"
	 * starter.
	 */
	private static void saveStarter(String strTime)
	{
		m_timerDeviceLogging.cancel();
		m_arDeviceLogging.clear();
		m_arDeviceLogging.add("E_com.lge.tv.remoteapps.android_"+strTime);
		
		m_bIsSendingDeviceLogging = true;
		
		m_timerDeviceLogging.start();
	}
	
	/**
	 * Adds the entry as "code_seconds". The timer restarts only when no countdown has reached its
	 * first tick, so a steady stream of events does not keep pushing the flush back.
	 */
	private static void saveLog(String strLogString, String strTime)
	{
		m_arDeviceLogging.add(strLogString+"_"+strTime);
		
		if( false == m_bIsProcessingTimer )
		{	
			m_timerDeviceLogging.cancel();
			m_timerDeviceLogging.start();
		}		
	}

	/**
	 * Finishes the activity that owns it whenever FINISH_ALL is received. The receiver is
	 * registered in onCreate.
	 */
	class FinishAllBR extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.d("lg", "receive finishAllBR. "+context.getClass().getName());
			LGBaseActivity.this.finish();
		}
	}

	/**
	 * Repeats a command while a control button is held. Every 200 ms it sends the command for the
	 * current _motionState. It stops when the state changes, becomes -1 or authorization is lost,
	 * or when the touched button is released, which sets the state to -1. It is meant to run off
	 * the UI thread, because it sleeps between commands.
	 */
	public class InnerRepeatEventRunnable implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				int previousState = LGBaseActivity.this._motionState;
				// The state is read once at the start. If the user moves to another button, the
				// state changes and this loop ends, leaving the new state to a new runnable.
				while (LGBaseActivity.this._motionState == previousState && LGBaseActivity.this._motionState != -1 && BasePie.isAuthorized)
				{
					switch (LGBaseActivity.this._motionState)
					{
					case 0:
						LGBaseActivity.this.sendCmdToTv(2);
						break;
					case 1:
						LGBaseActivity.this.sendCmdToTv(1);
						break;
					case 2:
						LGBaseActivity.this.sendCmdToTv(4);
						break;
					case 3:
						LGBaseActivity.this.sendCmdToTv(3);
						break;
					case 4:
						LGBaseActivity.this.sendCmdToTv(6, LGBaseActivity.this._ossInputSrcIdx);
						break;
					case 5:
						LGBaseActivity.this.sendCmdToTv(5, LGBaseActivity.this._ossInputSrcIdx);
						break;

					}

					Thread.sleep(200);
					if ((LGBaseActivity.this._touchedControlBtn != null) && (!LGBaseActivity.this._touchedControlBtn.isPressed()))
					{
						LGBaseActivity.this._motionState = -1;
					}
				}
			}
			catch (Exception $e)
			{
				LogSavedOnFile.doLogSavedOnFile("InnerRepeatEventRunnable error!" + $e.getMessage());
				Log.e("lg", "Exception:" + "InnerRepeatEventRunnable.run.try===" + $e.toString());
			}
		}
	}

	/**
	 * Inflates the phone or pad text layout and places the message in it, so that dialogs show
	 * text the same way on both layouts.
	 */
	protected View setPopupViewMsg(String $str)
	{
		View kView;
		if (BasePie.isPad)
			kView = getLayoutInflater().inflate(R.layout.view_popup_textview_pad, null);
		else
			kView = getLayoutInflater().inflate(R.layout.view_popup_textview, null);

		TextView kTextView = (TextView) kView.findViewById(R.id.textview_popup);
		kTextView.setText($str);
		return kView;
	}

	/**
	 * Decides whether to ask about a default TV. A null device and an NFC launch both go straight
	 * to the second-TV screen. Otherwise the question is shown only when this TV differs from the
	 * saved default.
	 */
	protected void checkDefaultTv(DiscoveredDeviceUnit device)
	{
		if (device == null)
		{
			Log.e("lg", "[checkDefaultTv] device is null!");
			goMiniTV();
			return;
		}

		if (BasePie.isStartedByNFCLauncher)
		{
			goMiniTV();
			return;
		}

		DiscoveredDeviceUnit kDefaultDeviceUnit = PreferenceUtil.getSavedDefaultDevice();
		boolean _isDefaultDevice = device.isEqual(kDefaultDeviceUnit);
		if (_isDefaultDevice)
			goMiniTV();
		else
			showDefaultTvSelectionDialog();
	}

	protected void getTVCapabilities()
	{
		TVDataGetter kDataGetter = new TVDataGetter(this, "on_received_TV_capabilities");
		kDataGetter.requestData("caps", null, null);
	}

	/**
	 * Skipped when the device flag says terms checking has stopped. The reply arrives in
	 * on_received_TV_terms_agree.
	 */
	protected void getTVTermsAgree()
	{
		if (DiscoveredDeviceUnit.stopCheckingTermsAgree)
			return;

		TVDataGetter kDataGetter = new TVDataGetter(this, "on_received_TV_terms_agree");
		kDataGetter.requestData("termsAgree", null, null);
	}

	/**
	 * Resets shared state and then applies the capability XML to the connected TV. On success it
	 * fetches the locale when the TV supports it. Otherwise it shows the terms with the "US" text,
	 * or goes on to the default-TV check when the terms are already accepted. It returns whether
	 * the capabilities were applied.
	 */
	public boolean on_received_TV_capabilities(String $result)
	{
		Log.e("lg", "on_received_TV_capabilities");
		boolean isSuccess = false;
		BasePie.reInit();
		if (BasePie.connectedDeviceUnit != null)
			isSuccess = BasePie.connectedDeviceUnit.setCapabilityWithResultXml($result);

		if (isSuccess)
		{
			if (DiscoveredDeviceUnit.isSupportingTVLocale)
			{
				getCurTVLocaleAndGroup();
			}
			else
			{
				if (!PreferenceUtil.getTermsAgrrment())
					showTermsAgreementDialog("US");
				else
					checkDefaultTv(BasePie.connectedDeviceUnit);
			}
		}
		else
		{
			Log.e("lg", "on_received_TV_capabilities $result: " + $result);
		}
		return isSuccess;
	}

	/**
	 * Resets shared state and applies the terms XML to the connected TV. It returns false when no
	 * TV is connected or the XML could not be applied.
	 */
	public boolean on_received_TV_terms_agree(String $result)
	{
		Log.e("lg", "on_received_TV_terms_agree");
		boolean isSuccess = false;
		BasePie.reInit();
		if (BasePie.connectedDeviceUnit != null)
			isSuccess = BasePie.connectedDeviceUnit.setTermsAgreeWithResultXml($result);

		if (!isSuccess)
			Log.e("lg", "on_received_TV_terms_agree $result: " + $result);

		return isSuccess;
	}

	/**
	 * General form of the pairing request, which lets the caller choose the callback name, whether
	 * a progress dialog appears, and whether TVController checks the activity id. The activity
	 * parameter is not used here.
	 */
	protected void requestAuthWithPairingKey(String $pairingKey, Activity $activity, String $callBackFunctionName, boolean $isShowProgress, boolean $isCheckActivityId)
	{
		Log.i("lg", "requestAuthWithPairingKey in LGBaseActivity: " + getClass().getName());
		if ($isShowProgress)
		{
			PopupUtil.showProgressDialog(BasePie.curActivity, getText(R.string.pairing_to_device), 6000.0f
					, R.drawable.ic_loading_progress);
		}

		BasePie.selectedDeviceUnit.setPairingKey($pairingKey);
		(new TVController(this, $callBackFunctionName)).cmdAuthorizeWithPairingKey($pairingKey, $isCheckActivityId);
	}

	/**
	 * Finishes pairing. It starts the search-server chain, sets result 10 for the calling screen,
	 * flags the context UI for a check, closes the progress dialog and opens the second-TV screen.
	 */
	protected void goMiniTV()
	{
		requestSavePairingInformation();
		setResult(10);
		BasePie.isNeedCheckContextUi = true;
		PopupUtil.closeProgressDialog();
		showSecondTvActivity();
	}

	/**
	 * Clears three device flags and sets them again from the first two characters of the locale
	 * and the group. For example, locale "JPN" becomes "JP" and turns on Japan support. Group
	 * "EUR" becomes "EU" and turns on the volume icon, while "US" turns on the mall-locale flag. A
	 * null or empty value leaves its flags false.
	 */
	protected void setEnvironmentInfo(String $locale, String $group)
	{
		DiscoveredDeviceUnit.isSupportingJapanTV = false;
		DiscoveredDeviceUnit.isSupportingVolIcon = false;
		DiscoveredDeviceUnit.isSupportingMall_locale = false;

		String locale = $locale;
		String group = $group;

		if (!StringUtil.isNull(locale))
		{
			Log.e("lglocale", "tvLocale : " + locale);
			if (locale.length() > 2)
				locale = locale.substring(0, 2);

			if (locale.equals("JP"))
				DiscoveredDeviceUnit.isSupportingJapanTV = true;
		}

		if (!StringUtil.isNull(group))
		{
			Log.e("tvGroup", "tvGroup : " + group);
			if (group.length() > 2)
				group = group.substring(0, 2);

			if (group.equals("EU") || group.equals("AU") || group.equals("SG") || group.equals("ZA")
					|| group.equals("VN") || group.equals("XB") || group.equals("IL") || group.equals("ID")
					|| group.equals("MY") || group.equals("IR") || group.equals("HK") || group.equals("AJ")
					|| group.equals("JA"))
			{
				DiscoveredDeviceUnit.isSupportingVolIcon = true;
			}

			if (group.equals("KR") || group.equals("US") || group.equals("GB") || group.equals("DE")
					|| group.equals("FR"))
			{
				DiscoveredDeviceUnit.isSupportingMall_locale = true;
			}
		}
	}

	protected void requestCancelAuthKey()
	{
		(new TVController()).cmdCancelShowPairingKey();
	}

	protected void requestAuthKey()
	{
		(new TVController()).cmdShowPairingKey();
	}

	protected void getCurTVLocaleAndGroup()
	{
		TVDataGetter kDataGetter = new TVDataGetter(this, "on_received_cur_tv_locale_and_group");
		kDataGetter.requestData("tvLocale");
	}

	/**
	 * Reads the TV locale and group and then continues to terms or the default-TV check. A null
	 * reply or an unsuccessful reply asks the TV to show its pairing key and opens the
	 * connection-error dialog. A reply that does not parse is only logged.
	 */
	public void on_received_cur_tv_locale_and_group(String $result)
	{
		if ($result == null)
		{
			requestAuthKey();
			PopupUtil.closeProgressDialog();
			PopupUtil.showMessageDialog(this, null,
					setPopupViewMsg(getResources().getString(R.string.timeout_popup_message)),
					onExitClickListener, getResources().getString(R.string.timeout_popup_exit),
					onDeviceScanClickListener, getResources().getString(R.string.timeout_popup_device_scan));
			return;
		}

		try
		{
			LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml($result);
			if (kTopPacket.isSucceed())
			{
				LGNodePacket kDataPacket = kTopPacket.getLGNodePacketWithName("data");
				BasePie.tvLocale = kDataPacket.getLGNodePacketWithName("locale").getTextValue();
				BasePie.tvGroup = kDataPacket.getLGNodePacketWithName("group").getTextValue();
				setEnvironmentInfo(BasePie.tvLocale, BasePie.tvGroup);
				PopupUtil.closeProgressDialog();

				if (!PreferenceUtil.getTermsAgrrment())
					showTermsAgreementDialog(BasePie.tvLocale);
				else
					checkDefaultTv(BasePie.connectedDeviceUnit);
			}
			else
			{
				requestAuthKey();
				PopupUtil.closeProgressDialog();
				PopupUtil.showMessageDialog(this, null,
						setPopupViewMsg(getResources().getString(R.string.timeout_popup_message)),
						onExitClickListener, getResources().getString(R.string.timeout_popup_exit),
						onDeviceScanClickListener, getResources().getString(R.string.timeout_popup_device_scan));
			}
		}
		catch (Exception $e)
		{
			Log.e("lg", "Exception on_received_cur_tv_locale_and_group =========" + $e.toString());
		}
	}
	
	/**
	 * Chooses the terms text from the first two characters of the locale. For example, "KRX"
	 * becomes "KR" and gets the Korean text. Some codes share one text, and unknown codes get the
	 * default. "JP" returns null, which showTermsAgreementDialog treats as agreement that needs no
	 * dialog.
	 */
	protected String getTermsMessage(String locale)
	{
		String terms_msg = null;
		if (locale == null) {
			Log.e("lg", "locale is null. so return defaul terms_msg");
			terms_msg = getString(R.string.terms_msg);
			return terms_msg;
		}
		
		if (locale.length() > 2) {
			locale = locale.substring(0, 2);
		}

		if (locale.equals("KR")) {
			terms_msg = getString(R.string.terms_msg_KR);
		}
		else if (locale.equals("AR")) {
			terms_msg = getString(R.string.terms_msg_AR);
		}
		else if (locale.equals("UY")) {
			terms_msg = getString(R.string.terms_msg_AR);
		}
		else if (locale.equals("AU")) {
			terms_msg = getString(R.string.terms_msg_AU);
		}
		else if (locale.equals("CH")) {
			terms_msg = getString(R.string.terms_msg_CH);
		}
		else if (locale.equals("TW")) {
			terms_msg = getString(R.string.terms_msg_CH);
		}
		else if (locale.equals("CO")) {
			terms_msg = getString(R.string.terms_msg_CO);
		}
		else if (locale.equals("CR")) {
			terms_msg = getString(R.string.terms_msg_CR);
		}
		else if (locale.equals("CZ")) {
			terms_msg = getString(R.string.terms_msg_CZ);
		}
		else if (locale.equals("DO")) {
			terms_msg = getString(R.string.terms_msg_DO);
		}
		else if (locale.equals("EC")) {
			terms_msg = getString(R.string.terms_msg_EC);
		}
		else if (locale.equals("SV")) {
			terms_msg = getString(R.string.terms_msg_SV);
		}
		else if (locale.equals("EE")) {
			terms_msg = getString(R.string.terms_msg_EE);
		}
		else if (locale.equals("FR")) {
			terms_msg = getString(R.string.terms_msg_FR);
		}
		else if (locale.equals("GT")) {
			terms_msg = getString(R.string.terms_msg_GT);
		}
		else if (locale.equals("GR")) {
			terms_msg = getString(R.string.terms_msg_GR);
		}
		else if (locale.equals("HN")) {
			terms_msg = getString(R.string.terms_msg_HN);
		}
		else if (locale.equals("HK")) {
			terms_msg = getString(R.string.terms_msg_ZH);
		}
		else if (locale.equals("PA")) {
			terms_msg = getString(R.string.terms_msg_PA);
		}
		else if (locale.equals("PE")) {
			terms_msg = getString(R.string.terms_msg_PE);
		}
		else if (locale.equals("PT")) {
			terms_msg = getString(R.string.terms_msg_PT);
		}
		else if (locale.equals("LV")) {
			terms_msg = getString(R.string.terms_msg_LV);
		}
		else if (locale.equals("LT")) {
			terms_msg = getString(R.string.terms_msg_LT);
		}
		else if (locale.equals("NL")) {
			terms_msg = getString(R.string.terms_msg_NL);
		}
		else if (locale.equals("RU")) {
			terms_msg = getString(R.string.terms_msg_RU);
		}
		else if (locale.equals("SK")) {
			terms_msg = getString(R.string.terms_msg_SK);
		}
		else if (locale.equals("UA")) {
			terms_msg = getString(R.string.terms_msg_UA);
		}
		else if (locale.equals("VE")) {
			terms_msg = getString(R.string.terms_msg_VE);
		}
		else if (locale.equals("VN")) {
			terms_msg = getString(R.string.terms_msg_VN);
		}
		else if (locale.equals("KW")) {
			terms_msg = getString(R.string.terms_msg_ARABIC);
		}
		else if (locale.equals("QA")) {
			terms_msg = getString(R.string.terms_msg_ARABIC);
		}
		else if (locale.equals("SA")) {
			terms_msg = getString(R.string.terms_msg_ARABIC);
		}
		else if (locale.equals("AE")) {
			terms_msg = getString(R.string.terms_msg_ARABIC);
		}
		else if (locale.equals("TR")) {
			terms_msg = getString(R.string.terms_msg_TR);
		}
		else if (locale.equals("EG")) {
			terms_msg = getString(R.string.terms_msg_TR);
		}
		else if (locale.equals("IL")) {
			terms_msg = getString(R.string.terms_msg_TR);
		}
		else if (locale.equals("KE")) {
			terms_msg = getString(R.string.terms_msg_TR);
		}
		else if (locale.equals("MA")) {
			terms_msg = getString(R.string.terms_msg_TR);
		}
		else if (locale.equals("NG")) {
			terms_msg = getString(R.string.terms_msg_TR);
		}
		else if (locale.equals("PK")) {
			terms_msg = getString(R.string.terms_msg_TR);
		}
		else if (locale.equals("ZA")) {
			terms_msg = getString(R.string.terms_msg_TR);
		}
		else if (locale.equals("TN")) {
			terms_msg = getString(R.string.terms_msg_TR);
		}
		else if (locale.equals("DZ")) {
			terms_msg = getString(R.string.terms_msg_TR);
		}
		else if (locale.equals("NO")) {
			terms_msg = getString(R.string.terms_msg_NO);
		}
		else if (locale.equals("SE")) {
			terms_msg = getString(R.string.terms_msg_SE);
		}
		else if (locale.equals("JP")) {
			terms_msg = null;
		}
		else {
			terms_msg = getString(R.string.terms_msg);
		}
		
		return terms_msg;
	}
	
	/**
	 * Asks whether to make the connected TV the default, using its description in the message. OK
	 * saves it. Cancel and Back both go on without saving.
	 */
	protected void showDefaultTvSelectionDialog()
	{
		View _pairingEndPopupLayout = getLayoutInflater().inflate(R.layout.view_pairing_end, null);
		String kModel = null;
		if(BasePie.connectedDeviceUnit != null)
			kModel = BasePie.connectedDeviceUnit.deviceDescription;
		TextView deviceInfo = (TextView) _pairingEndPopupLayout.findViewById(R.id.textview_tv_info);
		if (BasePie.connectedDeviceUnit != null)
		{
			deviceInfo.setText(BasePie.connectedDeviceUnit.deviceModel);
		}

		String kMsg = getString(R.string.set_default_tv, kModel);
		PopupUtil.showMessageDialogWithCancelListener(this, null, setPopupViewMsg(kMsg),
				onDefaultTvCancelClickListener, getText(R.string.btn_cancel), onDefaultTvOkClickListener, getText(R.string.btn_ok)
				, _defaultTvCancelListener);
	}
	
	/**
	 * A null message, which "JP" produces, records agreement at once and skips the dialog.
	 * Otherwise the dialog's decline button exits the app and its accept button saves agreement
	 * and continues.
	 */
	protected void showTermsAgreementDialog(String locale)
	{
		View kTermsView;
		if (BasePie.isPad)
			kTermsView = getLayoutInflater().inflate(R.layout.view_terms_pad, null);
		else
			kTermsView = getLayoutInflater().inflate(R.layout.view_terms, null);

		TextView termsMSG = (TextView) kTermsView.findViewById(R.id.terms_msg);
		String termsMessage = getTermsMessage(locale);
		if (termsMessage == null)
		{
			PreferenceUtil.setTermsAgreement(true);
			checkDefaultTv(BasePie.connectedDeviceUnit);
		}
		else
		{
			termsMSG.setText(termsMessage);
			PopupUtil.showSetViewDialog(this, kTermsView, null,
					getText(R.string.terms_not), onTermsNotClickListener, getText(R.string.terms_ok), onTermsOkClickListener
					, false, true, onTermsCancelListener);
		}
	}

	/**
	 * Handles the reply from first-time pairing. It returns true only when the envelope reports
	 * success. Timeout and connection-error prefixes, unauthorized replies and unparsed replies
	 * show the error dialog, or the NFC error dialog with codes 2 to 5 when started by NFC. A
	 * refusal of the terms is handled as a bye-bye.
	 */
	protected boolean pairingPostProcessForFirstPairing(String result) {
		
		Log.d("lg", "[pairingPostProcessForFirstPairing] result: "+result);
		
		PopupUtil.closeProgressDialog();
		if (result == null)
		{
			Log.e("lg", "PairingBaseActivity.on_received_auth_result_on_return_from_background PairingError : no Result");
			LogSavedOnFile.doLogSavedOnFile("PairingBaseActivity.on_received_auth_result_on_return_from_background PairingError : no Result");
			PopupUtil.showToast(this, "TV send null");
		}
		else
		{
			try
			{
				int lengh = "TIMEOUT_ERROR: ".length();
				if(result.substring(0, lengh).equalsIgnoreCase("TIMEOUT_ERROR: "))
				{
					if(BasePie.isStartedByNFCLauncher)
					{
						showNfcPairingErrorDialog(2);
						return false;
					}
					
					PopupUtil.showMessageDialog(this, null,
							setPopupViewMsg(getResources().getString(R.string.timeout_popup_message)),
							onExitClickListener, getResources().getString(R.string.timeout_popup_exit),
							onDeviceScanClickListener, getResources().getString(R.string.timeout_popup_device_scan));
					return false;
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}

			try
			{
				int lengh = "CONNECTION_ERROR: ".length();
				if(result.substring(0, lengh).equalsIgnoreCase("CONNECTION_ERROR: "))
				{
					if(BasePie.isStartedByNFCLauncher)
					{
						showNfcPairingErrorDialog(3);
						return false;
					}
					
					PopupUtil.showMessageDialog(this, null,
							setPopupViewMsg(getResources().getString(R.string.timeout_popup_message)),
							onExitClickListener, getResources().getString(R.string.timeout_popup_exit),
							onDeviceScanClickListener, getResources().getString(R.string.timeout_popup_device_scan));
					return false;
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}

			LGNodePacket kPacket = ResponseXmlParser.parseEnvelopeXml(result);
			if (kPacket != null && kPacket.isSucceed())
			{
				Log.i("lg", "on_received_auth_result ==> kPacket.isSucceed()");
				LGNodePacket kSessionPacket = (LGNodePacket) kPacket.getNodePacketWithName("session");
				BasePie.selectedDeviceUnit.setSession(kSessionPacket.getTextValue());

				// A successful first pairing clears the secondary selected and connected device
				// units.
				BasePie.setSelectedExDeviceUnit(null);
				BasePie.setConnectedExDeviceUnit(null);

				onPairingSucceed();
				return true;
			}
			else if (kPacket != null)
			{
				BasePie.showLogWithClassNameLineNumeAndMsg(new Throwable().fillInStackTrace(), "isUnauthorized");
				if (kPacket.isUnauthorized())
				{
					if(BasePie.isStartedByNFCLauncher) 
					{
						showNfcPairingErrorDialog(4);
						return false;
					}
					
					Log.i("lg", "PairingBaseActivity.on_received_auth_result_on_return_from_background PairingError : " + kPacket.getROAPError());
					onPairingFail();
				}
				else if (kPacket.disagreeTermsOfUse())
				{
					handleEvent_Byebye();
				}
			}
			else
			{
				if (kPacket != null)
					kPacket.getROAPError();
				if(BasePie.isStartedByNFCLauncher) 
				{
					showNfcPairingErrorDialog(5);
					return false;
				}
				
				PopupUtil.showMessageDialog(this, null,
						setPopupViewMsg(getResources().getString(R.string.timeout_popup_message)),
						onExitClickListener, getResources().getString(R.string.timeout_popup_exit),
						onDeviceScanClickListener, getResources().getString(R.string.timeout_popup_device_scan));
			}
		}
		return false;
	}

	/**
	 * Stores the selected TV by uuid. A new uuid inserts its name, address, port and key. A known
	 * uuid updates only the pairing key, and only when the key differs without regard to case.
	 */
	protected void saveDeviceInfoToDb(){

		Log.i("lg","saveDeviceInfo : " + this.getClass().getName());
		DiscoveredDeviceUnit unit = DeviceListTable.getInst(this).findDeviceInfoByUuid(BasePie.selectedDeviceUnit.uuid);
		if (unit == null)
		{
			DeviceListTable.getInst(this).insert(BasePie.selectedDeviceUnit.name, BasePie.selectedDeviceUnit.hostAddr
					, BasePie.selectedDeviceUnit.port, BasePie.selectedDeviceUnit.pairingKey, BasePie.selectedDeviceUnit.uuid);
			Log.e("lg", "BasePie.selectedDeviceUnit.name: "+BasePie.selectedDeviceUnit.name+" , BasePie.selectedDeviceUnit.uuid: "+BasePie.selectedDeviceUnit.uuid);
		}
		else
		{
			Log.d("lg", "already exist deviceInfo. saved pairing key: "+unit.pairingKey+" , inputed pairkey: "+BasePie.selectedDeviceUnit.pairingKey);
			if(!BasePie.selectedDeviceUnit.pairingKey.equalsIgnoreCase(unit.pairingKey))
			{
				Log.e("lg", "pairing key is different . so update new key : "+BasePie.selectedDeviceUnit.pairingKey);
				DeviceListTable.getInst(this).update(BasePie.selectedDeviceUnit.pairingKey,unit.uuid);
			}
		}

	}
	
	protected void deleteDeviceInfoFromDb(String $uuid){
		Log.d("lg","[deleteDeviceInfoFromDb] $uuid: "+$uuid);
		DeviceListTable.getInst(this).delete($uuid);
	}

	/**
	 * Shows a timed error dialog with the failure code in parentheses. Closing it sends the user
	 * back to the welcome screen. Non-release builds also show the NFC target's address, port,
	 * uuid, name and key in a toast.
	 */
	public void showNfcPairingErrorDialog(int type) {
		String debugString = "ip : "+BasePie.targetIpAddressforNFC
				+"\nport : "+BasePie.targetPortforNFC
				+"\nuuid: "+BasePie.targetUuidforNFC
				+"\nname: "+BasePie.targetModelNameforNFC
				+"\nkey: "+BasePie.targetPairingKeyforNFC;
		PopupUtil.showTimerDialog(this, null,null,
				(String)(getText(R.string.auto_pairing_error)+"("+type+")"),nfcPairingerrorPopupCloseListener,null, 2, false);

		if (!ReleaseInfo._isReleaseMode) {
			PopupUtil.showToast(this, debugString, true);
		}
	}
}
