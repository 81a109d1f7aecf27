/*
 * Sets up the premium mini-home screen on the shared app-list base. It sets the title and the
 * position value, and adds a right-side controller button that opens the second-TV screen.
 */
package com.lge.tv.remoteapps.MiniHomes;

import android.os.Bundle;
import android.view.View;

import com.lge.tv.remoteapps.R;

public class PremiumActivity extends AppListBaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTopTitle(R.string.title_premium);

        miniHomePosition = 2;

        setRightExtendButton(R.drawable.icon_controller, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondTvActivity();
            }
        });
    } // end - oncreate

}
