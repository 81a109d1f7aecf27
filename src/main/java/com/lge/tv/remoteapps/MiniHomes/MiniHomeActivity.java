/*
 * Shows the remote app's home menu, a grid of feature tiles whose set depends on demo mode and on
 * what the discovered TV reports it supports. onCreate builds the grid, the touch-panel button,
 * the optional search button and a gesture detector, and showList then fills the adapter once.
 * Taps are routed by item id for the first _titles entries and by title text after that. A
 * left-to-right fling opens the second-TV screen. Outside demo mode, leaving with back takes two
 * presses, checked against the stored time of the last one.
 */
package com.lge.tv.remoteapps.MiniHomes;

import Util.PopupUtil;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lge.socialcenter.client.activity.SocialCenterActivityDemo;
import com.lge.tv.remoteapps.Base.AppUnit;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.ReleaseInfo;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.DataManager.ImageCacheFileManager;
import com.lge.tv.remoteapps.NowAndHot.Views.NowOnTvView;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.EtcUtil;
import com.lge.tv.remoteapps.Views.IconOneLineItem;
import com.lge.tv.remoteapps.Views.ImageTextVerticalAdapter;

public class MiniHomeActivity extends MiniHomeBaseActivity {

    private ListView _itemList;
    private ImageTextVerticalAdapter _adapter;
    /**
     * This is the time in milliseconds of the last back press that only showed the exit toast; it
     * stays 0 until then.
     */
    private long _lastBackPressedTime = 0;
    protected ImageButton _btnTouchPanel;
    private GestureDetector _gesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBodyView(R.layout.act_minihome);
        setTopTitle(R.string.title_minihome);
        _itemList = (ListView) findViewById(R.id.list_minihome);

        // The grid stands in for the list in the same layout: the grid is shown and fed by the
        // adapter, and the list is hidden.
        GridView _gridItemList = (GridView) findViewById(R.id.grid_minihome);
        _gridItemList.setVisibility(View.VISIBLE);
        _itemList.setVisibility(View.GONE);
        _adapter = new ImageTextVerticalAdapter(this);
        _gridItemList.setAdapter(_adapter);
        _gridItemList.setOnItemClickListener(onItemClickListener);

        _btnTouchPanel = (ImageButton) findViewById(R.id.btn_show_touch_panel);
        _btnTouchPanel.setOnClickListener(onTouchPadClickListener);

        _gesture = new GestureDetector(this, new onGestureListener());

        //set smart search button
        if (BasePie.isDemoMode) {
            // Demo mode always gets the search button; otherwise the else-if below requires SDP
            // search support, and without it no right button is set.
            setRightImageButton(R.drawable.icon_search, onSmartSearchBtnClickListener);
        } else if (DiscoveredDeviceUnit.isSupportingSDPSearch) {
            setRightImageButton(R.drawable.icon_search, onSmartSearchBtnClickListener);
        }

        _gridItemList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are fed to the fling detector, and returning false lets the grid still
                // handle its own scrolling and item taps.
                _gesture.onTouchEvent(event);
                return false;
            }
        });

        showList();

    }

    /**
     * This is the callback for the EPG request made in showList; a new NowOnTvView is built for
     * each reply and given the raw text.
     */
    public void on_received_epg_info(String epgInfo) {
        NowOnTvView _nowOnTvView = new NowOnTvView(this);
        Log.w("SecondTV", "[devone] on" + "Receive getEPGInfo() == " + epgInfo);
        _nowOnTvView.on_received_epg_info(epgInfo);
    }

    private void showList() {
        // The _titles and _icons arrays are walked in parallel, so the adapter's first positions
        // hold these fixed items; onItemClick relies on that order.
        int len = _titles.length;
        for (int i = 0; i < len; i++) {
            _adapter.addItem(_icons[i], getText(_titles[i]));
        }
        if (BasePie.isDemoMode) {
            _adapter.addItem(R.drawable.ic_now_hot, getText(R.string.now_hot));
            _adapter.addItem(R.drawable.ic_smartshare, getText(R.string.smartshare));
            _adapter.addItem(R.drawable.ic_socialcenter, getText(R.string.social_center));
            _adapter.notifyDataSetChanged();
        } else {


            String tvContryGroupCode, countryCode;

            // The Now & Hot tile needs both support flags, a non-null group and locale, a
            // two-letter locale, and a group of US, KR, GB or ES. For example, group "gb" with
            // locale "en" qualifies, since the group check ignores case.
            if (DiscoveredDeviceUnit.isSupportingNowAndHot == true) {
                if (BasePie.isSupportOnNow == true) {
                    // NOW & HOT
                    tvContryGroupCode = BasePie.tvGroup;
                    countryCode = BasePie.tvLocale;
                    Log.d("lg", "tvContryGroupCode : " + tvContryGroupCode + " , countryCode: " + countryCode);

                    if ((tvContryGroupCode != null) && (countryCode != null)) {

                        if (countryCode.length() == 2) {
                            if (tvContryGroupCode.equalsIgnoreCase("US") ||
                                    tvContryGroupCode.equalsIgnoreCase("KR") ||
                                    tvContryGroupCode.equalsIgnoreCase("GB") ||
                                    tvContryGroupCode.equalsIgnoreCase("ES")) {
                                _adapter.addItem(R.drawable.ic_now_hot, getText(R.string.now_hot));

                                // request EPG info on start
                                Log.d("lg", "[DEVONE] MiniHomeActivity->onCreate => requestData for EGP ");
                                // EPG data is requested by query name, with on_received_epg_info
                                // named as the method that receives the reply.
                                new TVDataGetter(this, "on_received_epg_info")
                                        .requestData("SearchQRYEpgInfo");
                            }
                        }
                    } else {
                        // A missing group or locale only raises a debugging toast outside release
                        // mode, and the tile is skipped.
                        if (!ReleaseInfo._isReleaseMode)
                            PopupUtil.showToast(this, "it must not be shown! tvContryGroupCode: " + tvContryGroupCode + " , countryCode : " + countryCode);
                    }
                }
            }

            if (DiscoveredDeviceUnit.isSupportingGloabalRecoding == true) {
                // This tile reuses the Now & Hot icon; only the title differs.
                _adapter.addItem(R.drawable.ic_now_hot, getText(R.string.manual_record));
            }

            if (DiscoveredDeviceUnit.isSupportingSmartShare == true) {
                _adapter.addItem(R.drawable.ic_smartshare, getText(R.string.smartshare));
            }

            if (DiscoveredDeviceUnit.isSupportingSocialCenter == true) {
                tvContryGroupCode = BasePie.tvGroup;
                countryCode = BasePie.tvLocale;
                Log.d("lg", "tvContryGroupCode : " + tvContryGroupCode + " , countryCode: " + countryCode);
                // Social Center uses the same null and two-letter locale checks as Now & Hot, but
                // only the groups US and KR qualify.
                if ((tvContryGroupCode != null) && (countryCode != null)) {
                    if (countryCode.length() == 2) {
                        if (tvContryGroupCode.equalsIgnoreCase("US") ||
                                tvContryGroupCode.equalsIgnoreCase("KR"))
                        {
                            _adapter.addItem(R.drawable.ic_socialcenter, getText(R.string.social_center));
                        }
                    }
                } else {
                    if (!ReleaseInfo._isReleaseMode)
                        PopupUtil.showToast(this, "it must not be shown! tvContryGroupCode: " + tvContryGroupCode + " , countryCode : " + countryCode);
                }
            }

            // The mall tile needs both the general mall flag and the locale-specific one.
            if ((DiscoveredDeviceUnit.isSupportingMall == true) &&
                    (DiscoveredDeviceUnit.isSupportingMall_locale == true))
            {
                _adapter.addItem(R.drawable.ic_accessory_mall, getText(R.string.smart_mall));
            }
            
            // A single notify after all the conditional adds refreshes the grid once.
            _adapter.notifyDataSetChanged();

        }
    }

    public void onTouchPanelBtnClicked(View view) {
        showTouchPad(true);
    }

    /**
     * Demo mode opens the demo screen and other modes open the second-TV screen; both enter
     * sliding from the left while the home slides out to the right.
     */
    private void goSecondTV() {
        if (BasePie.isDemoMode) {
            showDemoActivity();
        } else {
            showSecondTvActivity();
        }
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rid) {
            // Rows whose id is below _titles.length are fixed items dispatched by id, and only ids
            // 0 and 1 are handled. Later rows are matched by their title text, ignoring case,
            // against the feature strings.
            if (_adapter.getCount() > 0) {
                IconOneLineItem temp = (IconOneLineItem) _adapter.getItem(position);
                if (_titles.length > rid) {
                    switch ((int) rid) {
                        case 0:
                            showPremiumActivity();
                            break;
                        case 1:
                            showMyAppsActivity();
                            break;
                    }
                } else {
                    //now and hot
                    if (temp.getTitle().equalsIgnoreCase(getText(R.string.now_hot).toString())) {
                        showNowOnTvActivity();
                    } else if (temp.getTitle().equalsIgnoreCase(getText(R.string.smartshare).toString())) {
                        showSmartShareActivity();
                    } else if (temp.getTitle().equalsIgnoreCase(getText(R.string.social_center).toString())) {
                        if (BasePie.isDemoMode) {
                            startActivity(SocialCenterActivityDemo.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else {
                            showSocialCenterLoginActivity();
                        }
                    } else if (temp.getTitle().equalsIgnoreCase(getText(R.string.smart_mall).toString())) {
                        // This sends the mall command, then shows a loading dialog on
                        // BasePie.curActivity with the now_loading string and the value 30F.
                        new TVController().cmdSmartMall();

                        PopupUtil.showProgressDialog(
                                BasePie.curActivity,
                                BasePie.curActivity.getResources().getString(R.string.now_loading),
                                30F,R.drawable.ic_loading_progress);

                    }
                }
            }
        }
    };

    private View.OnClickListener onSmartSearchBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //sdp search
            showSearchActivity();
        }
    };

    final private class onGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling that drifts more than 250 px vertically is ignored. Otherwise it needs more
            // than 120 px of horizontal travel at more than 200 px/s. For example, a start x of
            // 40, an end x of 200 and a velocity of 800 make a left-to-right fling that opens the
            // second-TV screen; a right-to-left fling only logs.
            if (Math.abs(e1.getY() - e2.getY()) > 250.0F) return false;
            if ((e1.getX() - e2.getX()) > 120.0F && Math.abs(velocityX) > 200.0F) {
                Log.w("lg", "오른쪽에서 왼쪽으로 swipe");
            } else if (e2.getX() - e1.getX() > 120.0F && Math.abs(velocityX) > 200.0F) {
                Log.w("lg", "왼쪽에서 오른쪽으로 swipe");
                goSecondTV();
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the grid also reach the fling detector before the normal handling.
        _gesture.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * These base-class hooks are left as no-ops on this screen.
     */
    @Override
    protected void showDemoAppList() {

    }

    @Override
    protected void showDemoPadAppList(int type) {

    }

    @Override
    protected void showAppList(int type) {

    }

    @Override
    public void on_receiving_app_list(String appInfo) {

    }

    @Override
    public void on_receiving_total_app_count(String appInfo) {

    }

    @Override
    protected void loadIcon(int iconCount, String allAppCountInfo) {
    }

    @Override
    protected void showStoredIconImage(String savedFileName) {

    }

    @Override
    public void on_received_navigation_order(String beforeUrl) {
    }

    @Override
    public void setAppInfo(AppUnit appInfo) {
    }

    @Override
    public void onBackPressed() {
        // In demo mode, back closes this screen and opens the welcome screen.
        if (BasePie.isDemoMode) {
            finish();
            showWelcomeActivity();
        } else {
            // When EtcUtil accepts the last press time, cached image files are checked and
            // removed, shouldTerminate is set, and the normal back runs. Otherwise the press time
            // is stored and the app_terminate_timeout toast replaces any showing toast.
            if (EtcUtil.isEnableTimeAppTerminate(_lastBackPressedTime)) {
                ImageCacheFileManager.checkAndRemoveFiles();
                shouldTerminate = true;
                PopupUtil.cancelToast();
                super.onBackPressed();
            } else {
                _lastBackPressedTime = System.currentTimeMillis();
                PopupUtil.cancelToast();
                PopupUtil.showToast(this, getResources().getString(R.string.app_terminate_timeout));
            }
        }
    }

}
