/*
 * A Handler that receives TV replies as messages: msg.what is the ordinal of a
 * SocialCenterCallbackMethods value and msg.obj holds the XML reply. Each case parses the XML with
 * ConnectionManager and then passes the result to the foreground activity, but only if that
 * activity is the expected type; otherwise the result is dropped. Login, token, content and
 * channel replies go to the current activity, while execute and exit replies go to the current tab
 * activity.
 */
package com.lge.socialcenter.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lge.socialcenter.client.activity.ActivityActivity;
import com.lge.socialcenter.client.activity.LGTVLogInActivity;
import com.lge.socialcenter.client.activity.PopularNowActivity;
import com.lge.socialcenter.client.activity.SocialCenterActivity;
import com.lge.socialcenter.connect.ConnectionManager;
import com.lge.socialcenter.connect.type.ChangeContentsResult;
import com.lge.socialcenter.connect.type.SDPLoginResult;
import com.lge.socialcenter.connect.type.SNSToken;
import com.lge.socialcenter.connect.type.SocialCenterCallbackMethods;
import com.lge.socialcenter.util.Log;

public class SocialCenterCallbackHandler extends Handler {
    
    @Override
    public void handleMessage(Message msg) {
        Log.i("SocialCenterMobile", "SocialCenterCallback msg:" + msg);
        // The cast needs msg.obj to be a String or null.
        String xmlString = (String) msg.obj;
        Activity curActivity = SocialCenterClient.getInstace().getCurrentActivity();
        Activity curTabActivity = SocialCenterClient.getInstace().getCurrentTabActivity();
        boolean result;
        
        // A what value outside the enum's range throws ArrayIndexOutOfBoundsException.
        switch (SocialCenterCallbackMethods.values()[msg.what]) {
        case callbackSdpLogin:
            // The reply is parsed even when no login activity is showing; the result is then
            // discarded.
            SDPLoginResult login = ConnectionManager.onProcessSdpLogin(xmlString);
            if(curActivity != null && curActivity instanceof LGTVLogInActivity) {
            	((LGTVLogInActivity)curActivity).onProcessSdpLogin(login);
            }
            break;
        case callbackSaveSnsToken:
        	result = ConnectionManager.onProcessSaveSnsToken(xmlString);
        	// Any activity that implements FacebookLoginCallback qualifies, not one particular
        	// class.
        	if(curActivity != null && curActivity instanceof FacebookLoginCallback) {
        		((FacebookLoginCallback)curActivity).onProcessSaveSnsToken(result);
        	}
        	break;
        case callbackSnsToken:
        	SNSToken token = ConnectionManager.onProcessRequestSnsToken(xmlString);
        	if(curActivity != null && curActivity instanceof FacebookLoginCallback) {
        		((FacebookLoginCallback)curActivity).onProcessRequestSnsToken(token);
        	}
        	break;
        case callbackChangeContents:
        	ChangeContentsResult changeContents = ConnectionManager.onProcessChangeContents(xmlString);
        	if(curActivity != null && curActivity instanceof ActivityActivity) {
        		((ActivityActivity)curActivity).onProcessChangeContents(changeContents);
        	}
        	break;
        case callbackChangeChannel:
        	result = ConnectionManager.onProcessChangeChannel(xmlString);
        	if(curActivity != null && curActivity instanceof PopularNowActivity) {
        		((PopularNowActivity)curActivity).onProcessChangeChannel(result);
        	}
        	break;
        case callbackExecuteSocialCenter:
        	result = ConnectionManager.onProcessExecuteSocialCenter(xmlString);
        	// Execute and exit replies check the tab host activity, not the current activity.
        	if(curTabActivity != null && curTabActivity instanceof SocialCenterActivity) {
        		((SocialCenterActivity)curTabActivity).onProcessExecuteSocialCenter(result);
        	}
        	break;
        case callbackExitSocialCenter:
        	result = ConnectionManager.onProcessExitSocialCenter(xmlString);
        	if(curTabActivity != null && curTabActivity instanceof SocialCenterActivity) {
        		((SocialCenterActivity)curTabActivity).onProcessExitSocialCenter(result);
        	}
        	break;
        // Enum values with no case are ignored.
        default:
            break;
        }
    }
}
