/*
 * Runs the talk search screen: it builds a query from the TV's current program title, typed text
 * or a speech result, then loads and lists matching talk entries through TalkDataManager. onResume
 * decides the path. Without a TW login it asks the TV for a stored token or shows the login form.
 * With a login it fills currentQueryWord and calls loadData. The UpdatableListView then drives
 * topHandler, which fetches data and reports back through handler messages that switch panels and
 * dialogs. currentQueryWord, keyDownSearch and voiceKeyword carry the query between these steps,
 * and most visible UI changes go through handler.
 */
package com.lge.socialcenter.client.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.TalkDataManager;
import com.lge.socialcenter.client.exception.TVDisconnectException;
import com.lge.socialcenter.client.exception.TVTurnOffException;
import com.lge.socialcenter.client.interf.FillDataHandler;
import com.lge.socialcenter.client.view.UpdatableListView;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.ProgramInfo;
import com.lge.socialcenter.connect.type.SNSToken;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.dialog.WifiDisconnectedDialog;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.SNSGWUtil;
import com.lge.socialcenter.util.ScreenUtil;
import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click, key and touch listener and as the DataLoadable that the list view and
 * login flow call back into.
 */
public class TalkActivity extends SocialCenterBaseActivity implements
        View.OnClickListener, View.OnKeyListener, DataLoadable, View.OnTouchListener {

    private static final String[] USELESS_WORDS = { "[HD]", "{HD}", "<HD>",
            "HD.", "HD", "(HD)", "#", "$" };

    /**
     * Request code passed to startActivityForResult for speech recognition and checked again in
     * onActivityResult.
     */
    private static final int VOICE_SEARCH_CODE = 123413579;
    /**
     * Holds the first speech result between onActivityResult and the next onResume, which consumes
     * it and resets it to null.
     */
    private String voiceKeyword;

    /**
     * Ids for showDialog; onCreateDialog builds the loading and progress dialogs from the first
     * and third.
     */
    private static final int DIALOG_LOADING_PROGRESS = 1;
    private static final int DIALOG_LOGIN_PROGRESS_BAR = 10;
    private static final int DIALOG_PROGRESS = 11;

    private ImageButton btRefresh;
    private ImageButton btVoiceSearch;

    private EditText etxtSearch;
    private TextView txtTalkTitle;
    private TextView txtNoDataMsg;

    private TalkListViewAdapter listAdapter;
    private UpdatableListView listView;

    private LinearLayout loNormalInfo;
    private LinearLayout loNoInfo;

    private TextView txtMsg1;
    private TextView txtMsg2;
    private TextView txtMsg3;

    /**
     * Query shared by every load path; topHandler reads it and the completion message shows it as
     * the list title.
     */
    private String currentQueryWord;

    /**
     * True when the query was typed or spoken, so it is searched as is; false when it came from
     * the TV program name, so getUsefulSearchWord cleans it first.
     */
    private boolean keyDownSearch = false;

    /**
     * Static, so it outlives this activity instance; it holds the last language code the TV
     * returned and serves as a fallback when the TV request fails.
     */
    private static String languageCode;

    private RelativeLayout twitterlogin;
    private EditText et_cmf_id;
    private EditText et_passwd;
    private Button btn_login_ok;
    private RelativeLayout loNormalInfo1;

    /**
     * Bundle keys that carry a title and message to the HANDLER_SHOW_DIALOG_LOGIN_FAIL case.
     */
    private static final String DIALOG_TEXT_TITLE = "title";
    private static final String DIALOG_TEXT_MESSAGE = "message";

    /**
     * Message codes for the data-loading panels and dialogs, handled by handler on the main
     * thread.
     */
    private static final int HANDLER_DATA_LOADING = 100;
    private static final int HANDLER_DATA_LOADING_COMPLETE = 101;
    private static final int HANDLER_DATA_LOADING_FAIL = 102;
    private static final int HANDLER_SHOW_TALK_LIST = 103;
    private static final int HANDLER_SHOW_SORRY_DIALOG = 104;
    private static final int HANDLER_SHOW_TV_SORRY_DIALOG = 105;

    /**
     * Message codes for the login progress, failure and token-timeout flow.
     */
    private static final int HANDLER_SHOW_DIALOG_LOGIN_PROGRESS_BAR = 201;
    private static final int HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR = 202;
    private static final int HANDLER_SHOW_DIALOG_LOGIN_FAIL = 203;
    private static final int HANDLER_LOGIN_TIME_OUT = 204;

    /**
     * Callbacks handed to the list view in onCreate; the two end callbacks only post messages so
     * all view changes happen in handler.
     */
    private FillDataHandler topHandler = new FillDataHandler() {

        @Override
        public void onEndOK() {
            handler.sendEmptyMessage(HANDLER_DATA_LOADING_COMPLETE);
        }

        @Override
        public void onEndError() {
            handler.sendEmptyMessage(HANDLER_SHOW_SORRY_DIALOG);
        }

        @Override
        public boolean onUpdateNewData() {
            boolean isResult = true;
            disableSoftInput();
            Log.d("twoyear", "onUpdateNewData() call..");
            // Stays empty if the TV request below throws before assigning, which is what the catch
            // checks to fall back on the cached code.
            String lc = "";

            try {
                lc = SocialCenterRequest.TvRequest.requestTvLanguage();
                languageCode = lc;
                Log.d("twoyear", "Language : " + lc);
            } catch (IOException e) {
                if (lc.length() == 0 && languageCode != null) {
                    lc = languageCode;
                }
            }

            try {

                // Typed or spoken queries go through unchanged; program titles are stripped of
                // markers and punctuation.
                String searchKey =
                        keyDownSearch ? currentQueryWord
                                : getUsefulSearchWord(currentQueryWord);

                // getUsefulSearchWord returns null only for a null query, so no load is attempted
                // and the update reports failure.
                if (null == searchKey) {
                    isResult = false;
                } else {
                    Log.d("twoyear",
                            "Search Key : "
                                    + ((searchKey == null) ? "NULL" : searchKey));
                    // TalkDataManager reports success as 0; any other value makes this update
                    // return false.
                    isResult =
                            (TalkDataManager.getInstance().loadData(searchKey,
                                    lc) == 0 ? true : false);
                }
            } catch (IOException e) {
                Log.w("SocialCenterMobile", e);
                ConnectivityManager con_manager =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo =
                        con_manager
                                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                final WifiDisconnectedDialog wifiDisableDialog =
                        new WifiDisconnectedDialog();

                // A dialog is shown in the first three branches and isResult stays true there;
                // only a generic IOException while Wi-Fi is connected returns false.
                if (!wifiInfo.isConnected()) {
                    wifiDisableDialog.show();
                } else {
                    if (e instanceof TVTurnOffException) {
                        wifiDisableDialog.setMessage(R.string.network_turnoff_tv);
                        wifiDisableDialog.show();
                    } else if (e instanceof TVDisconnectException) {
                        wifiDisableDialog.setMessage(R.string.network_disconnect_tv);
                        wifiDisableDialog.show();
                    } else {
                        isResult = false;
                    }
                }
            }

            return isResult;
        }

        @Override
        public boolean onUpdatePreviousData() {
            boolean isResult = true;

            String lc = "";
            Log.d("twoyear", "onUpdateNewData() call..");

            try {
                lc = SocialCenterRequest.TvRequest.requestTvLanguage();
                languageCode = lc;
                Log.d("twoyear", "Language : " + lc);
            } catch (IOException e) {
                if (lc.length() == 0 && languageCode != null) {
                    lc = languageCode;
                }
            }

            try {

                // Same query rules as onUpdateNewData, but a null query is passed on to nextData
                // without a check.
                String searchKey =
                        keyDownSearch ? currentQueryWord
                                : getUsefulSearchWord(currentQueryWord);

                // nextData asks TalkDataManager for the following page of the same query; 0 again
                // means success.
                isResult =
                        (TalkDataManager.getInstance().nextData(searchKey, lc) == 0 ? true
                                : false);

            } catch (IOException e) {
                Log.w("SocialCenterMobile", e);

                ConnectivityManager con_manager =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo =
                        con_manager
                                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                final WifiDisconnectedDialog wifiDisableDialog =
                        new WifiDisconnectedDialog();

                if (!wifiInfo.isConnected()) {
                    wifiDisableDialog.show();
                } else {
                    if (e instanceof TVTurnOffException) {
                        wifiDisableDialog.setMessage(R.string.network_turnoff_tv);
                        wifiDisableDialog.show();
                    } else if (e instanceof TVDisconnectException) {
                        wifiDisableDialog.setMessage(R.string.network_disconnect_tv);
                        wifiDisableDialog.show();
                    } else {
                        isResult = false;
                    }
                }
            }

            return isResult;

        }

    };

    /**
     * Set on the first resume without a login, so only that resume tries to fetch a token from the
     * TV; later resumes show the login form directly.
     */
    private boolean isStarted = false;

    /**
     * Created on the thread that constructs the activity, the main thread, so every case below may
     * touch views. Background work such as login() reports here instead of changing views itself.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_DATA_LOADING:
                    showDialog(DIALOG_LOADING_PROGRESS);
                    break;

                // Replaces the loading dialog with the list panel; when the manager holds no
                // entries the no-result text is shown on top of it.
                case HANDLER_DATA_LOADING_COMPLETE:
                    removeDialog(DIALOG_LOADING_PROGRESS);
                    Log.d("twoyear", "Size : "
                            + TalkDataManager.getInstance().getDataSize());
                    showListDialog();

                    if (TalkDataManager.getInstance().getDataSize() == 0) {
                        showNoDataDialog();
                    }
                    // Shows the query as stored, so a program title appears with its markers even
                    // though the search used the cleaned form.
                    txtTalkTitle.setText(currentQueryWord);

                    break;

                case HANDLER_DATA_LOADING_FAIL:
                    removeDialog(DIALOG_LOADING_PROGRESS);
                    break;

                case HANDLER_SHOW_TALK_LIST:
                    showListDialog();


                    break;

                case HANDLER_SHOW_SORRY_DIALOG:
                    showConnectionErrorDialog(
                            getString(R.string.talks_data_unavailable_1),
                            getString(R.string.talks_data_unavailable_2), null);
                    removeDialog(DIALOG_LOADING_PROGRESS);
                    break;

                // If the second TV-specific line is an empty resource, the general second line is
                // shown instead and the third line is left unchanged.
                case HANDLER_SHOW_TV_SORRY_DIALOG:
                    String errorMsg2 =
                            getString(R.string.talks_data_tv_unavailable_2);
                    if (errorMsg2 != null && errorMsg2.length() > 0) {
                        showConnectionErrorDialog(
                                getString(R.string.talks_data_tv_unavailable_1),
                                errorMsg2,
                                getString(R.string.talks_data_unavailable_2));
                    } else {
                        showConnectionErrorDialog(
                                getString(R.string.talks_data_tv_unavailable_1),
                                getString(R.string.talks_data_unavailable_2),
                                null);
                    }

                    break;

                // Any leftover token-request progress dialog is removed before the login progress
                // dialog appears.
                case HANDLER_SHOW_DIALOG_LOGIN_PROGRESS_BAR:
                    removeDialog(DIALOG_PROGRESS);
                    showDialog(DIALOG_LOGIN_PROGRESS_BAR);

                    break;

                case HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR:
                    removeDialog(DIALOG_LOGIN_PROGRESS_BAR);
                    break;

                case HANDLER_SHOW_DIALOG_LOGIN_FAIL:
                    removeDialog(DIALOG_LOGIN_PROGRESS_BAR);
                    // login() always sends this message with a Bundle built from the DIALOG_TEXT
                    // keys as obj.
                    Bundle failExtras = (Bundle) msg.obj;
                    new AlertDialog.Builder(TalkActivity.this)
                            .setTitle(failExtras.getString(DIALOG_TEXT_TITLE))
                            .setMessage(failExtras.getString(DIALOG_TEXT_MESSAGE))
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                    break;

                // Reached when the token request in onResume posts no answer within 10 seconds; it
                // clears both progress dialogs and falls back to the login form.
                case HANDLER_LOGIN_TIME_OUT:
                    removeDialog(DIALOG_PROGRESS);
                    handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR);

                    Log.e("SocialCenterMobile",
                            "TIME-OUT. can not get key from TV and Client. try login");
                    displayTwitterLogin();
                    break;
            }

        }

    };

    /**
     * Shows only the login form by hiding the normal list panels and the info panel; loNoInfo
     * becomes GONE, which showListDialog later treats as not INVISIBLE.
     */
    private void displayTwitterLogin() {

        twitterlogin.setVisibility(View.VISIBLE);

        loNormalInfo.setVisibility(View.GONE);

        loNormalInfo1.setVisibility(View.GONE);

        loNoInfo.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {

        super.onResume();

        Log.d("twoyear",
                "OnResume. pre:"
                        + SocialCenterClient.getInstace().getPreviousActivity());

        // Resets the shared manager's cancel flag before any load below starts.
        TalkDataManager.getInstance().setCancelFlag(false);

        // INVISIBLE keeps the login form's space, unlike the GONE used when it is shown, and login
        // branches below may make it visible again.
        twitterlogin.setVisibility(View.INVISIBLE);

        SocialCenterClient.getInstace().setCurrentActivity(this);

        sendLogEvent(BaseNumber.LogId.SOCIAL_CENTER_SEARCH);

        // Logged-in path: data is loaded only when entering from another screen or when a speech
        // result is waiting.
        if (SNSGWUtil.checkLogin("TW")) {
            // onPause stores this activity as previous, so equality means the screen is coming
            // back to itself, for example from the speech recognizer.
            if (SocialCenterClient.getInstace().getPreviousActivity() != this) {

                showEmptyDialog();

                // With no speech result the query comes from the TV's current program; otherwise
                // the spoken text is searched as is and then consumed.
                if (null == voiceKeyword) {
                    getCurrentBroadcastInfo();
                } else {
                    currentQueryWord = voiceKeyword;
                    loadData();
                    voiceKeyword = null;
                }
            } else {
                if (null != voiceKeyword) {
                    currentQueryWord = voiceKeyword;
                    loadData();
                    voiceKeyword = null;

                    // Clears the search box later on the UI queue, after the spoken query has been
                    // taken.
                    etxtSearch.post(new Runnable() {

                        @Override
                        public void run() {
                            etxtSearch.setText("");

                        }
                    });
                }
            }
        } else {
            if (isStarted) {

                displayTwitterLogin();
            } else {
                isStarted = true;

                // TVs at or above NETCAST4_INIT are not asked for a token; the login form is shown
                // right away.
                if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT
                        .getValue()) {
                    Log.i("SocialCenterMobile",
                            "NC4.0 don't request token. display login UI");
                    displayTwitterLogin();
                    return;
                }

                // The 10-second timeout is queued before the blocking request, so a TV that never
                // answers still leads to the login form.
                showDialog(DIALOG_PROGRESS);
                try {
                    // Falls back to the login UI if the TV does not answer in time
                    handler.sendEmptyMessageDelayed(
                            HANDLER_LOGIN_TIME_OUT, 10 * 1000);

                    SocialCenterClient client =
                            SocialCenterClient.getInstace();

                    // A true answer returns with the progress dialog and the queued timeout still
                    // in place.
                    if (SocialCenterRequest.TvRequest
                            .requestSnSToken(client.getSdpId(), "TW")) {
                        return;
                    }
                } catch (Exception e) {
                    Log.e("SocialCenterMobile",
                            "Excpetion happen. :" + e.getMessage());
                    // The timeout is dropped so the error dialog is not followed by the login
                    // form.
                    handler.removeMessages(HANDLER_LOGIN_TIME_OUT);
                    Log.w("SocialCenterMobile", e);

                    ConnectivityManager con_manager =
                            (ConnectivityManager) SocialCenterClient.getInstace()
                                    .getCurrentActivity()
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo wifiInfo =
                            con_manager
                                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    WifiDisconnectedDialog wifiDisableDialog =
                            new WifiDisconnectedDialog();

                    // With Wi-Fi down the dialog keeps its default message; with Wi-Fi up it says
                    // whether the TV is off or disconnected.
                    if (wifiInfo.isConnected()) {
                        if (e instanceof TVTurnOffException) {
                            wifiDisableDialog.setMessage(R.string.network_turnoff_tv);
                        } else {
                            wifiDisableDialog.setMessage(R.string.network_disconnect_tv);
                        }
                    }
                    wifiDisableDialog.show();
                    return;
                }

                // A false answer means no token came from the TV, so the timeout is dropped and
                // the user logs in by hand.
                handler.removeMessages(HANDLER_LOGIN_TIME_OUT);

                Log.i("SocialCenterMobile",
                        "can not get facebook token. try login");
                removeDialog(DIALOG_PROGRESS);
                displayTwitterLogin();

            }
        }

    }

    @Override
    protected void onPause() {

        super.onPause();

        // Clears the loading dialog and stops any list update in flight; marking this activity as
        // previous lets onResume tell a return to itself apart.
        removeDialog(DIALOG_LOADING_PROGRESS);

        listView.cancelUpdate();
        SocialCenterClient.getInstace().setPreviousActivity(this);

        disableSoftInput();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addObserver in onCreate so the shared manager stops notifying this screen's
        // adapter.
        TalkDataManager.getInstance().deleteObserver(listAdapter);
    }

    /**
     * Strips a leading and a trailing marker from USELESS_WORDS and a trailing
     * bracketed part from the given title.
     */
    @SuppressWarnings("unused")
    private static String getUsefulSearchWord_old(String word) {
        String result = word;
        if (null != result) {
            for (String uWord : USELESS_WORDS) {
                if (result.startsWith(uWord)) {
                    result = result.substring(uWord.length()).trim();
                    break;
                }
            }

            if (result.endsWith(")")) {
                int posLastBracket = result.lastIndexOf("(");
                if (posLastBracket != -1) {

                    result = result.substring(0, posLastBracket);
                }
            }

            for (String uWord : USELESS_WORDS) {
                if (result.endsWith(uWord)) {
                    result = result.substring(0, result.length()
                            - uWord.length()).trim();
                    break;
                }
            }

        }
        return result;
    }

    /**
     * Reads the TV's current program name and, when one is found, starts a load with it; the name
     * is returned, or null when it is missing or the request fails. Only the country codes kr, us,
     * us7, ca and mx ask the TV for program info; any other code just shows the list panels and
     * hides the refresh button.
     */
    private String getCurrentBroadcastInfo() {
        String result = null;


        // Posted to the search box's queue so the box is cleared on the UI thread.
        etxtSearch.post(new Runnable() {

            @Override
            public void run() {
                etxtSearch.setText("");

            }
        });

        try {
            String countryCode =
                    SocialCenterClient.getInstace().getTVCountryCode();

            Log.d("twoyear", "CC : " + countryCode);

            // A missing country code means the TV gave no usable answer, so the TV-unavailable
            // panel is shown.
            if (countryCode == null || countryCode.length() == 0) {
                handler.sendEmptyMessage(HANDLER_SHOW_TV_SORRY_DIALOG);
            } else if (countryCode.equalsIgnoreCase("kr")
                    || countryCode.equalsIgnoreCase("us")
                    || countryCode.equalsIgnoreCase("us7")
                    || countryCode.equalsIgnoreCase("ca")
                    || countryCode.equalsIgnoreCase("mx")) {
                // The refresh button is shown only for countries where program lookup is
                // supported.
                if (btRefresh.getVisibility() != View.VISIBLE) {
                    btRefresh.setVisibility(View.VISIBLE);
                }
                ProgramInfo pi =
                        SocialCenterRequest.TvRequest
                                .requestCurrentProgramInfo();

                if (null != pi) {
                    result = pi.programName;

                    if (result == null || result.length() <= 0) {
                        handler.sendEmptyMessage(HANDLER_SHOW_TV_SORRY_DIALOG);
                    } else {
                        // Program titles are cleaned before searching, so the raw-query flag is
                        // cleared here.
                        keyDownSearch = false;
                        currentQueryWord = result;
                        loadData();
                    }
                } else {
                    handler.sendEmptyMessage(HANDLER_SHOW_TV_SORRY_DIALOG);
                }
            } else {
                // Other countries get no refresh button and no automatic search; the list panels
                // are shown for the user to type a query.
                if (btRefresh.getVisibility() == View.VISIBLE) {
                    btRefresh.setVisibility(View.INVISIBLE);
                }
                showListDialog();

            }

        } catch (Exception ex) {
            Log.w("SocialCenterMobile", ex);
            NetworkInfo wifiInfo =
                    ((ConnectivityManager) SocialCenterClient
                            .getInstace().getCurrentActivity()
                            .getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            WifiDisconnectedDialog wifiDisableDialog =
                    new WifiDisconnectedDialog();

            // Same message choice as in onResume: Wi-Fi down keeps the default text; otherwise the
            // text tells TV off from TV disconnected.
            if (wifiInfo.isConnected()) {
                if (ex instanceof TVTurnOffException) {
                    wifiDisableDialog.setMessage(R.string.network_turnoff_tv);
                } else {
                    wifiDisableDialog.setMessage(R.string.network_disconnect_tv);
                }
            }
            wifiDisableDialog.show();
        } catch (Throwable e1) {
            Log.d("twoyear", "Exception !!! setting default value..?");

        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sc_talk);

        Log.d("twoyear", "DPI : " + getResources().getDisplayMetrics().densityDpi);

        btRefresh = (ImageButton) findViewById(R.id.imgBtnReConnect);

        btVoiceSearch = (ImageButton) findViewById(R.id.imgBtnVoiceSearch);

        etxtSearch = (EditText) findViewById(R.id.etxtSearch);

        txtTalkTitle = (TextView) findViewById(R.id.txtTalkTitle);

        txtNoDataMsg = (TextView) findViewById(R.id.txtTalkNoDataMsg);

        loNormalInfo = (LinearLayout) findViewById(R.id.loNormalInfo);

        loNoInfo = (LinearLayout) findViewById(R.id.loNoInfo);

        txtMsg1 = (TextView) loNoInfo.findViewById(R.id.txtNoInfo1);
        txtMsg2 = (TextView) loNoInfo.findViewById(R.id.txtNoInfo2);
        txtMsg3 = (TextView) loNoInfo.findViewById(R.id.txtNoInfo3);

        twitterlogin =
                (RelativeLayout) findViewById(R.id.relativeLayout_tw);

        loNormalInfo1 = (RelativeLayout) findViewById(R.id.page1);

        et_cmf_id =
                (EditText) findViewById(R.id.edittext_tw_login_id);

        et_passwd =
                (EditText) findViewById(R.id.edittext_tw_login_pwd);

        btn_login_ok =
                (Button) findViewById(R.id.button_tw_login_ok);

        btn_login_ok.setOnClickListener(this);

        // The adapter observes the shared TalkDataManager so it refreshes when data changes, and
        // the list view gets topHandler to fetch new and previous pages.
        listAdapter = new TalkListViewAdapter(this);

        TalkDataManager.getInstance().addObserver(listAdapter);

        listView = (UpdatableListView) findViewById(R.id.talkListView);

        listView.setEventHandler(this, TalkDataManager.getInstance(),
                topHandler, true, true);

        listView.setAdapter(listAdapter);

        btRefresh.setOnClickListener(this);
        btVoiceSearch.setOnClickListener(this);
        etxtSearch.setOnKeyListener(this);

        // Touches on the list hide the soft keyboard; see onTouch.
        listView.setOnTouchListener(this);

        txtNoDataMsg.setText(getString(R.string.talks_no_search_result));

        _btnTouchPanel =
                (ImageButton) findViewById(R.id.btn_show_touch_panel);
        Log.e("SocialCenterMobile", "_btnTouchPanel:" + _btnTouchPanel);
        // The touch-panel button may be absent from this layout, so the listener is attached only
        // when it is found.
        if (_btnTouchPanel != null) {
            _btnTouchPanel
                    .setOnClickListener(onTouchPadClickListener);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // Speech queries are searched as spoken, so the raw flag is set before the recognizer
        // starts.
        case R.id.imgBtnVoiceSearch:
            keyDownSearch = true;
            doVoiceSearch();
            break;

        case R.id.imgBtnReConnect:
            Log.d("twoyear", "click imgBtnReConnect.");
            // Refresh reloads from the current program; a failed lookup stores null as the query.
            currentQueryWord = getCurrentBroadcastInfo();
            break;

        // loNoInfo gets this listener from the error and empty panels, so tapping the panel
        // retries the program lookup.
        case R.id.loNoInfo:
            getCurrentBroadcastInfo();
            break;

        case R.id.button_tw_login_ok:

            Log.d("SocialCenterMobile", "press key");
            handler.sendEmptyMessage(HANDLER_SHOW_DIALOG_LOGIN_PROGRESS_BAR);

            // login() performs blocking network calls, so it runs on a new thread and reports back
            // through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            }).start();
            break;

        }
    }

    /**
     * Runs off the UI thread and reports each outcome as a handler message. An empty id or
     * password gives the wrong-info dialog. An IOException with Wi-Fi down shows the Wi-Fi dialog.
     * Any other failure to get a token gives the server-unreachable dialog. A token with an empty
     * user id gives the wrong-info dialog. Success hides the form and reloads from the current
     * program.
     */
    private void login() {
        String id = et_cmf_id.getText().toString();
        String passwd = et_passwd.getText().toString();

        Log.d("SocialCenterMobile", "id:" + id);

        // getText().toString() does not yield null here, so in practice this catches empty fields.
        if (null == id || id.length() == 0 || null == passwd ||
                passwd.length() == 0) {
            Log.i("SocialCenterMobile", "null string .should input id/password");

            Bundle extras = new Bundle();

            extras.putString(DIALOG_TEXT_TITLE, getResources().getString(
                    R.string.sdp_login_result_fail_login));

            extras.putString(DIALOG_TEXT_MESSAGE, getResources().getString(
                    R.string.sdp_login_result_fail_login_wrong_info));

            handler.sendMessage(handler.obtainMessage(
                    HANDLER_SHOW_DIALOG_LOGIN_FAIL, extras));

            return;
        }

        SNSToken snsToken = null;
        try {
            snsToken = SocialCenterRequest.SNSGWRequest.snsLoginTW(id, passwd);
        } catch (IOException e) {
            Log.e("SocialCenterMobile",
                    "can not snsLogin. Exception:" + e.getMessage());

            Log.w("SocialCenterMobile", e);
            NetworkInfo wifiInfo =
                    ((ConnectivityManager) this
                            .getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            final WifiDisconnectedDialog wifiDisableDialog =
                    new WifiDisconnectedDialog();

            // Only a Wi-Fi outage returns here; with Wi-Fi up snsToken stays null and the
            // server-unreachable dialog follows.
            if (!wifiInfo.isConnected()) {
                handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR);
                wifiDisableDialog.show();
                return;
            }

        }

        if (null == snsToken) {
            Bundle extras = new Bundle();

            extras.putString(DIALOG_TEXT_TITLE, getResources().getString(
                    R.string.network_disconnect_sns_server_title));

            extras.putString(DIALOG_TEXT_MESSAGE, getResources().getString(
                    R.string.network_disconnect_sns_server_detail));

            Log.e("SocialCenterMobile", String.format(
                    "Network Error Happen. bundle:%s", extras));

            handler.sendMessage(handler.obtainMessage(
                    HANDLER_SHOW_DIALOG_LOGIN_FAIL, extras));

            return;
        }

        if (snsToken.user_id.length() == 0
                || snsToken.user_id.length() == 0) {

            Log.i("SocialCenterMobile", "re start dialog");

            Bundle extras = new Bundle();

            extras.putString(DIALOG_TEXT_TITLE, getResources().getString(
                    R.string.sdp_login_result_fail_login));

            extras.putString(DIALOG_TEXT_MESSAGE, getResources().getString(
                    R.string.sdp_login_result_fail_login_wrong_info));

            Log.e("SocialCenterMobile", String.format(
                    "return value is invalid. bundle:%s", extras));
            handler.sendMessage(handler.obtainMessage(
                    HANDLER_SHOW_DIALOG_LOGIN_FAIL, extras));

        } else {
            Log.d("SocialCenterMobile", "OK Login");

            // Older TVs keep the token themselves: it is stored on the client and the TV is asked
            // to save it. Newer TVs skip this step.
            if (SocialCenterClient.getInstace()
                    .getTvVersion()
                    .getValue() < TVVersion.NETCAST4_INIT.getValue()) {
                SocialCenterClient.getInstace()
                        .setTWOauthToken(snsToken.token);

                SocialCenterClient.getInstace()
                        .setTWOauthTokenSecret(snsToken.token_secret);

                boolean result = false;
                try {
                    result = SocialCenterRequest.TvRequest
                            .saveSnsToken("TW");
                } catch (IOException e) {
                    Log.e("SocialCenterMobile",
                            "can save token. Exception:" + e.getMessage());
                    Log.w("SocialCenterMobile", e);
                }

                // A failed save is only logged; the screen still goes on to load data.
                if (result == false) {
                    Log.e("SocialCenterMobile",
                            "can not save sns token to TV. but launch Social Center");
                }
            }

            // Removes the login progress dialog, then hides the form and starts the program lookup
            // on the UI thread.
            handler.sendEmptyMessage(HANDLER_REMOVE_DIALOG_LOGIN_PROGRESS_BAR);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twitterlogin.setVisibility(View.INVISIBLE);

                    getCurrentBroadcastInfo();
                }
            });
        }
    }

    private void doVoiceSearch() {

        Intent intent =
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        // Free-form language model with a localized prompt; the result comes back to
        // onActivityResult under VOICE_SEARCH_CODE.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getResources().getString(R.string.talkactivity_voicesearch));

        startActivityForResult(intent, VOICE_SEARCH_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful recognition with at least one result is kept. Android calls
        // onActivityResult before onResume, so onResume sees the new keyword.
        if (requestCode == VOICE_SEARCH_CODE && resultCode == RESULT_OK) {
            ArrayList<String> results =
                    data.getStringArrayListExtra(
                            RecognizerIntent.EXTRA_RESULTS);

            if (null != results && results.size() > 0) {
                Log.d("twoyear", "voice keyword = " + results.get(0));
                voiceKeyword = results.get(0);
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            // Enter with non-blank text starts a raw search of the trimmed text; blank text only
            // hides the keyboard. Returning false lets the EditText handle the key as well.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {

                if (etxtSearch.getText() != null
                        && etxtSearch.getText().toString().trim().length() > 0) {
                    currentQueryWord = etxtSearch.getText().toString().trim();

                    keyDownSearch = true;

                    disableSoftInput();

                    loadData();

                } else {
                    disableSoftInput();
                }

            }
            break;
        }

        return false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        // Full-width loading dialog with a spinner; Back is consumed so the user cannot dismiss it
        // during a load.
        case DIALOG_LOADING_PROGRESS:
            dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(
                            R.color.dialog_loading_bg)));
            dialog.setContentView(R.layout.sc_loading_dlg);

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                        KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            return true;
                        }
                    }
                    return false;
                }
            });

            // Layout position needs the main layout's padding, so the sizing runs in a Runnable
            // posted to that view.
            final Point p =
                    ScreenUtil
                            .getFormedResolution(ScreenUtil
                                    .getDisplaySize(getApplicationContext()));

            final View loView = findViewById(R.id.talkMainLayout);
            final int topImageHeight =
                    getResources().getDrawable(R.drawable.sc_bg_socialcenter_top)
                            .getMinimumHeight();
            final Dialog dialog1 = dialog;
            final TalkActivity activity = this;
            // Places the dialog just below the top image once the layout is measured
            loView.post(new Runnable() {

                @Override
                public void run() {

                    // Example with top image height 100, padding 10, status bar 25 and p.y 800:
                    // start is 135, height 665, and the window sits at y 136, just below the
                    // header.
                    int dlgStartY = 0;

                    int tabhostHeight = topImageHeight + loView.getPaddingTop();

                    // On API levels 11 to 13 the start omits the status bar and the height instead
                    // subtracts the system bar. With the numbers above and a system bar of 48:
                    // start 110, height 642, y 111.
                    if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 14) {

                        dlgStartY = tabhostHeight;

                        dialog1.getWindow()
                                .setLayout(
                                        p.x,
                                        p.y
                                                - dlgStartY
                                                - ScreenUtil
                                                        .getSystemBarHeight(getApplicationContext()));

                    } else {
                        dlgStartY =
                                tabhostHeight
                                        + ScreenUtil
                                                .getStatusBarHeight((Activity) activity);
                        dialog1.getWindow()
                                .setLayout(p.x, p.y - dlgStartY);

                    }

                    WindowManager.LayoutParams lp =
                            dialog1.getWindow().getAttributes();

                    lp.gravity = Gravity.TOP;
                    lp.y = dlgStartY + 1;
                    dialog1.getWindow().setAttributes(lp);
                }
            });

            final ImageView ivload =
                    (ImageView) dialog.findViewById(R.id.ivLoadingSpin);

            // Posted so the spin animation starts after the image is attached to the dialog
            // window.
            ivload.post(new Runnable() {

                public void run() {

                    AnimationDrawable ad =
                            (AnimationDrawable) ivload.getBackground();
                    ad.start();
                }
            });

            break;

        // Same look and placement as the loading dialog, used while waiting for the TV's token;
        // Back is blocked through dialogKeyListener.
        case DIALOG_PROGRESS:
            dialog = new Dialog(this);


            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_loading_bg)));
            dialog.setContentView(R.layout.sc_loading_dlg);

            dialog.setOnKeyListener(dialogKeyListener);

            Point p1 =
                    ScreenUtil
                            .getFormedResolution(ScreenUtil
                                    .getDisplaySize(getApplicationContext()));

            final View loView1 = findViewById(R.id.talkMainLayout);
            final int topImageHeight1 =
                    getResources().getDrawable(R.drawable.sc_bg_socialcenter_top)
                            .getMinimumHeight();
            final Dialog dialog2 = dialog;
            final TalkActivity activity1 = this;

            loView1.post(new Runnable() {

                @Override
                public void run() {

                    int dlgStartY = 0;

                    int tabhostHeight =
                            topImageHeight1 + loView1.getPaddingTop();

                    if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 14) {

                        dlgStartY = tabhostHeight;

                        dialog2.getWindow()
                                .setLayout(
                                        p1.x,
                                        p1.y
                                                - dlgStartY
                                                - ScreenUtil
                                                        .getSystemBarHeight(getApplicationContext()));

                    } else {

                        dlgStartY =
                                tabhostHeight
                                        + ScreenUtil
                                                .getStatusBarHeight((Activity) activity1);
                        dialog2.getWindow()
                                .setLayout(p1.x, p1.y - dlgStartY);

                    }

                    WindowManager.LayoutParams lp =
                            dialog2.getWindow().getAttributes();

                    lp.gravity = Gravity.TOP;
                    lp.y = dlgStartY + 1;
                    dialog2.getWindow().setAttributes(lp);
                }
            });

            final ImageView ivload1 =
                    (ImageView) dialog.findViewById(R.id.ivLoadingSpin);

            ivload1.post(new Runnable() {

                public void run() {

                    AnimationDrawable ad =
                            (AnimationDrawable) ivload1.getBackground();
                    ad.start();
                }
            });

            break;

        default:
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * Hides the list while a load runs so stale rows are not shown.
     */
    private void disableListView() {
        if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts a fresh search for currentQueryWord: the loading dialog goes up through handler, and
     * the list view then runs the new-data update it was set up with in onCreate.
     */
    @Override
    public void loadData() {
        disableListView();

        handler.sendEmptyMessage(HANDLER_DATA_LOADING);

        listView.updateNewList();
    }

    /**
     * Same as loadData, but asks the list view for the previous-list update, the one backed by
     * onUpdatePreviousData.
     */
    @Override
    public void loadNextData() {
        disableListView();

        handler.sendEmptyMessage(HANDLER_DATA_LOADING);

        listView.updatePreviousList();

    }

    @Override
    public void onBackPressed() {
        // Back is redirected to the entry screen instead of the default finish.
        showSocialCenterEntryActivity();
    }

    private void showListDialog() {
        // Acts when loNoInfo is VISIBLE or GONE, so it also restores the list panels after
        // displayTwitterLogin hid them.
        if (loNoInfo.getVisibility() != View.INVISIBLE) {
            loNormalInfo.setVisibility(View.VISIBLE);
            loNormalInfo1.setVisibility(View.VISIBLE);
            loNoInfo.setVisibility(View.INVISIBLE);
        }

        if (txtNoDataMsg.getVisibility() == View.VISIBLE) {
            txtNoDataMsg.setVisibility(View.INVISIBLE);
        }
    }

    private void showConnectionErrorDialog(String msg1, String msg2, String msg3) {
        loNormalInfo.setVisibility(View.INVISIBLE);

        txtMsg1.setText(msg1);
        txtMsg2.setText(msg2);

        // An empty or null third line leaves txtMsg3 with whatever text it last held.
        if (msg3 != null && msg3.length() > 0) {
            txtMsg3.setText(msg3);
        }

        // Makes the whole panel a retry target handled in onClick.
        loNoInfo.setOnClickListener(this);

        loNoInfo.setVisibility(View.VISIBLE);

    }

    /**
     * Shows a blank, tappable info panel while the first lookup runs; its texts are cleared so no
     * old error remains.
     */
    private void showEmptyDialog() {
        loNormalInfo.setVisibility(View.INVISIBLE);

        txtMsg1.setText("");
        txtMsg2.setText("");
        txtMsg3.setText("");

        loNoInfo.setOnClickListener(this);

        loNoInfo.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        disableSoftInput();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shown over the list when a completed load returns no entries; showListDialog hides it again.
     */
    private void showNoDataDialog() {
        if (txtNoDataMsg.getVisibility() != View.VISIBLE) {
            txtNoDataMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int i = (int) event.getY();

        // Only the finger lift hides the keyboard; returning false leaves scrolling and clicks to
        // the list view.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            Log.d("twoyear", "onTouchEvent : ACTION_UP now.");
            disableSoftInput();
            break;

        }

        return false;
    }

    /**
     * Hides the soft keyboard for the window holding the search box; used whenever a search starts
     * or the user touches elsewhere.
     */
    private void disableSoftInput() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etxtSearch.getWindowToken(), 0);
    }

    /**
     * Removes leading and trailing episode, season, date and HD markers from a
     * program title, then drops all special characters.
     */
    public String getUsefulSearchWord(String rawString) {
        // Returns null unchanged; otherwise the result contains no characters from
        // specialCharter2Remove and may be empty.
        if (null != rawString) {
            // One or more markers, each optionally wrapped in a bracket character. The
            // alternatives cover season and episode numbers, HD with an optional dot or comma, $,
            // #, two single-word tags and a month-day date. Every alternative needs at least one
            // character, so each removal shortens the string.
            String filterPattern =
                    "(?:[\\[|\\(|<]?(?:\\s*시즌\\s*\\d+|\\s*\\d+\\s*[회부세]{1}|\\s*HD\\s*[\\.,]?|\\s*재\\s*|\\s*종합\\s*|\\s*시즌\\s*\\d+|\\$|#|\\d+월{1}\\s*\\d+일{1})[\\]|\\)|>]?)+";

            // Only these ASCII punctuation marks are dropped; letters, digits, spaces and other
            // scripts are kept.
            String specialCharter2Remove =
                    "`~!@#$%^&*()[{]}-_=+\\|,<.>/?;:'\"";

            StringBuffer resultAfterRemoveSpecialChar =
                    new StringBuffer();

            // Leading pass: markers followed by anything match, and the remainder after the
            // markers is kept and retried until the text no longer starts with a marker. Example:
            // "(HD) Evening News HD" becomes "Evening News HD".
            String regEx =
                    new StringBuilder(filterPattern).append("(.*)").toString();
            String result = rawString.trim();

            Pattern pat = Pattern.compile(regEx);
            Matcher matcher = pat.matcher(result);
            while (matcher.matches()) {
                result = matcher.group(1).trim();
                matcher = pat.matcher(result);
            }

            // Trailing pass: the text must be only digits, Latin letters, Hangul syllables, &,
            // spaces and commas up to the markers at the end. "Evening News HD" becomes "Evening
            // News", but a title containing a hyphen before the marker is left as is.
            pat = Pattern.compile("([0-9a-zA-Z가-힣&\\s,]*)" + filterPattern);
            matcher = pat.matcher(result);
            while (matcher.matches()) {
                result = matcher.group(1).trim();
                matcher = pat.matcher(result);
            }

            result = result.trim();

            // Rebuilds the text without the listed characters, so "Tom & Jerry, Live" becomes "Tom
            // Jerry Live" with both spaces kept.
            for (int i = 0; i < result.length(); i++) {
                char tmpChar = result.charAt(i);
                if (specialCharter2Remove.indexOf(result.charAt(i)) == -1) {
                    resultAfterRemoveSpecialChar.append(tmpChar);
                }
            }

            rawString = resultAfterRemoveSpecialChar.toString();
        }
        return rawString;
    }

    /**
     * Consumes Back key-down events so the dialog it is attached to cannot be cancelled; other
     * keys pass through.
     */
    private DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {


        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
                }
            }
            return false;
        }
    };
}
