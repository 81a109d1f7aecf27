/*
 * Builds a four-tab pad (now on TV, TV show VOD, movie VOD, for you). It inflates one layout,
 * wires each tab button to its content panel, and fetches each tab's list through a shared SDP
 * controller. A tab click calls a show method, which shows a progress dialog, starts the request
 * and records the selected tab number. The controller's reply arrives in onRequestEndListener,
 * which passes the result string to the panel matching BasePie.NOW_N_HOT_TARGET_URL_MENU. In demo
 * mode no controller is created, every tab is disabled and a connect message is shown instead.
 */
package com.lge.tv.remoteapps.NowAndHot;

import Util.PopupUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotPadListener;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotSDPController;
import com.lge.tv.remoteapps.NowAndHot.Controller.OnRequestEndListener;
import com.lge.tv.remoteapps.NowAndHot.Views.ForYouView;
import com.lge.tv.remoteapps.NowAndHot.Views.MovieVodView;
import com.lge.tv.remoteapps.NowAndHot.Views.NowOnTvView;
import com.lge.tv.remoteapps.NowAndHot.Views.TVShowVodView;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;

public class NowAndHotPadView extends RelativeLayout {
    
    private LayoutInflater _inflater;
    /**
     * Static, so each new pad's init replaces the controller seen by every instance. It stays
     * unset in demo mode, and the show methods dereference it, so they must only run outside demo
     * mode.
     */
    private static NowAndHotSDPController _sdpController;
    
    private TextView                _textDemoComment;
    
    private TextView                _btnNowOnTv;
    private TextView                _btnCatchOnTv;
    private TextView                _btnMovies;
    private TextView                _btnForYou;
    
    private RelativeLayout          _selectedNowOnTvBtn;
    private RelativeLayout          _selectedCatchOnTvBtn;
    private RelativeLayout          _selectedMoviesBtn;
    private RelativeLayout          _selectedForYouBtn;
    
    private NowOnTvView             _layoutNowOnTv;
    private TVShowVodView           _layoutTvShowVod;
    private MovieVodView            _layoutMovieVod;
    private ForYouView              _layoutForYou;
    
    private LinearLayout            _layoutDemoComment;
    
    /**
     * Tab numbers returned by getSelectedViewNumber; each show method stores its own.
     */
    public static final int NOW_ON_TV = 0;
    public static final int TV_SHOW_VOD = 1;
    public static final int MOVIE_VOD = 2;
    public static final int FOR_YOU = 3;
    
    /**
     * Last tab whose request was started. It starts at NOW_ON_TV, and showNowOnTvList leaves it
     * unchanged when it shows an error instead.
     */
    private int viewNumber = 0; 
    
    public NowAndHotPadView(Context context) {
        super(context);
        init(context);
    }
    public NowAndHotPadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public NowAndHotPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Shared by all three constructors. The controller must exist before setView, because
     * setViewDetail requests the now-on-TV list at once outside demo mode.
     */
    private void init(Context context){
        _inflater = LayoutInflater.from(context);
        
        if(!BasePie.isDemoMode){
            _sdpController = new NowAndHotSDPController(context , onRequestEndListener);
        }
        
        setView();
    }
    
    private void setView(){
        // Inflated without a parent; it is attached by addView only after setViewDetail has wired
        // it.
        View nowAndHotPadView = _inflater.inflate(R.layout.act_now_hot_pad, null);
        
        _btnNowOnTv = (TextView) nowAndHotPadView.findViewById(R.id.btn_now_on_tv);
        _btnCatchOnTv = (TextView) nowAndHotPadView.findViewById(R.id.btn_catch_on_tv);
        _btnMovies = (TextView) nowAndHotPadView.findViewById(R.id.btn_movies);
        _btnForYou = (TextView) nowAndHotPadView.findViewById(R.id.btn_for_you);
        
        _selectedNowOnTvBtn = (RelativeLayout)nowAndHotPadView.findViewById(R.id.layout_selected_now_on_tv);
        _selectedCatchOnTvBtn = (RelativeLayout)nowAndHotPadView.findViewById(R.id.layout_selected_catch_on_tv);
        _selectedMoviesBtn = (RelativeLayout)nowAndHotPadView.findViewById(R.id.layout_selected_movies);
        _selectedForYouBtn = (RelativeLayout)nowAndHotPadView.findViewById(R.id.layout_selected_for_you);
        
        _layoutNowOnTv = (NowOnTvView) nowAndHotPadView.findViewById(R.id.layout_now_on_tv);
        _layoutTvShowVod = (TVShowVodView) nowAndHotPadView.findViewById(R.id.layout_tv_show_vod);
        _layoutMovieVod = (MovieVodView) nowAndHotPadView.findViewById(R.id.layout_movie_vod);
        _layoutForYou = (ForYouView) nowAndHotPadView.findViewById(R.id.layout_for_you);
        
        _layoutDemoComment = (LinearLayout)nowAndHotPadView.findViewById(R.id.layout_demo_comment);
        _textDemoComment = (TextView)nowAndHotPadView.findViewById(R.id.text_demo_msg);
        
        setViewDetail();
        addView(nowAndHotPadView);
    }
    
    /**
     * In demo mode the tabs are disabled, so no click can reach a show method that needs the
     * missing controller. Otherwise the first tab's data is requested right away, and its
     * highlight and panel visibility are left as the layout defines them.
     */
    private void setViewDetail(){        
        _btnNowOnTv.setOnClickListener(onTabBtnClickListener);
        _btnCatchOnTv.setOnClickListener(onTabBtnClickListener);
        _btnMovies.setOnClickListener(onTabBtnClickListener);
        _btnForYou.setOnClickListener(onTabBtnClickListener);
        
        if(BasePie.isDemoMode){
            _btnNowOnTv.setEnabled(false);
            _btnCatchOnTv.setEnabled(false);
            _btnMovies.setEnabled(false);
            _btnForYou.setEnabled(false);
            
            _layoutDemoComment.setVisibility(View.VISIBLE);
            
            // The message is two connect lines, a blank line, then the model note in parentheses.
            _textDemoComment.setText(new StringBuilder(getContext().getString(R.string.please_connect_nownhot_1)).append("\n")
                    .append(getContext().getString(R.string.please_connect_nownhot_2)).append("\n\n(").append(getContext().getString(R.string.please_connect_diff_model)).append(")").toString());
        }else{
            showNowOnTvList();  
        }
    }
    
    /**
     * Each branch starts the tab's request first, then shows only that tab's highlight and panel
     * and hides the other three. Ids are compared against the four button fields, so a click from
     * any other view does nothing.
     */
    private View.OnClickListener onTabBtnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if(v.getId()==_btnNowOnTv.getId()){
                showNowOnTvList();
                _selectedNowOnTvBtn.setVisibility(View.VISIBLE);
                _selectedCatchOnTvBtn.setVisibility(View.GONE);
                _selectedMoviesBtn.setVisibility(View.GONE);
                _selectedForYouBtn.setVisibility(View.GONE);
                _layoutNowOnTv.setVisibility(View.VISIBLE);
                _layoutTvShowVod.setVisibility(View.GONE);
                _layoutMovieVod.setVisibility(View.GONE);
                _layoutForYou.setVisibility(View.GONE);
            } else if(v.getId()==_btnCatchOnTv.getId()){
                showTvShowVodList();
                _selectedNowOnTvBtn.setVisibility(View.GONE);
                _selectedCatchOnTvBtn.setVisibility(View.VISIBLE);
                _selectedMoviesBtn.setVisibility(View.GONE);
                _selectedForYouBtn.setVisibility(View.GONE);
                _layoutNowOnTv.setVisibility(View.GONE);
                _layoutTvShowVod.setVisibility(View.VISIBLE);
                _layoutMovieVod.setVisibility(View.GONE);
                _layoutForYou.setVisibility(View.GONE);
            } else if(v.getId()==_btnMovies.getId()){
                showMovieVodList();
                _selectedNowOnTvBtn.setVisibility(View.GONE);
                _selectedCatchOnTvBtn.setVisibility(View.GONE);
                _selectedMoviesBtn.setVisibility(View.VISIBLE);
                _selectedForYouBtn.setVisibility(View.GONE);
                _layoutNowOnTv.setVisibility(View.GONE);
                _layoutTvShowVod.setVisibility(View.GONE);
                _layoutMovieVod.setVisibility(View.VISIBLE);
                _layoutForYou.setVisibility(View.GONE);
            } else if(v.getId()==_btnForYou.getId()){
                showForYouList();
                _selectedNowOnTvBtn.setVisibility(View.GONE);
                _selectedCatchOnTvBtn.setVisibility(View.GONE);
                _selectedMoviesBtn.setVisibility(View.GONE);
                _selectedForYouBtn.setVisibility(View.VISIBLE);
                _layoutNowOnTv.setVisibility(View.GONE);
                _layoutTvShowVod.setVisibility(View.GONE);
                _layoutMovieVod.setVisibility(View.GONE);
                _layoutForYou.setVisibility(View.VISIBLE);
            }
        }
    };
    
    /**
     * The panel that gets the reply is chosen by the menu code held in
     * BasePie.NOW_N_HOT_TARGET_URL_MENU, not by viewNumber. A code matching none of the five
     * branches leaves the result unused.
     */
    private OnRequestEndListener onRequestEndListener = new OnRequestEndListener() {
        @Override
        public void onRequestEnd(String strResult) {
            
           if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "MEBI100"){
               // Now on TV
               _layoutNowOnTv.on_received_now_on_tv(strResult);
           }else if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "MEBI200"){ 
               // TV show VOD
               _layoutTvShowVod.on_received_tv_show_vod(strResult);  
           }else if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "MEBI300"){ 
               // Movie VOD
               _layoutMovieVod.on_received_movie_vod(strResult);  
           }else if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "MEBI400"){ 
               // for you
               _layoutForYou.on_received_for_you(strResult);  
               // Once the for-you list arrives, a pin-up request follows. Its reply comes back
               // under the pin-up code and goes to the same for-you panel.
               _sdpController.getPinUpData("1", "20");
           }else if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "MEBI500"){ 
               // pin up
               _layoutForYou.on_received_for_you(strResult);  
           }
       }
    };
    
    /**
     * A stored EPG error code blocks the request. For example, any non-empty code shows the
     * panel's error comment, with no progress dialog and no change to viewNumber.
     */
    public void showNowOnTvList(){
        String errorCode = PreferenceUtil.getTvEPGInfoErrorCode();
        
        if(!TextUtils.isEmpty(errorCode)){
            _layoutNowOnTv.showErrorComment();
        }else{   
            // The progress dialog is put on BasePie.curActivity, which must be set. It is shown
            // before the request so that it covers the wait for the reply.
            PopupUtil.showProgressDialog(BasePie.curActivity, BasePie.curActivity.getText(R.string.now_loading), R.drawable.ic_loading_progress);
            _sdpController.getNowOnTvData("1", "20");
            viewNumber = NOW_ON_TV;
        }
    }
    
    /**
     * Follows the same steps as the other show methods: progress dialog, then a request with the
     * same two arguments, then the tab number is recorded. Unlike showNowOnTvList, it has no
     * error-code check.
     */
    public void showTvShowVodList(){
        PopupUtil.showProgressDialog(BasePie.curActivity, BasePie.curActivity.getText(R.string.now_loading), R.drawable.ic_loading_progress);
        _sdpController.getTvShowVodData("1", "20");
        viewNumber = TV_SHOW_VOD;
    }
    
    public void showMovieVodList(){
        PopupUtil.showProgressDialog(BasePie.curActivity, BasePie.curActivity.getText(R.string.now_loading), R.drawable.ic_loading_progress);
        _sdpController.getMovieVodData("1", "20");
        viewNumber = MOVIE_VOD;
    }

    public void showForYouList(){
        PopupUtil.showProgressDialog(BasePie.curActivity, BasePie.curActivity.getText(R.string.now_loading), R.drawable.ic_loading_progress);
        _sdpController.getRecommendData("1", "20");
        viewNumber = FOR_YOU;
    }
    
    
    /**
     * Reflects the last requested tab, not necessarily the one whose data has arrived.
     */
    public int getSelectedViewNumber(){
        return viewNumber;
    }
    
    /**
     * Forwards one listener to all four panels, so every panel reports to the same caller.
     */
    public void setNowAndHotPadListener(NowAndHotPadListener onNowAndHotPadListener){
        _layoutNowOnTv.setNowAndHotPadListener(onNowAndHotPadListener);
        _layoutTvShowVod.setNowAndHotPadListener(onNowAndHotPadListener);
        _layoutMovieVod.setNowAndHotPadListener(onNowAndHotPadListener);
        _layoutForYou.setNowAndHotPadListener(onNowAndHotPadListener);
    }
}
