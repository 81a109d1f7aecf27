/*
 * Shared base for touchpad screens. It turns finger scrolls on the activity into relative cursor
 * moves sent through a UDP sender, and maps taps, wheel drags, the hold button and the back button
 * to TVController commands. onResume shows the TV cursor unless the launching intent asked not to,
 * creates the sender and gesture detector, and starts a daemon thread that checks every 3 seconds
 * whether the TV host is reachable. onPause hides the cursor, stops the sender, drops the detector
 * and interrupts the thread. The sender, detector and thread therefore exist only between resume
 * and pause. Each movement delta is multiplied by _touchSensitive, which comes from preferences or
 * the slider and has a floor of 1.
 */
package com.lge.tv.remoteapps.SecondTVs;

import Networks.NetworkInfo;

import Util.PopupUtil;
import Util.SystemTool;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.LogSavedOnFile;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.networks.UDPEventSender;

public abstract class TouchPanelBaseActivity extends TopActivity {

	//터치패드
	private float _wheelPosY = 0;
	/**
	 * Wheel touch reference point. X stays at the press position. Y is reset after each wheel
	 * step, so every further 20 px of travel emits another step.
	 */
	private float _wheelPosX = 0;
	private GestureDetector _gesture;	
	private UDPEventSender _sender;	
	/**
	 * Cursor delta multiplier. Every assignment clamps values of 1 or less to 1, so a stored or
	 * slider value of 0 becomes 1.
	 */
	private int _touchSensitive = 1;
	
	//볼륨
	protected Button _volUp;
	protected Button _volDown;
	protected TextView _textVol;

	private HostReachableCheckThread _reachableCheckThread;
	
	private final int MIN_MOVE_DISTANCE = 20;
	
	private final int REACHABLE_CHECK_INTERVAL = 3000;	//3초
	private final int REACHABLE_TIMEOUT_MS = 500;		//500 msec
	
    /**
     * Result code from the "finish_goback" extra. onBackPressed sets it as the activity result
     * only when it is non-zero.
     */
    protected int _gobackResult = 0;
     
    private ToneGenerator _toneGenerator;
    
    /**
     * Set when the intent extra is the string "true". It skips the cursor-visible command in the
     * next onResume only, because onResume then resets it.
     */
    boolean _isNotSendCursorVisible = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        
        Intent intent = getIntent();
        _gobackResult = intent.getIntExtra("finish_goback", 0);
        
		String isNotSendCursorVisible = intent.getStringExtra("is_not_send_cursor_visible");
        if (isNotSendCursorVisible != null && isNotSendCursorVisible.equalsIgnoreCase("true")) {
        	_isNotSendCursorVisible = true;
        }

        _touchSensitive = PreferenceUtil.getTouchPadSensitive();
        if(_touchSensitive <= 1)
        	_touchSensitive = 1;
        Log.d("lg", "isNotSendCursorVisible: " + isNotSendCursorVisible);
    }
  	
  	@Override
	protected void onResume() {
		super.onResume();
		Log.d("lg", "_isNotSendCursorVisible: " + _isNotSendCursorVisible);
		if(!_isNotSendCursorVisible) {
			TVController tvController = new TVController();
			tvController.cmdChangeCursorVisible(true);
		}
		_isNotSendCursorVisible = false;
		
		// A new sender is created on each resume because onPause stops the previous one.
		_sender = new UDPEventSender(); 
		_gesture = new GestureDetector(this, new onGestureListener());
			
		// The null check prevents a second checker thread. onPause clears the field, so the next
		// resume starts a fresh thread.
		if(_reachableCheckThread == null) {
			Log.i("lg", "_reachableCheckThread create!!");
			_reachableCheckThread = new HostReachableCheckThread();
			_reachableCheckThread.setDaemon(true);
			_reachableCheckThread.start(); 
		}
	}
	
	@Override
	protected void onPause() {
		TVController tvController = new TVController();
		tvController.cmdChangeCursorVisible(false);
		super.onPause();
		if(_sender != null) {
			_sender.stop();
		}
		// With the detector cleared, onTouchEvent ignores touches until the next onResume.
		_gesture = null;
		if(_reachableCheckThread != null) {
			Log.i("lg", "_reachableCheckThread will be interrupt!!");
			_reachableCheckThread.interrupt();
			_reachableCheckThread = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		if( _gobackResult !=0 ) {
			setResult(_gobackResult);
		}
		
		finish();
		overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom);
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's return value is ignored, so the result comes from the superclass.
		if(_gesture != null) _gesture.onTouchEvent(event); 
		return super.onTouchEvent(event);
	}

	//Wheel  ui 조작 관련.
	protected View.OnClickListener onConfigBtnClickListener =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setTouchSensitiveMode(true);
		}
	};
	
	protected View.OnClickListener onBtnClickListener =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	protected View.OnClickListener onConfigEndBtnClickListener =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setTouchSensitiveMode(false);
		}
	};
	
	protected View.OnClickListener onRemoconBackClickListener =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.w("lg", "onRemoconBack");
			new TVController().cmdHandleKeyInput(23);
		}
	};
	
	protected View.OnClickListener onWheelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.w("lg", "onWheel");
		}
	};
	
	protected View.OnTouchListener onWheelTouchListener =  new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A press records the start point. Moves more than 20 px left of the press X are
			// ignored. Otherwise, a vertical change of at least 20 px sends one scroll step. For
			// example, pressing at y=100 and moving to y=125 sends "down" and resets the baseline
			// to 125. The next step then needs y of 145 or more, or 105 or less. changeWheelImg
			// runs on every accepted move, even when no step is sent. Returning false leaves the
			// view's own touch and click handling in place.
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				_wheelPosY = event.getY();
				_wheelPosX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// 왼쪽으로 벗어난 이동은 무시
				if (!(event.getX() < _wheelPosX - MIN_MOVE_DISTANCE)) {
					if (event.getY() >= _wheelPosY + MIN_MOVE_DISTANCE) {
						// 휠 아래로
						Log.w("lg", "휠 아래로");
						new TVController().cmdScrollWheel("down");
						startVibrate();
						_wheelPosY = event.getY();
					} else if (event.getY() <= _wheelPosY - MIN_MOVE_DISTANCE) {
						// 휠 위로
						Log.w("lg", "휠 위로");
						new TVController().cmdScrollWheel("up");
						startVibrate();
						_wheelPosY = event.getY();
					}
					changeWheelImg();
				}
				break;
			}
			return false;
		}
	};		
	
	/**
	 * The first finger on the hold button turns TV drag mode on, and an up event turns it off.
	 * While held, the movement of a second finger (pointer index 1) is sent as a relative delta
	 * from _savedX and _savedY. getAction() keeps the pointer index bits, so the second finger
	 * going down arrives as ACTION_POINTER_2_DOWN. Any exception, such as reading a pointer index
	 * that is absent, is caught and logged.
	 */
	protected View.OnTouchListener onHoldBtnTouchListener = new View.OnTouchListener() {
		private int _savedX;
		private int _savedY;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try{
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					toggleHoldMode(true);
					break;
					
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP:
					toggleHoldMode(false);
					break;
					
				case MotionEvent.ACTION_POINTER_DOWN:  
				case MotionEvent.ACTION_POINTER_2_DOWN:
					_savedX = (int)event.getX(1);
					_savedY = (int)event.getY(1);
					break;
					
				case MotionEvent.ACTION_MOVE:
					if(event.getPointerCount() >= 2) {
						int curX = (int)event.getX(1);
						int curY = (int)event.getY(1);
						sendHandleTouchMoveEvent(curX - _savedX ,curY - _savedY );
						
						_savedX = curX;
						_savedY = curY;
					}
					break;
				}
			} catch(Exception e) {
				Log.i("lg", "exception occurred at onTouch : " + e.toString());
			}
			return false;
		}
	};
	
	//seekbar의 버튼 changelistener
	protected SeekBar.OnSeekBarChangeListener onTouchSensitiveChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The value is taken only when the slider is released, so dragging the slider does not
			// change movement scaling.
			_touchSensitive = seekBar.getProgress();
			if(_touchSensitive <= 1)
				_touchSensitive = 1;
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		}
	}; 
	
	protected void toggleHoldMode(boolean isHoldMode) {
		TVController tvController = new TVController();
		tvController.cmdSetDragMode(isHoldMode);
	}
	
	/**
	 * 진동.
	 */
	private void startVibrate() {
		// In vibrate ringer mode, this vibrates for 100 ms. Otherwise it plays a beep on the
		// system stream. The tone volume is the ring volume times 10; for example, ring volume 7
		// gives 70. The generator is created once and reused, so its volume is fixed at the first
		// beep.
		try {
			AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			int mode = am.getRingerMode();
			if( mode == AudioManager.RINGER_MODE_VIBRATE ) {
				// 진동 울림
				SystemTool.vibrate(this, 100L);
				
			} else {
				// 비프음 재생
				int iVolumeLevel = am.getStreamVolume(AudioManager.STREAM_RING) * 10;
				
				Log.w("lg", "1) _toneGenerator : " + _toneGenerator);
				if( _toneGenerator == null ) {
					_toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, iVolumeLevel);
				}
				
				Log.w("lg", "2) tone create done");
				boolean res = _toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
				Log.w("lg", "3) res: " + res);
			}
			
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 *	Volume 증가 반복을 시작하는 함수.
	 */
	protected void startVolUp(View view) {
		// _motionState 3 marks volume up for the repeat runnable started here. startVolDown uses
		// 2, and the touch-up handler sets -1.
		super._motionState = 3;
		new Thread(new LGBaseActivity.InnerRepeatEventRunnable()).start();
		super._touchedControlBtn = view;
	}
	
	/**
	 *	Volume 감소 반복을 시작하는 함수.
	 */
	protected void startVolDown(View view) {
		super._motionState = 2;
		new Thread(new LGBaseActivity.InnerRepeatEventRunnable()).start();
		super._touchedControlBtn = view;
	}
	
	protected abstract void setTouchSensitiveMode(boolean isMode);
	
	protected abstract void changeWheelImg();
	
	private void sendHandleTouchMoveEvent(int disX, int disY) {
		// Zero moves are dropped. Non-zero deltas are scaled; for example, a delta of 3 with
		// sensitivity 4 is sent as 12.
		if(disX == 0 && disY == 0) return;
		
		if(_sender != null) {
			_sender.send(2, disX * _touchSensitive, disY * _touchSensitive);
		} else {
			Log.e("lg", "_sender is null!!");
			LogSavedOnFile.doLogSavedOnFile("_sender is null!!");
		}
	}
	
	@Override
	public void handleEventFromTV(String result){
		// Events are ignored when no device is connected. An AVModeEvent stores the new mode and
		// enables or disables the volume buttons. When the mode is "on", it also shows the cursor
		// again. Other named events go to the superclass. Parse errors and missing nodes are
		// silently swallowed.
		if(BasePie.connectedDeviceUnit != null){
			try{
				LGNodePacket nodePacket = ResponseXmlParser.parseEventXml(result);
				
				String name = nodePacket.getLGNodePacketWithName("name").getTextValue();
				
				if(name != null){
					if(name.equalsIgnoreCase("AVModeEvent")){
						String avMode = nodePacket.getNodePacketWithName("AVModeEvent").getTextValue();
						BasePie.connectedDeviceUnit.avMode = avMode;
						if(avMode.equalsIgnoreCase("on")){
							_volUp.setEnabled(true);
							_volDown.setEnabled(true);
							TVController tvController = new TVController();
							tvController.cmdChangeCursorVisible(true);
						} else{
							_volUp.setEnabled(false);
							_volDown.setEnabled(false);
						}
					}
					else{
						super.handleEventFromTV(result);
					}
				}
			}catch(Exception e){
			}
		}
	}
	
	/**
	 * 호스트 네트워크 연결 상태 확인
	 */
	public class HostReachableCheckThread extends Thread {
		@Override
	    public void run() {
			try {
				while(true) {
					sleep(REACHABLE_CHECK_INTERVAL);
					
					if(BasePie.isAuthorized == false) {
						Log.w("lg", "isAuthorized is false. so HostReachableCheckThread will not send check packet!");
						continue;
					}
						
					if(BasePie.connectedDeviceUnit == null || NetworkInfo.checkReachable(BasePie.connectedDeviceUnit.hostAddr, REACHABLE_TIMEOUT_MS)) {
						continue;
					}
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PopupUtil.showToast(BasePie.curActivity, getResources().getString(R.string.bad_network_touch_pad));
						}
					});
				}
			} catch (InterruptedException e) {
				Log.w("lg", "HostReachableCheckThread get InterruptedException: " + e.getMessage());
			} catch (Exception e) {
				Log.w("lg", "HostReachableCheckThread get Exception: " + e.getMessage());
			}
			Log.i("lg", "HostReachableCheckThread is terminated!");
	    }
	}

	/**
	 * 터치패드 gesture
	 */
	private final class onGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.w("###", "클릭");
			new TVController().cmdHandleTouchClick(20);
			
			return super.onSingleTapConfirmed(e);
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
		
			// GestureDetector reports the previous position minus the current one, so negating
			// gives the finger's direction. For example, a 5 px move to the right arrives as -5
			// and is sent as +5. The int cast truncates, so moves under 1 px become 0 and are
			// dropped.
			distanceX = -1 * distanceX;
			distanceY = -1 * distanceY;
			sendHandleTouchMoveEvent((int)distanceX,(int)distanceY); 
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Log.w("###", "더블클릭");
			new TVController().cmdHandleTouchClick(20);
			
			return super.onDoubleTap(e);
		}
	}
}
