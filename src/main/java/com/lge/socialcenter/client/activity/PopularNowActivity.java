/*
 * Shows a list of popular programs from the PopularNowDataManager singleton and asks the TV to
 * switch to the one the user taps. onResume waits 300 ms and calls refresh, which blanks the
 * screen, shows a progress dialog and asks the UpdatableListView for new data; topHandler answers
 * the list view's callbacks, loads the data and re-arms a periodic auto-update. A tap sends a
 * change-channel request and shows a wait dialog; timers and delayed messages then reach the
 * handler, which swaps the wait dialog for a sorry message when the static changeChannelResult is
 * false. Timer threads and callbacks never touch views directly; they post codes to the handler.
 */
package com.lge.socialcenter.client.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.socialcenter.client.FacebookLoginCallback;
import com.lge.socialcenter.client.PopularNowDataManager;
import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.dto.PopularNowItemDTO;
import com.lge.socialcenter.client.exception.TVDisconnectException;
import com.lge.socialcenter.client.exception.TVTurnOffException;
import com.lge.socialcenter.client.interf.FillDataHandler;
import com.lge.socialcenter.client.view.UpdatableListView;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.SNSToken;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.dialog.WifiDisconnectedDialog;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.ScreenUtil;
import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @brief Shows the list of currently popular programs and switches the TV to a selected one
 */
public class PopularNowActivity extends SocialCenterBaseActivity implements AdapterView.OnItemClickListener, View.OnTouchListener, DataLoadable, FacebookLoginCallback {
	/**
	 * Dialog ids passed to showDialog and removeDialog and dispatched in onCreateDialog;
	 * removeAllMessage closes the first three.
	 */
	private static final int DIALOG_PROGRESS = 1;
	private static final int DIALOG_TOGO_TV_MESSAGE = 2;
	private static final int DIALOG_SORRY_MESSAGE = 3;	
	private static final int DIALOG_LIKE_MESSAGE = 4;

	/**
	 * Codes for Message.what, each dispatched by a case in handler.handleMessage.
	 */
	private static final int HANDLER_DATA_LOADING_COMPLETE = 101;
	private static final int HANDLER_CHECK_CHANGE_CHANNEL_AVAILABILITY = 102;
	private static final int HANDLER_AUTO_UPDATE = 103;
	private static final int HANDLER_CHECK_TIME_AVAILABILITY = 104;
	private static final int HANDLER_REMOVE_ERROR_MESSAGE = 105;
	private static final int HANDLER_SHOW_POPULARNOW_LIST = 110;
	private static final int HANDLER_SHOW_CONNECT_ERROR_MESSAGE = 111;

	/**
	 * Milliseconds to wait after a change-channel result before the handler closes the wait dialog
	 * and judges the result.
	 */
	private static final int DIALOG_WARNING_TIME_OUT = 2000;
	
	/**
	 * Converts the refresh interval in minutes to Timer milliseconds: 5 minutes becomes 300000.
	 */
	private static final int MIN_PER_MILLISEC  = 60000;

	private LinearLayout popularnowList;
	private TextView errorMassage;
	private PopularNowListViewAdapter adapter = null;
	private UpdatableListView listView;
	private LinearLayout popularnowDialogLL;

	static final String LOG_TAG = "PopularNowActivity";
	private Timer autoRemoveMsgTimer;
	private Timer autoRemoveChangeChannelMsgTimer;
	
	static final int START_ACTIVITY_RESULT_TYPE_FB_LOGIN = 0;

	private int mPosition = 0;
	private static ArrayList<PopularNowItemDTO> list;
	private static boolean timerThreadStop = false;
	/**
	 * Static, so all instances share it. checkAvailable, its IOException path and
	 * onProcessChangeChannel write it; the HANDLER_CHECK_CHANGE_CHANNEL_AVAILABILITY and
	 * HANDLER_REMOVE_ERROR_MESSAGE cases read it.
	 */
	private static boolean changeChannelResult = false;

	/**
	 * Static lock, so at most one LoadingThread body runs its load at a time across all instances.
	 */
	private static Object dataLoadingLock = new Object();

	private Timer autoUpdateTimer;

	/**
	 * Callbacks handed to the list view in onCreate: onEndOK closes the progress dialog, and
	 * onEndError routes the error through the handler so the error view is shown.
	 */
	private FillDataHandler topHandler= new FillDataHandler() {
		@Override
		public void onEndOK() {
			removeDialog(DIALOG_PROGRESS);
		}

		@Override
		public void onEndError() {
			handler.sendEmptyMessage(HANDLER_SHOW_CONNECT_ERROR_MESSAGE);			
		}

		@Override
		public boolean onUpdateNewData() {
			// Stays true for success and for the three network cases that show a dialog; only an
			// unclassified IOException returns false.
			boolean result = true;
			Log.d("devlog", "onUpdateNewData() call...by "+this);
			// Stops the periodic timer for the duration of the load; it is re-armed only after a
			// successful load.
			cancelAutoUpdate();
			try {
				PopularNowDataManager.getInstance().loadData();
				handler.sendEmptyMessage(HANDLER_SHOW_POPULARNOW_LIST);
			}
			catch (IOException e) {
				Log.w("SocialCenterMobile", e);
				ConnectivityManager con_manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = con_manager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				WifiDisconnectedDialog wifiDisableDialog = new WifiDisconnectedDialog();

				// Wi-Fi state is tested first, so with Wi-Fi down the dialog keeps its default
				// message even for a TV-specific exception.
				if (!wifiInfo.isConnected()) {
					wifiDisableDialog.show();
					return result;
				} else if(e instanceof TVTurnOffException){
					wifiDisableDialog.setMessage(R.string.network_turnoff_tv); 
					wifiDisableDialog.show();
					return result;
				} else if(e instanceof TVDisconnectException){
					wifiDisableDialog.setMessage(R.string.network_disconnect_tv); 
					wifiDisableDialog.show();
					return result;
				}
				else{
					Log.e(LOG_TAG, "happen to Exception at load Data ");
					return false;
				}				
			}
			// Reached only when loadData did not throw, because every catch branch returns.
			setAutoUpdate();
			return result;
		}

		@Override
		public boolean onUpdatePreviousData() {
			// Older data is never paged in; the call always reports success.
			return true;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_popularnow);

		popularnowList = (LinearLayout) findViewById(R.id.popularnowListLL);
		errorMassage = (TextView) findViewById(R.id.popularnow_connErrorText);
		// Tapping the connection-error text reloads the list; see onTouch.
		errorMassage.setOnTouchListener(this);

		adapter = new PopularNowListViewAdapter(this);
		// The adapter observes the manager's data; onDestroy removes it again so the singleton
		// stops notifying a dead activity's adapter.
		PopularNowDataManager.getInstance().addObserver(adapter);

		listView = ((UpdatableListView) findViewById(R.id.listViewPopularNow));
		listView.setEventHandler(this, PopularNowDataManager.getInstance(), topHandler, true, false);
		listView.setOnItemClickListener(this);
		listView.setDrawSelectorOnTop(false);
		listView.setAdapter(adapter);

		_btnTouchPanel = (ImageButton)this.findViewById(R.id.btn_show_touch_panel);

		Log.e("SocialCenterMobile","_btnTouchPanel:"+_btnTouchPanel);
		if (_btnTouchPanel != null){
			_btnTouchPanel.setOnClickListener(onTouchPadClickListener);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clears the manager's cancel flag before this activity starts loading again.
		PopularNowDataManager.getInstance().setCancelFlag(false);

		SocialCenterClient.getInstace().setCurrentActivity(this);

		sendLogEvent(BaseNumber.LogId.SOCIAL_CENTER_TOP_PROGRAM);

		// The 300 ms wait runs on a background thread; refresh is then moved back to the UI thread
		// because it changes views and shows dialogs.
		new Thread(new Runnable() {
			public void run() {
				try { Thread.sleep(300); } catch (InterruptedException e) { Log.w("SocialCenterMobile",e); }
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}
		}).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("devlog", "onPause() call by"+this);
		// Cancels the list update, all three timers and the open dialogs so nothing fires into the
		// paused screen.
		removeAllMessage(); 
		SocialCenterClient.getInstace().setPreviousActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PopularNowDataManager.getInstance().deleteObserver(adapter);
	}

	private void removeAllMessage() {
		listView.cancelUpdate();
		cancelAutoUpdate();
		cancelAutoRemoveMsg();
		cancelAutoRemoveChangeChannelMsg();
		removeDialog(DIALOG_PROGRESS);
		removeDialog(DIALOG_TOGO_TV_MESSAGE);
		removeDialog(DIALOG_SORRY_MESSAGE);
	}
	
	public void onProcessChangeChannel(boolean result){
		Log.e(LOG_TAG, "onProcessChangeChannel called with changeChannelResult : " + result);
		// The check runs 2000 ms later: the handler closes the wait dialog and shows the sorry
		// message if this result is false.
		changeChannelResult = result;
		handler.sendEmptyMessageDelayed(HANDLER_CHECK_CHANGE_CHANNEL_AVAILABILITY, DIALOG_WARNING_TIME_OUT);
	}

	public void onProcessRequestSnsToken(SNSToken snsToken){}

	public void onProcessSaveSnsToken(boolean result){
		Log.e("SocialCenterMobile", String.format("save sns token to TV. result:%b", result));
	}	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter position is shifted down by one before indexing the data manager, so tapped
		// row 1 reads item 0.
		mPosition = position-1;		
		// Ask the TV to switch to the selected program; the wait dialog is closed by a timer.
		showDialog(DIALOG_TOGO_TV_MESSAGE);
		checkAvailable(mPosition);	 		
		// Safety timer: after 2000 ms it posts the same check, so the wait dialog closes even when
		// no delayed message was sent on success.
		setAutoRemoveChangeChannelMsg();
	}

	private void checkAvailable(int position){
		try {
			// TVs at or above NETCAST4_INIT are switched by channel code and source index; older
			// TVs by channel name plus the program's start and end times.
			if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT.getValue()) {
				changeChannelResult = SocialCenterRequest.TvRequest.changeChannelForPBS(
						PopularNowDataManager.getInstance().getItem(position).getChannelCode() ,
						PopularNowDataManager.getInstance().getItem(position).getMajorNumber() ,
						PopularNowDataManager.getInstance().getItem(position).getMinorNumber() ,
						PopularNowDataManager.getInstance().getItem(position).getSrcIndex()
						);
			} else {								
				changeChannelResult = SocialCenterRequest.TvRequest.changeChannel(
						PopularNowDataManager.getInstance().getItem(position).getChannelName(),
						PopularNowDataManager.getInstance().getItem(position).getMajorNumber(),
						PopularNowDataManager.getInstance().getItem(position).getMinorNumber(),
						PopularNowDataManager.getInstance().getItem(position).getStartTime(),
						PopularNowDataManager.getInstance().getItem(position).getEndTime() );
			} 

			// On failure, show the error message after the warning timeout.
			if (!changeChannelResult) {			
				handler.sendEmptyMessageDelayed(HANDLER_CHECK_CHANGE_CHANNEL_AVAILABILITY, DIALOG_WARNING_TIME_OUT);
			}
		} catch (IOException e) {
			// Marks the request as failed for any handler check that still arrives.
			changeChannelResult = false;
			Log.w("SocialCenterMobile", e);
			// Closes the wait dialog and cancels its timer before the network dialog appears.
			removeAllMessage(); 			

			ConnectivityManager con_manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			WifiDisconnectedDialog wifiDisableDialog = new WifiDisconnectedDialog();

			// With Wi-Fi down, no message is set, so the dialog keeps its default text.
			if(wifiInfo.isConnected() == true){ 
				if (e instanceof TVTurnOffException) {
					wifiDisableDialog.setMessage(R.string.network_turnoff_tv);
				} else {
					wifiDisableDialog.setMessage(R.string.network_disconnect_tv);
				}
			}
			wifiDisableDialog.show();
		}
	}

	
//	---------------- OnUpdate Function -------------------//
	private synchronized void cancelAutoUpdate() {
		if(autoUpdateTimer != null) {
			autoUpdateTimer.cancel();
			autoUpdateTimer.purge();	
			autoUpdateTimer = null;
		}
	}
	private synchronized void setAutoUpdate() {
		autoUpdateTimer = new Timer();
		// Delay and period are both interval × 60000: a 3-minute interval first fires at 180000
		// ms, then every 180000 ms.
		autoUpdateTimer.schedule(new AutoUpdateTask(), SocialCenterClient.getInstace().getRefreshIntervalMinute() * MIN_PER_MILLISEC, SocialCenterClient.getInstace().getRefreshIntervalMinute() * MIN_PER_MILLISEC);	
	}
	class AutoUpdateTask extends TimerTask {
		@Override
		public void run( )  {
			// Runs on the Timer thread, so it only posts; loadData then runs on the handler's
			// thread.
			handler.sendEmptyMessage(HANDLER_AUTO_UPDATE);
		}   
	}
	//	------------------------------------------------------//


	public boolean onTouch(View v, MotionEvent event) {
		// One listener serves both the sorry dialog's layout and the error text, distinguished by
		// view id.
		if (v.getId() == R.id.popularnow_dialogLL) {
			Log.e(LOG_TAG, "onTouch the Dialog of errorMessage");

			cancelAutoRemoveMsg();
			removeDialog(DIALOG_SORRY_MESSAGE);

		} else if(v.getId() == R.id.popularnow_connErrorText) {  
			Log.e(LOG_TAG, "onTouch the Dialog of Connection Error");
			loadData();

		} 

		// Returns false so the touch is not consumed and normal view handling continues.
		return false;
	}

	protected void onPrepareDialog(int id, Dialog dialog) { 	
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dlgTogo = null;
		Resources res = this.getResources();

		switch (id) {
		case DIALOG_PROGRESS: {
			// Loading dialog sized to fill the screen below the top banner image.
			dlgTogo = new Dialog(PopularNowActivity.this);
			dlgTogo.getWindow().setBackgroundDrawable(new ColorDrawable(res.getColor(R.color.dialog_loading_bg)));
			dlgTogo.setContentView(R.layout.sc_loading_dlg);
			dlgTogo.setOnKeyListener(dialogKeyListener);
			
			final Point p = ScreenUtil.getFormedResolution(ScreenUtil.getDisplaySize(getApplicationContext()));
			final View loView = findViewById(R.id.popularMainLayout);
			final int topImageHeight =  getResources().getDrawable(R.drawable.sc_bg_socialcenter_top).getMinimumHeight();
			final Dialog dialog = dlgTogo;
			final PopularNowActivity activity = this;
			// Posted so the window size and position are set after the current layout pass.
			loView.post(new Runnable() {
				public void run() {
					final int dlgStartY;
					int tabhostHeight = topImageHeight+loView.getPaddingTop();
					// On API 11–13 the dialog starts below the banner and the system bar height is
					// taken off its height; elsewhere the status bar height is added to the start.
					// For a banner of 100, padding of 10 and status bar of 25, dlgStartY is 135
					// and the height is p.y − 135.
					if(Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 14) {
						dlgStartY = tabhostHeight;
						dialog.getWindow().setLayout(p.x, p.y - dlgStartY - ScreenUtil.getSystemBarHeight(getApplicationContext()));
					} else {
						dlgStartY = tabhostHeight+ScreenUtil.getStatusBarHeight(activity);
						dialog.getWindow().setLayout(p.x, p.y - dlgStartY );
					} 
					
					WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
					lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
					lp.y = dlgStartY+1;
					dialog.getWindow().setAttributes(lp);
				}
			});
			
			final ImageView ivload = (ImageView) dlgTogo.findViewById(R.id.ivLoadingSpin);
			// The spinner animation is started via post, after the view is attached, rather than
			// during dialog creation.
			ivload.post(new Runnable() {

				@Override
				public void run() {
					AnimationDrawable ad = (AnimationDrawable) ivload.getBackground();
					ad.start();
				}
			});
		}
		break;
		case DIALOG_TOGO_TV_MESSAGE: {
			dlgTogo = new Dialog(PopularNowActivity.this);
			// Transparent background, so only the layout's own content is drawn.
			dlgTogo.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dlgTogo.setContentView(R.layout.sc_loading_dlg_service);
			dlgTogo.setOnKeyListener(dialogKeyListener);

			String tmpStr = res.getString(R.string.pre_popularnow_dialog_gotoTV); 
			TextView progText = (TextView) dlgTogo.findViewById(R.id.txtLoading);
			progText.setText(tmpStr);

			final ImageView ivload = (ImageView) dlgTogo.findViewById(R.id.ivLoadingSpin);
			ivload.post(new Runnable() {

				@Override
				public void run() {
					AnimationDrawable ad = (AnimationDrawable) ivload.getBackground();
					ad.start();
				}
			});
		}
		break;
		case DIALOG_SORRY_MESSAGE: {
			dlgTogo = new Dialog(PopularNowActivity.this);
			dlgTogo.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dlgTogo.setContentView(R.layout.sc_popularnow_msg_dialog);


			String tmpPreStr = new StringBuilder().append(
					getResources().getString(R.string.pre_popularnow_dialog_error)).append(  
							getResources().getString(R.string.pre_popularnow_dialog_error_2)).toString();

			TextView sorryText = (TextView) dlgTogo.findViewById(R.id.txtError);
			sorryText.setText(tmpPreStr);

			// Each time the sorry dialog is created, it arms a 4000 ms timer that closes it
			// through HANDLER_REMOVE_ERROR_MESSAGE.
			setAutoRemoveMsg();
			popularnowDialogLL = (LinearLayout) dlgTogo.findViewById(R.id.popularnow_dialogLL);
			// Touching the dialog body closes it early; see onTouch.
			popularnowDialogLL.setOnTouchListener(this);
		}
		break;

		default:
			// Ids without a case here fall through to the base class.
			dlgTogo = super.onCreateDialog(id);
			break;
		}
		return dlgTogo;
	} 

/**
 * Swallows Back on key-down so the loading and wait dialogs cannot be dismissed by the user;
 * timers and the handler close them.
 */
private DialogInterface. OnKeyListener dialogKeyListener = new DialogInterface. OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK: {
						Log.i(LOG_TAG, "key is " + keyCode);
						return true;
					}
					default:
						break;
				}// end switch
			}
			return false;
		}
	};

	public void onBackPressed() {
		Log.e("SocialCenterMobile", "back key is pressed");
		// Back goes through showSocialCenterEntryActivity instead of the default finish.
		showSocialCenterEntryActivity();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		Log.i("SocialCenterMobile", "requestCode:"+requestCode+", resultCode:"+resultCode);

		switch (requestCode){
		case START_ACTIVITY_RESULT_TYPE_FB_LOGIN:
			if (resultCode == RESULT_OK) {
				Log.e("SocialCenterMobile", "OK. terminiate app");
				if(data!=null){
					// When this activity is hosted inside a parent, the OK result is set on the
					// parent instead of on this activity.
					if (getParent() == null) 
						setResult(RESULT_OK, new Intent());
					else
						getParent().setResult(RESULT_OK, new Intent());


					finish();
				} 
				else
				{
					Log.e("SocialCenterMobile", "OK but data null. do nothing.");
				}
			} else if (resultCode == RESULT_CANCELED) {
				Log.e("SocialCenterMobile", "CANCEL");
				setResult(RESULT_CANCELED);
			}
			break;
		}
	}

	private void disableListView() {  
		if(listView.getVisibility() == View.VISIBLE){  
			listView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void loadData( ) {
		// Order: stop auto-update, hide the list, show the progress dialog, then ask the list view
		// for fresh data; topHandler closes the dialog or shows the error.
		cancelAutoUpdate();
		disableListView();
		showDialog(DIALOG_PROGRESS);		
		listView.updateNewList();
	}	
	
	@Override
	public void loadNextData() {
	}	

	/**
	 * Background loader: under dataLoadingLock it posts show-list, loads the data, then arms
	 * auto-update and posts completion. The three network cases return early; an unclassified
	 * IOException posts the connection error and still reaches those last two steps.
	 */
	class LoadingThread extends Thread{

		/**
		 * Shadows the activity's handler field; messages go to the Handler given to the
		 * constructor.
		 */
		private Handler handler;

		public LoadingThread(Handler handler) {
			super();
			this.handler = handler;
		}

		@Override
		public void run() {
			Thread.yield();
			synchronized (dataLoadingLock) {
				try { 
					handler.sendEmptyMessage(HANDLER_SHOW_POPULARNOW_LIST);			
					PopularNowDataManager.getInstance().loadData();				
				}
				catch (IOException e) {
					Log.w("SocialCenterMobile", e);
					// getSystemService here resolves to the enclosing activity.
					ConnectivityManager con_manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
					NetworkInfo wifiInfo = con_manager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

					WifiDisconnectedDialog wifiDisableDialog = new WifiDisconnectedDialog();

					if (!wifiInfo.isConnected()) {
						wifiDisableDialog.show();
						return;
					} else if(e instanceof TVTurnOffException){
						wifiDisableDialog.setMessage(R.string.network_turnoff_tv); 
						wifiDisableDialog.show();
						return;
					} else if(e instanceof TVDisconnectException){
						wifiDisableDialog.setMessage(R.string.network_disconnect_tv); 
						wifiDisableDialog.show();
						return;
					}
					else{
						Log.e(LOG_TAG, "happen to Exception at load Data ");
						handler.sendEmptyMessage(HANDLER_SHOW_CONNECT_ERROR_MESSAGE);
					}				
				}
				setAutoUpdate();
				handler.sendEmptyMessage(HANDLER_DATA_LOADING_COMPLETE);
			}

		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity, so timer
	 * and thread messages are handled on the UI thread.
	 */
	public Handler handler = new Handler() {  
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_DATA_LOADING_COMPLETE: 
				removeDialog(DIALOG_PROGRESS);
				// Makes the list redraw from the data the manager has just loaded.
				adapter.notifyDataSetChanged();
				break;
			case HANDLER_AUTO_UPDATE:
				loadData();				
				break;
			case HANDLER_CHECK_CHANGE_CHANNEL_AVAILABILITY:
				// Whichever trigger arrives first, the delayed message or the timer, cancels the
				// timer and closes the wait dialog.
				cancelAutoRemoveChangeChannelMsg();
				removeDialog(DIALOG_TOGO_TV_MESSAGE);
				if (!changeChannelResult) {
					showDialog(DIALOG_SORRY_MESSAGE);
				}

				break;
			case HANDLER_REMOVE_ERROR_MESSAGE:
				// Closes the sorry dialog only while the last result is still a failure.
				if (!changeChannelResult) {
					cancelAutoRemoveMsg();                                
					removeDialog(DIALOG_SORRY_MESSAGE);
				}
				break;

			case HANDLER_SHOW_POPULARNOW_LIST:
				showListDialog();
				break;

			case HANDLER_SHOW_CONNECT_ERROR_MESSAGE:
				removeDialog(DIALOG_PROGRESS);
				showConnectionErrorDialog();
				break;
			default:
				break;
			}
		}
	};

	private void showListDialog() {
		// runOnUiThread runs at once when already on the UI thread; from the handler it normally
		// does.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (popularnowList.getVisibility() != View.VISIBLE) {
					popularnowList.setVisibility(View.VISIBLE);
				}
				if (errorMassage.getVisibility() != View.INVISIBLE) {
					errorMassage.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private void showConnectionErrorDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (popularnowList.getVisibility() != View.INVISIBLE) {
					popularnowList.setVisibility(View.INVISIBLE);
				}

				errorMassage.setText(getString(R.string.popularnow_data_load_error));
				if (errorMassage.getVisibility() != View.VISIBLE) {
					errorMassage.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Hides the list and shows a blank error text at the start of refresh, before the new data
	 * arrives.
	 */
	private void showEmptyDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				popularnowList.setVisibility(View.INVISIBLE);
				errorMassage.setText("");
				errorMassage.setVisibility(View.VISIBLE);
			}
		});
	}	

	class AutoRemoveMsgTask extends TimerTask {
		public void run( )  {
			handler.sendEmptyMessage(HANDLER_REMOVE_ERROR_MESSAGE);	
		}  
	} 
	/**
	 * The sorry dialog stays up for 4000 ms unless touched.
	 */
	private static final int DIALOG_TIME_OUT = 4000; 
	private synchronized void setAutoRemoveMsg(){	
		autoRemoveMsgTimer = new Timer();
		autoRemoveMsgTimer.schedule(new AutoRemoveMsgTask(),DIALOG_TIME_OUT); //open 4 sec

	}

	private synchronized void cancelAutoRemoveMsg(){
		if(autoRemoveMsgTimer != null) {
			autoRemoveMsgTimer.cancel();
			autoRemoveMsgTimer.purge();	
			autoRemoveMsgTimer = null;
		}
	} 

	class AutoRemoveChangeChannelMsgTask extends TimerTask {
		public void run( )  { 
			handler.sendEmptyMessage(HANDLER_CHECK_CHANGE_CHANNEL_AVAILABILITY);	
		}  
	}

	/**
	 * Matches DIALOG_WARNING_TIME_OUT, so the wait dialog lasts about 2000 ms whichever path
	 * closes it.
	 */
	private static final int CHANGE_CHANNEL_TIME_OUT = 2000; 
	private synchronized void setAutoRemoveChangeChannelMsg(){	
		autoRemoveChangeChannelMsgTimer = new Timer();
		autoRemoveChangeChannelMsgTimer.schedule(new AutoRemoveChangeChannelMsgTask(),CHANGE_CHANNEL_TIME_OUT); 
	}
	private synchronized void cancelAutoRemoveChangeChannelMsg(){
		if(autoRemoveChangeChannelMsgTimer != null) {
			autoRemoveChangeChannelMsgTimer.cancel();
			autoRemoveChangeChannelMsgTimer.purge();	
			autoRemoveChangeChannelMsgTimer = null;
		}
	}
 

	/**
	 * Blank the screen first, then load; called from onResume after its 300 ms delay.
	 */
	public void refresh() {
		showEmptyDialog();
		loadData();
	}	
}
