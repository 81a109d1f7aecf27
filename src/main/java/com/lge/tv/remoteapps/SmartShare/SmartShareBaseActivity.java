/*
 * Serves as the base screen for the SmartShare tabs, all hosted by a SmartShareMainTabActivity
 * parent that it casts to. Events from the TV arrive as XML through handleEventFromTV, which lets
 * the base class act first, parses the packet and dispatches by its "name" field to hook methods
 * that subclasses override. Only the play-items hook does work here, showing the touch pad or an
 * error popup. It also offers a slot-state check and the popups shared by the tabs.
 */
package com.lge.tv.remoteapps.SmartShare;

import Util.PopupUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.EtcUtil;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

public class SmartShareBaseActivity extends LGBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	//-------------------------------------------------------------------------------------------------------------------
    // onClick listeners
    //-------------------------------------------------------------------------------------------------------------------	
	
    public void onTouchPanelBtnClicked(View v) {
    	((SmartShareMainTabActivity)getParent()).showTouchPad(true);
    }
	
    //==========================================================================================
    // Utils
    //==========================================================================================
    
    protected Boolean isGainedSmartShareSlotState() {
		// In demo mode the slot counts as gained without asking the parent.
		if(BasePie.isDemoMode)
			return true;
		else{
			String strState = ((SmartShareMainTabActivity)getParent()).getSmartShareSlotState();	
			// Only a state of "GAINED", in any letter case, counts as gained.
			return (strState.equalsIgnoreCase("GAINED")) ? true : false;
		}		
    }       
    
    //-------------------------------------------------------------------------------------------------------------------
    // [s]->onEvent
    //-------------------------------------------------------------------------------------------------------------------
    
    @Override
    public void handleEventFromTV(String xml){      
        // The base class handles the event before the SmartShare dispatch below.
        super.handleEventFromTV(xml);
        // Any exception while parsing or reading fields is caught and dropped, so a malformed
        // event is ignored with no message.
        try{
            LGNodePacket kPacket = ResponseXmlParser.parseEventXml(xml);
            
            LGNodePacket kPacketName = kPacket.getLGNodePacketWithName("name");
            String kName = kPacketName.getTextValue();          
            // An event without a name text is logged and skipped.
            if(kName == null){
                Log.e("lg", "[error] kName is null. so return!");
                return;
            }

            // Names are matched ignoring case, and each event reads only the child fields its hook
            // needs.
            if(kName.equalsIgnoreCase("SmartShareDBIsReady")){
                String kDetail = kPacket.getLGNodePacketWithName("detail").getTextValue();
                String kCmdKey = kPacket.getLGNodePacketWithName("commandKey").getTextValue();
                String kNumOfItems = kPacket.getLGNodePacketWithName("numOfItems").getTextValue();
                handleEvent_SmartShareDBIsReady(kDetail, kCmdKey, kNumOfItems);
            }
            else if(kName.equalsIgnoreCase("SmartShareDBIsOutdated")){
                handleEvent_SmartShareDBIsOutdated();
            }
            else if(kName.equalsIgnoreCase("SmartSharePlayItemsNotice")){
                String kDetail = kPacket.getLGNodePacketWithName("detail").getTextValue();
                handleEvent_SmartSharePlayItems_Callback(kDetail);
            }
            else if(kName.equalsIgnoreCase("SmartShareSlotNotice")){
            	String kDetail = kPacket.getLGNodePacketWithName("detail").getTextValue();
            	handleEvent_SmartShareSlotNotice_Callback(kDetail);
            }
            
        }
        catch(Exception e){}        
    }
    /**
     * Empty hook for subclasses to override.
     */
    protected void handleEvent_SmartShareDBIsReady(String detail, String cmdkey, String numOfItems){}
    protected void handleEvent_SmartShareDBIsOutdated(){}
    /**
     * Reacts to the TV's answer to a play request: "ok" opens the touch pad and other answers show
     * a popup.
     */
    protected void handleEvent_SmartSharePlayItems_Callback(String detail){    
        
        // A null detail is ignored and nothing is shown.
        if(detail != null){
        	if(detail.equalsIgnoreCase("ok")){
        		((SmartShareMainTabActivity)getParent()).showTouchPad(true);
        	}
        	else if(detail.equalsIgnoreCase("UNAVAILABLE_STATE")){
        		// Both message parts are joined with a newline into one popup text.
        		String tmpText = getResources().getString(R.string.app_execute_unavailable_1) +"\n"
				  				+getResources().getString(R.string.app_execute_unavailable_2);
        		EtcUtil.showCommonPopupView(this,tmpText,getResources().getString(R.string.btn_ok));
        	}        	
        	else if(detail.equalsIgnoreCase("IPMODE")){
				EtcUtil.showCommonPopupView(this,getResources().getString(R.string.minihome_u_plus_tv),getResources().getString(R.string.btn_ok));
        	}
        	else{
        		// Any detail not matched above gets the generic failure message.
        		EtcUtil.showCommonPopupView(this,getResources().getString(R.string.app_execute_fail),getResources().getString(R.string.btn_ok));
        	}
        }
        
        
    }
    /**
     * Empty hook for subclasses to override.
     */
    protected void handleEvent_SmartShareSlotNotice_Callback(String detail){}   
    //-------------------------------------------------------------------------------------------------------------
    // [e]->onEvent
    //-------------------------------------------------------------------------------------------------------------	

    protected DialogInterface.OnClickListener onNoGainedClickListener = new DialogInterface.OnClickListener() {
    	// Pressing OK on the slot-full dialog leaves the screen.
    	public void onClick(DialogInterface dialog, int which) {
    		onBackPressed();
    	}
    };
    
    /**
     * Cancelling the dialog also leaves the screen, so the user can't stay on a tab without a
     * slot.
     */
    protected DialogInterface.OnCancelListener onNoGainedCancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			onBackPressed();
    	}
    };
    
    /**
     * Stops the parent's slot-request timer before telling the user the slot is full.
     */
    protected void PopupMsg_SmartShareStateFull(){
    	((SmartShareMainTabActivity)getParent()).endSmartShareSlotRequestTimer();
    	PopupUtil.showMessageDialogWithCancelListener(this, null, getResources().getString(R.string.smartshare_full_message),
        		onNoGainedClickListener, getResources().getString(R.string.btn_ok), null, null, onNoGainedCancelListener);
    }
    /**
     * Reports a data timeout with a toast rather than a dialog, so it needs no user action.
     */
    public void progressDialogTimeout() {
    	// The two message strings are joined with a newline.
    	String tmpText = getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+getString(R.string.cp_navi_fail_to_get_data_2);
		PopupUtil.showToast(this,tmpText);
	}
}
