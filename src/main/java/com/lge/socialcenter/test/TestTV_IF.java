/*
 * Test screen for driving a TV's social-center interface by hand. Each button either POSTs an XML
 * command to the TV's command endpoint or sends a GET with a target parameter to its data
 * endpoint. The reply is parsed with ConnectionManager.getHDCPResult, and the screen prints the
 * success flag (error_code 200) and the raw XML. Replies that come later go to a private handler
 * class, which is injected by reflection into the SocialCenterClient singleton while the screen is
 * resumed; it parses each callback, appends to the same text view and opens a dialog built by
 * onCreateDialog. State flows through the singleton: the SDP id stored by the sdpLogin callback,
 * and the token and secret stored by snsLogin or the snsToken callback, are what saveToken sends
 * later. So a login step must succeed before saving a token does anything.
 */
package com.lge.socialcenter.test;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.socialcenter.client.SocialCenterCallbackHandler;
import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.activity.SocialCenterBaseActivity;
import com.lge.socialcenter.connect.ConnectionManager;
import com.lge.socialcenter.connect.Encoder;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.ChangeContentsResult;
import com.lge.socialcenter.connect.type.HDCPResult;
import com.lge.socialcenter.connect.type.MethodType;
import com.lge.socialcenter.connect.type.SDPLoginResult;
import com.lge.socialcenter.connect.type.SNSToken;
import com.lge.socialcenter.connect.type.SocialCenterCallbackMethods;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.NetworkUtil;
import com.lge.tv.remoteapps.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TestTV_IF extends SocialCenterBaseActivity {
    /**
     * Log tag shared by every Log call on this screen and in its callback handler, including the
     * warnings logged when a request or parse throws.
     */
    public static final String TAG = "SocialCenterMobile";

    /**
     * XML declaration placed first in every POST body; each command handler appends it before the
     * command prefix.
     */
    private static String XML_FORM_COMMON = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
    private static String TARGET_ADDRESS_COMMAND_SOCIAL_CENTER = "http://%s:8080/roap/api/command";
    /**
     * Data endpoint template for the GET queries. The %s takes the address read at click time, and
     * the name/value pairs (target, and for the token request also id and type) are passed
     * separately to NetworkUtil.httpGet.
     */
    private static String TARGET_ADDRESS_QUERY = "http://%s:8080/roap/api/data";
    /**
     * Opens a command document with only the command's name and no session element, so none of the
     * commands built here carry a session id in the body.
     */
    private static String XML_FORM_COMMAND_PREFIX_NO_SESSION = "<command>\n<name>%s</name>\n";
    /**
     * Format arguments are tag, value, tag: "sdpId", "abc", "sdpId" gives <sdpId>abc</sdpId>
     * followed by a newline. The value is inserted as is, which is why the login and token
     * handlers pass Encoder output and the content handler passes htmlEncode output.
     */
    private static String XML_FORM_COMMAND_BODY = "<%s>%s</%s>\n";
    private static String XML_FORM_COMMAND_POSTFIX = "</command>";
    /**
     * Content type sent with every POST body built from the templates above.
     */
    private static String HTTP_CONTENT_TYPE = "application/atom+xml";

    /**
     * Command names placed inside the <name> element; each POST button picks exactly one, so the
     * string here decides which command the TV receives.
     */
    private static String HDCP_TYPE_COMMAND_SC_SDP_LOGIN = "sdpLogin";
    private static String HDCP_TYPE_COMMAND_SC_SAVE_SNS_TOKEN = "saveSnsToken";
    private static String HDCP_TYPE_COMMAND_SC_CHANGE_CONTENTS = "changeContents";
    private static String HDCP_TYPE_COMMAND_SC_CHANGE_CHANNEL = "changeChannel";
    private static String HDCP_TYPE_COMMAND_SC_CHANGE_CHANNEL_FOR_PBS = "changeChannelForPbs";
    private static String HDCP_TYPE_COMMAND_SC_EXIT_SOCIAL_CENTER = "exitSocialCenter";
    private static String HDCP_TYPE_COMMAND_SC_EXECUTE_SOCIAL_CENTER = "executeSocialCenter";

    /**
     * Shared input fields. The id field serves as FB id, SDP id or metadata id, depending on which
     * button reads it, and the sdpLogin callback reads it again later.
     */
    private EditText editText_id;
    private EditText editText_pwd;
    /**
     * Single output area. Click handlers mostly replace its text with setText, while the callback
     * handler only appends, so callback output piles up under the last click's result.
     */
    private TextView tv_result;

    private Button btn_snsLogin;
    private Button btn_sdpLogin;
    private Button btn_saveToken;
    private Button btn_requestToken;
    private Button btn_TVLocale;
    private Button btn_TVLang;
    private Button btn_TV_Server_Addr;
    private Button btn_TV_Version;
    private Button btn_TV_support3d;
    private Button btn_TV_ChannelMap;
    private Button btn_TVCurTime;
    private Button btn_Status;
    private Button btn_program_name;
    private Button btn_change_content;
    private Button btn_change_channel;
    private Button btn_change_channel_pbs;
    private Button btn_start_social_center;
    private Button btn_stop_social_center;
    private Button btn_capture_image;
    private Button btn_TVFilteringInfo;

    /**
     * Buttons for the later group of data queries; each is wired to one GET target in onCreate.
     */
    private Button button_tvHeader;
    private Button button_tvLoginId;
    private Button button_loginSession;
    private Button button_currentProgramInfoNowNHot;
    private Button button_tvChannelList;
    private Button button_channelCode;

    private ImageView imageView;

    /**
     * Created with the activity and kept for its whole lifetime, so every resume installs the same
     * instance into the client.
     */
    private TestCallbackHander handler = new TestCallbackHander();

    @Override
    protected void onResume() {
        super.onResume();
        // Reinstalls the test handler each time the screen comes back, undoing the default handler
        // that onPause put in place.
        setTestCallbackHander();
    }

    @Override
    protected void onPause() {
        // The default handler is restored before super.onPause, so callbacks arriving after the
        // screen leaves go to a freshly built SocialCenterCallbackHandler instead of writing to
        // this screen's views. The handler that was there before this screen first ran is not
        // remembered; a new one is always created.
        setOriginalCallbackHander();
        super.onPause();
    }

    // Swaps the client's private callback handler so TV callbacks are shown on this screen.
    private void setTestCallbackHander() {
        try {
            // Looking the class up by the name of an already loaded class yields the same Class
            // object as SocialCenterClient.class.
            Class<?> clazz = Class.forName(SocialCenterClient.class.getName());
            // The client must declare a field named handler. If it does not, NoSuchFieldException
            // is thrown, caught below and only printed, and the client keeps its current handler.
            Field field = clazz.getDeclaredField("handler");
            // Required because the field is private to the client; without it, set() throws
            // IllegalAccessException.
            field.setAccessible(true);
            // Writes into the singleton instance, so every TV callback the client dispatches from
            // now on reaches TestCallbackHander, until onPause swaps it out.
            field.set(SocialCenterClient.getInstace(), handler);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of setTestCallbackHander. It uses the same reflective lookup on the same field,
     * but writes a new default handler; any failure is likewise only printed.
     */
    private void setOriginalCallbackHander() {
        try {
            Class<?> clazz = Class.forName(SocialCenterClient.class.getName());
            Field field = clazz.getDeclaredField("handler");
            field.setAccessible(true);
            field.set(SocialCenterClient.getInstace(), new SocialCenterCallbackHandler());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_socialcenter_test_tv_if);

        // Diagnostic logging only: the external storage path (empty text when the directory is
        // null) and the display width and height. None of these values are used afterwards.
        File sdMemory = Environment.getExternalStorageDirectory();
        Log.e(TAG, "sdMemory:" + (sdMemory != null ? sdMemory.getAbsolutePath() : ""));
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Log.d(TAG, "width: " + display.getWidth());
        Log.d(TAG, "height: " + display.getHeight());

        // Installs the test handler as early as onCreate; onResume installs it again right after,
        // which writes the same instance and changes nothing.
        setTestCallbackHander();

        editText_id = (EditText) findViewById(R.id.edittext_input_id);
        editText_pwd = (EditText) findViewById(R.id.edittext_input_pwd);
        tv_result = (TextView) findViewById(R.id.tv_result);

        btn_snsLogin = (Button) findViewById(R.id.button_snsLogin);
        btn_sdpLogin = (Button) findViewById(R.id.button_sdp_login);
        btn_saveToken = (Button) findViewById(R.id.button_save_sns_token);
        btn_requestToken = (Button) findViewById(R.id.button_request_token);
        btn_TVLocale = (Button) findViewById(R.id.button_tv_locale);
        btn_TVLang = (Button) findViewById(R.id.button_tv_lang);
        btn_TV_Server_Addr = (Button) findViewById(R.id.button_tv_server_addr);
        btn_TV_Version = (Button) findViewById(R.id.button_tv_version);
        btn_TV_support3d = (Button) findViewById(R.id.button_tv_support3d);
        btn_TV_ChannelMap = (Button) findViewById(R.id.button_tv_channel_map);
        btn_TVCurTime = (Button) findViewById(R.id.button_tv_cur_time);
        btn_Status = (Button) findViewById(R.id.button_sc_status);
        btn_program_name = (Button) findViewById(R.id.button_program_name);
        btn_change_content = (Button) findViewById(R.id.button_change_content);
        btn_change_channel = (Button) findViewById(R.id.button_change_channel);
        btn_change_channel_pbs = (Button) findViewById(R.id.button_change_channel_pbs);
        btn_start_social_center = (Button) findViewById(R.id.button_run_socialcenter);
        btn_stop_social_center = (Button) findViewById(R.id.button_stop_socialcenter);
        btn_capture_image = (Button) findViewById(R.id.button_captured_image);
        btn_TVFilteringInfo = (Button) findViewById(R.id.button_tv_filtering_info);

        button_tvHeader = (Button) findViewById(R.id.button_tvHeader);
        button_tvLoginId = (Button) findViewById(R.id.button_tvLoginId);
        button_loginSession = (Button) findViewById(R.id.button_loginSession);
        button_currentProgramInfoNowNHot = (Button) findViewById(R.id.button_currentProgramInfoNowNHot);
        button_tvChannelList = (Button) findViewById(R.id.button_tvChannelList);
        button_channelCode = (Button) findViewById(R.id.button_channelCode);

        imageView = (ImageView) findViewById(R.id.image_view);

        // Captured once and final so the anonymous listeners can use it. The POST command buttons
        // all use this snapshot, while the GET query buttons call getCurIp() again on each click,
        // so if the client's address changes later, only the queries follow it.
        final String tvIp = SocialCenterClient.getInstace().getCurIp();
        btn_snsLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both inputs are trimmed. Only an empty id is rejected below; an empty password
                // is still passed to the login call.
                String id = editText_id.getText().toString().trim();
                String pwd = editText_pwd.getText().toString().trim();

                if (id == null || id.length() == 0) {
                    Toast.makeText(getApplicationContext(), "invalid fb id", Toast.LENGTH_LONG).show();
                    return;
                }

                SNSToken token = null;
                try {
                    // Blocks until the SNS gateway replies. An IOException is logged and leaves
                    // token null, which the next check reports as a login failure.
                    token = SocialCenterRequest.SNSGWRequest.snsLoginFB(id, pwd);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }

                // A token object whose user_id is empty is treated the same as no token at all.
                if (token == null || token.user_id.length() == 0) {
                    Toast.makeText(getApplicationContext(), "login fail.", Toast.LENGTH_LONG).show();
                    return;
                }

                // Inputs are cleared only after a successful login, so a failed attempt keeps what
                // was typed for another try.
                editText_id.setText("");
                editText_pwd.setText("");
                tv_result.setText("fb id:" + id);
                tv_result.append("\ntoken:" + token.token);
                tv_result.append("\ntoken_secret:" + token.token_secret);
                tv_result.append("\nuser_id:" + token.user_id);
                tv_result.append("\nscreen_name:" + token.screen_name);
                tv_result.append("\nx_auth_expires:" + token.x_auth_expires);

                // Only TVs older than NETCAST4_INIT keep the token in the client, and saveToken
                // later reads these two values. On newer TVs the token is displayed but not
                // stored.
                if (SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT
                        .getValue()) {
                    SocialCenterClient.getInstace().setFBOauthToken(token.token);
                    SocialCenterClient.getInstace().setFBOauthTokenSecret(token.token_secret);
                }

                Log.e(TAG, "sns token received\n");

            }
        });

        btn_sdpLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared first so any exception text written below is not mixed with an earlier
                // result.
                tv_result.setText("");

                String id = editText_id.getText().toString().trim();
                String pwd = editText_pwd.getText().toString().trim();

                Log.e(TAG, String.format("id:%s\n", id));
                if (id == null || id.length() == 0) {
                    Toast.makeText(getApplicationContext(), "invalid sdp id/pwd", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // The session id and auth key come from the client's current connection. Both feed
                // the Encoder, the session id as text through sessionId + "", so the encoding
                // depends on the pairing that is active at click time.
                int sessionId = SocialCenterClient.getInstace().getCurSessionId();
                String authKey = SocialCenterClient.getInstace().getCurAuthKey();
                // Always the literal "0" before encoding; this screen never sends any other
                // auto-login value.
                String sdpAuto = "0";
                Encoder encoder = new Encoder(authKey, sessionId + "");
                // Values are encoded in the order id, pwd, sdpAuto. If encoding throws partway,
                // the values already reassigned stay encoded and the rest go out unencoded.
                try {
                    id = encoder.encode(id);
                    pwd = encoder.encode(pwd);
                    sdpAuto = encoder.encode(sdpAuto);
                }
                catch (UnsupportedEncodingException e) {
                    Log.w(TAG, e);
                }

                String url = String.format(TARGET_ADDRESS_COMMAND_SOCIAL_CENTER, tvIp);

                // Resulting body: the XML declaration, <command>, <name>sdpLogin</name>, then the
                // encoded, sdpId, sdpPwd and sdpAuto elements, each on its own line, then
                // </command>.
                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append(XML_FORM_COMMON);
                messageBuilder.append(String.format(XML_FORM_COMMAND_PREFIX_NO_SESSION,
                        HDCP_TYPE_COMMAND_SC_SDP_LOGIN));
                // encoded=true goes out with both commands whose values pass through Encoder, here
                // and in saveToken.
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "encoded", "true",
                        "encoded"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "sdpId", id, "sdpId"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "sdpPwd", pwd, "sdpPwd"));
                messageBuilder
                        .append(String.format(XML_FORM_COMMAND_BODY, "sdpAuto", sdpAuto, "sdpAuto"));
                messageBuilder.append(XML_FORM_COMMAND_POSTFIX);
                String message = messageBuilder.toString();

                // Starts empty, so after an IOException the parser still gets a string and the raw
                // text printed below is empty.
                String rawXmlResult = "";
                try {
                    rawXmlResult = NetworkUtil.httpPost(url, HTTP_CONTENT_TYPE, message, false);
                }
                catch (IOException e) {
                    // setText here, followed by append in the parse-failure branch, shows the
                    // exception message and then the parse failure, rather than one replacing the
                    // other.
                    tv_result.setText("excpetion happen :" + e.getMessage());
                    Log.w(TAG, e);
                }

                HDCPResult result = null;
                try {
                    // null is passed as the method type; only the version, filtering-info, header
                    // and login-session queries pass a MethodType.
                    result = ConnectionManager.getHDCPResult(rawXmlResult, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (result == null) {
                    tv_result.append("\nparse failed xml:\n" + rawXmlResult);
                    return;
                }
                // Success here only means error_code is 200, and the raw reply is shown either
                // way. Storing the SDP id in the client happens in the handler's callbackSdpLogin
                // case.
                tv_result.setText("request token result :" + (result.error_code == 200));
                tv_result.append("\nrequest token return xml:\n" + rawXmlResult);

                Log.e(TAG, String.format("sdpLogin. xml:%s \n", rawXmlResult));

            }
        });

        btn_saveToken.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Refused on TVs at or above NETCAST4_INIT before anything is sent; the same gate
                // is used in snsLogin and requestToken.
                if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT
                        .getValue()) {
                    Toast.makeText(getApplicationContext(),
                            "NC4.0 doesn't use this method.",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // Needs a token stored earlier, either by snsLogin on an older TV or by the
                // callbackSnsToken case.
                if (SocialCenterClient.getInstace().getFBOauthToken().length() == 0) {
                    Toast.makeText(getApplicationContext(), "snsLogin fail",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // Needs an SDP id from the client, set by the sdpLogin callback, or from the input
                // field. The check only fails when both are empty, and the stored id wins when
                // both exist.
                if (SocialCenterClient.getInstace().getSdpId().length() <= 0
                        && editText_id.getText().toString().length() <= 0) {
                    Toast.makeText(getApplicationContext(), "input sdp id or try sdp Login",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // Fixed SNS type value; it is encoded along with the other fields below.
                String snsType = "FB";
                int sessionId = SocialCenterClient.getInstace().getCurSessionId();
                String sdp_id = SocialCenterClient.getInstace().getSdpId();
                Log.e(TAG, String.format("sdp_id:%s\n", sdp_id));
                // The fallback reads the field without trimming, so surrounding spaces are sent as
                // part of the id.
                if (sdp_id.length() == 0) {
                    sdp_id = editText_id.getText().toString();
                }
                Log.e(TAG, String.format("sdp_id:%s\n", sdp_id));
                // The token element gets the stored token secret and the uid element gets the
                // stored token; these are the values set by snsLogin or by callbackSnsToken.
                String token = SocialCenterClient.getInstace().getFBOauthTokenSecret();
                String uid = SocialCenterClient.getInstace().getFBOauthToken();
                String snsAuto = "0";

                String authKey = SocialCenterClient.getInstace().getCurAuthKey();
                // Built the same way as in sdpLogin: the current auth key and the session id as
                // text. Five values are encoded in order, and a failure midway leaves the later
                // ones unencoded.
                Encoder encoder = new Encoder(authKey, sessionId + "");
                try {
                    snsType = encoder.encode(snsType);
                    sdp_id = encoder.encode(sdp_id);
                    token = encoder.encode(token);
                    uid = encoder.encode(uid);
                    snsAuto = encoder.encode(snsAuto);
                }
                catch (UnsupportedEncodingException e) {
                    Log.w(TAG, e);
                }

                String url = String.format(TARGET_ADDRESS_COMMAND_SOCIAL_CENTER, tvIp);

                // Element order sent: encoded, snsType, sdpId, snsAuto, token, uid, between the
                // command prefix and </command>.
                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append(XML_FORM_COMMON);
                messageBuilder.append(String.format(XML_FORM_COMMAND_PREFIX_NO_SESSION,
                        HDCP_TYPE_COMMAND_SC_SAVE_SNS_TOKEN));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "encoded", "true",
                        "encoded"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "snsType", snsType,
                        "snsType"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "sdpId", sdp_id,
                        "sdpId"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "snsAuto", snsAuto,
                        "snsAuto"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "token", token, "token"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "uid", uid, "uid"));
                messageBuilder.append(XML_FORM_COMMAND_POSTFIX);
                String message = messageBuilder.toString();

                String rawXmlResult = "";
                try {
                    rawXmlResult = NetworkUtil.httpPost(url, HTTP_CONTENT_TYPE, message, false);
                }
                catch (IOException e) {
                    tv_result.setText("excpetion happen :" + e.getMessage());
                    Log.w(TAG, e);
                }

                HDCPResult result = null;
                try {
                    result = ConnectionManager.getHDCPResult(rawXmlResult, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (result == null) {
                    tv_result.append("\nparse failed xml:\n" + rawXmlResult);
                    return;
                }
                // As with the other commands, the flag shows only whether error_code is 200; the
                // raw reply follows it.
                tv_result.setText("save token result :" + (result.error_code == 200));
                tv_result.append("\nsave token return xml:\n" + rawXmlResult);

                Log.e(TAG, String.format("saveToken.xml:%s \n", rawXmlResult));
            }
        });

        // Asks the TV for the SNS token saved for the typed SDP id. The handler's callbackSnsToken
        // case is where a returned token gets stored in the client.
        btn_requestToken.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT
                        .getValue()) {
                    Toast.makeText(getApplicationContext(),
                            "NC4.0 doesn't use this method.",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                String id = editText_id.getText().toString().trim();
                Log.e(TAG, String.format("sdp_id:%s\n", id));
                if (id == null || id.length() == 0) {
                    Toast.makeText(getApplicationContext(), "input sdp id",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // Only the id is encoded; target and type go out as plain text.
                int session_id = SocialCenterClient.getInstace().getCurSessionId();

                String authKey = SocialCenterClient.getInstace().getCurAuthKey();
                Encoder encoder = new Encoder(authKey, session_id + "");
                try {
                    id = encoder.encode(id);
                    Log.e(TAG, String.format("encoded sdp_id:%s\n", id));
                }
                catch (UnsupportedEncodingException e) {
                    Log.w(TAG, e);
                }

                // Read again at click time instead of using the tvIp snapshot.
                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "snsToken"));
                // id + "" gives the same text as id: the encoded id, or the plain one if encoding
                // threw.
                params.add(new BasicNameValuePair("id", id + ""));
                params.add(new BasicNameValuePair("type", "FB"));

                String result = "";
                try {
                    // Any exception is caught here, not only IOException, and result then stays
                    // empty for the parser.
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("request token result :" + (r.error_code == 200));
                tv_result.append("\nrequest token return xml:\n" + result);
                Log.e(TAG, "request token: \n" + result);
            }
        });

        // Query pattern shared by the buttons that follow: GET the data endpoint with one target,
        // parse the reply, print the 200 check, then any parsed field that is present and
        // non-empty, then the raw XML.
        btn_TVLocale.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "tvLocale"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("tv locale result :" + (r.error_code == 200));
                // Locale fields are shown only when tvLocale exists and its countryCode is
                // non-empty; countryGroupCode is printed with it whatever its own value.
                if (r.tvLocale != null && r.tvLocale.countryCode.length() != 0) {
                    tv_result.append("\ncontryCode :" + r.tvLocale.countryCode);
                    tv_result.append("\ncontryGroupCode :" + r.tvLocale.countryGroupCode);
                }
                tv_result.append(String.format("\ntv locale xml:\n%s", result));
            }
        });

        // Asks for target snsGwServer; the parsed server string is shown only when non-empty.
        btn_TV_Server_Addr.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "snsGwServer"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("tv server result :" + (r.error_code == 200));
                if (r.server != null && r.server.length() != 0) {
                    tv_result.append("\nserver :" + r.server);
                }
                tv_result.append(String.format("\ntv server xml:\n%s", result));

            }
        });

        btn_TV_Version.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "tvVersion"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    // Unlike most queries, this one passes MethodType.TvVersion to the parser, and
                    // the value displayed is read from tvUpdateVersion.
                    r = ConnectionManager.getHDCPResult(result, MethodType.TvVersion);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("tv Version result :" + (r.error_code == 200));
                if (r.tvUpdateVersion != null && r.tvUpdateVersion.length() != 0) {
                    tv_result.append("\ntvVersion :" + r.tvUpdateVersion);
                }
                tv_result.append(String.format("\ntvVersion xml:\n%s", result));

            }
        });

        // Asks for target support3d; the parsed support3d string is printed only when it is
        // non-empty.
        btn_TV_support3d.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "support3d"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("tv Support3D result :" + (r.error_code == 200));
                if (r.support3d != null && r.support3d.length() != 0) {
                    tv_result.append("\nSupport3D :" + r.support3d);
                }
                tv_result.append(String.format("\nSupport3D xml:\n%s", result));

            }
        });

        // Asks for target tvChannelMap; the parsed map is printed as one string when non-empty.
        btn_TV_ChannelMap.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "tvChannelMap"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("tvChannelMap result :" + (r.error_code == 200));
                if (r.tvChannelMap != null && r.tvChannelMap.length() != 0) {
                    tv_result.append("\ntvChannelMap :" + r.tvChannelMap);
                }
                tv_result.append(String.format("\ntvChannelMap xml:\n%s", result));

            }
        });

        // Asks for target tvLanguage; the language string is printed only when it is non-empty.
        btn_TVLang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "tvLanguage"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("tv tvLanguage result :" + (r.error_code == 200));
                if (r.tvLanguage != null && r.tvLanguage.length() != 0) {
                    tv_result.append("\ntvLanguage :" + r.tvLanguage);
                }
                tv_result.append(String.format("\ntv tvLanguage xml:\n%s", result));

            }
        });

        btn_TVCurTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "curTime"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("tv curTime result :" + (r.error_code == 200));
                if (r.curTVTime != null && r.curTVTime.length() != 0) {
                    // The parsed curTVTime value is printed under the label locale.
                    tv_result.append("\nlocale :" + r.curTVTime);
                }
                tv_result.append(String.format("\ntv curTVTime xml:\n%s", result));

            }
        });

        btn_Status.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "statusSocialCenter"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                // && short-circuits, so statusSocialCenter is compared only when error_code is
                // 200. The flag is true only when the status also reads true in any letter case,
                // for example TRUE.
                tv_result.setText("statusSocialCenter result :"
                        + (r.error_code == 200 && r.statusSocialCenter.equalsIgnoreCase("true")));
                if (r.statusSocialCenter != null && r.statusSocialCenter.length() != 0) {
                    tv_result.append("\nstatus SocialCenter :" + r.statusSocialCenter);
                }
                tv_result.append(String.format("\nstatusSocialCenter xml:\n%s", result));
            }
        });

        btn_program_name.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "currentProgramInfo"));

                String result = "";

                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }

                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }

                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("request program name result:" + (r.error_code == 200));
                // When programInfo is null, string concatenation prints the word null; otherwise
                // programName is shown.
                tv_result.append("\nrequest program name:" + (r.programInfo != null ?  r.programInfo.programName : r.programInfo));
                tv_result.append("\nrequest program name xml:\n" + result);
                Log.e(TAG, String.format("program name. xml:%s \n", result));
            }
        });

        btn_change_content.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String metaDataId = editText_id.getText().toString().trim();
                Log.e(TAG, String.format("metaDataId:%s\n", metaDataId));

                // The id field doubles as the metadata id; empty input is rejected with a toast
                // before any request is built.
                if (metaDataId == null || metaDataId.length() == 0) {
                    Toast.makeText(getApplicationContext(), "input metadata id", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                String url = String.format(TARGET_ADDRESS_COMMAND_SOCIAL_CENTER, tvIp);

                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append(XML_FORM_COMMON);
                messageBuilder.append(String.format(XML_FORM_COMMAND_PREFIX_NO_SESSION,
                        HDCP_TYPE_COMMAND_SC_CHANGE_CONTENTS));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "metaDataId",
                        TextUtils.htmlEncode(metaDataId), "metaDataId"));
                messageBuilder.append(XML_FORM_COMMAND_POSTFIX);
                String message = messageBuilder.toString();

                String rawXmlResult = "";
                try {
                    rawXmlResult = NetworkUtil.httpPost(url, HTTP_CONTENT_TYPE, message, false);
                }
                catch (IOException e) {
                    tv_result.setText("excpetion happen :" + e.getMessage());
                    Log.w(TAG, e);
                }

                HDCPResult result = null;
                try {
                    result = ConnectionManager.getHDCPResult(rawXmlResult, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }

                if (result == null) {
                    tv_result.append("\nparse failed xml:\n" + rawXmlResult);
                    return;
                }
                tv_result.setText("change content result :" + (result.error_code == 200));
                tv_result.append("\nchange content xml:\n" + rawXmlResult);
                Log.e(TAG, String.format("change content. result:%s \n", rawXmlResult));
            }

        });

        btn_change_channel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String url = String.format(TARGET_ADDRESS_COMMAND_SOCIAL_CENTER, tvIp);

                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append(XML_FORM_COMMON);
                messageBuilder.append(String.format(XML_FORM_COMMAND_PREFIX_NO_SESSION,
                        HDCP_TYPE_COMMAND_SC_CHANGE_CHANNEL));
                // Every value in this body is a fixed literal, so each press sends the identical
                // request; these literals are what to edit to test another channel.
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "channelName", "MBC",
                        "channelName"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "majorNumber", "11",
                        "majorNumber"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "minorNumber", "1",
                        "minorNumber"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "startTime", "1324425402252",
                        "startTime"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "endTime", "1324425502252",
                        "endTime"));
                messageBuilder.append(XML_FORM_COMMAND_POSTFIX);
                String message = messageBuilder.toString();

                String rawXmlResult = "";
                try {
                    rawXmlResult = NetworkUtil.httpPost(url, HTTP_CONTENT_TYPE, message, false);
                }
                catch (IOException e) {
                    tv_result.setText("excpetion happen :" + e.getMessage());
                    Log.w(TAG, e);
                }

                HDCPResult result = null;
                try {
                    result = ConnectionManager.getHDCPResult(rawXmlResult, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }

                if (result == null) {
                    tv_result.append("\nparse failed xml:\n" + rawXmlResult);
                    return;
                }
                tv_result.setText("change channel result :" + (result.error_code == 200));
                tv_result.append("\nchange channel xml\n:" + rawXmlResult);
                Log.e(TAG, String.format("change channel. result:%s \n", rawXmlResult));
            }

        });

        btn_change_channel_pbs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String url = String.format(TARGET_ADDRESS_COMMAND_SOCIAL_CENTER, tvIp);

                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append(XML_FORM_COMMON);
                messageBuilder.append(String.format(XML_FORM_COMMAND_PREFIX_NO_SESSION,
                        HDCP_TYPE_COMMAND_SC_CHANGE_CHANNEL_FOR_PBS));
                // Same shape as the plain channel change, but with channelCode and sourceIndex
                // elements instead of channelName and the time range, again all fixed literals.
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "channelCode", "234",
                        "channelCode"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "majorNumber", "11",
                        "majorNumber"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "minorNumber", "1",
                        "minorNumber"));
                messageBuilder.append(String.format(XML_FORM_COMMAND_BODY, "sourceIndex", "0",
                        "sourceIndex"));
                messageBuilder.append(XML_FORM_COMMAND_POSTFIX);
                String message = messageBuilder.toString();

                String rawXmlResult = "";
                try {
                    rawXmlResult = NetworkUtil.httpPost(url, HTTP_CONTENT_TYPE, message, false);
                }
                catch (IOException e) {
                    tv_result.setText("excpetion happen :" + e.getMessage());
                    Log.w(TAG, e);
                }

                HDCPResult result = null;
                try {
                    result = ConnectionManager.getHDCPResult(rawXmlResult, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }

                if (result == null) {
                    tv_result.append("\nparse failed xml:\n" + rawXmlResult);
                    return;
                }
                // The output labels match the plain channel-change button, so the view and log do
                // not show which of the two was pressed.
                tv_result
                        .setText("change channel result :" + (result.error_code == 200));
                tv_result.append("\nchange channel xml\n:" + rawXmlResult);
                Log.e(TAG, String.format("change channel. result:%s \n", rawXmlResult));
            }

        });

        btn_start_social_center.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String url = String.format(TARGET_ADDRESS_COMMAND_SOCIAL_CENTER, tvIp);

                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append(XML_FORM_COMMON);
                // executeSocialCenter has no body elements: the document is just the declaration,
                // the named command and the closing tag.
                messageBuilder.append(String.format(XML_FORM_COMMAND_PREFIX_NO_SESSION,
                        HDCP_TYPE_COMMAND_SC_EXECUTE_SOCIAL_CENTER));
                messageBuilder.append(XML_FORM_COMMAND_POSTFIX);
                String message = messageBuilder.toString();

                String rawXmlResult = "";
                try {
                    rawXmlResult = NetworkUtil.httpPost(url, HTTP_CONTENT_TYPE, message, false);
                }
                catch (IOException e) {
                    tv_result.setText("excpetion happen :" + e.getMessage());
                    Log.w(TAG, e);
                }

                HDCPResult result = null;
                try {
                    result = ConnectionManager.getHDCPResult(rawXmlResult, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }

                if (result == null) {
                    tv_result.append("\nparse failed xml:\n" + rawXmlResult);
                    return;
                }
                tv_result.setText("executeSocialCenter result :" + (result.error_code == 200));
                tv_result.append("\nexecuteSocialCenter xml\n:" + rawXmlResult);
                Log.e(TAG, String.format("executeSocialCenter. result:%s \n", rawXmlResult));
            }

        });

        btn_stop_social_center.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String url = String.format(TARGET_ADDRESS_COMMAND_SOCIAL_CENTER, tvIp);

                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append(XML_FORM_COMMON);
                // exitSocialCenter is built exactly like executeSocialCenter, with only the
                // command name changed.
                messageBuilder.append(String.format(XML_FORM_COMMAND_PREFIX_NO_SESSION,
                        HDCP_TYPE_COMMAND_SC_EXIT_SOCIAL_CENTER));
                messageBuilder.append(XML_FORM_COMMAND_POSTFIX);
                String message = messageBuilder.toString();

                String rawXmlResult = "";
                try {
                    rawXmlResult = NetworkUtil.httpPost(url, HTTP_CONTENT_TYPE, message, false);
                }
                catch (IOException e) {
                    tv_result.setText("excpetion happen :" + e.getMessage());
                    Log.w(TAG, e);
                }

                HDCPResult result = null;
                try {
                    result = ConnectionManager.getHDCPResult(rawXmlResult, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }

                if (result == null) {
                    tv_result.append("\nparse failed xml:\n" + rawXmlResult);
                    return;
                }
                tv_result.setText("exitSocialCenter result :" + (result.error_code == 200));
                tv_result.append("\nexitSocialCenter xml\n:" + rawXmlResult);
                Log.e(TAG, String.format("exitSocialCenter. result:%s \n", rawXmlResult));
            }

        });

        btn_capture_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fetches the bitmap synchronously. A null result clears the image view and
                // reports false.
                Bitmap image = SocialCenterRequest.TvRequest.requestCapturedImage();
                imageView.setImageBitmap(image);
                // FIT_XY stretches the bitmap to fill the view in both directions without keeping
                // its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.invalidate();

                tv_result.setText("capture image result :" + (image != null));
                // The message is concatenated before String.format, so the whole text is used as
                // the format string.
                Log.e(TAG,
                        String.format("capture iamge result :" + (image != null)));
            }
        });

        btn_TVFilteringInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "filteringInfo"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    // Passes MethodType.ActivityFilteringInfo, so the parsed details land in
                    // activity_filtering_info.
                    r = ConnectionManager.getHDCPResult(result, MethodType.ActivityFilteringInfo);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("tv filtering info result :" + (r.error_code == 200));
                // Details are printed only when the filtering info exists and its mac is
                // non-empty.
                if (r.activity_filtering_info != null && r.activity_filtering_info.mac.length() != 0) {

                    if (r.activity_filtering_info.device_tables == null) {
                        // setText replaces the 200-check line with this notice; the version, mac
                        // and locale lines are still appended after it.
                        tv_result.setText("tv filtering info is in valid !! device_tables is null");
                    }

                    tv_result.append("\nversion :" + r.activity_filtering_info.version);
                    tv_result.append("\nmac :" + r.activity_filtering_info.mac);
                    tv_result.append("\ngroup_locale :" + r.activity_filtering_info.group_locale);
                    if (r.activity_filtering_info.device_tables != null) {
                        tv_result.append("\ndevice_tables size: " +
                                r.activity_filtering_info.device_tables.length);
                        // One line per entry, indexed from 0, each printed through string
                        // concatenation, that is, through its toString.
                        for (int i = 0; i < r.activity_filtering_info.device_tables.length; i++) {
                            tv_result.append("\ndevice_tables[" + i + "] - " +
                                    r.activity_filtering_info.device_tables[i]);
                        }
                    }
                    else {
                        // Reached only when device_tables is null, so this line always reads
                        // device_tables :null.
                        tv_result.append("\ndevice_tables :" +
                                r.activity_filtering_info.device_tables);
                    }
                }
                tv_result.append(String.format("\ntv filteringInfo xml:\n%s", result));

            }
        });

        button_tvHeader.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "tvHeader"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    // Parsed with MethodType.TVHeader. The sessionInfo toString is appended
                    // directly, without a leading newline, when its x_device_id is non-empty.
                    r = ConnectionManager.getHDCPResult(result, MethodType.TVHeader);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("tv header info result :" + (r.error_code == 200));
                if (r.sessionInfo != null && r.sessionInfo.x_device_id.length() != 0) {
                    tv_result.append(r.sessionInfo.toString());
                }
                tv_result.append(String.format("\ntv tv header xml:\n%s", result));

            }
        });
        
        
        // Asks for target tvLoginId and prints the parsed id when it is non-empty.
        button_tvLoginId.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "tvLoginId"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("tvLoginId result :" + (r.error_code == 200));
                if (r.tvLoginId != null && r.tvLoginId.length() != 0) {
                    tv_result.append("\ntvLoginId :" + r.tvLoginId);
                }
                tv_result.append(String.format("\ntv tvLoginId xml:\n%s", result));

            }
        });
        
        
        button_loginSession.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "loginSession"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    // Also parsed with MethodType.TVHeader, like the header query; the value
                    // displayed comes from tvLoginSession.
                    r = ConnectionManager.getHDCPResult(result, MethodType.TVHeader);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("tvloginSession result :" + (r.error_code == 200));
                if (r.tvLoginSession != null && r.tvLoginSession.length() != 0) {
                    tv_result.append("\ntvLoginSession :" + r.tvLoginSession);
                }
                tv_result.append(String.format("\ntvLoginSession xml:\n%s", result));
            }
        });
        
        
        button_currentProgramInfoNowNHot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "currentProgramInfoNowNHot"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("currentProgramInfoNowNHot result :" + (r.error_code == 200));
                // Printed only when nowAndHotProgramInfo exists and its contentId is non-empty;
                // the whole object is shown through its toString.
                if (r.nowAndHotProgramInfo != null && r.nowAndHotProgramInfo.contentId.length() != 0) {
                    tv_result.append("\ncurrentProgramInfoNowNHot :" + r.nowAndHotProgramInfo);
                }
                tv_result.append(String.format("\ncurrentProgramInfoNowNHot xml:\n%s", result));

            }
        });
        
        // Asks for target tvChannelList; the list is printed as one string when non-empty.
        button_tvChannelList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "tvChannelList"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("tvChannelList result :" + (r.error_code == 200));
                if (r.tvChannelList != null && r.tvChannelList.length() != 0) {
                    tv_result.append("\nctvChannelList :" + r.tvChannelList);
                }
                tv_result.append(String.format("\ntvChannelList xml:\n%s", result));

            }
        });
        
        // Asks for target channelCode; the code is printed only when it is non-empty.
        button_channelCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String targetAddr = SocialCenterClient.getInstace().getCurIp();

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("target", "channelCode"));

                String result = "";
                try {
                    result = NetworkUtil.httpGet(String.format(TARGET_ADDRESS_QUERY, targetAddr),
                            params, false);
                }
                catch (Exception e) {
                    Log.w(TAG, e);
                }

                HDCPResult r = null;
                try {
                    r = ConnectionManager.getHDCPResult(result, null);
                }
                catch (IOException e) {
                    Log.w(TAG, e);
                }
                if (r == null) {
                    tv_result.setText("parse failed xml:\n" + result);
                    return;
                }
                tv_result.setText("channelCode result :" + (r.error_code == 200));
                if (r.channelCode != null && r.channelCode.length() != 0) {
                    tv_result.append("\nchannelCode :" + r.channelCode);
                }
                tv_result.append(String.format("\nchannelCode xml:\n%s", result));

            }
        });
        
    }

    @Override
    protected Dialog onCreateDialog(final int id, Bundle args) {

        // Called through showDialog from the callback handler, with the callback's getValue() as
        // id and a Bundle holding title and message.
        AlertDialog.Builder aDialog = new AlertDialog.Builder(this);

        // A title is set only for ids below the number of SocialCenterCallbackMethods constants; a
        // larger id gets a dialog with no title.
        if (id < SocialCenterCallbackMethods.values().length) {
            aDialog.setTitle(args.getString("title"));
        }

        // The snsToken case puts no message in args, so getString returns null for that dialog.
        aDialog.setMessage(args.getString("message"));
        aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // removeDialog drops the cached dialog for this id, so the next showDialog with
                // the same id runs onCreateDialog again with fresh args instead of reusing the old
                // text.
                removeDialog(id);
            }
        });

        return aDialog.create();
    }

    /**
     * Installed into the client only while this screen is resumed. Each message carries a
     * SocialCenterCallbackMethods ordinal in what and the XML reply as a String in obj.
     */
    private class TestCallbackHander extends SocialCenterCallbackHandler {
        @Override
        public String toString() {
            // A fixed prefix plus hashCode in decimal; Object's own toString would show the hash
            // in hexadecimal.
            return "TEST_TV_IF@" + this.hashCode();
        }

        @Override
        public void handleMessage(Message msg) {

            Log.e(TAG, "callback received..");
            // Written before the switch, so even callback kinds that fall to default leave this
            // line in the view.
            tv_result.append("callback received..\n");
            // The cast requires obj to be a String or null; any other type throws
            // ClassCastException here.
            String xmlString = (String) msg.obj;
            boolean result = false;
            Bundle args = new Bundle();
            // what is used as an index into values(), so it must be an ordinal from 0 to the
            // number of constants minus one, or the lookup throws ArrayIndexOutOfBoundsException.
            switch (SocialCenterCallbackMethods.values()[msg.what]) {

                case callbackSdpLogin: {

                    tv_result.append("callbackSdpLogin received..\n");

                    SDPLoginResult auth = ConnectionManager.onProcessSdpLogin(xmlString);

                    // Success needs a parsed result whose result field reads true in any letter
                    // case.
                    if (auth != null && auth.result.equalsIgnoreCase("true")) {
                        result = true;
                    }

                    // When auth is null, the ternary yields Boolean false, which prints as false.
                    tv_result.append("result:" + result + ", "
                            + (auth != null ? auth.result + ", " + auth.detail : false));
                    tv_result.append("\nxml:" + xmlString);

                    // The SDP id is stored only on success, and it is read from the input field
                    // when the callback arrives, not when sdpLogin was pressed. Typing in the
                    // field in between changes what gets stored, and saveToken later sends this
                    // value.
                    if (result) {
                        String sdpId = editText_id.getText().toString();
                        SocialCenterClient.getInstace().setSdpId(sdpId);

                    }

                    args.putString("title", "callbackSdpLogin received..");
                    args.putString("message",
                            String.format("result%b\nxml:%s:", result, xmlString));
                    // The dialog id is the constant's getValue(), and the message holds the
                    // boolean and the XML.
                    showDialog(SocialCenterCallbackMethods.callbackSdpLogin.getValue(), args);
                    break;
                }

                case callbackSaveSnsToken: {

                    // The parse returns a plain boolean that goes straight into the text and the
                    // dialog.
                    result = ConnectionManager.onProcessSaveSnsToken(xmlString);

                    tv_result.append("callbackSaveSnsToken received..\n");
                    tv_result.append("result:" + result);
                    tv_result.append("\nxml:" + xmlString);

                    args.putString("title", "callbackSaveSnsToken received..");
                    args.putString("message",
                            String.format("result:%b\nxml:%s:", result, xmlString));
                    showDialog(SocialCenterCallbackMethods.callbackSaveSnsToken.getValue(), args);

                    break;
                }

                case callbackSnsToken: {

                    // Ignored on TVs at or above NETCAST4_INIT: nothing beyond the received line
                    // is printed and no dialog is shown.
                    if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT
                            .getValue()) {
                        break;
                    }

                    tv_result.append("callbackSnsToken received..\n");
                    tv_result.append("\nxml:" + xmlString);

                    SNSToken auth = ConnectionManager.onProcessRequestSnsToken(xmlString);

                    // Token and secret are stored only when a non-empty token came back; these are
                    // the values saveToken sends as uid and token.
                    if (auth != null && auth.token.length() != 0) {
                        SocialCenterClient.getInstace().setFBOauthToken(auth.token);
                        SocialCenterClient.getInstace().setFBOauthTokenSecret(auth.token_secret);
                        tv_result.append("\ntoken:" + auth.token);
                        tv_result.append("\ntoken_secret:" + auth.token_secret);
                    }

                    args.putString("title", "callbackSnsToken received..");
                    // Shown with a title only; args has no message key for this case.
                    showDialog(SocialCenterCallbackMethods.callbackSnsToken.getValue(), args);

                    break;
                }

                case callbackChangeContents: {

                    tv_result.append("callbackChangeContents received..\n");

                    // The result is an object, and %b below prints true for any non-null object
                    // and false for null. So the dialog only tells whether parsing produced a
                    // result, while the text view shows its toString.
                    ChangeContentsResult changeContentRresult = ConnectionManager
                            .onProcessChangeContents(xmlString);

                    tv_result.append("result:" + changeContentRresult);
                    tv_result.append("\nxml:" + xmlString);

                    args.putString("title", "callbackChangeContents received..");
                    args.putString("message",
                            String.format("result : %b\nxml:%s:", changeContentRresult, xmlString));
                    showDialog(SocialCenterCallbackMethods.callbackChangeContents.getValue(), args);

                    break;
                }

                case callbackChangeChannel: {

                    tv_result.append("callbackChangeChannel received..\n");

                    // Boolean parse result, shown in the view and in the dialog message.
                    result = ConnectionManager.onProcessChangeChannel(xmlString);

                    tv_result.append("result:" + result);
                    tv_result.append("\nxml:" + xmlString);

                    args.putString("title", "callbackChangeChannel received..");
                    args.putString("message",
                            String.format("result : %b\nxml:%s:", result, xmlString));
                    showDialog(SocialCenterCallbackMethods.callbackChangeChannel.getValue(), args);

                    break;
                }

                case callbackExecuteSocialCenter: {

                    tv_result.append("callbackExecuteSocialCenter received..\n");

                    // Same handling as the channel-change case, using the executeSocialCenter
                    // parser.
                    result = ConnectionManager.onProcessExecuteSocialCenter(xmlString);

                    tv_result.append("result:" + result);
                    tv_result.append("\nxml:" + xmlString);

                    args.putString("title", "callbackExecuteSocialCenter received..");
                    args.putString("message",
                            String.format("result : %b\nxml:%s:", result, xmlString));
                    showDialog(SocialCenterCallbackMethods.callbackExecuteSocialCenter.getValue(),
                            args);

                    break;
                }

                case callbackExitSocialCenter: {

                    tv_result.append("callbackExitSocialCenter received..\n");

                    // Same handling again, using the exitSocialCenter parser.
                    result = ConnectionManager.onProcessExitSocialCenter(xmlString);

                    tv_result.append("result:" + result);
                    tv_result.append("\nxml:" + xmlString);

                    args.putString("title", "callbackExitSocialCenter received..");
                    args.putString("message",
                            String.format("result : %b\nxml:%s:", result, xmlString));
                    showDialog(SocialCenterCallbackMethods.callbackExitSocialCenter.getValue(),
                            args);

                    break;
                }
                // Any other callback kind stops after the received line, with no parse and no
                // dialog.
                default: {
                    break;
                }
            }
        }
    }
}
