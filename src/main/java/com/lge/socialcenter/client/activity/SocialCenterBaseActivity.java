/*
 * Base for social-center screens that routes events coming from the TV. handleEventFromTV parses
 * the event XML and reads its "name" node. It then maps the name through
 * SocialCenterCallbackMethods.toReqName, either posting the raw event string to the client's
 * callback handler or passing unknown names to the superclass. For a LGSmartWorld logout it polls
 * the TV login ID and shows a logout dialog only if that ID never matches the mobile's. The class
 * also offers navigation helpers that pick a login screen by TV version, and a debug-only options
 * menu that opens test activities.
 */
package com.lge.socialcenter.client.activity;

import Util.PopupUtil;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lge.socialcenter.client.SocialCenterCallbackHandler;
import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.SocialCenterCallbackMethods;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.test.DebugMode;
import com.lge.socialcenter.test.TestSNSGW_IF;
import com.lge.socialcenter.test.TestTV_IF;
import com.lge.socialcenter.util.Log;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.ReleaseInfo;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

public class SocialCenterBaseActivity extends LGBaseActivity
{
	protected ImageButton _btnTouchPanel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    @Override
	public void onBackPressed()
    {
		super.onBackPressed();
	}
	
    @Override
    public void handleEventFromTV(final String event_data)
    {
        Log.i("SocialCenterMobile", "receive message from TV:" + event_data);
        String kName = null;

        // The text of the "name" child decides the route. A null or empty name is logged and the
        // event is dropped.
        LGNodePacket kPacket = ResponseXmlParser.parseEventXml(event_data);
        kName = kPacket.getLGNodePacketWithName("name").getTextValue();
        
        if (kName == null || kName.length() == 0)
        {
            Log.e("SocialCenterMobile", "receive invalid message from TV ignore:" + event_data);
            // The toast only appears in non-release builds, while the error log is always written.
            if(!ReleaseInfo._isReleaseMode)
            	PopupUtil.showToast(this, "receive invalid message from TV ignore:" + event_data);
            return;
        }
        // The callback handler may be null, so each forwarding case checks it before posting.
        SocialCenterCallbackHandler scHandler = SocialCenterClient.getInstace()
                .getCallbackHandler();

        // NOVALUE means the name matched no known callback, and such events go to the superclass.
        switch (SocialCenterCallbackMethods.toReqName(kName))
        {
            case NOVALUE:
                super.handleEventFromTV(event_data);
                break;
            // Each forwarded message uses the enum's getValue as its what, and its obj carries the
            // unparsed event XML.
            case callbackSdpLogin:
                if(scHandler != null && event_data != null)
                    scHandler.sendMessage(scHandler.obtainMessage(SocialCenterCallbackMethods.callbackSdpLogin.getValue(), event_data));
                break;
            case callbackSaveSnsToken:
                if(scHandler != null && event_data != null)
                    scHandler.sendMessage(scHandler.obtainMessage(SocialCenterCallbackMethods.callbackSaveSnsToken.getValue(), event_data));
                break;
            case callbackSnsToken:
                if(scHandler != null && event_data != null)
                    scHandler.sendMessage(scHandler.obtainMessage(SocialCenterCallbackMethods.callbackSnsToken.getValue(), event_data));
                break;
            case callbackChangeContents:
                if(scHandler != null && event_data != null)
                    scHandler.sendMessage(scHandler.obtainMessage(SocialCenterCallbackMethods.callbackChangeContents.getValue(), event_data));
                break;
            case callbackChangeChannel:
                if(scHandler != null && event_data != null)
                    scHandler.sendMessage(scHandler.obtainMessage(SocialCenterCallbackMethods.callbackChangeChannel.getValue(), event_data));
                break;
            case callbackExecuteSocialCenter:
                if(scHandler != null && event_data != null)
                    scHandler.sendMessage(scHandler.obtainMessage(SocialCenterCallbackMethods.callbackExecuteSocialCenter.getValue(), event_data));
                break;
            case callbackExitSocialCenter:
                if(scHandler != null && event_data != null)
                    scHandler.sendMessage(scHandler.obtainMessage(SocialCenterCallbackMethods.callbackExitSocialCenter.getValue(), event_data));
                break;
            case LGSmartWorld_Event:
            	String kAction = kPacket.getLGNodePacketWithName("action").getTextValue();
            	String kDetail = kPacket.getLGNodePacketWithName("detail").getTextValue();
            	String id = kPacket.getLGNodePacketWithName("id").getTextValue();
            	
            	Log.d("lg", "kAction: " + kAction);
            	Log.d("lg", "kDetail: "	+ kDetail);
            	Log.d("lg", "kId: "	+ id);
            	

            	// Only action Logout with detail OK, both compared case-insensitively, starts the
            	// login check. Every other LGSmartWorld event goes to the superclass.
            	if(kAction != null && kAction.equalsIgnoreCase("Logout") && 
            			kDetail != null && kDetail.equalsIgnoreCase("OK"))
            	{
            		// The loop below stays false only when none of up to 30 checks finds a match.
            		// It blocks the calling thread, sleeping 100 ms after each mismatch, so up to
            		// about 3 seconds plus request time.
            		boolean hasSameLoginId = false;
            		
            		// wait for the TV to report the same login ID as the mobile
            		for(int i = 0; i < 30; i++) {
            		
            			try {
            				String tvLoginId = SocialCenterRequest.TvRequest.requestTvLoginId();
            				String mobileloginId = SocialCenterClient.getInstace().getSdpId();
            				Log.i("lg", "current TV login ID: " + tvLoginId + ". wait times:" + i);
            				Log.i("lg", "current Mobile login ID: " + mobileloginId);
            				
            				// A null TV id counts as no match, and so does a null mobile id, since
            				// equalsIgnoreCase returns false for null.
            				if(tvLoginId != null && tvLoginId.equalsIgnoreCase(mobileloginId))
            				{
            					// On a match the stored TV session is refreshed, but only with a
            					// non-empty session, and then the loop ends.
            					String session = SocialCenterRequest.TvRequest.requestTvLoginSession();
            					if (session != null && session.length() != 0)
            		    		{
            		    			Log.e("lg", "update login session. skip log out event.");
            		    			SocialCenterClient.getInstace().setTVLoginSession(session);
            		    		} 
            					hasSameLoginId = true;
            					break;
            				}
            				
            				// The sleep sits inside the try, so an exception from a request skips
            				// it and the next attempt follows at once.
            				Thread.sleep(100);
            			} catch (Exception e)
            			{
            				Log.w("SocialCenterMobile", e);
            			}
            		}
            		
            		if(!hasSameLoginId) 
            		{
            			//auto-logout
                    	final Dialog dialog = new Dialog(this);
                    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_loading_bg_alpha)));
                    	dialog.setContentView(R.layout.sc_pairing_intro_wifi_disable);
                    	TextView tv = (TextView) dialog.findViewById(R.id.paring_intro_wifi_disable);
                    	tv.setText(R.string.text_msgbox_tv_log_out);
                    	dialog.show();
                    	Button btn_ok = (Button)dialog.findViewById(R.id.pairing_popup_btn);
                    	btn_ok.setOnClickListener(new View.OnClickListener()
                    	{
                    		@Override
                    		public void onClick(View v)
                    		{
            					// The OK button opens the login screen only on NETCAST4_INIT or
            					// newer TVs. The dialog is cancelled in either case.
            					if(!(SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT.getValue()))
            						showSocialCenterLoginActivity();           		
                    			dialog.cancel();
                    		}
                    	});
            		}
            	}
            	else
            		super.handleEventFromTV(event_data);
                break;

            default:
                break;
        }
    }

    public void showSocialCenterEntryActivity()
    {
		// Older TVs get LGTVLogInActivity with FLAG_ACTIVITY_CLEAR_TOP and this activity finishes.
		// Newer TVs open the login screen and leave this activity in place.
		if(SocialCenterClient.getInstace()
				.getTvVersion().getValue() < TVVersion.NETCAST4_INIT
				.getValue())
		{
			startActivity(
					LGTVLogInActivity.class, 
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
		} else {
			showSocialCenterLoginActivity();
		}
        // The slide transition is applied after either branch.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    
    public void showRemoteAppActivity()
	{
		showMinihomeActivity();
		overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
	}


    /******************************* 
     * Options Menu 
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	// Returning false keeps the options menu from showing, so outside DebugMode.displayMode
    	// there is no menu at all.
    	boolean result = true;
    	
    	if (DebugMode.displayMode) 
    	{
            menu.add(0, 1, 0, "Test SNSGW");
            menu.add(0, 2, 0, "Test TV Interface");
    	} 
    	else
    		result = false;
    	
        return result;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean result = true;
    	
        // Ids 1 and 2 match the items added in onCreateOptionsMenu. Any other id returns false so
        // default handling continues.
        switch (item.getItemId()) 
        {
            case 1:
            	{
            	    Intent newIntent = new Intent(this, TestSNSGW_IF.class);
            	    startActivity(newIntent);
            	}
                break;
            case 2:
            	{
            		Intent intent = new Intent(this, TestTV_IF.class);
            		startActivity(intent);
            	}
            	break;
            default:
        		result = false;
        }
        
        return result;
    }


/***
 * Touch Panel button click listener
 */
	protected View.OnClickListener onTouchPadClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        	// Opens the touch pad through the inherited showTouchPad.
        	showTouchPad(true);
        }
    };

}
