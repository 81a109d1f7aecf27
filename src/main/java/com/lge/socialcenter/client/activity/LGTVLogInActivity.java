/*
 * Signs the user into an SDP account through the connected TV, then opens SocialCenterActivity and
 * finishes itself. On TVs at or above NETCAST4_INIT, onCreate copies the TV's login id and session
 * into SocialCenterClient and forwards at once; on older TVs it shows an id/password form. A login
 * tap shows a progress dialog, disables the button and runs login() on a worker thread: it checks
 * for empty fields, asks the gateway whether an update is required, then calls tryLogin(), which
 * sends the request and arms a 4-second timeout message. The result arrives through
 * onProcessSdpLogin(), which acts only while that timeout is still pending, so the callback and
 * the timeout exclude each other. Every dialog and UI change is routed through the handler, and
 * tryLoginNum counts timeouts between resets in onResume and onPause.
 */
package com.lge.socialcenter.client.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.SocialCenterProperties;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.SDPLoginResult;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.connect.type.UpdateVersionInfo;
import com.lge.socialcenter.dialog.WifiDisconnectedDialog;
import com.lge.socialcenter.util.Log;
import com.lge.tv.remoteapps.R;

import java.io.IOException;

public class LGTVLogInActivity extends SocialCenterBaseActivity {

    public static final String TAG = "SocialCenterMobile";
    
    /**
     * Ids passed to showDialog and onCreateDialog; they are a separate number space from the
     * HANDLER_ message codes below, so equal values such as 1 do not clash.
     */
    private static final int DIALOG_LOGIN_FAIL = 1;
    private static final int DIALOG_PROGRESS_BAR = 2;
    private static final int DIALOG_NETWORK_UPDATE = 3;
    private static final int DIALOG_DOES_NOT_SPPORTED_CONTRY = 4;
    /**
     * Bundle keys that carry dialog text and update actions from whichever thread builds them to
     * onCreateDialog.
     */
    private static final String DIALOG_TEXT_TITLE = "title";
    private static final String DIALOG_TEXT_MESSAGE = "message";
    private static final String UPDATE_YES_ACTION = "DIALOG_TEXT_MESSAGE_UPDATE_YES_ACTION";
    private static final String UPDATE_NO_ACTION = "DIALOG_TEXT_MESSAGE_UPDATE_NO_ACTION";
    private static final String UPDATE_ACTION_ARG = "DIALOG_TEXT_MESSAGE_UPDATE_ACTION_ARG";

    /**
     * Message codes read by handler's switch; worker threads post these instead of touching views
     * directly.
     */
    private static final int HANDLER_SHOW_DIALOG_LOGIN_FAIL = 1;
    private static final int HANDLER_SHOW_DIALOG_PROGRESS_BAR = 2;
    private static final int HANDLER_REMOVE_DIALOG_PROGRESS_BAR = 3;
    private static final int HANDLER_SHOW_DIALOG_NETWORK_UPDATE = 4;
    private static final int HANDLER_PROCESS_WEB_NEVIGATION = 5;
    private static final int HANDLER_SHOW_DIALOG_DOES_NOT_SPPORTED_CONTRY = 6;
    private static final int HANDLER_LOGIN_TIME_OUT = 7;

    protected ImageButton _btnTopRightImage;

    private Button btn_login_ok;

    private EditText et_sdp_id;
    private EditText et_sdp_pwd;

    private static final int START_ACTIVITY_RESULT_TYPE_SOCIAL_CENTER = 0;
    
    /**
     * Number of login timeouts already handled by HANDLER_LOGIN_TIME_OUT; it decides whether a
     * timeout retries or gives up.
     */
    private int tryLoginNum = 0;

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume so the version and country checks below read current TV
        // values.
        SocialCenterProperties.updateTVProperties(this);

        SocialCenterClient.getInstace().setCurrentActivity(LGTVLogInActivity.this);

        // Older TVs get their Facebook and Twitter token pairs cleared to empty strings each time
        // the screen resumes.
        if (SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT
                .getValue()) {
            SocialCenterClient.getInstace().setFBOauthToken("");
            SocialCenterClient.getInstace().setFBOauthTokenSecret("");
            SocialCenterClient.getInstace().setTWOauthToken("");
            SocialCenterClient.getInstace().setTWOauthTokenSecret("");
        }

        // A fresh resume starts the timeout retry budget again from zero.
        tryLoginNum = 0;
        
        String tvContryGroupCode = SocialCenterClient.getInstace().getTVCountryGroupCode();
        String countryCode = SocialCenterClient.getInstace().getTVCountryCode();
        // Only a two-character country code with group code US or KR passes, compared
        // case-insensitively, so group "us" passes while "EU", or any code of length 3, queues the
        // unsupported-country dialog.
        if(countryCode.length() != 2 || ! (tvContryGroupCode.equalsIgnoreCase("US") || tvContryGroupCode.equalsIgnoreCase("KR"))){
            Bundle bundle = new Bundle();
            String msg = getResources().getString(R.string.does_not_supported_country_message);
            bundle.putString(DIALOG_TEXT_MESSAGE, msg);
            handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_DIALOG_DOES_NOT_SPPORTED_CONTRY,
                    bundle));
        }else{
            // Newer TVs compare the TV's current login with the one stored on the phone and may
            // skip the form.
            if (SocialCenterClient.getInstace().getTvVersion().getValue() >= com.lge.socialcenter.connect.type.TVVersion.NETCAST4_INIT
                    .getValue()) {
                moreLoginProcess();
            }    
        }
    }
    
    /**
     * Makes the top-right image button visible with the given icon and click listener.
     */
    protected void setRightImageButton(int resource, OnClickListener listener) {
        _btnTopRightImage.setVisibility(View.VISIBLE);
        _btnTopRightImage.setImageResource(resource);
        _btnTopRightImage.setOnClickListener(listener);
    }

    /**
     * Reads the TV's login id and session and either launches SocialCenterActivity or pre-fills
     * the id field. If either TV request throws, both local values stay empty and the method
     * continues into the no-TV-login branch.
     */
    private void moreLoginProcess() {
        String tvLoginId = "";
        String tvLoginSession = "";
        try {
            tvLoginId = SocialCenterRequest.TvRequest.requestTvLoginId();
            tvLoginSession = SocialCenterRequest.TvRequest.requestTvLoginSession();
        } catch (IOException e) {
            WifiDisconnectedDialog.displayNetworkError(e);
            btn_login_ok.setEnabled(true);
        }

        String mobileTvLoginId = SocialCenterClient.getInstace().getSdpId();
        String mobileTvLoginSession = SocialCenterClient.getInstace().getTVLoginSession();

        Log.d(TAG, String.format("tvLoginId:%s, tvLoginSession:%s", tvLoginId, tvLoginSession));
        Log.d(TAG,
                String.format("MobileLoginId:%s, MobileLoginSession:%s", mobileTvLoginId,
                        mobileTvLoginSession));

        // TV has no usable login: the stored id is pre-filled only when both the stored id and
        // stored session are non-empty.
        if (tvLoginId.length() == 0 || tvLoginSession.length() == 0) {
            if (mobileTvLoginId.length() != 0 && mobileTvLoginSession.length() != 0) {
                et_sdp_id.setText(mobileTvLoginId);
            }
        } else {
            // Both id and session must match exactly; matching the id alone, with a different
            // session, still pre-fills the TV id instead of launching.
            if (mobileTvLoginId.equals(tvLoginId) && mobileTvLoginSession.equals(tvLoginSession)) {
                launchSocialCenterActivity();
            } else {
                et_sdp_id.setText(tvLoginId);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        btn_login_ok.setEnabled(true); // when user pressed home button in popup,
                                       // this must be called.
        tryLoginNum = 0;
        
        // Sent as a message rather than calling removeDialog directly, so it runs after any
        // show-progress message already in the queue.
        handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_PROGRESS_BAR);

        // Recorded so SocialCenterClient knows which activity was last left.
        SocialCenterClient.getInstace().setPreviousActivity(LGTVLogInActivity.this);
    }

    /**
     * Created without a Looper argument, so it runs on the thread that creates the activity, the
     * UI thread; worker threads use it to show and remove dialogs.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle;

            switch (msg.what) {
                // The progress dialog is removed before the failure dialog appears, so both are
                // never shown together.
                case HANDLER_SHOW_DIALOG_LOGIN_FAIL:
                    removeDialog(DIALOG_PROGRESS_BAR);
                    showDialog(DIALOG_LOGIN_FAIL, (Bundle) msg.obj);
                    break;

                case HANDLER_SHOW_DIALOG_PROGRESS_BAR:
                    showDialog(DIALOG_PROGRESS_BAR);
                    break;

                case HANDLER_REMOVE_DIALOG_PROGRESS_BAR:
                    removeDialog(DIALOG_PROGRESS_BAR);
                    break;

                case HANDLER_SHOW_DIALOG_NETWORK_UPDATE:
                    removeDialog(DIALOG_PROGRESS_BAR);
                    showDialog(DIALOG_NETWORK_UPDATE, (Bundle) msg.obj);
                    break;

                // The string is parsed as a URI and opened with ACTION_VIEW;
                // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack.
                case HANDLER_PROCESS_WEB_NEVIGATION:
                    Uri uri = Uri.parse((String) msg.obj);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    break;
                
                case HANDLER_SHOW_DIALOG_DOES_NOT_SPPORTED_CONTRY:
                    showDialog(DIALOG_DOES_NOT_SPPORTED_CONTRY, (Bundle) msg.obj);
                    break;
                    
                // Fires 4 seconds after tryLogin() sends a request unless onProcessSdpLogin() or
                // an error path removed it first.
                case HANDLER_LOGIN_TIME_OUT:
                    // With tryLoginNum at 0, 1 and 2 a new attempt is started, so one initial
                    // attempt plus three retries run, each with its own 4-second timeout; at 3 the
                    // failure dialog is shown.
                    if(tryLoginNum < 3){
                        Log.w(TAG, "TIME-OUT : num:" + tryLoginNum + ". one more tryLogin call");
                        // Reads the current field values on the UI thread before handing them to
                        // the worker thread.
                        final String sdpId = et_sdp_id.getText().toString();
                        final String sdpPwd = et_sdp_pwd.getText().toString();
    
                        // tryLogin() performs a blocking network request and re-arms this timeout,
                        // so it runs on a new thread rather than on the handler's UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                tryLogin(sdpId, sdpPwd);
                            }
                        }).start();
                    }else{
                        // Giving up: the login button is enabled again, the progress dialog is
                        // removed and a connection-error failure dialog is queued.
                        btn_login_ok.setEnabled(true);
                        handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_PROGRESS_BAR);
                        
                        Log.e(TAG, "TIME-OUT. can not get key from TV and Client. try login");
                        bundle = new Bundle();
                        bundle.putString(DIALOG_TEXT_TITLE,
                                getResources().getString(R.string.sdp_login_result_fail_login));
                        bundle.putString(DIALOG_TEXT_MESSAGE,
                                getResources().getString(
                                        R.string.sdp_login_result_fail_connection_error));
                        handler.sendMessage(handler.obtainMessage( HANDLER_SHOW_DIALOG_LOGIN_FAIL, bundle));
                    }
                    // Incremented after either branch, so after giving up at 3 the count stands at
                    // 4.
                    tryLoginNum++;
                    
                    break;
            }
        }
    };

    /**
     * Receives the outcome of sdpLogin(); any UI work it does goes through handler messages.
     */
    public void onProcessSdpLogin(SDPLoginResult result) {
        Log.i(TAG, "callback method. SDPLoginResult:" + (result == null ? "null" : result.toString()));
        
        Bundle bundle;
        Log.d(TAG, "has message HANDLER_LOGIN_TIME_OUT:" + handler.hasMessages(HANDLER_LOGIN_TIME_OUT));
        // A missing timeout message means the timeout already fired or an earlier callback removed
        // it, so this result is logged and dropped.
        if(! handler.hasMessages(HANDLER_LOGIN_TIME_OUT)){
            Log.e(TAG, "already receive callback method or time out. abort. SDPLoginResult:" + (result == null ? "null" : result.toString()));
        }else{
            // Removing the timeout first stops it from also retrying or reporting failure for the
            // same attempt.
            handler.removeMessages(HANDLER_LOGIN_TIME_OUT);
    
            btn_login_ok.setEnabled(true);
            handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_PROGRESS_BAR);
    
            // Success requires a non-null result whose result field equals "true" ignoring case;
            // the id saved is whatever is in the id field at this moment.
            if (result != null && result.result.equalsIgnoreCase("true")) {
                // success
                String sdpId = et_sdp_id.getText().toString();
    
                SocialCenterClient.getInstace().setSdpId(sdpId);
    
                launchSocialCenterActivity();
            } else {
                // fail
                bundle = new Bundle();
                bundle.putString(DIALOG_TEXT_TITLE,
                        getResources().getString(R.string.sdp_login_result_fail_login));
                // A null result is reported as a connection error; each known detail code below
                // picks its own message, and any other code falls back to the connection error.
                if (result == null) {
                    bundle.putString(DIALOG_TEXT_MESSAGE,
                            getResources().getString(
                                    R.string.sdp_login_result_fail_connection_error));
                } else if (result.detail.equalsIgnoreCase("SDP_ERR_WRONG_INFO")) {
                    bundle.putString(DIALOG_TEXT_MESSAGE,
                            getResources().getString(R.string.sdp_login_result_fail_login_wrong_info));
                } else if (result.detail.equalsIgnoreCase("SDP_ERR_WRONG_COUNTRY")) {
                    bundle.putString(DIALOG_TEXT_MESSAGE,
                            getResources()
                                    .getString(R.string.sdp_login_result_fail_login_wrong_country));
                } else if (result.detail.equalsIgnoreCase("SDP_ERR_EXCESS_DEVICE")) {
                    bundle.putString(DIALOG_TEXT_MESSAGE,
                            getResources()
                                    .getString(R.string.sdp_login_result_fail_login_access_device));
                } else if (result.detail.equalsIgnoreCase("SDP_ERR_INTERNER_SERVER")) {
                    bundle.putString(DIALOG_TEXT_MESSAGE,
                            getResources().getString(R.string.sdp_login_result_fail_login_server_error));
                } else if (result.detail.equalsIgnoreCase("SDP_ERR_ALREADY_LOGIN")) {
                    String msgStr = getResources()
                            .getString(R.string.sdp_login_result_fail_login_already_login);
                    msgStr = String.format(msgStr, et_sdp_id.getText().toString());
                    String msgStr1 = getResources().getString(
                            R.string.sdp_login_result_fail_login_already_login1);
                    msgStr1 = String.format(msgStr1, result.userName);
                    bundle.putString(DIALOG_TEXT_MESSAGE, msgStr + msgStr1);
                } else {
                    bundle.putString(DIALOG_TEXT_MESSAGE,
                            getResources().getString(
                                    R.string.sdp_login_result_fail_connection_error));
                }
                handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_DIALOG_LOGIN_FAIL, bundle));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both property sets are loaded before the TV version is read below.
        SocialCenterProperties.updateProperties(this);
        SocialCenterProperties.updateTVProperties(this);

        // Newer TVs skip the form and forward immediately with the TV's own login.
        if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT
                .getValue()) {

            String tvLoginId = "";
            String tvLoginSession = "";
            try {
                tvLoginId = SocialCenterRequest.TvRequest.requestTvLoginId();
                tvLoginSession = SocialCenterRequest.TvRequest.requestTvLoginSession();
            } catch (IOException e) {
                WifiDisconnectedDialog.displayNetworkError(e);
                // the login layout is not inflated on this path
                if (btn_login_ok != null) {
                    btn_login_ok.setEnabled(true);
                }
            }
            // Stored even when empty, which happens if either request above threw.
            SocialCenterClient.getInstace().setSdpId(tvLoginId);
            SocialCenterClient.getInstace().setTVLoginSession(tvLoginSession);
            
            launchSocialCenterActivity();
        } else {
            // Older TVs get the id/password form, the touch-panel button and the top-right
            // controller button.
            setContentView(R.layout.sc_socialcenter_lg_tv_login);
            
            btn_login_ok = (Button) findViewById(R.id.button_sdp_login_ok);

            et_sdp_id = (EditText) findViewById(R.id.edittext_sdp_login_id);
            et_sdp_pwd = (EditText) findViewById(R.id.edittext_sdp_login_pwd);

            btn_login_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "press key");
    
                    // The progress dialog is queued and the button disabled before the worker
                    // starts, so a second tap cannot launch a parallel login; paths that end a
                    // login enable it again.
                    handler.sendEmptyMessage(HANDLER_SHOW_DIALOG_PROGRESS_BAR);
                    btn_login_ok.setEnabled(false);
                    
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            login();
                        }
                    }).start();
                }
            });
            
            // Null-checked, so a layout without this view is tolerated.
            _btnTouchPanel = (ImageButton) findViewById(R.id.btn_show_touch_panel);
            Log.e(TAG, "_btnTouchPanel:" + _btnTouchPanel);
            if (_btnTouchPanel != null) {
                _btnTouchPanel.setOnClickListener(onTouchPadClickListener);
            }
            
            _btnTopRightImage = (ImageButton) findViewById(R.id.btn_top_right_image);
            setRightImageButton(R.drawable.icon_controller,
                    onSecondTvBtnClickListener);
        }
    }

    /**
     * Runs on a worker thread; every UI result is sent through handler.
     */
    private void login() {
        final String sdpId = et_sdp_id.getText().toString();
        final String sdpPwd = et_sdp_pwd.getText().toString();
        Bundle bundle;

        // An empty id or password is reported with the same wrong-info message the TV would
        // return, without any network call.
        if (sdpId == null || sdpId.length() == 0 || sdpPwd == null || sdpPwd.length() == 0) {
            // wrong id or pwd
            bundle = new Bundle();
            bundle.putString(DIALOG_TEXT_TITLE,
                    getResources().getString(R.string.sdp_login_result_fail_login));
            bundle.putString(DIALOG_TEXT_MESSAGE,
                    getResources().getString(R.string.sdp_login_result_fail_login_wrong_info));
            Log.e(TAG, String.format("SDP_ERR_WRONG_INFO start. bundle:%s", bundle));
            handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_DIALOG_LOGIN_FAIL, bundle));
        } else {
            UpdateVersionInfo versionInfo = getUpdateVersionInfo();

            // The update dialog appears only for a non-null answer with retCode 0 and update true;
            // a failed version check returns null and login goes ahead.
            if (versionInfo != null && versionInfo.retCode == 0 && versionInfo.update) {
                // update
                bundle = new Bundle();
                bundle.putString(DIALOG_TEXT_MESSAGE, versionInfo.displayMsg);
                bundle.putString(UPDATE_YES_ACTION, versionInfo.yesAction);
                bundle.putString(UPDATE_NO_ACTION, versionInfo.noAction);
                bundle.putString(UPDATE_ACTION_ARG, versionInfo.actionArgment);
                Log.e(TAG, String.format("DIALOG_NETWORK_UPDATE start. bundle:%s", bundle));
                handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_DIALOG_NETWORK_UPDATE,
                        bundle));
            } else {
                tryLogin(sdpId, sdpPwd);
            }
        }
    }

    /**
     * Sends one login request from the calling worker thread; a request that is sent leaves the
     * final answer to onProcessSdpLogin() or the timeout.
     */
    private void tryLogin(String sdpId, String sdpPwd) {
        try {
            // Armed before the request is sent, so a callback arriving quickly already finds the
            // message pending.
            handler.sendEmptyMessageDelayed(HANDLER_LOGIN_TIME_OUT, 4 * 1000);
            
            // On true the timeout stays armed, because onProcessSdpLogin() relies on finding it
            // pending.
            if(SocialCenterRequest.TvRequest.sdpLogin(sdpId, sdpPwd, false)){
                // success
                return;
            }
        } catch (IOException e) {
            // Network failure: the timeout is cancelled so no retry follows, and the progress
            // dialog is removed.
            handler.removeMessages(HANDLER_LOGIN_TIME_OUT);
            handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_PROGRESS_BAR);

            WifiDisconnectedDialog.displayNetworkError(e);

            // main thread에서 button enable 변경 필요
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btn_login_ok.setEnabled(true);
                }
            });
            
            return;
        }
        // A false return from sdpLogin lands here: timeout cancelled, progress removed,
        // connection-error failure shown; the dialog's OK button enables the login button again.
        handler.removeMessages(HANDLER_LOGIN_TIME_OUT);
        handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_PROGRESS_BAR);
        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_TEXT_TITLE,
                getResources().getString(R.string.sdp_login_result_fail_login));
        bundle.putString(DIALOG_TEXT_MESSAGE,
                getResources().getString(R.string.sdp_login_result_fail_connection_error));
        handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_DIALOG_LOGIN_FAIL, bundle));

    }

    /**
     * TV headers are refreshed before SocialCenterActivity starts, and finish() takes this screen
     * off the back stack.
     */
    private void launchSocialCenterActivity() {
        SocialCenterProperties.updateTVHeaders();

        final Intent newIntent = new Intent(getApplicationContext(), SocialCenterActivity.class);
        startActivityForResult(newIntent, START_ACTIVITY_RESULT_TYPE_SOCIAL_CENTER);
        finish();
    }

    /**
     * Carries out the action chosen in the update dialog; matching is case-insensitive.
     */
    private void updateAction(String action, String action_arg) {

        // The result is set and finish() called first; the browser message is handled on a later
        // pass of the main loop.
        if (action.equalsIgnoreCase("MOVE")) {
            setResult(RESULT_OK, new Intent());
            finish();

            // Open new Tap In web browser after exit LG TV remote app
            handler.sendMessage(handler.obtainMessage(HANDLER_PROCESS_WEB_NEVIGATION, action_arg));
        } else if (action.equalsIgnoreCase("EXIT")) {
            // Leaves through onBackPressed(), which also brings up the remote app screen.
            onBackPressed();
        } else {
            // CONTINUE or else
            handler.sendEmptyMessage(HANDLER_SHOW_DIALOG_PROGRESS_BAR);

            final String sdpId = et_sdp_id.getText().toString();
            final String sdpPwd = et_sdp_pwd.getText().toString();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    tryLogin(sdpId, sdpPwd);
                }
            }).start();
        }
    }

    /**
     * Returns null if the TV version request fails or the gateway check throws; login() treats
     * null as no update required.
     */
    private UpdateVersionInfo getUpdateVersionInfo() {
        String tvVersion;
        try {
            tvVersion = SocialCenterRequest.TvRequest.requestTvUpdateVersion();
        } catch (IOException e) {
            Log.w(TAG, e);
            return null;
        }

        String mobileVersion = SocialCenterProperties.APP_VERSION;
        // One trailing "b" is dropped before the check, so "1.2.3b" is sent as "1.2.3".
        if (mobileVersion.endsWith("b")) {
            mobileVersion = mobileVersion.substring(0, mobileVersion.length() - 1);
        }
        UpdateVersionInfo versionInfo = null;
        try {
            versionInfo = SocialCenterRequest.SNSGWRequest.requestVersionCheck(tvVersion,
                    mobileVersion);
        } catch (IOException e) {
            Log.w(TAG, e);
        }

        Log.i(TAG, "upgrade info:" + versionInfo);

        return versionInfo;
    }

    /**
     * Builds each dialog from the bundle given to showDialog; a dialog is built only when no
     * cached one exists for its id, which is why the failure paths call removeDialog so the next
     * failure uses new text.
     */
    @Override
    protected Dialog onCreateDialog(int id, final Bundle extras) {

        Dialog dialog = null;

        switch (id) {
            case DIALOG_LOGIN_FAIL:
                // The failure dialog shows title and message in one text view, separated by a
                // blank line.
                Log.e(TAG,
                        String.format("title:%s, message:%s", extras.getString(DIALOG_TEXT_TITLE),
                                extras.getString(DIALOG_TEXT_MESSAGE)));

                dialog = new Dialog(LGTVLogInActivity.this);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(getResources().getColor(R.color.dialog_loading_bg_alpha)));
                dialog.setContentView(R.layout.sc_pairing_intro_wifi_disable);

                TextView tv = (TextView) dialog.findViewById(R.id.paring_intro_wifi_disable);
                tv.setText(extras.getString(DIALOG_TEXT_TITLE));
                tv.append("\n\n");
                tv.append(extras.getString(DIALOG_TEXT_MESSAGE));

                Button btn_ok = (Button) dialog.findViewById(R.id.pairing_popup_btn);
                // The shared dialog variable is assigned in several cases and so cannot be
                // captured by the listener; this final copy can.
                final Dialog dialogCopy = dialog;
                btn_ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK clears both fields, puts focus back on the id and enables the login
                        // button again for a fresh attempt.
                        et_sdp_id.setText("");
                        et_sdp_pwd.setText("");
                        et_sdp_id.requestFocus();
                        btn_login_ok.setEnabled(true);
                        dialogCopy.cancel();
                        // Removing, not only cancelling, drops the cached dialog so the next
                        // failure is built with its own message.
                        removeDialog(DIALOG_LOGIN_FAIL);
                    }
                });
                break;

            case DIALOG_PROGRESS_BAR:
                dialog = new Dialog(LGTVLogInActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setContentView(R.layout.sc_loading_dlg_login);
                
                // Back key presses are swallowed while login runs, so the user cannot dismiss the
                // spinner; other keys pass through.
                dialog.setOnKeyListener( new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    return true;
                            }
                        }

                        return false;
                    }
                });
                
                ImageView ivload = (ImageView) dialog.findViewById(R.id.ivLoadingSpin);
                // Started from a posted runnable so the animation begins after the view is
                // attached to the dialog window.
                ivload.post(new Runnable() {
                    @Override
                    public void run() {
                        AnimationDrawable ad = (AnimationDrawable) ivload.getBackground();
                        ad.start();
                    }
                });
                
                break;

            case DIALOG_NETWORK_UPDATE:

                Log.e(TAG, String.format("message:%s", extras.getString(DIALOG_TEXT_MESSAGE)));

                final String yes_action = extras.getString(UPDATE_YES_ACTION);
                final String no_action = extras.getString(UPDATE_NO_ACTION);

                dialog = new Dialog(LGTVLogInActivity.this);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(getResources().getColor(R.color.dialog_loading_bg_alpha)));

                // Back is swallowed here too, so the user has to pick one of the dialog's buttons.
                dialog.setOnKeyListener( new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    return true;
                            }
                        }

                        return false;
                    }
                });

                // When yes and no actions are equal a single confirm button is enough, and it runs
                // that shared action with the stored argument.
                if (yes_action != null && no_action != null && yes_action.equals(no_action)) {
                    dialog.setContentView(R.layout.sc_pairing_intro_wifi_disable);

                    TextView tv_temp = (TextView) dialog.findViewById(R.id.paring_intro_wifi_disable);
                    tv_temp.setText(extras.getString(DIALOG_TEXT_MESSAGE));

                    Button update_action = (Button) dialog.findViewById(R.id.pairing_popup_btn);
                    update_action.setText(R.string.text_confirm);
                    final Dialog dialogCopy1 = dialog;
                    update_action.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCopy1.dismiss();
                            final String action_arg = extras.getString(UPDATE_ACTION_ARG);
                            updateAction(yes_action, action_arg);
                        }
                    });
                    break;
                }

                // Otherwise a two-button layout: confirm runs the yes action and the finish button
                // runs the no action, both with the same argument.
                dialog.setContentView(R.layout.sc_pairing_popup_error_msg);
                TextView tv_msg = (TextView) dialog.findViewById(R.id.paring_pop_up_error_msg_text);
                tv_msg.setText(extras.getString(DIALOG_TEXT_MESSAGE));

                Button update_action = (Button) dialog
                        .findViewById(R.id.paring_pop_up_error_msg_button_retry_input);
                update_action.setText(R.string.text_confirm);
                final Dialog dialogCopy2 = dialog;
                update_action.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCopy2.dismiss();
                        final String action_arg = extras.getString(UPDATE_ACTION_ARG);
                        updateAction(yes_action, action_arg);
                    }
                });

                Button cancel_action = (Button) dialog
                        .findViewById(R.id.paring_pop_up_error_msg_button_retry_search);
                cancel_action.setText(R.string.text_finish);
                cancel_action.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCopy2.dismiss();
                        final String no_action = extras.getString(UPDATE_NO_ACTION);
                        final String action_arg = extras.getString(UPDATE_ACTION_ARG);
                        updateAction(no_action, action_arg);
                    }
                });
                break;
                
            // Shown by onResume for unsupported countries; back is swallowed and the only way out
            // closes this screen.
            case DIALOG_DOES_NOT_SPPORTED_CONTRY:

                Log.e(TAG, String.format("message:%s", extras.getString(DIALOG_TEXT_MESSAGE)));

                dialog = new Dialog(LGTVLogInActivity.this);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(getResources().getColor(R.color.dialog_loading_bg_alpha)));
                dialog.setContentView(R.layout.sc_pairing_intro_wifi_disable);
                dialog.setOnKeyListener( new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    return true;
                            }
                        }

                        return false;
                    }
                });
                TextView tv2 = (TextView) dialog.findViewById(R.id.paring_intro_wifi_disable);
                tv2.setText(extras.getString(DIALOG_TEXT_MESSAGE));

                Button btn_ok2 = (Button) dialog.findViewById(R.id.pairing_popup_btn);
                btn_ok2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the cached dialog, sets RESULT_OK and finishes this screen.
                        removeDialog(DIALOG_DOES_NOT_SPPORTED_CONTRY);
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
                break;

            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * After the default back handling, showRemoteAppActivity() brings up the remote app screen;
     * updateAction's EXIT path also ends here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d(TAG, "called onBackPressed");

        showRemoteAppActivity();
    }
}
