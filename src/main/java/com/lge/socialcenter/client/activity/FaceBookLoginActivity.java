/*
 * Asks the user for an ID and password and logs in through the SNS gateway on a worker thread. The
 * login OK button starts that thread and disables itself, and a progress dialog is shown. The
 * worker reports results only by sending messages to the handler, which runs on the main thread
 * and shows or removes the progress and failure dialogs. On success, older TVs also get the token
 * pushed to them, and the activity forwards its intent extras to PopularNowLikeEditActivity and
 * closes. A failure shows a dialog whose OK button clears the fields and re-enables login.
 */
package com.lge.socialcenter.client.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.SNSToken;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.dialog.WifiDisconnectedDialog;
import com.lge.socialcenter.util.Log;
import com.lge.tv.remoteapps.R;

import java.io.IOException;

public class FaceBookLoginActivity extends SocialCenterBaseActivity implements View.OnClickListener {
    /** LOG Tag */
    public static final String  TAG                                                    = "SocialCenterMobile";

    protected EditText          et_cmf_id;

    protected EditText          et_passwd;

    protected Button            btn_login_ok;

    protected Button            btn_cancel;

    private static final String DIALOG_TEXT_TITLE                                      = "title";

    private static final String DIALOG_TEXT_MESSAGE                                    = "message";

    private static final int    HANDLER_SHOW_DIALOG_LOGIN_PROGRESS_BAR                 = 201;

    private static final int    HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR               = 202;

    private static final int    HANDLER_SHOW_DIALOG_LOGIN_FAIL                         = 203;

    private static final int    DIALOG_LOGIN_PROGRESS_BAR                              = 10;

    private static final int    DIALOG_LOGIN_FAIL                                      = 2;

    /**
     * This Handler is created when the activity is constructed on the main thread, so it is bound
     * to that thread's looper. Messages sent from the login thread are therefore handled where
     * dialogs and views may be touched.
     */
    public Handler              handler                                                = new Handler() {
                                                                                           @Override
                                                                                           public void handleMessage(
                                                                                                   Message msg) {
                                                                                               // 201 shows the progress dialog. 202 removes it and
                                                                                               // re-enables the OK button. 203 replaces the
                                                                                               // progress dialog with a failure dialog built from
                                                                                               // the Bundle carried in msg.obj.
                                                                                               switch (msg.what) {
                                                                                               case HANDLER_SHOW_DIALOG_LOGIN_PROGRESS_BAR://201
                                                                                                   showDialog(DIALOG_LOGIN_PROGRESS_BAR);
                                                                                                   break;
                                                                                               case HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR://202
                                                                                                   removeDialog(DIALOG_LOGIN_PROGRESS_BAR);
                                                                                                   btn_login_ok
                                                                                                           .setEnabled(true);
                                                                                                   break;
                                                                                               case HANDLER_SHOW_DIALOG_LOGIN_FAIL://203
                                                                                                   removeDialog(DIALOG_LOGIN_PROGRESS_BAR);
                                                                                                   // The old failure dialog is removed first. Otherwise
                                                                                                   // showDialog would reuse the cached instance, and
                                                                                                   // onCreateDialog would not run again with the new
                                                                                                   // title and message.
                                                                                                   removeDialog(DIALOG_LOGIN_FAIL);
                                                                                                   showDialog(
                                                                                                           DIALOG_LOGIN_FAIL,
                                                                                                           (Bundle) msg.obj);

                                                                                                   break;
                                                                                               }
                                                                                           }; 
                                                                                       };

    @Override
    public void onBackPressed() {
        Log.d(TAG, "called onBackPressed");

        showSocialCenterEntryActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate, because window features must be requested before any
        // content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocialCenterClient.getInstace().setCurrentActivity(this);

        // Listeners are set again on every resume. Both buttons must already be assigned by then,
        // or this call throws.
        btn_login_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SocialCenterClient.getInstace().setPreviousActivity(this);

    }

    /**
     * Runs on the worker thread started in onClick, so the blocking network calls stay off the
     * main thread. Every path ends by sending a handler message, showing the Wi-Fi dialog, or
     * starting the next activity.
     */
    private void login() {
        String id = et_cmf_id.getText().toString();
        String passwd = et_passwd.getText().toString();
        Log.d(TAG, "id:" + id);
        SNSToken snsToken = null;

        // Empty input never reaches the network. It goes straight to the wrong-info failure dialog
        // in the else branch.
        if (!(id == null || id.length() == 0 || passwd == null || passwd.length() == 0)) {
            try {

                // request facebook login to SNS Server
                snsToken = SocialCenterRequest.SNSGWRequest.snsLoginFB(id, passwd);
            } catch (IOException e) {
                Log.e(TAG, "can not snsLogin. Exception:" + e.getMessage());
                Log.w(TAG, e);
                /* wifi connection status check - start */
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                final WifiDisconnectedDialog wifiDisableDialog = new WifiDisconnectedDialog();
                // The progress dialog is removed and the method returns early only when Wi-Fi is
                // down. Otherwise the IOException falls through with a null token and shows the
                // network-error dialog.
                if (!mWifi.isConnected()) {
                    handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR);
                    wifiDisableDialog.show();
                    return;
                }
                /* wifi connection status check - end */
            }
            if (snsToken != null)// success sns login SNS Server
            {

                // A token with an empty user_id counts as rejected credentials, not as a network
                // failure.
                if (snsToken.user_id.length() == 0 || snsToken.user_id.length() == 0) {
                    Log.e(TAG, "re start dialog");
                    Bundle extras = new Bundle();

                    extras.putString(DIALOG_TEXT_TITLE,
                            getResources().getString(R.string.sdp_login_result_fail_login));
                    extras.putString(DIALOG_TEXT_MESSAGE,
                            getResources().getString(R.string.sdp_login_result_fail_login_wrong_info));

                    Log.e(TAG, String.format("return value is invalid. bundle:%s", extras));
                    handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_DIALOG_LOGIN_FAIL, extras));
                } else {
                    Log.d(TAG, "OK Login");

                    // Only TVs older than NETCAST4_INIT get the token. It is stored on the shared
                    // client first, and saveSnsToken("FB") then sends it to the TV. A failed save
                    // is only logged, and the login still goes ahead.
                    if (SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT
                            .getValue()) {
                        SocialCenterClient.getInstace().setFBOauthToken(snsToken.token);
                        SocialCenterClient.getInstace().setFBOauthTokenSecret(snsToken.token_secret);
                        // request sns token to tv
                        boolean result = false;
                        try {
                            result = SocialCenterRequest.TvRequest.saveSnsToken("FB");
                        } catch (IOException e) {
                            Log.e(TAG, "can save token. Exception:" + e.getMessage());
                            Log.w(TAG, e);
                        }

                        if (!result) {
                            Log.e(TAG, "can not save sns token to TV. but launch Social Center");
                        }
                    }

                    // The progress dialog is removed before moving on. Then the intent extras this
                    // activity received are passed to the next screen, and this activity finishes
                    // so Back will not return to the login form.
                    handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR);

                    Intent i = new Intent(FaceBookLoginActivity.this, PopularNowLikeEditActivity.class);
                    i.putExtras(getIntent().getExtras());
                    startActivity(i);
                    finish();
                }

            } else// fail sns login to SNS Server
            {
                // A null token means the gateway could not be reached or did not answer, so a
                // network error title and detail are shown.
                Bundle extras = new Bundle();

                extras.putString(DIALOG_TEXT_TITLE,
                        getResources().getString(R.string.network_disconnect_sns_server_title));
                extras.putString(DIALOG_TEXT_MESSAGE,
                        getResources().getString(R.string.network_disconnect_sns_server_detail));

                Log.e(TAG, String.format("Network Error Happen. bundle:%s", extras));
                handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_DIALOG_LOGIN_FAIL, extras));
            }
        } else {
            Log.i(TAG, "null string .should input id/password");
            Bundle extras = new Bundle();

            extras.putString(DIALOG_TEXT_TITLE, getResources().getString(R.string.sdp_login_result_fail_login));
            extras.putString(DIALOG_TEXT_MESSAGE,
                    getResources().getString(R.string.sdp_login_result_fail_login_wrong_info));

            handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_DIALOG_LOGIN_FAIL, extras));
        }
    }

    @Override
    public void onClick(View v) {
        // OK shows progress and disables itself to block double submission before starting the
        // login thread. The button is enabled again by message 202, or by the failure dialog's OK
        // button, because message 203 itself leaves it disabled.
        switch (v.getId()) {
        case R.id.popular_fb_button_fb_login_ok:
            Log.d(TAG, "press key");

            handler.sendEmptyMessage(HANDLER_SHOW_DIALOG_LOGIN_PROGRESS_BAR);
            btn_login_ok.setEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            }).start();
            break;
        case R.id.popular_fb_button_fb_login_cancel:
            // Cancel reports RESULT_CANCELED to the caller and closes the screen without logging
            // in.
            setResult(RESULT_CANCELED);
            finish();
            break;

        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle extras) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_LOGIN_PROGRESS_BAR: {
            dialog = new Dialog(FaceBookLoginActivity.this);
            // ColorDrawable(0) is fully transparent, so only the spinner layout is visible over
            // the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.sc_loading_dlg_login);
            // Back is consumed while the spinner is up, so it cannot be dismissed while the login
            // thread is still running.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    int action = event.getAction();
                    if (action == KeyEvent.ACTION_DOWN)
                        switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            return true;
                        }
                    return false;
                }
            });
            final ImageView ivload = (ImageView) dialog.findViewById(R.id.ivLoadingSpin);

            // The animation is started through post, so it runs once the view is attached;
            // starting it during dialog creation would not animate. The background in the layout
            // must be an AnimationDrawable, or the cast fails.
            ivload.post(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable ad = (AnimationDrawable) ivload.getBackground();
                    ad.start();

                }
            });

            break;
        }

        case DIALOG_LOGIN_FAIL: {
            dialog = new Dialog(FaceBookLoginActivity.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_loading_bg_alpha)));
            dialog.setContentView(R.layout.sc_pairing_intro_wifi_disable);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    int action = event.getAction();
                    if (action == KeyEvent.ACTION_DOWN)
                        switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Back is swallowed here too, so the failure dialog can be closed only
                            // with its OK button, which also resets the form.
                            return true;
                        }
                    return false;
                }
            });
            final Dialog popupDialog = dialog;
            final TextView tv = (TextView) dialog.findViewById(R.id.paring_intro_wifi_disable);

            // The text is the title, a blank line, then the message, all from the Bundle passed
            // with showDialog.
            tv.setText(extras.getString(DIALOG_TEXT_TITLE));
            tv.append("\n\n");
            tv.append(extras.getString(DIALOG_TEXT_MESSAGE));

            Button btn_ok = (Button) dialog.findViewById(R.id.pairing_popup_btn);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting the form clears both fields and returns focus to the ID field for
                    // another attempt. The login button is then enabled again, and RESULT_CANCELED
                    // is recorded in case the screen is closed next.
                    et_cmf_id.setText("");
                    et_passwd.setText("");
                    et_cmf_id.requestFocus();
                    popupDialog.cancel();
                    btn_login_ok.setEnabled(true);
                    setResult(RESULT_CANCELED);
                }
            });
            break;
        }
        }
        return dialog;
    }

}
