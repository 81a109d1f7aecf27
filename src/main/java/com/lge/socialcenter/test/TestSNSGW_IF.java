/*
 * Runs one SNS gateway request per test button and shows the gateway's answer as text. onTestClick
 * reads both inputs and marks the result view on the UI thread. It then runs request on a new
 * thread so the network call stays off the UI thread, and posts the text back with runOnUiThread,
 * since only the UI thread may touch the views. request picks the call by the clicked view's id;
 * the two logins can also store the returned token and secret in the shared SocialCenterClient.
 * Any exception becomes the shown text in place of a result.
 */
package com.lge.socialcenter.test;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.SocialCenterProperties;
import com.lge.socialcenter.client.activity.SocialCenterBaseActivity;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.SNSToken;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.util.Log;
import com.lge.tv.remoteapps.R;

/**
 * Debug screen: sends each SNS gateway request and shows what the gateway answers.
 * Input 1 and 2 are the SNS id and password for the logins, input 1 the keyword for the Talk search.
 */
public class TestSNSGW_IF extends SocialCenterBaseActivity {
    public static final String TAG = "SocialCenterMobile";

    private EditText editText_input1;
    private EditText editText_input2;
    private TextView tv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_socialcenter_test_snsgw_if);

        editText_input1 = (EditText) findViewById(R.id.edittext_gw_input1);
        editText_input2 = (EditText) findViewById(R.id.edittext_gw_input2);
        tv_result = (TextView) findViewById(R.id.tv_gw_result);
    }

    public void onTestClick(View v) {
        final int id = v.getId();
        // The inputs are read here, on the UI thread, and handed over as finals, so the worker
        // thread never reads the EditTexts itself.
        final String input1 = editText_input1.getText().toString().trim();
        final String input2 = editText_input2.getText().toString().trim();
        tv_result.setText("requesting...");

        new Thread() {
            @Override
            public void run() {
                String result;
                try {
                    result = request(id, input1, input2);
                } catch (Exception e) {
                    Log.w(TAG, e);
                    // The exception text is shown in place of a result, so a failed request still
                    // shows on screen instead of leaving "requesting..." behind.
                    result = "exception happen :" + e;
                }
                final String text = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_result.setText(text);
                    }
                });
            }
        }.start();
    }

    private String request(int id, String input1, String input2) throws Exception {
        SocialCenterClient client = SocialCenterClient.getInstace();
        switch (id) {
            case R.id.button_gw_login_fb:
            case R.id.button_gw_login_tw: {
                boolean fb = (id == R.id.button_gw_login_fb);
                SNSToken token = fb ? SocialCenterRequest.SNSGWRequest.snsLoginFB(input1, input2)
                        : SocialCenterRequest.SNSGWRequest.snsLoginTW(input1, input2);
                // The token is kept in the client only when the gateway gave a non-empty user id
                // and the TV's version value is below that of NETCAST4_INIT; otherwise it is just
                // shown. A null token appears as "null" in the result text.
                if (token != null && token.user_id.length() != 0
                        && client.getTvVersion().getValue() < TVVersion.NETCAST4_INIT.getValue()) {
                    if (fb) {
                        client.setFBOauthToken(token.token);
                        client.setFBOauthTokenSecret(token.token_secret);
                    } else {
                        client.setTWOauthToken(token.token);
                        client.setTWOauthTokenSecret(token.token_secret);
                    }
                }
                return (fb ? "FB" : "TW") + " login result:" + token;
            }
            case R.id.button_gw_version_check:
                // The TV's update version is requested first and sent along with the app's own
                // version.
                return "version check:" + SocialCenterRequest.SNSGWRequest.requestVersionCheck(
                        SocialCenterRequest.TvRequest.requestTvUpdateVersion(), SocialCenterProperties.APP_VERSION);
            case R.id.button_gw_operation_info:
                return "operation info:\n" + SocialCenterRequest.SNSGWRequest.operationInfo();
            case R.id.button_gw_activity_list:
                return "activity list:\n" + SocialCenterRequest.SNSGWRequest.activityList(client.getTVCountryCode(), 20, "");
            case R.id.button_gw_popular_now_list:
                return "popular now list:\n" + SocialCenterRequest.SNSGWRequest.popularNowList(client.getTVCountryCode(),
                        SocialCenterRequest.TvRequest.requestCurrentTVTime());
            case R.id.button_gw_talk_search:
                return "talk search:\n" + SocialCenterRequest.SNSGWRequest.talkSearch(input1, client.getTVLanguageCode(), 20, "");
            case R.id.button_gw_list_sns_service:
                return "sns service list:\n" + SocialCenterRequest.SNSGWRequest.listSnsService();
            // An id with no matching request leaves the result view empty.
            default:
                return "";
        }
    }
}
