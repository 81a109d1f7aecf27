/*
 * Shows listings in four tabs (Now on TV, catch-up TV shows, movies, For You) and fetches each one
 * through a NowAndHotSDPController. In demo mode the tabs are disabled and a message is shown;
 * otherwise the Now on TV list loads at start. A tab click shows a progress dialog, sends that
 * tab's request, and makes only that tab's marker and content view visible. Each result comes back
 * through onRequestEndListener, which routes it by BasePie.NOW_N_HOT_TARGET_URL_MENU to the
 * matching view. The controller sits in a static field so the static load methods can re-request
 * data, which needs onCreate to have run first.
 */
package com.lge.tv.remoteapps.NowAndHot;

import Util.PopupUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotSDPController;
import com.lge.tv.remoteapps.NowAndHot.Controller.OnRequestEndListener;
import com.lge.tv.remoteapps.NowAndHot.Views.ForYouView;
import com.lge.tv.remoteapps.NowAndHot.Views.MovieVodView;
import com.lge.tv.remoteapps.NowAndHot.Views.NowOnTvView;
import com.lge.tv.remoteapps.NowAndHot.Views.TVShowVodView;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;

public class NowAndHotActivity extends NowAndHotBaseActivity {
    private LinearLayout    _layoutDemoComment = null;
    private TextView _textDemoComment  = null;

    private TextView _btnNowOnTv        = null;
    private TextView _btnCatchOnTv      = null;
    private TextView _btnMovies         = null;
    private TextView _btnForYou         = null;

    private RelativeLayout  _selectedNowOnTvBtn = null;
    private RelativeLayout  _selectedCatchOnTvBtn = null;
    private RelativeLayout  _selectedMoviesBtn = null;
    private RelativeLayout  _selectedForYouBtn = null;

    private NowOnTvView     _layoutNowOnTv    = null;
    private TVShowVodView   _layoutTvShowVod  = null;
    private MovieVodView    _layoutMovieVod   = null;
    private ForYouView      _layoutForYou     = null;

    /**
     * Static so the static load methods can reach it. It stays null until onCreate runs, and each
     * new instance of the activity replaces it.
     */
    private static NowAndHotSDPController _sdpController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setBodyView(R.layout.act_now_hot);
        super.setTopTitle(R.string.now_hot_title);
        super.setRightImageButton(R.drawable.icon_search, onTopRightButtonClickListener);
        super.setRightExtendImageButton(R.drawable.icon_controller, onTopRightExtendButtonClickListener);

        // Must be created before setView, because setViewDetail can call showNowOnTvList, which
        // uses this controller straight away.
        _sdpController = new NowAndHotSDPController(NowAndHotActivity.this, onRequestEndListener);

        setView();
    }

    private void setView(){
        // _btnTouchPanel is inherited from NowAndHotBaseActivity rather than declared here.
        _btnTouchPanel          = (ImageButton) findViewById(R.id.btn_show_touch_panel);
        _btnNowOnTv             = (TextView) findViewById(R.id.btn_now_on_tv);
        _btnCatchOnTv           = (TextView) findViewById(R.id.btn_catch_on_tv);
        _btnMovies              = (TextView) findViewById(R.id.btn_movies);
        _btnForYou              = (TextView) findViewById(R.id.btn_for_you);

        _selectedNowOnTvBtn     = (RelativeLayout) findViewById( R.id.layout_selected_now_on_tv );
        _selectedCatchOnTvBtn   = (RelativeLayout) findViewById( R.id.layout_selected_catch_on_tv );
        _selectedMoviesBtn      = (RelativeLayout) findViewById( R.id.layout_selected_movies );
        _selectedForYouBtn      = (RelativeLayout) findViewById( R.id.layout_selected_for_you );

        _layoutNowOnTv      = (NowOnTvView) findViewById(R.id.layout_now_on_tv);
        _layoutTvShowVod    = (TVShowVodView) findViewById(R.id.layout_tv_show_vod);
        _layoutMovieVod     = (MovieVodView) findViewById(R.id.layout_movie_vod);
        _layoutForYou       = (ForYouView) findViewById(R.id.layout_for_you);

        _layoutDemoComment  = (LinearLayout) findViewById(R.id.layout_demo_comment);
        _textDemoComment    = (TextView) findViewById(R.id.text_demo_msg);

        setViewDetail();
    }

    private void setViewDetail(){
        _btnTouchPanel.setOnClickListener(onTouchPadClickListener);
        _btnNowOnTv.setOnClickListener(onTabBtnClickListener);
        _btnCatchOnTv.setOnClickListener(onTabBtnClickListener);
        _btnMovies.setOnClickListener(onTabBtnClickListener);
        _btnForYou.setOnClickListener(onTabBtnClickListener);

        // In demo mode no listing request is made at all. The tabs still have listeners but are
        // disabled, so clicks never reach onTabBtnClickListener.
        if( BasePie.isDemoMode ){
        _btnNowOnTv.setEnabled( false );
        _btnCatchOnTv.setEnabled( false );
        _btnMovies.setEnabled( false );
        _btnForYou.setEnabled( false );

        _layoutDemoComment.setVisibility( View.VISIBLE );
        // Builds a three-part message: two lines, then a blank line, then the third string in
        // brackets.
        _textDemoComment.setText( getString(R.string.please_connect_nownhot_1) + "\n" + getString(R.string.please_connect_nownhot_2) + "\n\n(" + getString( R.string.please_connect_diff_model ) + ")");
        }else{
            // Only the listing is loaded here. The tab markers and content views keep whatever
            // visibility the layout gives them.
            showNowOnTvList();
        }
    }

    private View.OnClickListener onTouchPadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showTouchPad(true);
        }
    };

    private View.OnClickListener onTopRightButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showSearchActivity();
        }
    };

    private View.OnClickListener onTopRightExtendButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showSecondTvActivity();
        }
    };

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour, so back opens the mini home screen instead of
        // simply finishing this activity.
        showMinihomeActivity();
    }

    private View.OnClickListener onTabBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tabs are told apart by view id. Every branch follows the same pattern: send the
            // request, then show one marker and one content view and hide the other three.
            if(v.getId() == _btnNowOnTv.getId()){
                // Unlike the other tabs, no dialog is shown here directly, because showNowOnTvList
                // decides whether to request at all.
                showNowOnTvList();
                _selectedNowOnTvBtn.setVisibility( View.VISIBLE );
                _selectedCatchOnTvBtn.setVisibility( View.GONE );
                _selectedMoviesBtn.setVisibility( View.GONE );
                _selectedForYouBtn.setVisibility( View.GONE );

                _layoutNowOnTv.setVisibility( View.VISIBLE );
                _layoutTvShowVod.setVisibility( View.GONE );
                _layoutMovieVod.setVisibility( View.GONE );
                _layoutForYou.setVisibility( View.GONE );
            } else if(v.getId() == _btnCatchOnTv.getId()){
                // The dialog is shown before the request, so it is already up when the result
                // arrives.
                PopupUtil.showProgressDialog(BasePie.curActivity, getText(R.string.now_loading), R.drawable.ic_loading_progress);
                // Every request in this file passes the same fixed pair of strings, "1" and "20".
                _sdpController.getTvShowVodData("1", "20");

                _selectedNowOnTvBtn.setVisibility( View.GONE );
                _selectedCatchOnTvBtn.setVisibility( View.VISIBLE );
                _selectedMoviesBtn.setVisibility( View.GONE );
                _selectedForYouBtn.setVisibility( View.GONE );

                _layoutNowOnTv.setVisibility( View.GONE );
                _layoutTvShowVod.setVisibility( View.VISIBLE );
                _layoutMovieVod.setVisibility( View.GONE );
                _layoutForYou.setVisibility( View.GONE );
            } else if(v.getId() == _btnMovies.getId()){
                PopupUtil.showProgressDialog(BasePie.curActivity, getText(R.string.now_loading), R.drawable.ic_loading_progress);
                _sdpController.getMovieVodData("1", "20");

                _selectedNowOnTvBtn.setVisibility( View.GONE );
                _selectedCatchOnTvBtn.setVisibility( View.GONE );
                _selectedMoviesBtn.setVisibility( View.VISIBLE );
                _selectedForYouBtn.setVisibility( View.GONE );

                _layoutNowOnTv.setVisibility( View.GONE );
                _layoutTvShowVod.setVisibility( View.GONE );
                _layoutMovieVod.setVisibility( View.VISIBLE );
                _layoutForYou.setVisibility( View.GONE );
            } else if(v.getId() == _btnForYou.getId()){
                PopupUtil.showProgressDialog(BasePie.curActivity, getText(R.string.now_loading), R.drawable.ic_loading_progress);
                // Only the recommend request is sent here. The listener chains a pin-up request
                // once this result arrives.
                _sdpController.getRecommendData("1", "20");

                _selectedNowOnTvBtn.setVisibility( View.GONE );
                _selectedCatchOnTvBtn.setVisibility( View.GONE );
                _selectedMoviesBtn.setVisibility( View.GONE );
                _selectedForYouBtn.setVisibility( View.VISIBLE );

                _layoutNowOnTv.setVisibility( View.GONE );
                _layoutTvShowVod.setVisibility( View.GONE );
                _layoutMovieVod.setVisibility( View.GONE );
                _layoutForYou.setVisibility( View.VISIBLE );
            }
        }
    };

    private void showNowOnTvList(){
        // The error code is read after this call, so the check sees whatever value is stored in
        // preferences at that moment.
        _layoutNowOnTv.getEPGInfo();
        String kError = PreferenceUtil.getTvEPGInfoErrorCode();
        // A null or empty code counts as no error and leads to the request. Any other code shows
        // the error comment and skips both the dialog and the request.
        if(!TextUtils.isEmpty(kError)){
            _layoutNowOnTv.showErrorComment();
        }else{
            PopupUtil.showProgressDialog(BasePie.curActivity, getText(R.string.now_loading), R.drawable.ic_loading_progress);
            _sdpController.getNowOnTvData("1", "20");
        }
    }

    // Hands the response to the view of the menu that was last requested
    private OnRequestEndListener onRequestEndListener = new OnRequestEndListener() {

        @Override
        public void onRequestEnd(String result) {
            // The menu value is not set in this file. A value matching none of these five branches
            // drops the result without updating any view.
            if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "MEBI100"){
                _layoutNowOnTv.on_received_now_on_tv(result);
            } else if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "MEBI200"){
                _layoutTvShowVod.on_received_tv_show_vod(result);
            } else if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "MEBI300"){
                _layoutMovieVod.on_received_movie_vod(result);
            } else if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "MEBI400"){
                // The MEBI400 and MEBI500 branches both fill the For You view, but only MEBI400
                // sends a further request.
                _layoutForYou.on_received_for_you(result);
                _sdpController.getPinUpData("1", "20");
            } else if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "MEBI500"){
                _layoutForYou.on_received_for_you(result);
            }
        }
    };

    /**
     * These static loaders re-request data through the shared controller without a progress dialog
     * or any tab change. They throw NullPointerException if called before any onCreate has set
     * _sdpController.
     */
    public static void loadNowOnTv(){
        _sdpController.getNowOnTvData("1", "20");
    }

    public static void loadTvVod(){
        _sdpController.getTvShowVodData("1", "20");
    }

    public static void loadMovieVodData(){
        _sdpController.getMovieVodData("1", "20");
    }

    public static void loadForYou(){
        _sdpController.getRecommendData("1", "20");
    }

}
