/*
 * Runs the tablet search screen, which switches between a results panel and a product-detail panel
 * and can send the selected item to the TV for playback. onCreate binds the views, hides the
 * detail panel and the launch overlay, and then picks the normal or the demo start-up path.
 * showProductDetatil fills the detail panel from an SDP model according to its category code and
 * stores that model in m_sdpModel. The command button's listener later reads m_sdpModel to build
 * the play parameters, so a detail must have been shown before that button is pressed. The back
 * button, the system back key and showButton_LaunchOnTV all return to the results panel through
 * closeProductDetail.
 */
package com.lge.tv.remoteapps.Search;

import Util.PopupUtil;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.EtcUtil;
import com.lge.tv.remoteapps.Utils.LGXmlParser;
import com.lge.tv.remoteapps.networks.ImageLoader;
import com.lge.tv.remoteapps.params.ParamsPlaySDPContent;
import com.lge.tv.remoteapps.params.SDPParamsBase;
import com.lge.tv.remoteapps.parser.SDPModelBase;
import com.lge.tv.remoteapps.parser.SDPModelCA002;
import com.lge.tv.remoteapps.parser.SDPModelCA003;
import com.lge.tv.remoteapps.parser.SDPModelCA004;
import com.lge.tv.remoteapps.parser.SDPModelCA005;
import com.lge.tv.remoteapps.parser.SDPModelCA009;

/**
 * m_sdpModel and m_btn_command_01 carry state from the detail-filling code to the command click
 * handler, so both must be updated together whenever a detail is shown.
 */
public class SearchPadActivity extends SearchBaseActivity {

	protected FrameLayout _frameLayout;
	protected TextView _subTitle;
	protected RelativeLayout m_layoutSearchResults;
	protected RelativeLayout m_layoutProductDetail;
	protected ImageButton _backButton;
	protected ImageButton _closeActivityButton;
	protected ImageButton _touchPadButton;
	/**
	 * Stays null until showProductDetatil assigns it. The command listener reads it with no null
	 * check, so that listener depends on a detail having been shown first.
	 */
	SDPModelBase m_sdpModel = null;
	/**
	 * Looked up again inside the detail panel each time a detail is shown.
	 */
	private ImageView m_ivThumbnail;
	/**
	 * Both info layouts are found again inside each category branch, so these fields always hold
	 * the layout that belongs to the latest category.
	 */
	private LinearLayout m_layoutGeneralInfo;
	private LinearLayout m_layoutAppInfo;

	/**
	 * Created once in onCreate with the application context, then reused for every detail
	 * thumbnail.
	 */
	private ImageLoader m_imageLoader = null;

	/**
	 * First bound to the button found on the whole screen. Each category branch then points it at
	 * the button inside the visible info layout, because the click listener only acts when the
	 * clicked view equals this field.
	 */
	private Button m_btn_command_01;

	/**
	 * Inflated once in onCreate. After inflation, a ViewStub passes later setVisibility calls on
	 * to the inflated view, so showing or hiding this field shows or hides the overlay itself.
	 */
	public ViewStub m_OverlayControl;
	public View m_OverlayActionButton;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setBodyView( R.layout.act_search_pad );
		setTopTitle( getResources().getString( R.string.search ) );

		m_imageLoader = new ImageLoader( getApplicationContext() );

		_subTitle = ( TextView )findViewById( R.id.top_2nd_title );

		_closeActivityButton = (ImageButton) findViewById( R.id.close_button );
		_closeActivityButton.setOnClickListener( onBackActivityListener );

		_backButton = (ImageButton) findViewById( R.id.back_button );
		_backButton.setOnClickListener( onBackListener );
		_backButton.setVisibility( View.GONE );

		_frameLayout = ( FrameLayout ) findViewById( R.id.top_layout );
		_frameLayout.setVisibility( View.GONE );

		m_layoutSearchResults = ( RelativeLayout ) findViewById( R.id.layout_search_results_pad );
		m_layoutSearchResults.setVisibility( View.VISIBLE );

		m_layoutProductDetail = ( RelativeLayout ) findViewById(R.id.layout_product_detail_pad);
		m_layoutProductDetail.setVisibility( View.GONE );

		m_layoutGeneralInfo = ( LinearLayout ) findViewById( R.id.layout_item_general_info );
		m_layoutAppInfo = ( LinearLayout ) findViewById( R.id.layout_item_app_info );

		_touchPadButton = ( ImageButton ) findViewById( R.id.touch_pad );
		_touchPadButton.setOnClickListener( onTouchPadClickListener );

		m_btn_command_01 = (Button) findViewById( R.id.btn_command_01 );
		m_btn_command_01.setOnClickListener( onControlBtnClickListener );

		m_OverlayControl = (ViewStub) findViewById( R.id.search_stub_control );
		m_OverlayControl.setVisibility( View.GONE );

		// inflate() may be called only once, because it removes the stub from its parent; any
		// later overlay access must go through m_OverlayActionButton or the stub's visibility,
		// never through another inflate.
		m_OverlayActionButton = m_OverlayControl.inflate().findViewById( R.id.overlay_actionButton );
		m_OverlayActionButton.setVisibility( View.GONE );
		m_OverlayActionButton.setOnClickListener( onTVActionBtnClickListener );

		// The demo flag decides the start-up path. The command listener checks the same flag, so
		// in demo mode the command button sends nothing.
		if( !BasePie.isDemoMode ) {
			initActivity();
		} else {
			initAtivityToDemoMode();
		}
		
		// Runs last so that the overlay and the footer dummy start hidden. It dereferences
		// m_llFakeFooterLayout, so that field must already be set at this point.
		closeButton_LaunchOnTV();
	}

	@Override
	protected void onResume() {
		// Only delegates; no screen state is restored here, so the panel that was visible before
		// stays as it was.
		super.onResume();
	}

	/**
	 * Does nothing while the results panel is showing; it only closes an open detail.
	 */
	protected OnClickListener onBackListener = new OnClickListener(){

		@Override
		public void onClick( View v ) {
			if( m_layoutProductDetail.getVisibility() == View.VISIBLE ) {
				closeProductDetail();
			}
		}
	};

	/**
	 * With a detail open, the first back press returns to the results and a second one leaves the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if( m_layoutProductDetail.getVisibility() == View.VISIBLE ) {
			closeProductDetail();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Opens the touch pad with the flag true; the overlay action button below does exactly the
	 * same.
	 */
	protected OnClickListener onTouchPadClickListener = new OnClickListener(){

		@Override
		public void onClick( View v ) {
			showTouchPad( true );
		}
	};

	private OnClickListener onTVActionBtnClickListener = new OnClickListener(){

		@Override
		public void onClick( View v ) {
			showTouchPad( true );
		}
	};
	
	/**
	 * Closes any open detail first, so the launch overlay and footer dummy appear over the results
	 * panel; closeButton_LaunchOnTV undoes each of these visibility changes.
	 */
	public void showButton_LaunchOnTV( SDPModelBase sdpModel ){
		
		closeProductDetail();
		
		m_OverlayControl.setVisibility( View.VISIBLE );
		m_OverlayActionButton.setVisibility( View.VISIBLE );
		m_llFakeFooterLayout.setVisibility( View.VISIBLE );
		m_llFakeFooterLayout.findViewById( R.id.footer_bottom_dummy ).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the overlay, its action button, the fake footer and its dummy child.
	 * showProductDetatil calls this so the overlay never covers a detail.
	 */
	public void closeButton_LaunchOnTV() {

		m_OverlayControl.setVisibility( View.GONE );
		m_OverlayActionButton.setVisibility( View.GONE );
		m_llFakeFooterLayout.setVisibility( View.GONE );
		m_llFakeFooterLayout.findViewById( R.id.footer_bottom_dummy ).setVisibility( View.GONE );		
	}

	/**
	 * Shows the detail panel for one item and hides the results. Category code CA004 fills the
	 * app-info layout; CA002, CA005, CA003 and CA009 fill the general-info layout. Each code is
	 * compared, ignoring case, with element 0 of its SDPParamsBase array. Any other code leaves
	 * both layouts hidden and an empty description. Every branch casts m_sdpModel to its
	 * category's model class, so the code and the class must match.
	 */
	public void showProductDetatil( SDPModelBase sdpModel ){
		
				 closeButton_LaunchOnTV();
		
		m_layoutSearchResults.setVisibility( View.GONE );
		m_layoutProductDetail.setVisibility( View.VISIBLE );
		_backButton.setVisibility( View.GONE );
		// Html.fromHtml followed by toString removes markup and decodes entities, so the subtitle
		// shows plain text.
		_subTitle.setText( Html.fromHtml( sdpModel.str_item_title ).toString() );
		_touchPadButton.setVisibility( View.VISIBLE );
		
		// Both layouts are hidden first so that a layout left visible by the previous item's
		// category does not remain on screen.
		m_layoutGeneralInfo.setVisibility( View.GONE );
		m_layoutAppInfo.setVisibility( View.GONE );
		// Stored before the branches because they read the model through this field, and the click
		// listener reads it after this method returns.
		m_sdpModel = sdpModel;
		
		m_ivThumbnail = ( ImageView ) m_layoutProductDetail.findViewById( R.id.iv_thumbnail );
	

    try {
       
    	// With no image URL nothing is loaded, and the ImageView keeps whatever drawable it
    	// already had, which may belong to the previously shown item.
    	if(sdpModel.str_item_img != null && sdpModel.str_item_img.length() > 0)
    	{
    		m_ivThumbnail.setTag(sdpModel.str_item_img);
    		m_imageLoader.displayImage( sdpModel.str_item_img, m_ivThumbnail, 0, 304, 224, true );
    	}
    	
     } catch( OutOfMemoryError e ) {
         Log.e( "[Search] - [SearchPadActivity]", "[OutOfMemory] - Category list adapter Out of Memory!!! e = " + e );
         System.gc();
     }

		// Stays empty when no category branch matches, so the description then shows only the
		// appended blank lines.
		String strDescription = "";
		if( sdpModel.str_item_cat_code.equalsIgnoreCase( SDPParamsBase.CATEGORY_CA002[ 0 ] ) ) {
			// Holds the same view that onCreate found; looking it up again keeps the field current
			// for this branch.
			m_layoutGeneralInfo = ( LinearLayout ) findViewById( R.id.layout_item_general_info );
			m_layoutGeneralInfo.setVisibility( View.VISIBLE );
			
			LinearLayout layout_adult_auth = ( LinearLayout ) m_layoutGeneralInfo.findViewById( R.id.layout_adult_auth );
			// Hidden by default; it is shown again below only when the content age is "18".
			layout_adult_auth.setVisibility( View.GONE );

			( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_title ) ).setText( Html.fromHtml( sdpModel.str_item_title ).toString() );
			
/**
 * episode_no/series_no가 없는 경우 체크
 */
			if( ((SDPModelCA002)m_sdpModel).str_item_conts_subtitle != null
				&& ((SDPModelCA002)m_sdpModel).str_item_conts_subtitle.length() > 0 ) {

				/**
				 * 부제목 : SDP로 부터 받아 바로 사용
				 */
				( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_01 ) ).setText( Html.fromHtml(((SDPModelCA002)m_sdpModel).str_item_conts_subtitle) );
			} else if ( ((SDPModelCA002)m_sdpModel).str_item_conts_episode_no != null
				&& ((SDPModelCA002)m_sdpModel).str_item_conts_episode_no.length() > 0
				&& ((SDPModelCA002)m_sdpModel).str_item_conts_series_no != null
				&& ((SDPModelCA002)m_sdpModel).str_item_conts_series_no.length() > 0 ){

				/**
				 * SDP로 받은 에피소드 번호와 시리즈 번호를 이용
				 */
				( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_01 ) ).setText( ((SDPModelCA002)m_sdpModel).str_item_conts_episode_no + " | " + ((SDPModelCA002)m_sdpModel).str_item_conts_series_no );

			} else if (((SDPModelCA002) m_sdpModel).str_item_conts_genre != null
				&& ((SDPModelCA002) m_sdpModel).str_item_conts_genre.length() > 0
				&& ((SDPModelCA002) m_sdpModel).str_item_conts_duration != null
				&& ((SDPModelCA002) m_sdpModel).str_item_conts_duration.length() > 0) {

				/**
				 * SDP로 받은 장르와 상영시간 이용
				 */
				String strTime;
				// CA002 shows the duration exactly as received; only CA005 converts a numeric
				// duration into hours, minutes and seconds.
				strTime = " | " + ((SDPModelCA002) sdpModel).str_item_conts_duration;
				// Markup is stripped first, then each "-__-" separator becomes a comma, so
				// "Drama-__-Comedy" turns into "Drama, Comedy".
				String strGenre = Html.fromHtml( ( (SDPModelCA002) sdpModel).str_item_conts_genre ).toString().replace("-__-", ", ");
				
				// With the genre above and a duration of "95", this gives "Drama, Comedy | 95".
				String strGenreTime = strGenre + strTime;
				( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_01 ) ).setText( strGenreTime );
				
			} else if (((SDPModelCA002) m_sdpModel).str_item_conts_genre != null
					&& ((SDPModelCA002) m_sdpModel).str_item_conts_genre.length() > 0) {

				/**
				 * SDP로 받은 장르
				 */
				String strGenre = Html.fromHtml( ( (SDPModelCA002) sdpModel).str_item_conts_genre ).toString().replace("-__-", ", ");
				( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_01 ) ).setText( strGenre );
				
			} else if (((SDPModelCA002) m_sdpModel).str_item_conts_duration != null
					&& ((SDPModelCA002) m_sdpModel).str_item_conts_duration.length() > 0) {

				/**
				 * SDP로 받은 상영시간
				 */
				( (TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText( ((SDPModelCA002) m_sdpModel).str_item_conts_duration);
				
			} else if (((SDPModelCA002) m_sdpModel).str_item_conts_makeyear != null
					&& ((SDPModelCA002) m_sdpModel).str_item_conts_makeyear.length() > 0) {

				/**
				 * SDP로 받은 제작년도
				 */
				( (TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText( ((SDPModelCA002) m_sdpModel).str_item_conts_makeyear);
				
			} else {
				( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_01 ) ).setText( "" );
			}
			
			( ( TextView ) findViewById( R.id.tv_title_synopsys_info ) ).setText( R.string.search_synopsis_info );
			strDescription = ( ( SDPModelCA002 ) sdpModel ).str_item_conts_description; 

			// The button is taken from the visible layout and its listener is bound again, so the
			// equality check in onControlBtnClickListener matches this button.
			m_btn_command_01 = (Button) m_layoutGeneralInfo.findViewById( R.id.btn_command_01 );
			m_btn_command_01.setOnClickListener( onControlBtnClickListener );
			
			// An age of "18" sets the adult placeholder drawable after the thumbnail load has been
			// requested, clears the button label and shows the adult-auth panel in place of the
			// launch text.
			if( ( ( SDPModelCA002 ) m_sdpModel ).str_item_conts_age.equalsIgnoreCase( "18" ) ) {
				m_ivThumbnail.setImageDrawable( getResources().getDrawable( R.drawable.bg_default_adult_detail ) );
				
				m_btn_command_01.setText("");
				layout_adult_auth.setVisibility( View.VISIBLE );
			} else {
				m_btn_command_01.setText( R.string.launch_content_on_tv );
				layout_adult_auth.setVisibility( View.GONE );
			}
		} else if( sdpModel.str_item_cat_code.equalsIgnoreCase( SDPParamsBase.CATEGORY_CA004[ 0 ] ) ) {
			// App items use their own layout, which has a seller, a category name, a score, a
			// rating bar and a price panel.
			m_layoutAppInfo = ( LinearLayout ) findViewById( R.id.layout_item_app_info );
			m_layoutAppInfo.setVisibility( View.VISIBLE );
			
			LinearLayout layout_adult_auth = ( LinearLayout ) m_layoutAppInfo.findViewById( R.id.layout_adult_auth );
			layout_adult_auth.setVisibility( View.GONE );

			// Hidden by default; it is shown only for an app that is not installed and has a price
			// above zero.
			LinearLayout layout_money = ( LinearLayout ) m_layoutAppInfo.findViewById( R.id.layout_money_01 );
			layout_money.setVisibility( View.GONE );

			( ( TextView ) m_layoutAppInfo.findViewById( R.id.tv_title ) ).setText( Html.fromHtml( m_sdpModel.str_item_title ).toString() );
			( ( TextView ) m_layoutAppInfo.findViewById( R.id.tv_info_01 ) ).setText( ( ( SDPModelCA004 ) m_sdpModel ).str_item_app_sellername );
			( ( TextView ) m_layoutAppInfo.findViewById( R.id.tv_info_02 ) ).setText( Html.fromHtml( ( ( SDPModelCA004 ) m_sdpModel ).str_item_app_catname ) );
			
			( ( TextView ) findViewById( R.id.tv_title_synopsys_info ) ).setText( R.string.search_detail_info );
			
			( ( TextView ) m_layoutAppInfo.findViewById( R.id.tv_score ) ).setText( ( ( SDPModelCA004 ) m_sdpModel ).str_item_app_score );
			( ( RatingBar ) m_layoutAppInfo.findViewById( R.id.ratingbar_score ) ).setRating( Float.parseFloat( ( ( SDPModelCA004 ) m_sdpModel ).str_item_app_score ) / 2.0f );
			
			// Consume touches so the rating bar stays read-only
			(( RatingBar ) m_layoutAppInfo.findViewById(R.id.ratingbar_score)).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true marks every touch as handled, so the rating bar never
                    // receives the event and its value cannot change.
                    return true;
                }
            });
			// App items use the app description; the caption above is switched to the detail-info
			// text to match.
			strDescription = ( ( SDPModelCA004 ) sdpModel ).str_item_app_description; 
			
			m_btn_command_01 = (Button) m_layoutAppInfo.findViewById( R.id.btn_command_01 );
			m_btn_command_01.setOnClickListener( onControlBtnClickListener );
			
			// An installed app (nInstall at least 1) gets the launch label. Otherwise a price of
			// "0.99" clears the label and shows the price panel, while an empty price or "0" gives
			// the install label.
			if( 1 <= ( ( SDPModelCA004 ) m_sdpModel ).nInstall ) {
				m_btn_command_01.setText( R.string.launch_content_on_tv );
			} else {
				if( ( ( SDPModelCA004 ) m_sdpModel ).str_item_app_price != null
					&& ((SDPModelCA004) m_sdpModel).str_item_app_price.length() > 0
					&& 0.0f < Float.parseFloat( ( ( SDPModelCA004 ) m_sdpModel ).str_item_app_price ) ) {
					
					m_btn_command_01.setText( "" );
					layout_money.setVisibility( View.VISIBLE );
				} else {
					m_btn_command_01.setText( R.string.search_emplace );
				}
			}

			// Finds the same adult-auth view again; it is the same object as the one fetched at
			// the start of this branch.
			layout_adult_auth = ( LinearLayout ) m_layoutAppInfo.findViewById( R.id.layout_adult_auth );
			// An age of "18" overrides both the installed case and the priced case: the label is
			// cleared, the price panel is hidden again, and the adult panel is shown.
			if( ( ( SDPModelCA004 ) m_sdpModel ).str_item_app_age.equalsIgnoreCase( "18" ) ) {
				m_ivThumbnail.setImageDrawable( getResources().getDrawable( R.drawable.bg_default_adult_detail ) );
				
				m_btn_command_01.setText( "" );
				layout_money.setVisibility( View.GONE );
				
				layout_adult_auth.setVisibility( View.VISIBLE );
			} else {
				layout_adult_auth.setVisibility( View.GONE );
			}
		} else if( sdpModel.str_item_cat_code.equalsIgnoreCase( SDPParamsBase.CATEGORY_CA005[ 0 ] ) ) {
			// Same layout and fallback order as CA002. The only difference is that a numeric
			// duration is formatted as a clock time.
			m_layoutGeneralInfo = ( LinearLayout ) findViewById( R.id.layout_item_general_info );
			m_layoutGeneralInfo.setVisibility( View.VISIBLE );
			
			LinearLayout layout_adult_auth = ( LinearLayout ) m_layoutGeneralInfo.findViewById( R.id.layout_adult_auth );
			layout_adult_auth.setVisibility( View.GONE );
			
			( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_title ) ).setText( Html.fromHtml( m_sdpModel.str_item_title ).toString() );
						 
			// The fallback order is subtitle, then episode and series, then genre with duration,
			// then genre, then duration, then make year, and otherwise an empty line. The first
			// branch whose fields are all non-empty wins.
			if( ( ( SDPModelCA005 ) m_sdpModel ).str_item_conts_subtitle != null
				&& ((SDPModelCA005) m_sdpModel).str_item_conts_subtitle.length() > 0 ) {

				/**
				 * 부제목 : SDP로 부터 받아 바로 사용
				 */
				( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_01 ) ).setText( Html.fromHtml( ( ( SDPModelCA005 ) m_sdpModel ).str_item_conts_subtitle ) );
				
			} else if ( ((SDPModelCA005)m_sdpModel).str_item_conts_episode_no != null
					&& ((SDPModelCA005)m_sdpModel).str_item_conts_episode_no.length() > 0
					&& ((SDPModelCA005)m_sdpModel).str_item_conts_series_no != null
					&& ((SDPModelCA005)m_sdpModel).str_item_conts_series_no.length() > 0 ){

				/**
				 * SDP로 받은 에피소드 번호와 시리즈 번호를 이용
				 */
				( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_01 ) ).setText( ((SDPModelCA005)m_sdpModel).str_item_conts_episode_no + " | " + ((SDPModelCA005)m_sdpModel).str_item_conts_series_no );
				
			} else if (((SDPModelCA005) m_sdpModel).str_item_conts_genre != null
					&& ((SDPModelCA005) m_sdpModel).str_item_conts_genre.length() > 0
					&& ((SDPModelCA005) m_sdpModel).str_item_conts_duration != null
					&& ((SDPModelCA005) m_sdpModel).str_item_conts_duration.length() > 0) {

				/**
				 * SDP로 받은 장르와 상영시간 이용
				 */
				String strTime;
				
				// A duration that EtcUtil.checkNumber accepts is treated as a number of seconds.
				// Other text is shown unchanged.
				if( EtcUtil.checkNumber( ((SDPModelCA005) m_sdpModel ).str_item_conts_duration ) ) {
					int nTime;
					
					nTime = Integer.parseInt( ((SDPModelCA005) m_sdpModel ).str_item_conts_duration );
					
					// For 3725 this gives 3725/3600 = 1, 3725%3600/60 = 125/60 = 2 and 3725%60 =
					// 5, so "01:02:05".
					strTime = String.format( "%02d:%02d:%02d", nTime / 3600, nTime % 3600 / 60, nTime % 60 );
				} else {
					strTime = ((SDPModelCA005) m_sdpModel ).str_item_conts_duration;
				}
				
				// The separator is added after formatting, so the line reads, for example, "Drama
				// | 01:02:05".
				strTime = " | " + strTime;
				String strGenre = Html.fromHtml( ( (SDPModelCA005) sdpModel).str_item_conts_genre ).toString().replace("-__-", ", ");
				
				String strGenreTime = strGenre + strTime;
				( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_01 ) ).setText( strGenreTime );
				
			} else if (((SDPModelCA005) m_sdpModel).str_item_conts_genre != null
					&& ((SDPModelCA005) m_sdpModel).str_item_conts_genre.length() > 0 ) {

				/**
				 * SDP로 받은 장르
				 */
				String strGenre = Html.fromHtml( ( (SDPModelCA005) sdpModel).str_item_conts_genre ).toString().replace("-__-", ", ");
				( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_01 ) ).setText( strGenre );
				
			} else if (((SDPModelCA005) m_sdpModel).str_item_conts_duration != null
					&& ((SDPModelCA005) m_sdpModel).str_item_conts_duration.length() > 0 ) {

				/**
				 * SDP로 받은 상영시간
				 */
				String strTime;
				
				// Same conversion as in the genre-and-duration case, used when only a duration is
				// present.
				if( EtcUtil.checkNumber( ((SDPModelCA005) m_sdpModel ).str_item_conts_duration ) ) {
					int nTime;
					
					nTime = Integer.parseInt( ((SDPModelCA005) m_sdpModel ).str_item_conts_duration );
					
					strTime = String.format( "%02d:%02d:%02d", nTime / 3600, nTime % 3600 / 60, nTime % 60 );
				} else {
					strTime = ((SDPModelCA005) m_sdpModel ).str_item_conts_duration;
				}
				( (TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText( strTime );
				
			} else if (((SDPModelCA005) m_sdpModel).str_item_conts_makeyear != null
					&& ((SDPModelCA005) m_sdpModel).str_item_conts_makeyear.length() > 0 ) {

				/**
				 * SDP로 받은 제작년도
				 */
				( (TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText( ((SDPModelCA005) m_sdpModel).str_item_conts_makeyear);
				
			} else {
				( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_01 ) ).setText( "" );
			}

			( ( TextView ) findViewById( R.id.tv_title_synopsys_info ) ).setText( R.string.search_synopsis_info );
			// The CA005 description becomes the synopsis text, which is set after all branches
			// have run.
			strDescription = ( ( SDPModelCA005 ) m_sdpModel ).str_item_conts_description; 
			
			m_btn_command_01 = (Button) m_layoutGeneralInfo.findViewById( R.id.btn_command_01 );
			m_btn_command_01.setOnClickListener( onControlBtnClickListener );
			
			layout_adult_auth = ( LinearLayout ) m_layoutGeneralInfo.findViewById( R.id.layout_adult_auth );
			// The adult check works as in CA002: an age of "18" shows the placeholder drawable,
			// clears the label and shows the adult panel.
			if( ( ( SDPModelCA005 ) m_sdpModel ).str_item_conts_age.equalsIgnoreCase( "18" ) ) {
				m_ivThumbnail.setImageDrawable( getResources().getDrawable( R.drawable.bg_default_adult_detail ) );
				
				m_btn_command_01.setText( "" );

				layout_adult_auth.setVisibility( View.VISIBLE );
			} else {
				m_btn_command_01.setText( R.string.launch_content_on_tv );
				layout_adult_auth.setVisibility( View.GONE );
			}
		} else if( sdpModel.str_item_cat_code.equalsIgnoreCase( SDPParamsBase.CATEGORY_CA003[ 0 ] ) ) {
			// CA003 items show only a duration line and have no adult check, so the button always
			// offers launching.
			m_layoutGeneralInfo = ( LinearLayout ) findViewById( R.id.layout_item_general_info );
			m_layoutGeneralInfo.setVisibility( View.VISIBLE );
			
			LinearLayout layout_adult_auth = ( LinearLayout ) m_layoutGeneralInfo.findViewById( R.id.layout_adult_auth );
			layout_adult_auth.setVisibility( View.GONE );
			
			( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_title ) ).setText( Html.fromHtml( m_sdpModel.str_item_title ).toString() );
			( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_01 ) ).setText( ( ( SDPModelCA003 ) m_sdpModel ).str_item_conts_duration );
			
			( ( TextView ) findViewById( R.id.tv_title_synopsys_info ) ).setText( R.string.search_synopsis_info );
			strDescription = ( ( SDPModelCA003 ) m_sdpModel ).str_item_conts_description; 
			
			m_btn_command_01 = (Button) m_layoutGeneralInfo.findViewById( R.id.btn_command_01 );
			m_btn_command_01.setOnClickListener( onControlBtnClickListener );
			m_btn_command_01.setText( R.string.launch_content_on_tv );
		} else if( sdpModel.str_item_cat_code.equalsIgnoreCase( SDPParamsBase.CATEGORY_CA009[ 0 ] ) ) {
			// Channel items show the channel name and number on the first line and the start and
			// end times joined by "~" on the second.
			m_layoutGeneralInfo = ( LinearLayout ) findViewById( R.id.layout_item_general_info );
			m_layoutGeneralInfo.setVisibility( View.VISIBLE );
			
			LinearLayout layout_adult_auth = ( LinearLayout ) m_layoutGeneralInfo.findViewById( R.id.layout_adult_auth );
			layout_adult_auth.setVisibility( View.GONE );
			
			( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_title ) ).setText( Html.fromHtml( m_sdpModel.str_item_title ).toString() );
			
			( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_01 ) ).setText( ( ( SDPModelCA009 ) m_sdpModel ).str_item_channel_name + " " + ( ( SDPModelCA009 ) m_sdpModel ).str_item_channel_number );
			( ( TextView ) m_layoutGeneralInfo.findViewById( R.id.tv_info_02 ) ).setText( ( ( SDPModelCA009 ) m_sdpModel ).str_item_channel_start_time + "~" + ( ( SDPModelCA009 ) m_sdpModel ).str_item_channel_end_time );
			
			( ( TextView ) findViewById( R.id.tv_title_synopsys_info ) ).setText( R.string.search_synopsis_info );
			// The description is read through m_sdpModel, which is the same object as the
			// parameter.
			strDescription = ( ( SDPModelCA009 ) m_sdpModel ).str_item_conts_description; 
			
			m_btn_command_01 = (Button) m_layoutGeneralInfo.findViewById( R.id.btn_command_01 );
			m_btn_command_01.setOnClickListener( onControlBtnClickListener );
			m_btn_command_01.setText( R.string.launch_content_on_tv );
		}
		
		( ( TextView ) findViewById( R.id.tv_description ) ).setText( new StringBuilder( String.valueOf( Html.fromHtml( strDescription ).toString() ) ).append( "\n\n\n\n" ).toString() );
	}
	
	/**
	 * Reverses the panel swap and clears the subtitle, but keeps m_sdpModel, so the last model
	 * shown stays available.
	 */
	public void closeProductDetail() {
		m_layoutSearchResults.setVisibility( View.VISIBLE );
		m_layoutProductDetail.setVisibility( View.GONE );
		_backButton.setVisibility( View.GONE );
		_subTitle.setText( "" );
		_touchPadButton.setVisibility( View.GONE );
	}

	/**
	 * Builds play parameters from m_sdpModel according to its category, maps its type string to a
	 * content-type code, and then either shows a toast or sends the play command to the TV. In
	 * demo mode, or when another view is clicked, nothing happens.
	 */
	private OnClickListener onControlBtnClickListener = new OnClickListener() {       
        
		@Override
		public void onClick( View v ) {
			if( !BasePie.isDemoMode ) {
				// Only the button currently held in m_btn_command_01 triggers playback. After
				// showProductDetatil reassigns the field, clicks on any other button bound to this
				// listener are ignored.
				if( v.equals( m_btn_command_01 ) ) {
					ParamsPlaySDPContent params = new ParamsPlaySDPContent();
					
					// Each category copies different fields. CA004 and CA009 send an empty exec
					// id, and CA003 sends only the exec id and the item id.
					if( m_sdpModel.str_item_cat_code.equalsIgnoreCase( SDPParamsBase.CATEGORY_CA002[ 0 ] ) ) {
						params.strExecId = ( ( SDPModelCA002 ) m_sdpModel ).str_item_conts_exec_id;
						params.strContsExecType = ( ( SDPModelCA002 ) m_sdpModel ).str_item_conts_exec_type;
						params.strContsPlexTypeFlag = ( ( SDPModelCA002 ) m_sdpModel ).str_item_conts_plex_type_flag;
						params.strContsSearchID = ( ( SDPModelCA002 ) m_sdpModel ).str_item_conts_search_id;
						params.strItemId = m_sdpModel.str_item_id;
						params.strContsAge = ( ( SDPModelCA002 ) m_sdpModel ).str_item_conts_age;
					} else if( m_sdpModel.str_item_cat_code.equalsIgnoreCase( SDPParamsBase.CATEGORY_CA003[ 0 ] ) ) {
						params.strExecId = ( ( SDPModelCA003 ) m_sdpModel ).str_item_conts_exec_id;
						params.strItemId = m_sdpModel.str_item_id;
					} else if( m_sdpModel.str_item_cat_code.equalsIgnoreCase( SDPParamsBase.CATEGORY_CA004[ 0 ] ) ) {
						params.strExecId = "";
						params.strAppType = ( ( SDPModelCA004 ) m_sdpModel ).str_item_app_type;
						params.strItemId = m_sdpModel.str_item_id;
					} else if( m_sdpModel.str_item_cat_code.equalsIgnoreCase( SDPParamsBase.CATEGORY_CA005[ 0 ] ) ) {
						params.strExecId = ( ( SDPModelCA005 ) m_sdpModel ).str_item_conts_exec_id;
						params.strContsExecType = ( ( SDPModelCA005 ) m_sdpModel ).str_item_conts_exec_type;
						params.strContsPlexTypeFlag = ( ( SDPModelCA005 ) m_sdpModel ).str_item_conts_plex_type_flag;
						params.strContsSearchID = ( ( SDPModelCA005 ) m_sdpModel ).str_item_conts_search_id;
						// The CA005 item id is the only one passed through
						// LGXmlParser.convertSpecialKeyToReset before it is sent.
						params.strItemId = LGXmlParser.convertSpecialKeyToReset( m_sdpModel.str_item_id );
						params.strContsAge = ( ( SDPModelCA005 ) m_sdpModel ).str_item_conts_age;
					} else if( m_sdpModel.str_item_cat_code.equalsIgnoreCase( SDPParamsBase.CATEGORY_CA009[ 0 ] ) ) {
						params.strExecId = "";
						params.strContsExecType = ( ( SDPModelCA009 ) m_sdpModel ).str_item_conts_exec_type; 
						params.strItemId = m_sdpModel.str_item_id;
					}
					
					// SHORTCUT maps to "0", CONTENT_EXEC_SVC to "1", CONTENT_EXEC_APP to "2",
					// YOUTUBE to "3" and APP to "4". Any other type, including EPG, falls back to
					// "0".
					if( m_sdpModel.str_type.equalsIgnoreCase( "SHORTCUT" ) ) {
						params.strContentTYPE = "0";
					} else if( m_sdpModel.str_type.equalsIgnoreCase( "CONTENT_EXEC_SVC" ) ) {
						params.strContentTYPE = "1";
					} else if( m_sdpModel.str_type.equalsIgnoreCase( "CONTENT_EXEC_APP" ) ) {
						params.strContentTYPE = "2";
					} else if( m_sdpModel.str_type.equalsIgnoreCase( "YOUTUBE" ) ) {
						params.strContentTYPE = "3";
					} else if( m_sdpModel.str_type.equalsIgnoreCase( "APP" ) ) {
						params.strContentTYPE = "4";
					} else {
						params.strContentTYPE = "0";
					}
					
					// The EPG check comes before the category checks, so an EPG item only shows
					// the toast and is never sent to the TV.
					if( m_sdpModel.str_type.equalsIgnoreCase( "EPG" ) ) {
						PopupUtil.showToast( SearchPadActivity.this, getResources().getString(R.string.search_implementation_of) );
					}
					else if( m_sdpModel.str_item_cat_code.equalsIgnoreCase( SDPParamsBase.CATEGORY_CA002[ 0 ] ) ) {
						// A CA002 item whose imovie flag is "Y" also only shows the toast. This
						// check reads the flag without a null check, so the flag must be present.
						if( ( ( SDPModelCA002 ) m_sdpModel ).str_item_conts_imovie_flag.equalsIgnoreCase( "Y" ) ) {
							PopupUtil.showToast( SearchPadActivity.this, getResources().getString(R.string.search_implementation_of) );
						} else {
							// A new TVController is created for each click to send the play
							// command with the parameters built above.
							new TVController().cmdPlaySDPContentAfterSearch( params );
						}
					} else {
						new TVController().cmdPlaySDPContentAfterSearch( params );
					}
				}
			}
		}
	};
}
