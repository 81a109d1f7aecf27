/*
 * Shows a small like-confirmation dialog for one popular-now item and, unless the user reacts
 * within DIALOG_TIME_OUT milliseconds, sends the like automatically. The item arrives as a
 * parcelable extra and is shared by the dialog button, which opens LikeActivity for result, and by
 * ContentLikeThread, which performs the network request. Timer callbacks, back presses and request
 * outcomes all post messages to one Handler, so cancelling the timer and finishing happen on the
 * thread that created it. onResume rebuilds the dialog and restarts the countdown, while onPause
 * and the button cancel it, so at most one timer is pending at a time.
 */
package com.lge.socialcenter.client.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.dto.PopularNowItemDTO;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.ContentLike;
import com.lge.socialcenter.connect.type.ContentType;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.util.Log;
import com.lge.tv.remoteapps.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PopularNowLikeEditActivity extends SocialCenterBaseActivity {
    private static final String TAG = "LikeActivity";

    private static final int HANDLER_CONTENT_LIKE = 101;
    private static final int HANDLER_CONTENT_LIKE_CANCEL = 102;
    /**
     * Auto-like delay in milliseconds: 7000 means the like is sent 7 seconds after the dialog
     * appears if nothing is pressed.
     */
    public static final int DIALOG_TIME_OUT = 7000;
    /**
     * Pending auto-like timer, or null when none is scheduled; only changed inside the
     * synchronized cancel and set methods.
     */
    private Timer autoUpdateTimer;
    private LinearLayout popularnowLikeDialogLL;
    
    /**
     * Request code for LikeActivity, matched again in onActivityResult.
     */
    static final int LIKE_ACTIVITY = 1002;
    
    /**
     * Item being liked; stays null when the intent carries no extras.
     */
    private PopularNowItemDTO dto = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Kept hidden until onResume builds the dialog content.
        setVisible(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Same extra key the list adapter uses when starting this activity and that this class
            // uses when starting LikeActivity.
            dto = bundle.getParcelable("com.lge.socialcenter.client.activity.dto.PopularNowDTO");
        }
    }

    protected void onResume() {
        super.onResume();
        SocialCenterClient.getInstace().setCurrentActivity(this);
        // Runs on every resume, so coming back from another activity rebuilds the layout and
        // starts a fresh 7-second countdown.
        showLikeDialog();
    }

    protected void onPause() {
        super.onPause();
        SocialCenterClient.getInstace().setPreviousActivity(this);
        // Stops the countdown while the activity is not in front, so no automatic like fires in
        // the background.
        cancelAutoContentLike();
    }

    public void onBackPressed() {
        // Replaces the default back behaviour: the cancel message stops the timer and finishes
        // without sending a like.
        handler.sendEmptyMessage(HANDLER_CONTENT_LIKE_CANCEL);
    }
         
    public void showLikeDialog() {
        setVisible(true);
        setContentView(R.layout.sc_popularnow_like_dialog);
        popularnowLikeDialogLL = (LinearLayout) findViewById(R.id.popularnowLikeDialogLL);
        popularnowLikeDialogLL.setVisibility(View.VISIBLE);

        Resources res = getResources();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setBackgroundDrawable(new ColorDrawable(res.getColor(R.color.dialog_service_bg)));

        TextView txtStartLikeActivity = (TextView) findViewById(R.id.popularnowLikeDialogText);
        String tmpStr = res.getString(R.string.pre_popularnow_dialog_like);
        SpannableString content = new SpannableString(tmpStr);
        // Colours the whole prompt text white, from index 0 to its full length.
        content.setSpan(new ForegroundColorSpan(res.getColor(R.color.white)), 0, tmpStr.length(), 0);
        txtStartLikeActivity.setText(content);
        Button btnStartLikeActivity = (Button) findViewById(R.id.popularnowLikeDialogBtn);
        btnStartLikeActivity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling first keeps the timer from sending an automatic like while the user
                // is in LikeActivity.
                cancelAutoContentLike();
                Intent intent = new Intent(PopularNowLikeEditActivity.this, LikeActivity.class);
                intent.putExtra("com.lge.socialcenter.client.activity.dto.PopularNowDTO", dto);
                startActivityForResult(intent, LIKE_ACTIVITY);
            }
        });
        
        // The countdown starts only after the dialog is built; setAutoContentLike drops any
        // earlier timer first.
        setAutoContentLike();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LIKE_ACTIVITY) {
            // Both cancel and OK from LikeActivity close this dialog; other result codes leave it
            // open.
            if (resultCode == RESULT_CANCELED || resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    private void reqestContentLike() {
        // Uses a separate thread because the screen capture and like request perform I/O that can
        // throw IOException.
        new ContentLikeThread().start();
    }

    class AutoUpdateTask extends TimerTask {
        /**
         * Runs on the Timer's own thread, so it only posts a message and leaves cancelling and
         * finishing to the handler.
         */
        public void run() {
            handler.sendEmptyMessage(HANDLER_CONTENT_LIKE);
        }
    }
    
    /**
     * Cancel, purge and null together make this a no-op when nothing is scheduled, so it can be
     * called repeatedly from pause, click, back and the handler.
     */
    private synchronized void cancelAutoContentLike() {
        if (autoUpdateTimer != null) {
            autoUpdateTimer.cancel();
            autoUpdateTimer.purge();
            autoUpdateTimer = null;
        }
    }

    private synchronized void setAutoContentLike() {
        // Cancelling first guarantees that repeated calls never leave two timers pending.
        cancelAutoContentLike();
        autoUpdateTimer = new Timer();
        autoUpdateTimer.schedule(new AutoUpdateTask(), DIALOG_TIME_OUT);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Timeout path: the like thread is started and the activity finishes at once, without
            // waiting for the request's result.
            case HANDLER_CONTENT_LIKE:
                cancelAutoContentLike();
                reqestContentLike();
                finish();
                break;
            case HANDLER_CONTENT_LIKE_CANCEL:
                cancelAutoContentLike();
                // No break here, so control falls into default, which only breaks.
                finish();
            default:
                break;
            }
        }
    };

    class ContentLikeThread extends Thread {
        public void run() {
            String likeWriteText = "";
            ContentLike likeResult = null;
            // A screen capture from the TV is attached to the like.
            Bitmap likeScreenBitmap = SocialCenterRequest.TvRequest.requestCapturedImage();
            String strUserDefineText = null;

            String tmpTVLocaleStr = SocialCenterClient.getInstace().getTVCountryCode();
            ContentType tmpContentType = ContentType.CMF_BROADCAST_ATSC;
            String tmpContentAppTypeStr = "4294901760";
            String tmpContentAppIdStr = "BROADCAST_ATSC";
           
            try {
                // Version check: TVs at or above NETCAST4_INIT send the channel code as the item
                // id plus a launch-parameter string, older TVs send the content id and "none".
                if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT.getValue()) {
                    // Example: a channel code of "abc" gives a string ending in "&item_id=abc".
                    String tmpContentParmsStr = "--args run_at=lgsnslike &init_type=ITEM&item_type= PROGRAM&item_id="+ dto.getChannelCode();
                    
                    likeResult = SocialCenterRequest.SNSGWRequest.contentLike(PopularNowLikeEditActivity.this.dto.getContentName(),
                            PopularNowLikeEditActivity.this.dto.getChannelName(),
                            "", likeScreenBitmap,
                            likeWriteText, strUserDefineText, tmpTVLocaleStr, dto.getChannelCode(),
                            tmpContentType, tmpContentAppTypeStr, tmpContentAppIdStr, tmpContentParmsStr,
                            "0", dto.getMajorNumber(), dto.getMinorNumber(), "0",
                            "", "", "", dto.getStartTime(), dto.getEndTime(), dto.getChannelName());
                } else { // BACKWARD CODE
                    likeResult = SocialCenterRequest.SNSGWRequest.contentLike(PopularNowLikeEditActivity.this.dto.getContentName(),
                            PopularNowLikeEditActivity.this.dto.getChannelName(),
                            "", likeScreenBitmap,
                            likeWriteText, strUserDefineText, tmpTVLocaleStr, dto.getContentId(),
                            tmpContentType, tmpContentAppTypeStr, tmpContentAppIdStr, "none",
                            "0", dto.getMajorNumber(), dto.getMinorNumber(), "0",
                            "", "", "", dto.getStartTime(), dto.getEndTime(), dto.getChannelName());
                }
            } catch (IOException e) {
                // An I/O failure closes the flow through the same cancel message used for back
                // presses.
                handler.sendEmptyMessage(HANDLER_CONTENT_LIKE_CANCEL);
                Log.w("SocialCenterMobile", e);
                return;
            }

            // Logged on every outcome; prints null when no result came back.
            Log.e(TAG, "like error message : "
                    + (likeResult != null ? likeResult.gw_error_message : likeResult));

            String likeResultStr;
            // Each return path shown ends by posting HANDLER_CONTENT_LIKE_CANCEL; only the log
            // text differs.
            if (likeResult == null) {
                likeResultStr = "connect error";
            } else {
                if (likeResult.gw_error_message != null && likeResult.gw_error_message.length() > 0) {
                    likeResultStr = likeResult.gw_error_message;
                } else {
                    // A null or empty gateway error message counts as success, so nothing is
                    // logged and the dialog closes.
                    handler.sendEmptyMessage(HANDLER_CONTENT_LIKE_CANCEL);
                    return;
                }

            }
            Log.e(TAG, "like error message : " + likeResultStr);
            handler.sendEmptyMessage(HANDLER_CONTENT_LIKE_CANCEL);
            
        }
    }
}
