/*
 * Base activity for the second-screen TV screens: it keeps one live instance, asks the TV for its
 * state on each resume and turns keypad, gesture and button input into TV commands. Requests go
 * out through TVDataGetter or TVController with a handler name, and the replies arrive in the
 * matching public on_received_* methods, which write into shared static state in BasePie and
 * PreferenceUtil. Screen capture runs from loadScreenCaptureImage through
 * on_received_screen_capture_image to the subclass's showCapturedImagePreview. The two worker
 * threads report only through m_videoHandler, so a subclass must set that handler before starting
 * either thread.
 */
package com.lge.tv.remoteapps.SecondTVs;

import Util.PopupUtil;
import Util.StringUtil;
import Util.SystemUtil;
import Util.UiUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.BaseString;
import com.lge.tv.remoteapps.Base.CaptureReturnUnit;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.DataManager.ImageCacheFileManager;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.EtcUtil;
import com.lge.tv.remoteapps.Utils.LogSavedOnFile;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Views.MiniTVExternalDeviceUnit;
import com.lge.tv.remoteapps.Views.StreamingVideoView;
import com.lge.tv.remoteapps.httpserver.HTTPServerService;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public abstract class SecondTVBaseActivity extends TopActivity
{
    // 기타 상수
	public static final int NO_SIGNAL_TIME = 8000;
    public static final int MSG_LONG_TIME = 10000;
    public static final int STREAMING_RETRY_TIME = 6000;
    public static final int STREAMING_RETRY_TIME_IS_RUNNING = 3000;
    /**
     * Used with RETRY_TIME_CHECK_FILE in CheckFileThread: 202 checks with 201 pauses of 250 ms, so
     * about 50 seconds plus request time before FIND_FILE_FAIL is reported.
     */
    public static final int RETRY_COUNT_CHECK_FILE = 200;
    public static final int RETRY_TIME_CHECK_FILE = 250;
    public static final int GET_CUR_CH_INFO_TIME_INTERVAL = 30000;
    //
	public static final int BOTTOM_LAYOUT_NONE 		= 0;
	public static final int BOTTOM_LAYOUT_TOUCHPAD 	= 1;
	public static final int BOTTOM_LAYOUT_NUM_KEYPAD = 2;
	public static final int BOTTOM_LAYOUT_CH_LIST 	= 3;
	//
    public static final String SRC_INDEX 	= "src_index";
    public static final String CH_TYPE 		= "ch_type";
    public static final String CH_NAME 		= "ch_name";
    public static final String MAJOR 		= "major";
    public static final String MINOR 		= "minor";
    public static final String PHYSICAL_NUM = "physical_num";
    //
    public static final int CH_LIST_HEADER_MY_CH  = 0;
    public static final int CH_LIST_HEADER_ALL_CH = 1;
	//
    public static final int NO_SIGNAL 		= 76;
    public static final int RETRY_STREAMING_SUB 	= 77;
    public static final int RETRY_STREAMING 		= 78;
    public static final int GET_CUR_CH_INFO 		= 79;
    public static final int ALL_HIDE_WIGET 			= 80;
    public static final int GOOD_NETWORK 			= 81;
    public static final int BAD_NETWORK 			= 82;
    public static final int NOT_SUPPORTED 			= 83;
    public static final int BYE_BYE 				= 84;   
    public static final int IS_RUNNING 				= 85;
    public static final int AV_CHANGED 				= 86;
    public static final int CHANNEL_CHANGED 		= 87;
    public static final int FIND_FILE_SUCCESS 	= 88;
    public static final int FIND_FILE_FAIL 		= 89;    
    public static final int RETRY_TO_PLAY_VIDEO 	= 93;
    //
    public static Context m_context = null;
   
    //
    public static Handler m_networkHandler = null;
    public static int _networkError = 0;
    /**
     * Shared state for the single CS button in onJapanChClick: isCSChecked is true while that
     * button is the selected band, and isCS1 is only read here.
     */
    public static boolean isCSChecked = false;
    public static boolean isCS1 = true;
    //
        
    //콘트롤 
    protected ImageView m_progressBar;
    protected LinearLayout capture_btn;
    protected ImageView capture_img;
    public Handler m_videoHandler; 
    protected String _curTitle;
    public boolean isExternalInputSource = false;       
    protected int _curOssKeyType;    
	/**
	 * Time of the last back press that did not exit; onBackPressed compares it with the exit
	 * window.
	 */
	private long _lastBackPressedTime = 0L;    
	public EditText _channelInput;
	protected int _inputMode = BOTTOM_LAYOUT_NONE;
	//
	protected int _curKeypadType = 0;
	protected int _curInputSrcIdx = 0;
	//	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Publishes this instance and the file paths before anything else runs, because the HTTP
		// service and the streaming auth key path depend on them.
		super.onCreate(savedInstanceState);
		
		m_context = this;
		Log.d("lg", "BasePie.prevMiniTvActivity : "+BasePie.prevMiniTvActivity);
		Log.d("lg", "isSupportingAndroid : "+DiscoveredDeviceUnit.isSupportingAndroid);
		//
		HTTP_SERVER_ROOT = this.getFilesDir()+"/";
		BaseString.PATH_STREAMING_AUTH_KEY = this.getFilesDir()+"/";
		
		// Keeps a single live instance: an earlier instance that is still running is finished,
		// while the same instance or one already finishing is only logged. In both cases this
		// instance becomes the new prevMiniTvActivity.
		if(BasePie.prevMiniTvActivity!=null){
			if(BasePie.prevMiniTvActivity!=this && !BasePie.prevMiniTvActivity.isFinishing()){
			    Log.d("lg", "prevMiniTvActivity will be finished!!");
			    BasePie.prevMiniTvActivity.finish();
			    BasePie.prevMiniTvActivity = null;	
			}else{
				Log.d("lg", "this: "+this+", prevMiniTvActivity : "+BasePie.prevMiniTvActivity+" , isFinish: "+BasePie.prevMiniTvActivity.isFinishing());
			}			
		}
		BasePie.prevMiniTvActivity = this;

		showTopPageIcon();

	}
	
	@Override
	protected void onResume()
	{
		// Each resume sends four independent requests (EPG, input source, current channel, 3D
		// state); their replies come back in no fixed order, so no handler may rely on another one
		// having run.
		super.onResume();
		Log.d("lgonresume", "onResume in SecondTVBaseActivity");
		getEPGInfo(); 
		getCurInputSrc();
		getCurrentChannel();		
		get3DState();
		Log.d("lg", "BasePie.isNeedCheckContextUi: "+BasePie.isNeedCheckContextUi);
		// The flag is a one-shot: it is cleared before the request, so the context UI is fetched
		// once per time some other code sets it.
		if(BasePie.isNeedCheckContextUi){
		    BasePie.isNeedCheckContextUi = false;
		    getContextUi();
		}
	}
	
	
	protected void getCurInputSrc()
	{
		// The string must match the name of the public handler below; keep the two in step when
		// renaming either.
		new TVDataGetter(this, "on_received_cur_input_src").requestData("cur_inputsrc", null, null);
	}
	
	public void on_received_cur_input_src(String result)
	{		
		// A null reply is ignored. Any parse failure or missing node is caught and logged, and
		// mainTVSourceName keeps its old value unless a value that StringUtil.isNull accepts
		// arrives.
		if(result!=null){
			try{
				LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml(result);
				Log.w("SecondTVBaseActivity | on_received_cur_input_src()", "on_received_cur_input_src : "+result);
			
				if(kTopPacket.isSucceed()){
					String kInputSrc = kTopPacket.getLGNodePacketWithName("data").getLGNodePacketWithName("inputSourceName").getTextValue();
					if(!StringUtil.isNull(kInputSrc)){
						BasePie.mainTVSourceName = kInputSrc;
					}
				}				
			}catch(Exception e){
				Log.e("lg", "Exception SecondTVBaseActivity.on_received_cur_input_src.try ========="+e.toString());	
			}			
		}
	}
	protected void getContextUi()
	{
    	new TVDataGetter(this, "on_received_context_ui").requestData("context_ui");
	}
	
	
	public void on_received_context_ui(String result)
	{
		Log.i("lg", "on_received_context_ui"+result);
		// The touch pad opens only when the mode text is exactly "TouchPad" (case-sensitive) and
		// BasePie.isAuthorized is set; any exception, including a missing node, is only logged.
		try{
			LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml(result);
			if(kTopPacket.isSucceed()){		
				String kContextUi = kTopPacket.getLGNodePacketWithName("data").getLGNodePacketWithName("mode").getTextValue();

				if(kContextUi.equals("TouchPad")){
					if(BasePie.isAuthorized)
						showTouchPad(true);
				}else{
					Log.d("lg", "Donot call TouchPad");	
				}
				
			}else{
				Log.e("lg", "Context_ui : fail");	
			}
		}catch(Exception e){
			Log.e("lg", "Exception on_received_context_ui : "+e.toString());	
		}
	}
	
	//메뉴설정 
	public void showTopPageIcon(){
		// Selects which top-bar page icon is shown; the two arguments are passed through to
		// setTopPageIcon unchanged.
		setTopPageIcon(1, 2);
	}

	@Override
	public void onBackPressed() {
		
		//제한 시간 안에 백버튼을 다시 누르면 종료
		boolean isEnableTime = EtcUtil.isEnableTimeAppTerminate(_lastBackPressedTime);
		// Exit needs two back presses within the window checked by EtcUtil. The first press
		// records its time and shows a hint toast; a second press inside the window clears the
		// image cache files, sets shouldTerminate and lets the system close the activity.
		if(isEnableTime){
			ImageCacheFileManager.checkAndRemoveFiles();
	        //
			shouldTerminate = true;
	        PopupUtil.cancelToast();
			super.onBackPressed();

		}else{
			_lastBackPressedTime = System.currentTimeMillis();
			PopupUtil.cancelToast();
			PopupUtil.showToast(this, getResources().getString(R.string.app_terminate_timeout));
		}
	}
	
	/**
	 * Treats mostly horizontal flings as page switches. A fling with more than 250 px of vertical
	 * travel does nothing. A leftward fling (start x minus end x over 120 px, speed over 200)
	 * opens the mini home on tablets, or on phones in portrait. A rightward fling opens the mini
	 * TV only on phones in portrait. Example: from x=400 to x=250 with 30 px vertical travel at
	 * -900 px/s gives 150 > 120, so it counts as a leftward swipe. The method returns false in
	 * every case.
	 */
	public final class onGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
		{
			boolean ret  = false;

			if(Math.abs(e1.getY() - e2.getY()) > 250) 
			{
			}
			else
			{
				if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
			        if(BasePie.isPad){
			            showMinihomeActivity();
				    	overridePendingTransition( R.anim.slide_from_right, R.anim.slide_to_left);
			        }else if(!SystemUtil.isLandscape()){
			            showMinihomeActivity();
				    	overridePendingTransition( R.anim.slide_from_right, R.anim.slide_to_left);
					}
				}
				else if(e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
					if(!BasePie.isPad){
					    if(!SystemUtil.isLandscape()) showMiniTVActivity();
					}
				}
			}
	
			return ret;
		}
	}


	public void getCurrentChannel()
	{
		new TVDataGetter(this, "on_received_cur_channel").requestData("cur_channel");
	}	

	public void on_received_cur_channel(String payload)
	{
		// The parsed item is written both to the connected device (only when one exists) and to
		// BasePie.mainTVSourceUnit, which is rebuilt on every reply with id -1 and the input
		// source type as a string.
		ChannelItem kCurChannelItem = BasePie.getCurChannelItemWithResult(payload);
		 
		Log.w("lg", "SecondTVBaseActivity.on_received_cur_channel.kCurChannelItem==  major:"+kCurChannelItem.major
										   +"  minor:"+kCurChannelItem.minor
										   +", 프로그램 : "+kCurChannelItem.getProgName());	

		if(BasePie.connectedDeviceUnit!=null){
			BasePie.connectedDeviceUnit.curChannel = kCurChannelItem;
		}
		
		BasePie.mainTVSourceUnit = new MiniTVExternalDeviceUnit(-1,kCurChannelItem.inputName,kCurChannelItem.inputIdx,Integer.toString(kCurChannelItem.inputSourceType),null);

	}
	//////////////////////////////////////////////////////////////////
	// TV 조작 관련 액션 정의
	//////////////////////////////////////////////////////////////////
	//
    protected View.OnClickListener onAVOffListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// The TV reply goes to the abstract on_received_av_mode_change_result, so each
        	// subclass decides how to redraw the AV toggle.
        	onAVOnOffBtnClicked();
        }
    };
    //
    public abstract void on_received_av_mode_change_result(String payload);

    //
    protected void onAVOnOffBtnClicked()
    {
		if (BasePie.connectedDeviceUnit != null) {
            // Asks for the opposite of the device's current AV mode; with no connected device
            // nothing is sent.
            new TVController(this, "on_received_av_mode_change_result").cmdToggleAVMode(BasePie.connectedDeviceUnit.getReverseAVMode());
        }
    }    
    
	protected void get3DState()
	{
			Log.d("lg", "get3DState() call ");
			// TVs that do not report 3D support are never asked, so _3dMode keeps whatever value
			// it had.
			if(DiscoveredDeviceUnit.isSupporting3DState == false){		
		   		Log.w("lg", "isSupporting3DState is false. so ignore!");
			}else{
		   		new TVDataGetter(this, "on_received_3d_state").requestData("is_3d");				    			
			}
	}  
	
	public void on_received_3d_state(String payload)
	{
		LGNodePacket kPacket = ResponseXmlParser.parseEnvelopeXml(payload);
		// A missing or failed envelope leaves _3dMode unchanged. Otherwise any is3D text other
		// than "true" (ignoring case) sets it to false.
		if(kPacket == null || !kPacket.isSucceed())
		{
			Log.e("lg", "SecondTVBaseActivity.on_received_3d_state_init null or not success");
			return;
		}
		
		if(BasePie.connectedDeviceUnit != null)
		{
			if(kPacket.getLGNodePacketWithName("data").getLGNodePacketWithName("is3D").getTextValue().equalsIgnoreCase("true"))
				 BasePie.connectedDeviceUnit._3dMode = true;
			else
				BasePie.connectedDeviceUnit._3dMode = false;
		}
	}
	
	protected void getEPGInfo()
	{
		Log.d("lg", "getEPGInfo() call ");
    	new TVDataGetter(this, "on_received_epg_info").requestData("SearchQRYEpgInfo");
	}
	
	public void on_received_epg_info(String payload)
	{
		// Cuts the reply just after the first closing channel_list tag, so trailing data is not
		// parsed. For "<channel_list>..</channel_list>junk" only the part up to the tag is kept;
		// with no tag the whole payload is used.
		int 	kEndIdx = payload.indexOf("</channel_list>");
		String 	kPayload = (kEndIdx < 0) ? payload : payload.substring(0, kEndIdx + "</channel_list>".length());
		parserEPGInfoXML(kPayload);

		Log.w("SecondTV", "onReceive getEPGInfo()3 == "+kPayload);
	}
	
	private void parserEPGInfoXML(String payload)
	{
		// A reply with no channel_list root comes back with a null name and is handled as an error
		// envelope instead.
		LGNodePacket kPacket = ResponseXmlParser.parseXml(payload, "<channel_list>");
		if(kPacket.getName() == null)
		{
			// 	예외 처리.
			kPacket = ResponseXmlParser.parseEnvelopeXml(payload);
			if(kPacket==null || !kPacket.isSucceed()){
				Log.e("SecondTVBaseActivity | parserEPGInfoXML()", "Error EPGInfo : "+payload);		
				return;
			}
			// Keeps the TV's error code with the "Error:" prefix removed, for example "Error:12"
			// becomes "12". The other EPG preferences are cleared and the raw reply is kept, so
			// readers see an error instead of data left over from an earlier call.
			String kErrorCode = kPacket.getLGNodePacketWithName("data").getLGNodePacketWithName("PBSErrorCode").getTextValue().replaceAll("Error:", "") ;
			
			PreferenceUtil.setTvEPGInfoDeviceSourceType("");
			PreferenceUtil.setTvEPGInfoValueList("");
			PreferenceUtil.setTvEPGInfoChannelMap("");
			PreferenceUtil.setTvEPGInfoAllChannelMapResponse(payload);
			PreferenceUtil.setTvEPGInfoErrorCode(kErrorCode);
		}
		else
		{
			// Without a connected device a successful EPG reply is dropped and the stored EPG
			// preferences stay as they were; on success the stored error code is emptied.
			if(BasePie.connectedDeviceUnit != null)
			{
				String kDeviceSourceType 	= kPacket.getLGNodePacketWithName("devicesourcetype").getTextValue();
				String kValueList 			= kPacket.getLGNodePacketWithName("value_list").getTextValue();
				String kChannelMapId 		= kPacket.getLGNodePacketWithName("channel_map_id").getTextValue();
			
				PreferenceUtil.setTvEPGInfoDeviceSourceType(kDeviceSourceType);
				PreferenceUtil.setTvEPGInfoValueList(kValueList);
				PreferenceUtil.setTvEPGInfoChannelMap(kChannelMapId);
				PreferenceUtil.setTvEPGInfoAllChannelMapResponse(payload);
				PreferenceUtil.setTvEPGInfoErrorCode("");
			}
		}
		
	}
	

	//////////////////////////////////////////////////////////////////
	// 하단 메뉴 버튼에 대한 액션 정의 // 방향키 제어 등.
	//////////////////////////////////////////////////////////////////
    //
    protected void onClickHome()
    {
    	Log.d("lgWEE", " === onClickHome() call ");
		// The numeric arguments to cmdHandleKeyInput are key codes defined by the TV protocol;
		// every reply from these buttons goes to on_received_succeed.
		new TVController(this, "on_received_succeed").cmdHandleKeyInput(21);
    }
    /**
     * Same command as the overload above; this form takes the View that layout onClick attributes
     * pass in.
     */
    protected void onClickHome(View view)
    {
    	Log.d("lgWEE", " === onClickHome() call ");
		new TVController(this, "on_received_succeed").cmdHandleKeyInput(21);
    }

    protected void onClickMyApps()
    {
    	Log.d("lgWEE", " === onClickMyApps() call ");
		new TVController(this, "on_received_succeed").cmdHandleKeyInput(417);
    }

    protected void onClickExtInput()
    {
    	Log.d("lgWEE", " === onClickExtInput() call ");
		new TVController(this, "on_received_succeed").cmdHandleKeyInput(47);
    }

	//try to receive succeed. And invoke call touch pad
    boolean isRunningCallTouchPad = false;
	public void on_received_succeed(String _payload) 
	{
		// Opens the touch pad one second after a successful key command. The flag makes several
		// replies within that second produce a single call; the Handler is bound to the looper of
		// the thread that delivers the reply.
		if(!isRunningCallTouchPad){
			isRunningCallTouchPad = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable(){		
				@Override
				public void run() {
					showTouchPad(true);
					isRunningCallTouchPad = false;
				}
			}, 1000);		
		}
	}

    boolean is3DBtnClick = false;
    protected void onClick3D()
    {
    	// With 3D unsupported only a toast is shown; otherwise the reply flips the local 3D flag
    	// without asking the TV for its real state.
    	is3DBtnClick = true;
    	Log.d("lgWEE", " === onClick3D() call ");
		if(!DiscoveredDeviceUnit.isSupporting3DState){
			showNotSupportFeature();
		}else{
			new TVController(this, "on_received_succeed_3d_state").cmdHandleKeyInput(400);	    		
		}
    }
    public void on_received_succeed_3d_state(String _payload) 
    {
		if(BasePie.connectedDeviceUnit!=null){
					    		
			// Toggles the cached _3dMode, so it stays correct only if it matched the TV before the
			// key was sent.
			if(!BasePie.connectedDeviceUnit._3dMode){
				BasePie.connectedDeviceUnit._3dMode = true;
			}else{
				BasePie.connectedDeviceUnit._3dMode = false;
			}
		}
	}

    protected void onClickTouchPad(){
 		showTouchPad(true);
    }	
    
    protected void onClickCam()
    {
    	Log.d("lgWEE", " === onClickCam() call ");    	
    	loadScreenCaptureImage();
    }
    
    // Capture screen.
    protected void loadScreenCaptureImage(){   	
    	
		// The progress dialog opened here is closed first thing in
		// on_received_screen_capture_image.
		if(DiscoveredDeviceUnit.isSupportingScreenCapture == false){	
	   		showNotSupportFeature();
		}else{				    		
			
			sendLogEvent(BaseNumber.LogId.CAPTURE); // 스크린 캡쳐 관련 로그 기록
			PopupUtil.showProgressDialog(BasePie.curActivity, this.getText(R.string.now_loading), R.drawable.ic_loading_progress);
			
			TVDataGetter kDataGetter = new TVDataGetter(this, "on_received_screen_capture_image");
			//
			if(DiscoveredDeviceUnit.tvVersion >= 3.0){
				String[] keyArray = {"width","height","type"};
				String[] valueArray = {"960","540","0"};
				kDataGetter.requestCaptureImage("screen_image", keyArray, valueArray, "image/jpeg");								
			}else{
				kDataGetter.requestCaptureImage("screen_image", null, null, "image/jpeg");								
			}
		}
    }
    
    //
    public void onTouchPanelBtnClicked(View view){
 		showTouchPad(true);
    }
    
    

    
    // 이전 채널 입력

    protected void showPrevChannel() {
    	// Sent with no reply handler, so the result is not seen here.
    	new TVController().cmdHandleKeyInput(403);
    }

    
    //mini TV 에서의 처리
    protected void handleEvent_ChannelChanged()
    {    	
    	// A channel change only refreshes the cached current channel; the view update is left to
    	// on_received_cur_channel.
    	getCurrentChannel();
    }
    @Override
	public void handleEventFromTV(String eventName)
    {
		super.handleEventFromTV(eventName);
	}   
    
    // 
    public void startHttpService(Context context) {
		
        // Starts the local HTTP service on port 8060 serving HTTP_SERVER_ROOT. stopHttpService
        // builds the same intent, so the port and path must match in both.
        final Intent intent = new Intent(context, 
                HTTPServerService.class);
        intent.putExtra("port", 8060);
        intent.putExtra("path", 
                HTTP_SERVER_ROOT);
        startService(intent);
    }

    public void stopHttpService(Context context) {
        final Intent intent = new Intent(context, 
                HTTPServerService.class);
        intent.putExtra("port", 8060);
        intent.putExtra("path", 
                HTTP_SERVER_ROOT);
        stopService(intent);
    }		  
	
	public abstract void showCapturedImagePreview(Uri uri, Bitmap bmp);
    
    public Uri insertImageToMediaStore(Bitmap _bmp)
    {
    	Uri returnUri = null;
		// Returns null for a null bitmap or a failed MediaStore insert. The shared capture counter
		// goes up only when the insert gives a URI.
		if(_bmp == null)
		{
			Log.e("lg", "insertImageToMediaStore. invalid param. bitmap is null");
    		LogSavedOnFile.doLogSavedOnFile("insertImageToMediaStore. invalid param. bitmap is null");
		}
		else
		{
			String savedImageUri = MediaStore.Images.Media.insertImage(this.getContentResolver(), _bmp, "LG_Smart_TV", "captured_image");
			if(savedImageUri==null){
				Log.i("lg", "insertImageToMediaStore. fail to insert image(MediaStore)");
			}else{
				returnUri = Uri.parse(savedImageUri);
				BasePie._capturedCount++;
			}
		}
		
		return returnUri;
    }
    
    
    
    public void sendToOtherApps(Uri _insertedUri, String type)
    {    	    	
    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    	// Only "screen_image" sets a MIME type; any other type is logged and the chooser still
    	// opens with no type.
    	if(type.equals("screen_image")){
    		sharingIntent.setType("image/png");
    	}else{
    		Log.i("lg", "sendToOtherApps(). error! invalid type: "+type);
    	}
		//
		shouldSendByeBye = true;
    	sharingIntent.putExtra(Intent.EXTRA_STREAM, _insertedUri);
    	
    	startActivity(Intent.createChooser(sharingIntent, "Choose"));    	    			
	}
    
    public void on_received_screen_capture_image(CaptureReturnUnit captureUnit)
    {
    	Log.i("lg", "on_received_screen_capture_image, $bmp: "+captureUnit);
    	// Each failure path shows a message with a different suffix ((1), (2), (3), (5)) or the
    	// unavailable text, so the point of failure can be told from the dialog. Every dialog uses
    	// onCaptureClickListener.
    	PopupUtil.closeProgressDialog();
    	Bitmap bmp = null;
		boolean isCaptured = false;
		
		if(captureUnit == null)
		{ 
			PopupUtil.showMessageDialog(
					SecondTVBaseActivity.this, 
					getString(R.string.title_sharing), 
					setPopupViewMsg(getString(R.string.capture_popup_message)), 
					onCaptureClickListener, 
					getString(R.string.btn_ok), 
					null,
					null);
			return ;			
		}
		else
		{
			isCaptured = captureUnit.isCaptured;
		}
		
		if(isCaptured == false)
		{
			 PopupUtil.showMessageDialog(
					 SecondTVBaseActivity.this, 
					 getString(R.string.title_sharing), 
					 setPopupViewMsg(getString(R.string.capture_unavailable)), 
					 onCaptureClickListener, 
					 getString(R.string.btn_ok), 
					 null,
					 null);
		}
		else
		{
			// getBitmap may throw; that case shows the "(1)" message and stops before the null
			// checks below.
			try{
				if(captureUnit.captureImage != null){
					bmp =  captureUnit.captureImage.getBitmap();
				}
			}catch(Exception e){
				e.printStackTrace();
				PopupUtil.showMessageDialog(
						SecondTVBaseActivity.this, 
						getString(R.string.title_sharing), 
						setPopupViewMsg(getString(R.string.capture_popup_message)+"(1)"), 
						onCaptureClickListener, 
						getString(R.string.btn_ok), 
						null,
						null);
				return;
			}

			if (captureUnit.captureImage == null) {
				// When no image came back, the "(2)" message is shown if streaming is running, and
				// otherwise the plain unavailable message.
				if (StreamingVideoView.isStreamStart) {
					PopupUtil.showMessageDialog(
						SecondTVBaseActivity.this, 
						getString(R.string.title_sharing), 
						setPopupViewMsg(getString(R.string.capture_popup_message)+"(2)"), 
						onCaptureClickListener, 
						getString(R.string.btn_ok), 
						null,
						null);
				} else {
					PopupUtil.showMessageDialog(
							SecondTVBaseActivity.this, 
							getString(R.string.title_sharing), 
							setPopupViewMsg(getString(R.string.capture_unavailable)), 
							onCaptureClickListener, 
							getString(R.string.btn_ok), 
							null,
							null);
				}
				
			} else if (bmp == null) {
				PopupUtil.showMessageDialog(
						SecondTVBaseActivity.this, 
						getString(R.string.title_sharing), 
						setPopupViewMsg(getString(R.string.capture_popup_message)+"(3)"), 
						onCaptureClickListener, 
						getString(R.string.btn_ok), 
						null,
						null);
			} else {
				try {
					// Old TVs or TVs without isSupportOnNow save to the MediaStore first and
					// preview with its URI; a null URI shows the no-SD-card message. Newer TVs
					// hand the bitmap over through BasePie.captureImage and call the preview with
					// nulls, so the subclass must read it from there.
					if ((DiscoveredDeviceUnit.tvVersion < 3.0) || !BasePie.isSupportOnNow) { // 구형 버젼 처리.
						Uri uri = insertImageToMediaStore(bmp);
						if(uri==null){
							PopupUtil.showMessageDialog(
									SecondTVBaseActivity.this, 
									getString(R.string.title_sharing), 
									setPopupViewMsg(getString(R.string.capture_popup_message)+"\n("+getString(R.string.capture_popup_message_no_sdcard)+")"), 
									onCaptureClickListener, 
									getString(R.string.btn_ok), 
									null,
									null);
						}
						else{
							showCapturedImagePreview(uri, bmp);
						}
					}else{ // 신형 버젼은 Preview 부터.
						BasePie.captureImage = bmp;
						showCapturedImagePreview(null, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PopupUtil.showMessageDialog(
							SecondTVBaseActivity.this, 
							getString(R.string.title_sharing), 
							setPopupViewMsg(getString(R.string.capture_popup_message)+"(5)"), 
							onCaptureClickListener, 
							getString(R.string.btn_ok), 
							null,
							null);
				}
			}
		}
    }
    DialogInterface.OnClickListener onCapturedImageClickListener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int whichButton)
		{
			// Shares the URI held in the inherited capturedImageUri, so that field must be set
			// before this dialog button is offered.
			sendToOtherApps(capturedImageUri, "screen_image");
		}
    };
    DialogInterface.OnClickListener onCaptureClickListener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// Every capture dialog closes the progress dialog on OK, so a loading dialog still on
			// screen is not left behind.
			PopupUtil.closeProgressDialog();
		}
    };
    
    /**
     * Satellite band picked in onJapanChClick ("6" to "9"); onChannelInput uses it to choose a key
     * code range. While it is null, Japanese number presses send nothing.
     */
    String setSrcIdx = null;  	
    //
    protected class CheckFileThread extends Thread 
    {     	
    	@Override
        public void run() { 
    		// Polls checkMediaFile until it succeeds or until i passes RETRY_COUNT_CHECK_FILE,
    		// then posts exactly one result message. An interrupt ends the loop without posting
    		// anything.
    		int i = 0;
    		while(true)
    		{
	    		if(checkMediaFile()==true)
	    		{
	    			m_videoHandler.sendEmptyMessage(FIND_FILE_SUCCESS);
	    			break;
				}
				else
				{
					if(i > RETRY_COUNT_CHECK_FILE)
					{
						m_videoHandler.sendEmptyMessage(FIND_FILE_FAIL);
						break;
					}
					try {
						Thread.sleep(RETRY_TIME_CHECK_FILE);
						i++;		
					} catch (InterruptedException e) {
						Log.d("lg", "CheckFileThread get InterruptedException!");
						break;
					}
				}
    		}
    		Log.i("lg", "CheckFileThread is terminated! count: "+i);
    	}
    }
    
    protected boolean checkMediaFile()
	{
    	// 스트리밍 파일이 실제로 존재하는지 확인
		boolean ret = false;
		// A null stream URL returns false at once without any network call. Otherwise only HTTP
		// 200 counts as present, and I/O errors count as absent. The request blocks, so it must
		// run off the main thread, as CheckFileThread does.
		String kUrl = BaseString.getStreamURL();
    	if(kUrl==null)
    		return ret;
    	
        AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        HttpGet request = new HttpGet(kUrl);       
        try{        	        	
        	HttpResponse response = client.execute(request);
        	int statusCode = response.getStatusLine().getStatusCode();
        	if(statusCode==200){
        		ret = true;
        	}
        }catch(IOException e){
        }
        finally
        {
        	// The client is closed in finally so every call, failed or not, frees its connection.
        	client.close();
        }
        
        return ret;
	}		
    

    protected class getCurChInfoThread extends Thread 
    {     	
    	@Override
        public void run() { 
	    	// Runs until interrupted: every 30 seconds it posts GET_CUR_CH_INFO, but only while
	    	// authorized. Any other exception, such as a null m_videoHandler, also ends the
	    	// thread.
	    	try {
	    		while(true)
	    		{
					Thread.sleep(GET_CUR_CH_INFO_TIME_INTERVAL);
					if(BasePie.isAuthorized){
						m_videoHandler.sendEmptyMessage(GET_CUR_CH_INFO);
					}
	    		}
			} catch (InterruptedException e) {
				Log.d("lg", "getCurChInfoThread get InterruptedException!");
			}catch(Exception e){
				Log.e("lg", "getCurChInfoThread get Exception: "+e.getMessage());
			}
			Log.i("lg", "getCurChInfoThread is terminated!");
    	}
    }
    
    
    
	//영상이 로딩될때 로딩 이미지표시
	protected void showLoadProgressImage(boolean isShow)
	{
    	//이미 표시 중이면 무시
    	if(isShow && m_progressBar.getVisibility()==View.VISIBLE){
    		// Asking to show an already visible spinner returns early, so the rotation animation
    		// is not restarted.
    		return;
    	}
    	//
		if(DiscoveredDeviceUnit.isSupportingAndroid){
			m_progressBar.setVisibility( (isShow) ? View.VISIBLE : View.GONE);
			if(isShow)
				m_progressBar.startAnimation( UiUtil.getRotateAnimation(1)); 
			else
				m_progressBar.setAnimation(null);
		}
	}
	
	//---------------------------------------------------
	// OSS 관련 
	//
	protected void onChangeOssStatus(boolean oss)
	{
		Log.d("RemoteApp", "onChangeOssStatus()"+oss);
		// true hides the right title button; false puts the login button there, which
		// setLoginButton may still withhold.
		if(oss){
			setRightImageButtonHide();
		}else{		
			setLoginButton();
		}
	}
	
	protected void setLoginButton()
	{
		// No login button on TVs older than 3.0 or without magic login support; tablets use the
		// larger icon.
		if(DiscoveredDeviceUnit.tvVersion<3.0 || !DiscoveredDeviceUnit.isSupportingLgMagicLogin){ // 지원하지 않는 모델에서는 버튼 나오지 않음
			return;
		}
		int img = R.drawable.icon_login;  
		if(BasePie.isPad) img = R.drawable.b_icon_login; 
		
		setRightImageButton(img, new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showLgMagicLoginActivity(false);
			}
		});	
	}

	
	
	//
	protected void showNotSupportFeature(){
        String errorString = getResources().getString(R.string.not_support_capa);	
        PopupUtil.showToast(this, errorString);
	}
	
	public EditText numKeyPadEditText(EditText _chInput, View view){
		Button btnView = (Button)view;
		String btnText = btnView.getText().toString();
				
		// Without a connected device or a cached current channel the input is returned unchanged
		// and the key is dropped.
		if(BasePie.connectedDeviceUnit==null || BasePie.connectedDeviceUnit.curChannel==null) return _chInput;		


		// When the channel has minor numbers (displayMinor is not "-1"), a dash is inserted
		// automatically. After two digits of 13, a dash comes only for 6 to 9: "13" then 7 gives
		// "13-7", but "13" then 5 gives "135". After two digits above 13 ("20" then 5 gives
		// "20-5"), or after three digits, a dash is added unless the pressed view is the delete
		// button or the edit field.
		if (!BasePie.connectedDeviceUnit.curChannel.displayMinor.equals("-1")) {		
			if(_chInput.getText().length() == 2 && _chInput.getText().toString().matches(".*-.*")==false){
				if(Integer.parseInt(_chInput.getText().toString().substring(0,2)) == 13){
					if(btnText.equals("6")==true || btnText.equals("7")==true || btnText.equals("8")==true || btnText.equals("9")==true){
						_chInput.append("-");
					}
				}else if(Integer.parseInt(_chInput.getText().toString().substring(0,2)) > 13){
					if(view.equals(findViewById(R.id.btn_player_channel_del_one))==false && view.equals(findViewById(R.id.edit_player_channel))==false)
						_chInput.append("-");
				}
				
			}else if(_chInput.getText().length() == 3 && _chInput.getText().toString().matches(".*-.*")==false){
				if(view.equals(findViewById(R.id.btn_player_channel_del_one))==false && view.equals(findViewById(R.id.edit_player_channel))==false)
					_chInput.append("-");
			}
		}

		// A lone "0" is replaced by the next digit, so "0" then 7 gives "7". Pressing "-" keeps
		// it, and the dash branch below then gives "0-".
		if(_chInput.getText().toString().equals("0") == true && btnText.equals("-") == false)
			_chInput.setText("");

		if(btnText.equals("0") == true){
			_chInput.append("0");
		}else if(btnText.equals("1") == true){
			_chInput.append("1");		
		}else if(btnText.equals("2") == true){
			_chInput.append("2");		
		}else if(btnText.equals("3") == true){
			_chInput.append("3");		
		}else if(btnText.equals("4") == true){
			_chInput.append("4");		
		}else if(btnText.equals("5") == true){
			_chInput.append("5");		
		}else if(btnText.equals("6") == true){
			_chInput.append("6");		
		}else if(btnText.equals("7") == true){
			_chInput.append("7");		
		}else if(btnText.equals("8") == true){
			_chInput.append("8");		
		}else if(btnText.equals("9") == true){
			_chInput.append("9");
		}else if(btnText.equals("-") == true){				
			if(BasePie.connectedDeviceUnit!=null && BasePie.connectedDeviceUnit.curChannel!=null ){
				if (BasePie.connectedDeviceUnit.curChannel.displayMinor.equals("-1") == false) {
					if (_chInput.getText().length() != 0
							&& _chInput.getText().toString().matches(".*-.*") == false) {
						_chInput.append("-");
					}
				}
			}
		}
		
		return _chInput;
	}

	
	//------------------------------------------------	
	//
	public void onJapanChClick(View view) {
		// Clears typed digits, sends the band's key, highlights the pressed button and resets the
		// others to the normal background.
		_channelInput.setText("");
		if(!DiscoveredDeviceUnit.isSupportingTVStreaming){ 
			if( view.equals( findViewById(R.id.satellite_ch_js) ) ){//sat
				setSrcIdx = "6";					    			
				new TVController().cmdHandleKeyInput(458);
			}
			else if( view.equals( findViewById(R.id.satellite_ch_bs) ) ){//bs
				setSrcIdx = "7";
				new TVController().cmdHandleKeyInput(419);
			}		    			
			else if( view.equals( findViewById(R.id.satellite_ch_cs1) ) ){//cs1
				setSrcIdx = "8";
				new TVController().cmdHandleKeyInput(432);
			}			
			else if( view.equals( findViewById(R.id.satellite_ch_cs2) ) ){//cs2
				setSrcIdx = "9";
				new TVController().cmdHandleKeyInput(445);
			}
			if( view.equals( findViewById(R.id.satellite_ch_js) ) == false)
				findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_broadcast_n);
			if( view.equals( findViewById(R.id.satellite_ch_bs) ) == false)
				findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_broadcast_n);
			if( view.equals( findViewById(R.id.satellite_ch_cs) ) == false)
				findViewById(R.id.satellite_ch_cs1).setBackgroundResource(R.drawable.btn_broadcast_n);
			if( view.equals( findViewById(R.id.satellite_ch_cs2) ) == false)
				findViewById(R.id.satellite_ch_cs2).setBackgroundResource(R.drawable.btn_broadcast_n);
		}else{
			if( view.equals( findViewById(R.id.satellite_ch_js) ) ){//sat
				setSrcIdx = "6";					    			
				new TVController().cmdHandleKeyInput(458);
			}
			else if( view.equals( findViewById(R.id.satellite_ch_bs) ) ){//bs
				setSrcIdx = "7";
				new TVController().cmdHandleKeyInput(419);
			}
			else if( view.equals( findViewById(R.id.satellite_ch_cs) ) ){//cs

				// With streaming support there is one CS button. The first press picks by isCS1; a
				// press while CS is already selected picks the other one. With isCS1 true the
				// first press gives "8" and later presses give "9". Selecting another band clears
				// isCSChecked.
				if(isCSChecked){
					if(!isCS1){
						setSrcIdx = "8";
						new TVController().cmdHandleKeyInput(432);
					}else{
						setSrcIdx = "9";
						new TVController().cmdHandleKeyInput(445);
					}
				}else{
					if(isCS1){
						setSrcIdx = "8";
						new TVController().cmdHandleKeyInput(432);
					}else{
						setSrcIdx = "9";
						new TVController().cmdHandleKeyInput(445);
					}
				}
				isCSChecked = true;
			}
			if( view.equals( findViewById(R.id.satellite_ch_js) ) == false)
				findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_broadcast_n);
			if( view.equals( findViewById(R.id.satellite_ch_bs) ) == false)
				findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_broadcast_n);
			if( view.equals( findViewById(R.id.satellite_ch_cs) ) == false){
				findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_broadcast_n);
				isCSChecked = false;
			}
		}
		view.setBackgroundResource(R.drawable.btn_broadcast_s);
	}
	//
	public void onJapanAddBtn(View view) 
	{	
		//데이터 조이스틱
		if (DiscoveredDeviceUnit.isSupportingJapanTV) {
			//
			if( view.equals( findViewById(R.id.btn_japan_only_4arrowpad_Ok) ) ){
				new TVController().cmdHandleKeyInput(20);			}
			else if( view.equals( findViewById(R.id.btn_japan_only_4arrowpad_Back) ) ){
				new TVController().cmdHandleKeyInput(23);			}		    			
			else if( view.equals( findViewById(R.id.btn_japan_only_4arrowpad_Up) ) ){
				new TVController().cmdHandleKeyInput(12);			}			
			else if( view.equals( findViewById(R.id.btn_japan_only_4arrowpad_Left) ) ){
				new TVController().cmdHandleKeyInput(14);			}
			else if( view.equals( findViewById(R.id.btn_japan_only_4arrowpad_Right) ) ){
				new TVController().cmdHandleKeyInput(15);			}
			else if( view.equals( findViewById(R.id.btn_japan_only_4arrowpad_Down) ) ){
				new TVController().cmdHandleKeyInput(13);			}
			//
			else if( view.equals( findViewById(R.id.btn_japan_only_data) ) ){
				new TVController().cmdHandleKeyInput(472);			}
			else if( view.equals( findViewById(R.id.btn_japan_only_blue) ) ){
				new TVController().cmdHandleKeyInput(29);			}
			else if( view.equals( findViewById(R.id.btn_japan_only_red) ) ){
				new TVController().cmdHandleKeyInput(31);			}
			else if( view.equals( findViewById(R.id.btn_japan_only_green) ) ){
				new TVController().cmdHandleKeyInput(30);			}
			else if( view.equals( findViewById(R.id.btn_japan_only_yellow) ) ){
				new TVController().cmdHandleKeyInput(32);			}
		}
	}	
	public void onChannelInput(View view) {
		//다른 tv
		if(!DiscoveredDeviceUnit.isSupportingJapanTV){ 
			numKeyPadEditText(_channelInput, view);
		}else{
			Button btnView = (Button)view;
			String btnText = btnView.getText().toString();	    		    		
			if(setSrcIdx!=null){
				if(setSrcIdx.equals("6") == true){
					if(btnText.equals("1") == true){
						new TVController().cmdHandleKeyInput(459);					}else if(btnText.equals("2") == true){
						new TVController().cmdHandleKeyInput(460);					}else if(btnText.equals("3") == true){
						new TVController().cmdHandleKeyInput(461);					}else if(btnText.equals("4") == true){
						new TVController().cmdHandleKeyInput(462);					}else if(btnText.equals("5") == true){
						new TVController().cmdHandleKeyInput(463);					}else if(btnText.equals("6") == true){
						new TVController().cmdHandleKeyInput(464);					}else if(btnText.equals("7") == true){
						new TVController().cmdHandleKeyInput(465);					}else if(btnText.equals("8") == true){
						new TVController().cmdHandleKeyInput(466);					}else if(btnText.equals("9") == true){
						new TVController().cmdHandleKeyInput(467);					}else if(btnText.equals("10") == true){
						new TVController().cmdHandleKeyInput(468);					}else if(btnText.equals("11") == true){
						new TVController().cmdHandleKeyInput(469);					}else if(btnText.equals("12") == true){
						new TVController().cmdHandleKeyInput(470);					}
				}else if(setSrcIdx.equals("7") == true){
					if(btnText.equals("1") == true){
						new TVController().cmdHandleKeyInput(420);					}else if(btnText.equals("2") == true){
						new TVController().cmdHandleKeyInput(421);					}else if(btnText.equals("3") == true){
						new TVController().cmdHandleKeyInput(422);					}else if(btnText.equals("4") == true){
						new TVController().cmdHandleKeyInput(423);					}else if(btnText.equals("5") == true){
						new TVController().cmdHandleKeyInput(424);					}else if(btnText.equals("6") == true){
						new TVController().cmdHandleKeyInput(425);					}else if(btnText.equals("7") == true){
						new TVController().cmdHandleKeyInput(426);					}else if(btnText.equals("8") == true){
						new TVController().cmdHandleKeyInput(427);					}else if(btnText.equals("9") == true){
						new TVController().cmdHandleKeyInput(428);					}else if(btnText.equals("10") == true){
						new TVController().cmdHandleKeyInput(429);					}else if(btnText.equals("11") == true){
						new TVController().cmdHandleKeyInput(430);					}else if(btnText.equals("12") == true){
						new TVController().cmdHandleKeyInput(431);					}
				}else if(setSrcIdx.equals("8") == true){
					if(btnText.equals("1") == true){
						new TVController().cmdHandleKeyInput(433);					}else if(btnText.equals("2") == true){
						new TVController().cmdHandleKeyInput(434);					}else if(btnText.equals("3") == true){
						new TVController().cmdHandleKeyInput(435);					}else if(btnText.equals("4") == true){
						new TVController().cmdHandleKeyInput(436);					}else if(btnText.equals("5") == true){
						new TVController().cmdHandleKeyInput(437);					}else if(btnText.equals("6") == true){
						new TVController().cmdHandleKeyInput(438);					}else if(btnText.equals("7") == true){
						new TVController().cmdHandleKeyInput(439);					}else if(btnText.equals("8") == true){
						new TVController().cmdHandleKeyInput(440);					}else if(btnText.equals("9") == true){
						new TVController().cmdHandleKeyInput(441);					}else if(btnText.equals("10") == true){
						new TVController().cmdHandleKeyInput(442);					}else if(btnText.equals("11") == true){
						new TVController().cmdHandleKeyInput(443);					}else if(btnText.equals("12") == true){
						new TVController().cmdHandleKeyInput(444);					}
				}else if(setSrcIdx.equals("9") == true){
					if(btnText.equals("1") == true){
						new TVController().cmdHandleKeyInput(446);					}else if(btnText.equals("2") == true){
						new TVController().cmdHandleKeyInput(447);					}else if(btnText.equals("3") == true){
						new TVController().cmdHandleKeyInput(448);					}else if(btnText.equals("4") == true){
						new TVController().cmdHandleKeyInput(449);					}else if(btnText.equals("5") == true){
						new TVController().cmdHandleKeyInput(450);					}else if(btnText.equals("6") == true){
						new TVController().cmdHandleKeyInput(451);					}else if(btnText.equals("7") == true){
						new TVController().cmdHandleKeyInput(452);					}else if(btnText.equals("8") == true){
						new TVController().cmdHandleKeyInput(453);					}else if(btnText.equals("9") == true){
						new TVController().cmdHandleKeyInput(454);					}else if(btnText.equals("10") == true){
						new TVController().cmdHandleKeyInput(455);					}else if(btnText.equals("11") == true){
						new TVController().cmdHandleKeyInput(456);					}else if(btnText.equals("12") == true){
						new TVController().cmdHandleKeyInput(457);					}
				}	    	
			}
		}	
	}
	
}
