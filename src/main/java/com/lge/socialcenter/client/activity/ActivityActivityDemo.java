/*
 * Shows the activity screen in a fixed empty state: each time it resumes, it hides the activity
 * list and the FB login panel and shows a blank error text. It registers itself with the shared
 * SocialCenterClient as the current activity on resume and as the previous activity on pause. It
 * also wires up the touch-panel button from the base activity when the layout has one.
 */
package com.lge.socialcenter.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.util.Log;
import com.lge.tv.remoteapps.R;

public class ActivityActivityDemo extends SocialCenterBaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = "ActivityActivityDemo";

    private LinearLayout        activityList;

    private RelativeLayout      facebooklogin;

    private TextView            errorMassage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sc_activity);

        activityList = (LinearLayout) findViewById(R.id.activityListLL);
        facebooklogin = (RelativeLayout) findViewById(R.id.relativeLayout_fb);
        errorMassage = (TextView) findViewById(R.id.activityconnErrorText);

        /* touch panel button */
        _btnTouchPanel = (ImageButton) findViewById(R.id.btn_show_touch_panel);
        Log.e("SocialCenterMobile", "_btnTouchPanel:" + _btnTouchPanel);
        // The touch-panel button is optional in this layout; findViewById returns null when it is
        // absent, so the listener is set only when the button exists.
        if (_btnTouchPanel != null) {
            _btnTouchPanel.setOnClickListener(onTouchPadClickListener);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        SocialCenterClient.getInstace().setCurrentActivity(this);

        // This runs on every resume, not once in onCreate, so the empty state is put back whenever
        // the screen returns to the foreground.
        showEmptyDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("twoyear", "onPause by " + this);
        SocialCenterClient.getInstace().setPreviousActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        /* currently not used empty click listener */

    }

    private void showEmptyDialog() {
        // runOnUiThread runs the block at once when already on the main thread, and posts it there
        // otherwise, so these view changes never run on a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                activityList.setVisibility(View.INVISIBLE);
                facebooklogin.setVisibility(View.INVISIBLE);
                errorMassage.setText("");
                errorMassage.setVisibility(View.VISIBLE);
            }
        });
    }
}
