/*
 * Decides whether the user is logged in to a social service and checks gateway server responses
 * for errors. For FB and TW on TVs older than NETCAST4_INIT, checkLogin asks SocialCenterClient
 * directly. Every other case fetches the service list from the gateway, passes it through
 * checkSNSGWResponse, parses it with Gson into the inner ListSnsService and SNSList types, and
 * reads the matching entry's tokenFlag. checkSNSGWResponse shows a toast on the current activity
 * and refreshes the TV headers when the JSON carries a gw_error_code other than 200.
 */
package com.lge.socialcenter.util;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.SocialCenterProperties;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.TVVersion;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SNSGWUtil {
    /**
     * Name matching is case-insensitive for the direct FB/TW check but exact when searching the
     * gateway list. So on a NETCAST4_INIT or later TV, fb will not match an FB entry.
     */
    public static boolean checkLogin(String snsName) {
        if (snsName.equalsIgnoreCase("FB")) {
            if (SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT.getValue()) {
                return SocialCenterClient.getInstace().checkLogin("FB");
            }
        } else if (snsName.equalsIgnoreCase("TW")) {
            if (SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT.getValue()) {
                return SocialCenterClient.getInstace().checkLogin("TW");
            }
        }
        
        boolean blogged = false;
        
        //Gateway Server get List
        String json_string = null;
        try {
            json_string = SocialCenterRequest.SNSGWRequest.listSnsService();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed list request counts as not logged in.
            return blogged;
        }

        // Called for its side effects, the toast and the header refresh; parsing continues
        // whatever it returns.
        checkSNSGWResponse(json_string);
        
        Gson gson = new GsonBuilder().serializeNulls().create();
        ListSnsService info = null;
        try {
            info = gson.fromJson(json_string, ListSnsService.class);
        } catch (Exception e) {
        }

        // A Gson parse failure leaves info null, and a response missing count or sns_list is
        // likewise treated as not logged in.
        if (info == null || info.count == null || info.sns_list == null) return blogged;
        
        
        SNSList sns = null;
        Log.e(NetworkUtil.TAG, String.format("info.sns_list.length: " + info.sns_list.length));
        for (int i = 0; i < info.sns_list.length; i++) {
            if (info.sns_list[i].snsType.equals(snsName)){
                sns = info.sns_list[i];
                break;
            }
        }
        
        if (sns != null) {
            Log.e(NetworkUtil.TAG, String.format(" snsIndex:%s, snsType:%s, snsID:%s, tokenFlag:%s",
                    sns.snsIndex,
                    sns.snsType,
                    sns.snsID,
                    sns.tokenFlag
                    )
            );

            // Only a tokenFlag of Y, in any case, means logged in; when no entry matches, the
            // result stays false.
            blogged = sns.tokenFlag.equalsIgnoreCase("Y");
        }
        
        return blogged;
    }

    /**
     * Returns false only on a NETCAST4_INIT or later TV, when the response parses as JSON and has
     * a gw_error_code that is not the string 200. Older TVs, a null or empty response, and
     * unparseable JSON all give true.
     */
    public static boolean checkSNSGWResponse(String response) {
        if (SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT.getValue()) {
            return true;
        }
        if (response == null || response.length() == 0) {
            return true;
        }
        
        boolean bRet = true;
        
        try {
            JSONObject jsonObj = new JSONObject(response);
            if (jsonObj.has("gw_error_code") && !jsonObj.getString("gw_error_code").equals("200")) {
                final String gw_error_msg = jsonObj.getString("gw_error_message");
                final Activity activity = SocialCenterClient.getInstace().getCurrentActivity();
                // runOnUiThread lets the toast be shown even when this is called from a background
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, String.format("SNS GateWay Server에 이상이 있습니다. %s", gw_error_msg), Toast.LENGTH_LONG).show();
                    }
                }); 
                
                SocialCenterProperties.updateTVHeaders();
                bRet = false;
            }
        } catch (JSONException e) {
            Log.w(NetworkUtil.TAG, e);
        }
        
        return bRet;
    }

    
    /**
     * Gson target for the list response; the field names must match the JSON keys sns_list and
     * count exactly for them to be filled.
     */
    private class ListSnsService {
        public SNSList[] sns_list;
        public String count;
        @Override
        public String toString() {
            return "ListSnsService [sns_list=" + Arrays.toString(sns_list)
                    + ", count=" + count + "]";
        }
    }
    
    /**
     * One service entry; tokenFlag Y marks a logged-in service in checkLogin.
     */
    private class SNSList {
        public String snsIndex;
        public String snsType;
        public String snsID;
        public String tokenFlag;
        @Override
        public String toString() {
            return "SNSList [snsIndex=" + snsIndex + ", snsType=" + snsType
                    + ", snsID=" + snsID + ", tokenFlag=" + tokenFlag + "]";
        }
    }
}
