package com.lge.tv.remoteapps.SecondTVs;
import Util.PopupUtil;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Views.ConnectDeviceListAdapter;
import com.lge.tv.remoteapps.Views.IconTwoLineItem;
import com.lge.tv.remoteapps.Views.MiniTVExternalDeviceUnit;
import com.lge.tv.remoteapps.Views.StreamingVideoView;

import java.util.ArrayList;

/**
 * 하프 포맷의 모니터링 모드를 처리할때 사용.
 * 테블릿 모드.
 *
 */

@SuppressLint("HandlerLeak")
public class SecondTVSupportPadActivity extends SecondTVBaseActivity {

	/**
	 * 모니터링 비디오 뷰 . 여기서 비디오 표시등 화면을 처리한다. 
	 */
	private StreamingVideoView _videoview;

	private ArrayList<IconTwoLineItem> _items = null;

	/**
	 * 주어진 TV Data 를 처리한다. 
	 */
	@Override
	public void handleEventFromTV(String recvData) {
		_videoview.handleEventFromTV(recvData);
		if(BasePie.connectedDeviceUnit != null)
		{
			try{
				LGNodePacket resultPacket = ResponseXmlParser.parseEventXml(recvData);
				
				String ret = resultPacket.getLGNodePacketWithName("name").getTextValue();
				System.out.println("TVsendMSG : " + ret);
				if(ret != null){
					if(ret.equalsIgnoreCase("2ndTVState"))
					{
						String event_value = resultPacket.getNodePacketWithName("state").getTextValue();
						String event_code = resultPacket.getNodePacketWithName("code").getTextValue();
						
						this.handleEvent_SecondTVState(event_value, event_code);
					} else if(ret.equalsIgnoreCase("AVModeEvent"))
					{
						String event_state = resultPacket.getNodePacketWithName("AVModeEvent").getTextValue();
						
						BasePie.connectedDeviceUnit.avMode = event_state;
						dimmed_vol(); 
						if(event_state.equalsIgnoreCase("on")) {
							setLeftImageButton(R.drawable.b_icon_tvav_off, onAVOffListener);
							if(DiscoveredDeviceUnit.isSupportingJapanTV && !(DiscoveredDeviceUnit.tvVersion < 3.0)){
								this.findViewById(R.id.japan_add_func_key).setVisibility(View.VISIBLE);
							}
						} else if(event_state.equalsIgnoreCase("off")) {
							setLeftImageButton(R.drawable.b_icon_tvav_on, onAVOffListener);
							
							if(DiscoveredDeviceUnit.isSupportingJapanTV && !(DiscoveredDeviceUnit.tvVersion < 3.0)){
								this.findViewById(R.id.japan_add_func_key).setVisibility(View.GONE);
							}

						} else {
							if(BasePie.connectedDeviceUnit.curChannel != null && BasePie.connectedDeviceUnit.curChannel.major != null && BasePie.connectedDeviceUnit.curChannel.displayMajor != null) {
								if(!BasePie.connectedDeviceUnit.curChannel.major.equals(BasePie.connectedDeviceUnit.curChannel.displayMajor))
									_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_audio_only), 2);
								else 
									_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_2), 2);
							}
							
						}
					}else if(ret.equalsIgnoreCase("ChannelChanged"))
					{
						handleEvent_ChannelChanged();
					} else if(ret.equalsIgnoreCase("3DMODE"))
					{
						String value = resultPacket.getLGNodePacketWithName("value").getTextValue();
						if(value.equalsIgnoreCase("true"))
						{
							BasePie.connectedDeviceUnit._3dMode = true;
							if(is3DBtnClick)
							{
								//3D 모드에서는 터치 패드와 영상이 겹쳐졌을 때 터치패드만 보인다.
								showTouchPad(true);
								new TVController().cmdChangeCursorVisible(true);
							}
								
						} else{
							BasePie.connectedDeviceUnit._3dMode = false;
						}
						is3DBtnClick = false;
					} else if(ret.equalsIgnoreCase("inputSourceChanged"))
					{
						PopupUtil.closeProgressDialog();
						
						String event_state1 = resultPacket.getLGNodePacketWithName("inputSourceIdx").getTextValue();
						String event_state2 = resultPacket.getLGNodePacketWithName("detail").getTextValue();
						
						if(event_state1 != null && event_state1.length() > 0)
						{
							int event_inputSrcIdx = 0;
							try{
								event_inputSrcIdx = Integer.decode(event_state1);
							}catch(NumberFormatException e)
							{
								event_inputSrcIdx = 0;
							}
							
							String sMenu = "";
							
							int osstype = 0;
							int keypadtype = 0;
	        	    		
	        	    		int nSize = BasePie.InputItemLst.size();
	        	    		MiniTVExternalDeviceUnit kUnit = null;
	        	    		for ( int i = 0; i < nSize; i++ )
							{
		        				kUnit = BasePie.InputItemLst.get( i );
		        				int key_inputSrcIdx = Integer.decode(kUnit._idx);
		        				if(key_inputSrcIdx == event_inputSrcIdx)
		        				{
		        					osstype = Integer.decode(kUnit._osstype);
		        					
		        					if(kUnit._keypadtype != null)
		        						keypadtype = Integer.decode(kUnit._keypadtype);
		        					else
		        						keypadtype = osstype;
		        					
		        					if ( kUnit._label != null )
		    	                	{
		        						sMenu = kUnit._label;
		    	                	} else {
		        						switch( osstype )
		        						{
		        						case 1:
		        							sMenu = "STB";
		        							break;
		        						case 2:
		        							sMenu = "BDP DVDP";
		        							break;
		        						case 3:
		        							sMenu = "HTS";
		        							break;
		        						case 4:
		        							sMenu = "BDP";
		        							break;
		        						default:
		        							sMenu = "LG Smart TV";
		        							break;
		        						}

		    	                	}
		        					
		        					break;
		        				}
							}
	        	    		
	        	    		if(event_state2.equalsIgnoreCase("NOSIGNAL"))
	        	    		{
	        	    			String msg = getText(R.string.oss_nosignal_message_1).toString()+"\n"+getText(R.string.oss_nosignal_message_2).toString();
	    						new OssMsgPopupDialog(SecondTVSupportPadActivity.this, String.format(msg, sMenu)).show();
	    					}else if(event_state2.equalsIgnoreCase("INPUTCHANGED")){
	    						
	    						if(event_inputSrcIdx != BasePie.req_inputSrcIdx)
	    						{
	    							new OssMsgPopupDialog(SecondTVSupportPadActivity.this, getText(R.string.oss_change_inputsource_fail_msg).toString()).show();
	    							return;
	    						} else {
	    							sendLogEvent(BaseNumber.LogId.UNIVERSAL_CONTROL);
	    							// 키패드 타입에 따라 화면 모드를 바꾼다.
	    							switch(keypadtype)
	    							{
	    							case 1:
	    								BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);	
	    								SetViewMode(11, 1, keypadtype, event_inputSrcIdx, sMenu);
	    								break;
	    							case 2:
	    								int ossType = osstype;
	    								//미디어가 연결되어있는 경우
	    								if(ossType == 2)
	    								{
	    									BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
	    									SetViewMode(21, 2, keypadtype, event_inputSrcIdx, sMenu);
	    								}else if(ossType == 3)
	    								{
	    									BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);	
	    									SetViewMode(21, 3, keypadtype, event_inputSrcIdx, sMenu);
	    								}else
	    								{
	    									BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
	    									SetViewMode(21, 4, keypadtype, event_inputSrcIdx, sMenu);
	    								}
	    								break;
	    							default :
	    								SetViewMode(1, 0, keypadtype, event_inputSrcIdx, sMenu);
	    								break;
	    							}
	    						}
	    					}else if(event_state2.equalsIgnoreCase("INPUTUNMATCHED"))
	    					{
	    						String msg = getText(R.string.oss_nosignal_message_1).toString()+"\n"+getText(R.string.oss_nosignal_message_2).toString();
	    						new OssMsgPopupDialog(SecondTVSupportPadActivity.this, String.format(msg, sMenu)).show();
	    					}
	        	    		
	        	    		if(event_state2.equalsIgnoreCase("INPUTCHANGEFAIL") )
	        	    		{
	        	    			PopupUtil.closeDialog();
	        	    			LinearLayout com_layout = (LinearLayout)getLayoutInflater().inflate(R.layout.common_text_view, null);
	        	    			TextView message = (TextView)com_layout.findViewById(R.id.common_text_view);
	        	    			message.setText(getString(R.string.oss_change_inputsource_fail_msg));
	        	    			message.setTextSize(1, 20.0f);
	        					PopupUtil.showTimerDialog(SecondTVSupportPadActivity.this, com_layout, null, null, null, null, 5, false);
	        	    		} else {
	        	    			new OssMsgPopupDialog(SecondTVSupportPadActivity.this, getText(R.string.oss_change_inputsource_fail_msg).toString()).show();
	        	    		}
						}
					}else if(ret.equalsIgnoreCase("inputOSSTypeChanged"))
					{
						String sMenu = resultPacket.getLGNodePacketWithName("title").getTextValue();
						String event_state1 = resultPacket.getLGNodePacketWithName("ossType").getTextValue();
						String event_state2 = resultPacket.getLGNodePacketWithName("keypadType").getTextValue();
						String event_state3 = resultPacket.getLGNodePacketWithName("inputSourceIdx").getTextValue();
						
						int ossType = 0;
						if(event_state1 != null && event_state1.length() > 0)
							try {
								ossType = Integer.decode(event_state1);
							} catch(NumberFormatException e) {
								ossType = 0;
							}
						
						int keypadType = 0;
						if(event_state2 != null && event_state2.length() > 0)
							try {
								keypadType = Integer.decode(event_state2);
							} catch(NumberFormatException e) {
								keypadType = 0;
							}
						
						int event_inputSrcIdx = 0;
						if(event_state3 != null && event_state3.length() > 0)
							try {
								event_inputSrcIdx = Integer.decode(event_state3);
							} catch(NumberFormatException e) {
								event_inputSrcIdx = 0;
							}
						
						switch(keypadType)
						{
						case 1:
							BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);	
							SetViewMode(11, 1, keypadType, event_inputSrcIdx, sMenu);
							break;
						case 2:
							int ossType1 = ossType;
							//미디어가 연결되어있는 경우
							if(ossType1 == 2)
							{
								BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
								SetViewMode(21, 2, keypadType, event_inputSrcIdx, sMenu);
							}else if(ossType1 == 3)
							{
								BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);	
								SetViewMode(21, 3, keypadType, event_inputSrcIdx, sMenu);
							}else
							{
								BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
								SetViewMode(21, 4, keypadType, event_inputSrcIdx, sMenu);
							}
							break;
						default :
							SetViewMode(1, 0, keypadType, event_inputSrcIdx, sMenu);
							break;
						}
					} 
					
					else
						super.handleEventFromTV(recvData);
				}
			}catch(Exception e)
			{
				
			}
		}

	}

	
	/**
	 * 2nd TV State 를 처리한다. 
	 * @param event
	 * @param localErrorCode
	 */
	private void handleEvent_SecondTVState(String event, String localErrorCode)
	{
		_videoview.handleEvent_SecondTVState(event, localErrorCode);
	}
	
	@Override
	public void on_received_av_mode_change_result(String xmlString) {
		// 실제 설정이 끝나고난 뒤에 콜백 받는 함수.
		LGNodePacket resultPacket = ResponseXmlParser.parseEnvelopeXml(xmlString);
		if (BasePie.connectedDeviceUnit == null) return;
			
		if (resultPacket == null || !resultPacket.isSucceed()) {
			Log.i("lg", "toggle av mode failed================");
			return;
		}

		Log.i("lg", "toggel av mode suceed =========================");
		if (BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("on")) {
			setLeftImageButton(R.drawable.b_icon_tvav_off, onAVOffListener);
			if(DiscoveredDeviceUnit.isSupportingJapanTV && !(DiscoveredDeviceUnit.tvVersion < 3.0)){
				this.findViewById(R.id.japan_add_func_key).setVisibility(View.VISIBLE);
			}
		} else if (BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("off")) {
			setLeftImageButton(R.drawable.b_icon_tvav_on, onAVOffListener);
			
			if(DiscoveredDeviceUnit.isSupportingJapanTV && !(DiscoveredDeviceUnit.tvVersion < 3.0)){
				this.findViewById(R.id.japan_add_func_key).setVisibility(View.GONE);
			}
		}  else {
			if(BasePie.connectedDeviceUnit.curChannel != null && BasePie.connectedDeviceUnit.curChannel.major != null && BasePie.connectedDeviceUnit.curChannel.displayMajor != null) {
				if(!BasePie.connectedDeviceUnit.curChannel.major.equals(BasePie.connectedDeviceUnit.curChannel.displayMajor))
					_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_audio_only), 2);
				else 
					_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_2), 2);
			}
		}
	}
	
	@Override
	public void showCapturedImagePreview(Uri uri, Bitmap bitmap) {
		if (DiscoveredDeviceUnit.tvVersion < 3.0 || !BasePie.isSupportOnNow){
	        View dialogView = getLayoutInflater().inflate(R.layout.view_capture, null);
	    	capture_img = (ImageView)dialogView.findViewById(R.id.capture_image);
	    	capture_btn = (LinearLayout)dialogView.findViewById(R.id.capture_btn);
	    	capture_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	
					sendToOtherApps(capturedImageUri, "screen_image");
					PopupUtil.closeDialog();
				}
	
	    	});
	    	
	    	capture_img.setImageBitmap(bitmap);
	    	capture_img.setAdjustViewBounds(true);
	    	capture_img.setMaxHeight(177);
	    	capturedImageUri = uri;
	    	
			PopupUtil.showSetViewDialog(this, dialogView, null, null, null, null);
		} else {
			showSnsImagePreview(null);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("lg", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	
	protected void getDeviceList() {
		TVDataGetter tvData = new TVDataGetter(this, "on_received_device_list");
		tvData.requestData("inputsrc_list", null, null);
	}
	
	/**
	 * 연결 되어 있는 외부 연결 장치 리스트를 불러온다.
	 * @param xmlString
	 */
	public void on_received_device_list(String xmlString) {
		
		BasePie.createInputItemList(xmlString);
		if (_connectedDevice.getText() != null) {
			_connectedDevice.getText().toString();
		}
		ListView _listview = new ListView(this);
		
		final ConnectDeviceListAdapter adapter = new ConnectDeviceListAdapter(this);
		adapter.setItems(_items);
		_listview.setAdapter(adapter);
		
		String subTitle;
		int i;
		
		if (BasePie.InputItemLst != null ) {
			
			for ( i = 0; i < BasePie.InputItemLst.size(); i++ ) {
        		MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get( i );
        		if ( Integer.decode(kUnit._osstype) == 1 ) { // Set Top Box
        			if ( kUnit._label != null && kUnit._label.length() > 0 ) {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "STB";
        				adapter.addItem( kUnit._label, subTitle, 1, i );
        			} else {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "";
        				adapter.addItem( "STB", subTitle, 1, i );
        			}
        		}
        	}

        	for ( i = 0; i < BasePie.InputItemLst.size(); i++ ) {
        		MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get( i );
        		if ( Integer.decode(kUnit._osstype) == 2 ) { // BDP DVDP
        			if ( kUnit._label != null && kUnit._label.length() > 0 ) {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "BDP DVDP";
        				adapter.addItem( kUnit._label, subTitle, 2, i );
        			} else {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "";
        				adapter.addItem( "BDP DVDP", subTitle, 2, i );
        			}
        		}
        	}

        	for ( i = 0; i < BasePie.InputItemLst.size(); i++ ) {					
        		MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get( i );
        		if ( Integer.decode(kUnit._osstype) == 3 ) { // HTS
        			if ( kUnit._label != null && kUnit._label.length() > 0 ) {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "HTS";
        				adapter.addItem( kUnit._label, subTitle, 2, i );
        			} else {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "";
        				adapter.addItem( "HTS", subTitle, 2, i );
        			}
        		}
        	}
		
       	    for ( i = 0; i < BasePie.InputItemLst.size(); i++ ) {					
        		MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get( i );
        		if ( Integer.decode(kUnit._osstype) == 4 ) { // BDP
        			if ( kUnit._label != null && kUnit._label.length() > 0 ) {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "BDP";
        				adapter.addItem( kUnit._label, subTitle, 2, i );
        			} else {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "";
        				adapter.addItem( "BDP", subTitle, 2, i );
        			}
        		}
        	}
		}
		adapter.notifyDataSetChanged();
		Log.d("lg" , "_items.size(): " + _items.size());
		FrameLayout.LayoutParams paramsLayout;
		if(_items.size()>=3)
			paramsLayout = new FrameLayout.LayoutParams(600, 300);
		else
			paramsLayout = new FrameLayout.LayoutParams(600, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsLayout.gravity = Gravity.CENTER;
	}
}
