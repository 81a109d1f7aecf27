/*
 * Runs a self-test against a connected TV from a debug screen and counts how each request fares. A
 * run logs in, asks for the app count, and then asks for the app list and for navigation info on
 * the listed cpids. It also asks for the current input source, channel and 3D state. Request
 * methods increase the try counters. The matching on_* reply handlers and the TV event handler
 * increase the success and fail counters and store the last values. The result button turns all
 * counters into one dialog text, and initVariables must zero them before each run so that earlier
 * runs do not add up.
 */
package com.lge.tv.remoteapps.test;

import Util.ConverterUtil;
import Util.PopupUtil;
import Util.StringUtil;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lge.tv.remoteapps.Base.AppUnit;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.ReleaseInfo;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.EtcUtil;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.networks.WOLUtil;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Counter fields further down are shared between the request methods and their reply handlers.
 * Each test area keeps try, success and fail counts, and these are only read by the make*Result
 * methods.
 */
@SuppressLint("HandlerLeak")
public class AutoTestActivity extends TopActivity
{
	
	EditText 					 _wolEditText;
	Button 						 _tryAgainButton,_showResultButton,_wolTestButton;
	
	/**
	 * Test codes that startAutoTest switches on. Any other value is only logged.
	 */
	static final int 			 TEST_LOGIN = 10;
	static final int 			 TEST_MINIHOME_APP_GET = 11;
	static final int 			 TEST_MINITV = 12;
	
	/**
	 * The id and password are encrypted with EtcUtil before they are sent. processForLoginEvent
	 * also compares the id in a login event against this id.
	 */
	static final String 		 _loginID = "tester@mail.example";
	static final String 		 _loginPw = "PASSWORD_PLACEHOLDER";
	static final int 			 TRY_COUNT = 10;
	
	/**
	 * Default result of TestUnit. The *Try methods return RESULT_OK whatever happens.
	 */
	static final int 			 RESULT_OK = 0;
	static final int 			 RESULT_FAIL = 1;
	
	final String 				 ALREADY_LOGIN = "ALREADY_LOGIN";
	/**
	 * MINIHOME_PREMIUM is sent as "type" in both the count request and the list request, so the
	 * list asked for covers the same category that was counted.
	 */
	final int 					 MINIHOME_PREMIUM = 2;
	final int 					 MINIHOME_MYAPPS = 3;
	static final int                            MSG_LOGIN_DONE = 100;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_auto_test);
		
		_tryAgainButton = (Button)findViewById(R.id.try_again_button);
		_showResultButton = (Button)findViewById(R.id.show_result_button);
		_wolTestButton = (Button)findViewById(R.id.wol_test_button);
		_wolEditText = (EditText)findViewById(R.id.wol_mac);
		
		// Starts a whole new run, which zeroes every counter from the previous one.
		_tryAgainButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				initAndStartAutoTest();
			}
		});
		
		_showResultButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Sections are joined in the order login, mini home, then TV status, and each
				// section ends with a newline.
				String result = "";
				result += makeLoginResult();
				result += makeMiniHomeAppGetResult();
				result += makeMiniTVResult();
				PopupUtil.showMessageDialog(AutoTestActivity.this, "TEST Result", result, null, null);
			}
		});
		
		_wolTestButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// The MAC text is passed to WOLUtil as typed and the magic packet is sent as a
				// subnet broadcast. No result of this is counted in the test statistics.
				String macAddress = _wolEditText.getText().toString();
				byte[] magicPacket = WOLUtil.makeMagicPacketByte(macAddress);
				WOLUtil.sendWolPacket("192.168.0.255", 8080, magicPacket);
				
			}
		});
	}
	
	
	public void initAndStartAutoTest()
	{
		// Zeroing first means the numbers shown afterwards belong only to this run.
		initVariables();
		
		// make test vector
		Vector<TestUnit> testList = new Vector<AutoTestActivity.TestUnit>();
		TestUnit loginTest = new TestUnit();
		loginTest.testTarget = TEST_LOGIN;
		testList.add(loginTest);
		
		TestUnit miniHomeAppGet = new TestUnit();
		miniHomeAppGet.testTarget = TEST_MINIHOME_APP_GET;
		testList.add(miniHomeAppGet);
		
		TestUnit miniTv = new TestUnit();
		miniTv.testTarget = TEST_MINITV;
		testList.add(miniTv);
		
		PopupUtil.showToast(AutoTestActivity.this, "auto test start!");
		
		// Tests start in list order: login, app list, then TV status. Each call only sends
		// requests, and the counters change later in the reply handlers, so "auto test end!" does
		// not mean that the replies have arrived.
		for (TestUnit test : testList)
		{
			startAutoTest(test);
		}
		
		PopupUtil.showToast(AutoTestActivity.this, "auto test end!");
	}
	
	public void initVariables()
	{
		 _loginTryCount = 0;
		 _loginSuccessCount = 0;
		 _loginFailCount = 0;
		 _logoutTryCount = 0;
		 _logoutSuccessCount = 0;
		 _logoutFailCount = 0;
		 _appNumGetTryCount = 0;
		 _appListGetTryCount = 0;
		 _appIconGetTryCount = 0;
		 _appNumGetSuccessCount = 0;
		 _appListGetSuccessCount = 0;
		 _appIconGetSuccessCount = 0;
		 _appNumGetFailCount = 0;
		 _appListGetFailCount = 0;
		 _appIconGetFailCount = 0;
		 _appListCount = 0;
		 _cpNaviTryCount = 0;
		 _cpNaviSuccessCount = 0;
		 _cpNaviFailCount = 0;
		 _cpNaviCount = 0;
		 
		 _currentSrcTryCount = 0;
		 _currentSrcSuccessCount = 0;
		 _currentSrcFailCount = 0;
		 _currentChannelTryCount = 0;
		 _currentChannelSuccessCount = 0;
		 _currentChannelFailCount = 0;
		 _current3DModeTryCount = 0;
		 _current3DModeSuccessCount = 0;
		 _current3DModeFailCount = 0;
		 
		 _currentSrc = null;
		 _currentChannel = null;
		 _current3Dmode = null;
		 
	}

	/**
	 * One test to run: testTarget picks the branch in startAutoTest, and result starts as
	 * RESULT_OK.
	 */
	class TestUnit
	{
		int testTarget;
		int result=RESULT_OK;
	}
	
	 
	/**
	 * Dispatches one TestUnit to its *Try method and returns the same object it was given.
	 */
	public TestUnit startAutoTest(TestUnit target)
	{
		TestUnit result = target;
	
		Log.d("lg", "[startAutoTest] target: " + target.testTarget);
		switch (target.testTarget)
		{
		 case TEST_LOGIN:
			 LoginTry(target, true);  // TEST 1
			 break;
		
		 case TEST_MINIHOME_APP_GET: // TEST 2    - AppList 파싱.
			 MiniHomeAppGetTry(target); 
			 break;
		 case TEST_MINITV:
			 MiniTvTry(target);  //TEST 3 
			 break;
			 
		 default:
			 Log.e("lg", "unknown testTarget! : " + target.testTarget);
			 break;
		 
		}
		
		return result;
	}	
	
	
	///////////////// VARIABLES //////////////////////////////////////////////////////////////////////////////////////////
	
	int _loginTryCount = 0;
	int _loginSuccessCount = 0;
	int _loginFailCount = 0;
	int _logoutTryCount = 0;
	int _logoutSuccessCount = 0;
	int _logoutFailCount = 0;
	int _appNumGetTryCount = 0;
	int _appListGetTryCount = 0;
	int _appIconGetTryCount = 0;
	int _appNumGetSuccessCount= 0;
	int _appListGetSuccessCount=0;
	int _appIconGetSuccessCount = 0;
	int _appNumGetFailCount=0;
	int _appListGetFailCount=0;
	int _appIconGetFailCount = 0;
	int _appListCount = 0;
	int _cpNaviTryCount = 0;
	int _cpNaviSuccessCount = 0;
	int _cpNaviFailCount = 0;
	int _cpNaviCount = 0;
	
	
	int _currentSrcTryCount = 0;
	int _currentSrcSuccessCount = 0;
	int _currentSrcFailCount = 0;
	
	int _currentChannelTryCount=0;
	int _currentChannelSuccessCount=0;
	int _currentChannelFailCount=0;

	int _current3DModeTryCount = 0;
	int _current3DModeSuccessCount=0;
	int _current3DModeFailCount=0;
	
	String _currentSrc = null;
	String _currentChannel = null;
	String _current3Dmode = null;
	
	
	//////LOGIN TEST-> TEST1 Login=======================================================
	
	
	protected class AppListInfo {
		boolean				isDiff;
		ArrayList<AppUnit>	appList;
	}
	 
	/**
	 * Output looks like "[Login Result]\n_loginTryCount: 4\n Result(S/F) : 3/1\n". Tries minus
	 * successes and fails gives the logins with no event back yet.
	 */
	public String makeLoginResult(){
		
		String result = "[Login Result]";
		result += "\n_loginTryCount: " + _loginTryCount;
		result += "\n Result(S/F) : " + _loginSuccessCount + "/" + _loginFailCount;
		
		result += "\n";
		Log.d("lg", "[makeLoginResult] : " + result);
		
		return result;
	}
	
	/**
	 * Reports the count, list and navigation steps in the order the chain runs them. _appListCount
	 * is the size of the last list received, and _cpNaviCount is the running total of cps whose
	 * detail says they exist.
	 */
	public String makeMiniHomeAppGetResult(){
		
		String result = "\n[miniHome Result]";
		
		result += "\nnumGetTry: " + _appNumGetTryCount;
		result += "\n Result(S/F) : " + _appNumGetSuccessCount+ "/" + _appNumGetFailCount;
		
		result += "\nlistGetTry: " + _appListGetTryCount;
		result += "\n Result(S/F) : " + _appListGetSuccessCount+ "/" + _appListGetFailCount;
		result += "\n_appListCount: " + _appListCount;
		
		result += "\n_cpNaviTryCount: " + _cpNaviTryCount;
		result += "\n_cpNaviResult(S/F): " + _cpNaviSuccessCount + "/" + _cpNaviFailCount;
		result += "\n_cpNaviCount: " + _cpNaviCount;
		result += "\n";
		
		Log.d("lg", "[makeMiniHomeAppGetResult] : " + result);
		
		return result;
		
	}
	
	/**
	 * Shows the three status requests followed by the last values stored. A value stays null when
	 * no successful reply for it has arrived.
	 */
	public String makeMiniTVResult(){
		
		String result = "\n[miniHome Result]";
		
		result += "\n_currentSrcTryCount: " + _currentSrcTryCount;
		result += "\n Result(S/F) : " + _currentSrcSuccessCount+ "/" + _currentSrcFailCount;
		
		result += "\n_currentChannelTryCount: " + _currentChannelTryCount;
		result += "\n Result(S/F) : " + _currentChannelSuccessCount+ "/" + _currentChannelFailCount;
		result += "\n_current3DModeTryCount: " + _current3DModeTryCount;
		result += "\n Result(S/F) : " + _current3DModeSuccessCount+ "/" + _current3DModeFailCount;
		
		result += "\n_currentSrc: " + _currentSrc + ", _currentChannel : " + _currentChannel + " , _current3Dmode: " + _current3Dmode;
		
		result += "\n";
		
		Log.d("lg", "[makeMiniTVResult] : " + result);
		
		return result;
		
	}
	
	
	
	/**
	 * Writes only the login counters to the error log, not into the dialog text.
	 */
	public void LoginResultPrint(){
		Log.e("lg", "_loginTryCount: "+_loginTryCount);
		Log.e("lg", "_loginSuccessCount: "+_loginSuccessCount);
		Log.e("lg", "_loginFailCount: "+_loginFailCount);
	}
	
	/**
	 * Sends a login (isLogin true) or a logout request through a new TVController and counts only
	 * the try. Success or failure of a login is counted when the TV sends its event to
	 * handleEventFromTV. The method always returns RESULT_OK.
	 */
	public int LoginTry(TestUnit condition,boolean isLogin){
		int	result = RESULT_OK;
		
		if(isLogin==true){
			_loginTryCount++; //loginTryCount++
			// 로그인 콜
			TVController handler = new TVController();
			handler.cmdLoginToLGMagic(true, EtcUtil.getEncryptMessage(_loginID), EtcUtil.getEncryptMessage(_loginPw), EtcUtil.getEncryptMessage("Login"));
		} else {
			
			_logoutTryCount++; // logoutTryCount++
			//로그아웃 콜
			TVController handler = new TVController();
			handler.cmdLoginToLGMagic(false, null, null, EtcUtil.getEncryptMessage("Logout"));
		}
		
		return result;
	}
	
	
	
	//////MinihomeLaunch TEST-> TEST2 #Step1 =======================================================
	
	public int MiniHomeAppGetTry(TestUnit condition){
		// Starts a chain: count request, then on_receiving_total_app_count, then the list request,
		// then on_receiving_app_list, then navigation requests, then on_received_navigation_order.
		int result = RESULT_OK;
		
		loadAppCount();//call => onReceivingAppCount
		
		return result;
	}
	
	/**
	 * The three status requests are independent. Each has its own counters and reply handler, so
	 * one failing does not stop the others.
	 */
	public int MiniTvTry(TestUnit condition){
		int result = RESULT_OK;
		
		getCurInputSrc();
		getCurrentChannel();
		get3DState();
		
		return result;
	}
	
	protected void loadAppCount()
	{
		_appNumGetTryCount++;
		// The second argument names the method on this activity that takes the reply, here
		// on_receiving_total_app_count.
		TVDataGetter kGetter = new TVDataGetter( AutoTestActivity.this, "on_receiving_total_app_count" );
		kGetter.requestData( "appnum_get",
							new String[] { "type"},  // my apps=3
							new String[] { ConverterUtil.intToString( MINIHOME_PREMIUM ) } );
	}
	
	// #Step2 
	public void on_receiving_total_app_count(String $result) {
		
		// A null reply counts as a failed count request, and no list request follows.
		if ($result == null) {
			
			_appNumGetFailCount++;
			
		} else {
			
			//successful cnt =>
			int kCnt = getReceivingTotalAppCount( $result );
			
			// Values of zero or below mean failure. This covers -1 (reply could not be parsed), -2
			// (not a success) and a reported count of 0. For example, a count of 12 leads to a
			// request for 12 apps starting at index 0.
			if (kCnt <= 0) {
				
				_appNumGetFailCount++;
				
			} else {
				//successful=>
				_appNumGetSuccessCount++;
				
				loadAppList( kCnt ); //call =>onreceivigAppList
			}
		}
	}
	
	protected void loadAppList( int $count )
	{
		// Counted as a try before sending. on_receiving_app_list counts exactly one success or
		// fail for each reply.
		_appListGetTryCount++;
		
		TVDataGetter kGetter  = new TVDataGetter( AutoTestActivity.this, "on_receiving_app_list" );
		kGetter.requestData( "applist_get",
				new String[] { "type", "index", "number" },
				new String[] { ConverterUtil.intToString( MINIHOME_PREMIUM ), "0", ConverterUtil.intToString( $count ) } );
	}

	//#Step3 
	protected int getReceivingTotalAppCount( String $result )
	{
		// Returns -1 when the envelope cannot be parsed and -2 when it does not report success.
		// Otherwise it returns the number from the text of data/number.
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml( $result );

		if (kTopPacket == null) {
                    PopupUtil.showToast( AutoTestActivity.this, "packet is null" );
			return -1;
		}
                else if( kTopPacket.isSucceed() )
		{
			LGNodePacket kDataPacket = kTopPacket.getLGNodePacketWithName( "data" );
			LGNodePacket kNumberPacket = kDataPacket.getLGNodePacketWithName( "number" );
			String kCnt = kNumberPacket.getTextValue();
			int result = ConverterUtil.stringToInt( kCnt );
			Log.i("lg", "getReceivingTotalAppCount   "+result);
			return result;
		}
		else return -2;
	}
	
	//step4
	public void on_receiving_app_list(String $result) {
		// A null reply and an AppListInfo with a null list both count as a list failure. Only a
		// parsed list goes on to the navigation step.
		Log.e("lg", "on_receiving_app_list");
		if ($result == null) 
		{
			_appListGetFailCount++;
		} 
		else 
		{
			//successful cnt =>
			AppListInfo kAppListInfo = getReceivingAppList($result);


			if (kAppListInfo != null && kAppListInfo.appList != null) 
			{
                                //successful=>
				_appListGetSuccessCount++;
                                
				// Records the size of this reply's list and overwrites any earlier value instead
				// of adding to it.
				_appListCount = kAppListInfo.appList.size();
				//STEP5-> AppListTest2-> execute(CPID를 Send => CP Naivgation information(상세==true)확인 )
				ArrayList<String> kCpIds = new ArrayList<String>();
				// Units whose cpid StringUtil.isNull treats as null are skipped, so the navigation
				// request only carries real cpids.
				for (AppUnit kUnit : kAppListInfo.appList) {
					if (StringUtil.isNull(kUnit.cpid) == false) {
						kCpIds.add(kUnit.cpid);
					}
				}

				requestNavigationOrder(kCpIds);	
			} 
			else 
			{
				_appListGetFailCount++;
			}

		}
	}
	
	/**
	 * Joins cpids with ";" and sends a request each time the joined text grows beyond 150
	 * characters. For example, with 40-character cpids the text is 40, 81, 122, then 163 after the
	 * fourth, so four ids go in one request and the builder starts over. Each request counts one
	 * navigation try, so one list can lead to several replies.
	 */
	protected void requestNavigationOrder( ArrayList<String> $cpid )
	{
		StringBuilder kCpidSet = new StringBuilder();
		String kPrefix = "";
		for( String kCpid : $cpid )
		{
                    Log.e("lg", "cpid: "+kCpid);
			kCpidSet.append( kPrefix );
			kPrefix = ";";
			kCpidSet.append( kCpid );
			
			// send the collected cpids in chunks once they grow past 150 chars
			if( kCpidSet.length() > 150 )
			{
				_cpNaviTryCount++;
				TVDataGetter kGetter = new TVDataGetter( AutoTestActivity.this, "on_received_navigation_order" );
				kGetter.requestDataForNavigation( "order", kCpidSet.toString(), null, null );
				
				kCpidSet = new StringBuilder();
				kPrefix = "";
			}
		}
		// Sends whatever is left after the loop. An empty cpid list sends nothing and counts no
		// try.
		if( kCpidSet.length() != 0 )
		{
			_cpNaviTryCount++;
			TVDataGetter kGetter = new TVDataGetter( AutoTestActivity.this, "on_received_navigation_order" );
			kGetter.requestDataForNavigation( "order", kCpidSet.toString(), null, null );
		}
	}
	
	//step6=> AppList에 대한 CP navigation 여부 검사
	public void on_received_navigation_order( String $result )
	{
            Log.d("lg", "on_received_navigation_order");
		
		// Each reply is one navigation try. It counts as a success when it parses, whatever the
		// cps say, and as a fail when parsing gives null.
		LGNodePacket kNavigationPacket = ResponseXmlParser.parseNavigationXml( $result );
		if( kNavigationPacket != null )
		{
			ArrayList<LGNodePacket> kTopPacketList = kNavigationPacket.getLGNodePacketList( "cp" );
			int cp_exist_cnt = 0;
			for( LGNodePacket kTopPacket : kTopPacketList )
			{	
				LGNodePacket kDetailPacket = kTopPacket.getLGNodePacketWithName( "detail" );
				LGNodePacket kExistPacket = kDetailPacket.getLGNodePacketWithName( "exist" );
				
				String kExist = kExistPacket.getTextValue();
				
				// Only a detail/exist text of "true", in any case, counts a cp as existing. A
				// missing or other value does not count.
				if(kExist != null && kExist.equalsIgnoreCase("true"))
				{
					cp_exist_cnt++;
				}
			}
			// Added to the running total so that the counts from several chunked replies build up.
			_cpNaviCount += cp_exist_cnt;
			_cpNaviSuccessCount++; 
		} 
		else
		{	_cpNaviFailCount++;
                }
		
	}
	
	//step4-1=>	
	protected AppListInfo getReceivingAppList( String $result )
	{
		// Returns null when the envelope cannot be parsed. When the reply is not a success it
		// returns an AppListInfo whose appList is still null, which the caller counts as a
		// failure. isDiff is always false here.
		AppListInfo appListInfo = new AppListInfo();
		
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml( $result );
		if (kTopPacket == null) { return null;}
		else if( kTopPacket.isSucceed() )
		{
			ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList( "data" );
			ArrayList<AppUnit> list = new ArrayList<AppUnit>();
			for( LGNodePacket kDataPacket : kDataPacketLst )
			{
				LGNodePacket kAuidPacket = kDataPacket.getLGNodePacketWithName(	"auid" );
				LGNodePacket kNamePacket = kDataPacket.getLGNodePacketWithName( "name" );
				LGNodePacket kCpidPacket = kDataPacket.getLGNodePacketWithName( "cpid" );
				LGNodePacket kAdultPacket = kDataPacket.getLGNodePacketWithName( "adult" );
				String kAuid = kAuidPacket.getTextValue();
				String kName = kNamePacket.getTextValue();
				String kCpId = kCpidPacket.getTextValue();
				String kAdult = kAdultPacket.getTextValue();
				
				Log.d("lg", "kAuid: "+kAuid + "   , kName: "+kName + "   , kCpId: "+kCpId + " , isAdult: "+kAdult);
				// A missing name becomes "unknown" and a missing auid becomes "00". The cpid is
				// passed through as is and may be null, which on_receiving_app_list filters out.
				if (kName == null) 
				{
					Log.e("lg", "kName is null. so rename to unknown");
					kName = "unknown";
				}
				if (kAuid == null) 
				{
					Log.e("lg", "kAuid is null. so rename to 00");
					kAuid = "00";
				}
				
				AppUnit appUnit = new AppUnit( kAuid, kName, kCpId );
				if( kAdult != null )
				{
					// Only an adult field of "true", in any case, marks the app as adult.
					// Otherwise the flag keeps the value the AppUnit constructor gave it.
					if( kAdult.equalsIgnoreCase( "true" ) && appUnit != null ) appUnit.isAdultApp = true;
				}
				list.add( appUnit );
			}
			
			appListInfo.isDiff = false;
			appListInfo.appList = list;
		}
		
		return appListInfo;
	}
	
	
	//////TvStatus TEST-> TEST3 =======================================================
	// #1. handleEventfromTv
	@Override
	public synchronized void handleEventFromTV( String $result )
	{
		// Synchronized, so events handled on this activity run one at a time and the login
		// counters are not updated by two at once. Any exception while parsing is caught and
		// printed, and the event is then dropped without being counted.
		Log.w("lg", "1) handleEventFromTV");
		try
		{
			LGNodePacket kPacket = ResponseXmlParser.parseEventXml( $result );
			
			LGNodePacket kUiIdPacket = kPacket.getLGNodePacketWithName( "name" );
			String kName = kUiIdPacket.getTextValue();
			if( kName == null )
			{
				PopupUtil.closeProgressDialog();
				if(ReleaseInfo._isReleaseMode == false) PopupUtil.showToast( AutoTestActivity.this, "cannot get Name field. $result: "+$result );
				return;
			}
			
			// Only the login/logout event name is handled. Other events are logged and ignored.
			if(kName.equalsIgnoreCase( "LGSmartWorld_Event" ) )
			{
				// - called while login and logout
				processForLoginEvent(kPacket);
			}
			else
			{	
				Log.w("lg", "unknown message!");
			}
		} catch( Exception $e )
		{
			$e.printStackTrace();
		}
		
		Log.w("lg", "2) handleEventFromTV");
	}
	
	/**
	 * Reads the action, detail and id fields of a login/logout event and updates the login success
	 * and fail counters.
	 */
	protected  void processForLoginEvent( LGNodePacket kPacket )
	{
	
		
		LGNodePacket kActionPacket = kPacket.getLGNodePacketWithName( "action" );
		LGNodePacket kDetailPacket = kPacket.getLGNodePacketWithName( "detail" );
		LGNodePacket kIdPacket = kPacket.getLGNodePacketWithName( "id" );
		String kAction = kActionPacket.getTextValue();
		String kDetail = kDetailPacket.getTextValue();
		String kId = kIdPacket.getTextValue();
		
		Log.d("lg", "kAction: "+kAction);
		Log.d("lg", "kDetail: "+kDetail);
		Log.d("lg", "kId: "+kId);
		
		boolean login = false;
	
		// Only a Login action is counted. Logout events are logged but change no counter, so the
		// logout success and fail counts stay at zero.
		if( kAction.equalsIgnoreCase( "Login" ) ) login = true;
		// 로그인할때
		if(login == true)
		{
			// 성공인 경우는 detail값이 "ALREADY_LOGIN" 이거나 "ok"이다.
			if(kDetail != null && (kDetail.equalsIgnoreCase("ok") || kDetail.equalsIgnoreCase(ALREADY_LOGIN)))
			{
				// A successful detail still counts as a failure when the id in the event is not
				// the test account, for example when a different account is already logged in.
				if(_loginID.equals(kId))_loginSuccessCount++;
				else _loginFailCount++;
			}
			else
			{
				_loginFailCount++;
			}
		
		}
	}
		
	
	
	// 2. 현재 Input Source를 얻는다.
	protected void getCurInputSrc()
	{
		// The try is counted before sending. on_received_cur_input_src adds exactly one success or
		// fail for each reply.
		_currentSrcTryCount++;
		TVDataGetter kGetter = new TVDataGetter( AutoTestActivity.this, "on_received_cur_input_src" );
		kGetter.requestData( "cur_inputsrc", null, null );
	}
	
	public void on_received_cur_input_src( String $result )
	{	
		// A null reply counts as a fail without parsing.
		if( $result == null )
		{	_currentSrcFailCount++;
		}	
		else
		{
			String kInputSrc = null;
			try
			{
				LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml( $result );
				// Success means a parsed envelope that reports success. The source name read from
				// data/inputSourceName is then kept in _currentSrc and may be null.
				if( kTopPacket.isSucceed() )
				{
					LGNodePacket kDataPacket = kTopPacket.getLGNodePacketWithName( "data" );
					LGNodePacket kInputSrcPacket = kDataPacket.getLGNodePacketWithName( "inputSourceName" );
					kInputSrc = kInputSrcPacket.getTextValue();
					_currentSrcSuccessCount++;
					_currentSrc = kInputSrc;
				}
				else
				{
					_currentSrcFailCount++;
				}
			} 
			catch( Exception $e )
			{	_currentSrcFailCount++;
				// Any exception while parsing, such as a missing data node, counts as one failure
				// for this reply.
				Log.e( "lg", "Exception SecondTVBaseActivity.on_received_cur_input_src.try =========" + $e.toString() );
			}
		}
	}
	
	//3. 현재 Channel를 얻는다.
	protected void getCurrentChannel()
	{
		_currentChannelTryCount++;
		//request
		TVDataGetter kGetter = new TVDataGetter( AutoTestActivity.this, "on_received_cur_channel" );
		kGetter.requestData( "cur_channel" );
	}
	
    public void on_received_cur_channel( String $result )
    {	
            // BasePie parses the reply. Both a null reply and an unparsable reply end up as a null
            // item and count as a fail.
            ChannelItem kCurChannelItem = ( $result == null ) ? null : BasePie.getCurChannelItemWithResult( $result );
            if( kCurChannelItem == null )
            {
                _currentChannelFailCount++;
                return;
            }

            _currentChannelSuccessCount++;
            // Formatted as major-minor : name, for example "7-1 : News". It overwrites the
            // previous value.
            _currentChannel = kCurChannelItem.major + "-" + kCurChannelItem.minor + " : " + kCurChannelItem.progName;
    }
	
    //4. 현재 3D 상태를 얻는다.
	protected void get3DState()
	{
		// The reply handler is on_received_3d_state, which counts a success whenever the envelope
		// reports success.
		_current3DModeTryCount++;
		TVDataGetter kGetter = new TVDataGetter( AutoTestActivity.this, "on_received_3d_state" );
		kGetter.requestData( "is_3d" );
	}
	
	public void on_received_3d_state( String $result )
	{
		LGNodePacket kPacket = ResponseXmlParser.parseEnvelopeXml( $result );
		// A reply that cannot be parsed and one that reports no success are both counted as a
		// fail.
		if( kPacket == null || kPacket.isSucceed() == false )
		{	
			_current3DModeFailCount++;
		}else{
			_current3DModeSuccessCount++;
			LGNodePacket kDataPkt = kPacket.getLGNodePacketWithName( "data" );
			LGNodePacket kIs3dPkt = kDataPkt.getLGNodePacketWithName( "is3D" );
			
			String is3d = kIs3dPkt.getTextValue();
			
			// Stores the data/is3D text as it comes, such as "true" or "false", without converting
			// it to a boolean.
			_current3Dmode = is3d;
			
		}

	}
	

	
	/**
	 * Every message goes to the default branch, which logs msg.what and the handler class name.
	 */
	@SuppressWarnings("unused")
	Handler _autoTestHandler = new Handler() {
		
		@Override
		public void handleMessage( Message msg ) {
			String data = (String) msg.obj;
			
			switch( msg.what )
			{
                default:
                	 Log.d("lg", "LGBaseActivity::handleMessage : "+msg.what+ "  , "+this.getClass().getName());
                break;
			}
		}
	};
	
	
	
}
