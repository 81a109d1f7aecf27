/*
 * Builds the tablet welcome screen. Apart from the layout, it works the same way as the phone
 * version: it hides the top container, shows the version label and wires the demo and device-scan
 * buttons to the listeners inherited from WelcomeBaseActivity. It has no license button.
 */
package com.lge.tv.remoteapps.Welcomes;

import Util.SystemUtil;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.ReleaseInfo;
import com.lge.tv.remoteapps.R;

public class WelcomePadActivity extends WelcomeBaseActivity {

    private ViewGroup _topLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the pad-specific body layout, which must provide the same view ids that are looked
        // up below.
        setBodyView(R.layout.act_welcome_pad);

        _topLayout = (ViewGroup) findViewById(R.id.top_layout);
        _topLayout.setVisibility(View.GONE);

        TextView versionTitle = (TextView)findViewById(R.id.text_software_version_title);
        versionTitle.setText(getResources().getString(R.string.software_version) + ":");

        TextView version = (TextView)findViewById(R.id.text_software_version);

        // Release builds show only the version name; any other build appends the same fixed
        // parenthesised suffix as the phone screen.
        if (ReleaseInfo._isReleaseMode) {
            version.setText(SystemUtil.versionName());
        } else {
            version.setText(SystemUtil.versionName() + " (2015/11/06)");
        }

        Button btnGoDemo = (Button)findViewById(R.id.btn_go_demo);
        Button btnGoDeviceScan = (Button)findViewById(R.id.btn_go_device_scan);

        // Only two buttons are wired here; unlike the phone screen, no license dialog is offered.
        btnGoDemo.setOnClickListener(onGoDemoBtnListener);
        btnGoDeviceScan.setOnClickListener(onGoDeviceScanBtnListener);
    }

}
