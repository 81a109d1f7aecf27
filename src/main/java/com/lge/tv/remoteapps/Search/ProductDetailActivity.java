/*
 * Shows the detail screen for one search result that arrives in the launching intent as a
 * parcelable model. onCreate stores that model in m_sdpModel, fills either the general-info or the
 * app-info layout according to its category code, and wires the command button and the touch-panel
 * button to onControlBtnClickListener. That listener reads the same model again, builds a
 * ParamsPlaySDPContent from its category-specific fields and type string, and hands it to a new
 * TVController unless the item is an EPG entry or flagged CA002 content. The list, paging and
 * query hooks inherited from SearchBaseActivity are all left empty here.
 */
package com.lge.tv.remoteapps.Search;

import Util.PopupUtil;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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

public class ProductDetailActivity extends SearchBaseActivity {
	private ImageLoader m_imageLoader = null;
	/**
	 * Set only in onCreate. Both onCreate and the click listener cast it to
	 * SDPModelCA002/003/004/005/009 according to str_item_cat_code, so a code that does not match
	 * the parcel's real class ends in a ClassCastException.
	 */
	private SDPModelBase m_sdpModel;
	/**
	 * Only one of these is made visible per item: CA004 uses the app-info layout, and the other
	 * four handled categories use the general-info layout.
	 */
	private LinearLayout m_layoutGeneralInfo, m_layoutAppInfo;
	/**
	 * Taken from whichever layout was made visible, so it stays null for a category code that
	 * matches none of the five branches in onCreate.
	 */
	private Button m_btn_command_01;
	private ImageButton _btnTouchPanel;
	/**
	 * Starts with the loaded thumbnail and is switched to the adult placeholder drawable for
	 * age-"18" items.
	 */
	private ImageView m_ivThumbnail;

	/**
	 * Shared by the touch-panel button and the command button. In demo mode every click is
	 * ignored.
	 */
	private View.OnClickListener onControlBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!BasePie.isDemoMode) {
				if (v.equals(_btnTouchPanel)) {
					showTouchPad(true);
				} else if (v.equals(m_btn_command_01)) {
					// Which fields are copied depends on the category code, and fields not set for
					// a category keep their defaults in ParamsPlaySDPContent.
					ParamsPlaySDPContent params = new ParamsPlaySDPContent();
					if (m_sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA002[0])) {
						params.strExecId = ((SDPModelCA002) m_sdpModel).str_item_conts_exec_id;
						params.strContsExecType = ((SDPModelCA002) m_sdpModel).str_item_conts_exec_type;
						params.strContsPlexTypeFlag = ((SDPModelCA002) m_sdpModel).str_item_conts_plex_type_flag;
						params.strContsSearchID = ((SDPModelCA002) m_sdpModel).str_item_conts_search_id;
						params.strItemId = m_sdpModel.str_item_id;
						params.strContsAge = ((SDPModelCA002) m_sdpModel).str_item_conts_age;
					} else if (m_sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA003[0])) {
						params.strExecId = ((SDPModelCA003) m_sdpModel).str_item_conts_exec_id;
						params.strItemId = m_sdpModel.str_item_id;
					} else if (m_sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA004[0])) {
						// CA004 (apps) sends an empty exec id and passes the app type instead.
						params.strExecId = "";
						params.strAppType = ((SDPModelCA004) m_sdpModel).str_item_app_type;
						params.strItemId = m_sdpModel.str_item_id;
					} else if (m_sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA005[0])) {
						params.strExecId = ((SDPModelCA005) m_sdpModel).str_item_conts_exec_id;
						params.strContsExecType = ((SDPModelCA005) m_sdpModel).str_item_conts_exec_type;
						params.strContsPlexTypeFlag = ((SDPModelCA005) m_sdpModel).str_item_conts_plex_type_flag;
						params.strContsSearchID = ((SDPModelCA005) m_sdpModel).str_item_conts_search_id;
						// Only CA005 passes the item id through
						// LGXmlParser.convertSpecialKeyToReset, while the other categories send
						// str_item_id unchanged.
						params.strItemId = LGXmlParser.convertSpecialKeyToReset(m_sdpModel.str_item_id);
						params.strContsAge = ((SDPModelCA005) m_sdpModel).str_item_conts_age;
					} else if (m_sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA009[0])) {
						// CA009 also sends an empty exec id and carries only its exec type besides
						// the item id.
						params.strExecId = "";
						params.strContsExecType = ((SDPModelCA009) m_sdpModel).str_item_conts_exec_type;
						params.strItemId = m_sdpModel.str_item_id;
					}
					// Maps the type string to a numeric content type, ignoring case: SHORTCUT 0,
					// CONTENT_EXEC_SVC 1, CONTENT_EXEC_APP 2, YOUTUBE 3, APP 4. Any other value,
					// EPG included, falls back to "0", so "youtube" gives "3" but "EPG" gives "0".
					if (m_sdpModel.str_type.equalsIgnoreCase("SHORTCUT")) {
						params.strContentTYPE = "0";
					} else if (m_sdpModel.str_type.equalsIgnoreCase("CONTENT_EXEC_SVC")) {
						params.strContentTYPE = "1";
					} else if (m_sdpModel.str_type.equalsIgnoreCase("CONTENT_EXEC_APP")) {
						params.strContentTYPE = "2";
					} else if (m_sdpModel.str_type.equalsIgnoreCase("YOUTUBE")) {
						params.strContentTYPE = "3";
					} else if (m_sdpModel.str_type.equalsIgnoreCase("APP")) {
						params.strContentTYPE = "4";
					} else {
						params.strContentTYPE = "0";
					}
					/* EPG items cannot be launched; only a notice is shown */
					if (m_sdpModel.str_type.equalsIgnoreCase("EPG")) {
						// The params built above are thrown away in this branch.
						PopupUtil.showToast(ProductDetailActivity.this, getResources().getString(R.string.search_implementation_of));
					}
					else {
						if (m_sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA002[0])) {
							// CA002 content whose imovie flag is "Y" gets the same notice instead
							// of being launched. Every other category goes straight to the TV
							// command.
							if (((SDPModelCA002) m_sdpModel).str_item_conts_imovie_flag.equalsIgnoreCase("Y")) {
								PopupUtil.showToast(ProductDetailActivity.this, getResources().getString(R.string.search_implementation_of));
							} else {
								// A fresh TVController is created for each launch. No instance is
								// kept on the activity.
								new TVController().cmdPlaySDPContentAfterSearch(params);
							}
						} else {
							new TVController().cmdPlaySDPContentAfterSearch(params);
						}
					}
				}
			}
		}
	};

	protected View.OnClickListener onBackActivityListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.w("[Search] - [ProductDetailActivity]", "onBackActivity");
			onBackPressed();
		}
	};

	/**
	 * Attached in onCreate as the title bar's right image button.
	 */
	private View.OnClickListener onRightBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goSecondTV();
		}
	};

	/**
	 * These SearchBaseActivity hooks are empty because this screen shows one already-fetched item
	 * and runs no list, paging or server query of its own.
	 */
	@Override
	protected void initResultsListFooter() {
	}

	@Override
	protected void getSDPData() {
	}

	@Override
	protected void getDataFromSDPServer(int nCurrentIndex) {
	}

	@Override
	protected void SetParamsStartindexToOne() {
	}

	@Override
	protected void SetParamsCategory(String category) {
	}

	@Override
	protected void SetPreResultLayout(boolean isShow) {
	}

	@Override
	protected void SetResultLayout(boolean isShow) {
	}

	@Override
	protected void SetParamsNext() {
	}

	@Override
	protected void SetParamsQuery(String query) {
	}

	@Override
	protected void initCountingInfo() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The body layout must be set before any findViewById below, because every view this
		// method touches comes from act_product_detail.
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_product_detail);

		// If the extra is missing, nothing below runs. The screen then stays unfilled and neither
		// button gets a listener.
		Parcelable model = null;
		if (getIntent().getExtras().getParcelable("sdpmodelbase") != null)
			model = getIntent().getExtras().getParcelable("sdpmodelbase");

		if (model != null) {
			m_sdpModel = (SDPModelBase) model;
			// Html.fromHtml(...).toString() turns HTML entities and tags in the title into plain
			// text. The same is done for the title, genre and description fields further down.
			setTopTitle(Html.fromHtml(m_sdpModel.str_item_title).toString());
			setRightImageButton(R.drawable.icon_controller, onRightBtnClickListener);

			m_imageLoader = new ImageLoader(getApplicationContext());
			m_ivThumbnail = (ImageView) findViewById(R.id.iv_thumbnail);

			try {
				// A thumbnail is requested only for a non-empty URL. The URL is also stored as the
				// view's tag before the load.
				if (m_sdpModel.str_item_img != null && m_sdpModel.str_item_img.length() > 0) {
					m_ivThumbnail.setTag(m_sdpModel.str_item_img);
					m_imageLoader.displayImage(m_sdpModel.str_item_img, m_ivThumbnail, 0, 304, 224, Boolean.valueOf(true));
				}
			} catch (OutOfMemoryError e) {
				Log.e("[Search] - [ProductDetailActivity]", "[OutOfMemory] Category list adapter Out of Memory!!! e = " + e);
				System.gc();
			}

			// Stays empty when the category matches no branch, so the description view then shows
			// blank text.
			String strDescription = "";

			if (m_sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA002[0])) {
				m_layoutGeneralInfo = (LinearLayout) findViewById(R.id.layout_item_general_info);
				m_layoutGeneralInfo.setVisibility(View.VISIBLE);

				LinearLayout layout_adult_auth = (LinearLayout) m_layoutGeneralInfo.findViewById(R.id.layout_adult_auth);
				// Hidden first and shown again further down only for age-"18" content.
				layout_adult_auth.setVisibility(View.GONE);

				((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_title)).setText(Html.fromHtml(m_sdpModel.str_item_title).toString());

				// tv_info_01 shows the first available choice in this order: subtitle; episode and
				// series numbers joined by " | "; genre plus duration; genre; duration; make year;
				// else empty. For example, genre "Drama-__-Comedy" with duration "90" and no
				// subtitle or episode data shows "Drama, Comedy | 90".
				if (((SDPModelCA002) m_sdpModel).str_item_conts_subtitle != null && ((SDPModelCA002) m_sdpModel).str_item_conts_subtitle.length() > 0) { // series
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(Html.fromHtml(((SDPModelCA002) m_sdpModel).str_item_conts_subtitle));
				} else if (((SDPModelCA002) m_sdpModel).str_item_conts_episode_no != null && ((SDPModelCA002) m_sdpModel).str_item_conts_episode_no.length() > 0
						&& ((SDPModelCA002) m_sdpModel).str_item_conts_series_no != null && ((SDPModelCA002) m_sdpModel).str_item_conts_series_no.length() > 0) { // series
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(((SDPModelCA002) m_sdpModel).str_item_conts_episode_no + " | "
							+ ((SDPModelCA002) m_sdpModel).str_item_conts_series_no);
				} else if (((SDPModelCA002) m_sdpModel).str_item_conts_genre != null && ((SDPModelCA002) m_sdpModel).str_item_conts_genre.length() > 0
						&& ((SDPModelCA002) m_sdpModel).str_item_conts_duration != null && ((SDPModelCA002) m_sdpModel).str_item_conts_duration.length() > 0) { // not
																																								// series
					String strDuration = " | " + ((SDPModelCA002) m_sdpModel).str_item_conts_duration;
					// "-__-" separates multiple genres in the model's string, and each one becomes
					// ", ".
					String strGenre = Html.fromHtml(((SDPModelCA002) m_sdpModel).str_item_conts_genre).toString().replace("-__-", ", ");
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(strGenre + strDuration);
				} else if (((SDPModelCA002) m_sdpModel).str_item_conts_genre != null && ((SDPModelCA002) m_sdpModel).str_item_conts_genre.length() > 0) { // not series
					String strGenre = Html.fromHtml(((SDPModelCA002) m_sdpModel).str_item_conts_genre).toString().replace("-__-", ", ");
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(strGenre);
				} else if (((SDPModelCA002) m_sdpModel).str_item_conts_duration != null && ((SDPModelCA002) m_sdpModel).str_item_conts_duration.length() > 0) { // not
																																							// series
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(((SDPModelCA002) m_sdpModel).str_item_conts_duration);
				} else if (((SDPModelCA002) m_sdpModel).str_item_conts_makeyear != null && ((SDPModelCA002) m_sdpModel).str_item_conts_makeyear.length() > 0) { // not
																																								// series
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(((SDPModelCA002) m_sdpModel).str_item_conts_makeyear);
				} else {
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText("");
				}

				((TextView) findViewById(R.id.tv_title_synopsys_info)).setText(R.string.search_synopsis_info);
				// Used after the branch as the shared description text.
				strDescription = ((SDPModelCA002) m_sdpModel).str_item_conts_description;

				m_btn_command_01 = (Button) m_layoutGeneralInfo.findViewById(R.id.btn_command_01);
				m_btn_command_01.setOnClickListener(onControlBtnClickListener);

				// Age "18" swaps in the adult placeholder thumbnail, blanks the button text and
				// shows the adult-auth panel. Any other age gets the launch label.
				if (((SDPModelCA002) m_sdpModel).str_item_conts_age.equalsIgnoreCase("18")) {
					m_ivThumbnail.setImageDrawable(getResources().getDrawable(R.drawable.bg_default_adult_detail));
					m_btn_command_01.setText("");

					layout_adult_auth.setVisibility(View.VISIBLE);
				} else {
					m_btn_command_01.setText(R.string.launch_content_on_tv);

					layout_adult_auth.setVisibility(View.GONE);
				}
			} else if (m_sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA004[0])) {
				// Apps use their own layout with seller, category, score, price and install state.
				m_layoutAppInfo = (LinearLayout) findViewById(R.id.layout_item_app_info);
				m_layoutAppInfo.setVisibility(View.VISIBLE);

				LinearLayout layout_adult_auth = (LinearLayout) m_layoutAppInfo.findViewById(R.id.layout_adult_auth);
				layout_adult_auth.setVisibility(View.GONE);

				LinearLayout layout_money = (LinearLayout) m_layoutAppInfo.findViewById(R.id.layout_money_01);
				// The price panel is hidden by default and shown only for a paid app that is not
				// installed.
				layout_money.setVisibility(View.GONE);

				((TextView) m_layoutAppInfo.findViewById(R.id.tv_title)).setText(Html.fromHtml(m_sdpModel.str_item_title).toString());
				((TextView) m_layoutAppInfo.findViewById(R.id.tv_info_01)).setText(((SDPModelCA004) m_sdpModel).str_item_app_sellername);
				((TextView) m_layoutAppInfo.findViewById(R.id.tv_info_02)).setText(Html.fromHtml(((SDPModelCA004) m_sdpModel).str_item_app_catname));

				((TextView) findViewById(R.id.tv_title_synopsys_info)).setText(R.string.search_detail_info);
				((TextView) m_layoutAppInfo.findViewById(R.id.tv_score)).setText(((SDPModelCA004) m_sdpModel).str_item_app_score);
				((RatingBar) m_layoutAppInfo.findViewById(R.id.ratingbar_score)).setRating(Float.parseFloat(((SDPModelCA004) m_sdpModel).str_item_app_score) / 2);
				((RatingBar) m_layoutAppInfo.findViewById(R.id.ratingbar_score)).setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				strDescription = ((SDPModelCA004) m_sdpModel).str_item_app_description;

				m_btn_command_01 = (Button) m_layoutAppInfo.findViewById(R.id.btn_command_01);
				m_btn_command_01.setOnClickListener(onControlBtnClickListener);

				// Install state wins over price. An installed app gets the launch label, a price
				// above zero shows the price panel with blank button text, and anything else, such
				// as "0.00" or an empty price, gets the search_emplace label.
				if (1 <= ((SDPModelCA004) m_sdpModel).nInstall) {
					m_btn_command_01.setText(R.string.launch_content_on_tv);
				} else if ((((SDPModelCA004) m_sdpModel).str_item_app_price != null && ((SDPModelCA004) m_sdpModel).str_item_app_price.length() > 0)
						&& (0 < Float.parseFloat(((SDPModelCA004) m_sdpModel).str_item_app_price))) {
					m_btn_command_01.setText("");
					layout_money.setVisibility(View.VISIBLE);
				} else {
					m_btn_command_01.setText(R.string.search_emplace);
				}

				// Looked up again after the price logic. Age "18" overrides it, hiding the price
				// panel and blanking the button even for installed or paid apps.
				layout_adult_auth = (LinearLayout) m_layoutAppInfo.findViewById(R.id.layout_adult_auth);
				if (((SDPModelCA004) m_sdpModel).str_item_app_age.equalsIgnoreCase("18")) {
					m_ivThumbnail.setImageDrawable(getResources().getDrawable(R.drawable.bg_default_adult_detail));
					m_btn_command_01.setText("");
					layout_money.setVisibility(View.GONE);

					layout_adult_auth.setVisibility(View.VISIBLE);
				} else {
					layout_adult_auth.setVisibility(View.GONE);
				}
			} else if (m_sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA005[0])) {
				// Same display rules as CA002, except numeric durations are reformatted as a clock
				// time.
				m_layoutGeneralInfo = (LinearLayout) findViewById(R.id.layout_item_general_info);
				m_layoutGeneralInfo.setVisibility(View.VISIBLE);

				LinearLayout layout_adult_auth = (LinearLayout) m_layoutGeneralInfo.findViewById(R.id.layout_adult_auth);
				layout_adult_auth.setVisibility(View.GONE);

				((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_title)).setText(Html.fromHtml(m_sdpModel.str_item_title).toString());

				if (((SDPModelCA005) m_sdpModel).str_item_conts_subtitle != null && ((SDPModelCA005) m_sdpModel).str_item_conts_subtitle.length() > 0) { // series
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(Html.fromHtml(((SDPModelCA005) m_sdpModel).str_item_conts_subtitle));
				} else if (((SDPModelCA005) m_sdpModel).str_item_conts_episode_no != null && ((SDPModelCA005) m_sdpModel).str_item_conts_episode_no.length() > 0
						&& ((SDPModelCA005) m_sdpModel).str_item_conts_series_no != null && ((SDPModelCA005) m_sdpModel).str_item_conts_series_no.length() > 0) { // series
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(((SDPModelCA005) m_sdpModel).str_item_conts_episode_no + " | "
							+ ((SDPModelCA005) m_sdpModel).str_item_conts_series_no);
				} else if (((SDPModelCA005) m_sdpModel).str_item_conts_genre != null && ((SDPModelCA005) m_sdpModel).str_item_conts_genre.length() > 0
						&& ((SDPModelCA005) m_sdpModel).str_item_conts_duration != null && ((SDPModelCA005) m_sdpModel).str_item_conts_duration.length() > 0) { // not
																																								// series
					String str_Duration = "";
					// A numeric duration is treated as seconds and printed as HH:MM:SS. For
					// example, 5430 gives 1 hour with 1830 left over, which is 30 minutes and 30
					// seconds, so "01:30:30". A string that EtcUtil.checkNumber rejects is shown
					// unchanged.
					if (EtcUtil.checkNumber(((SDPModelCA005) m_sdpModel).str_item_conts_duration)) {
						int secs = Integer.parseInt(((SDPModelCA005) m_sdpModel).str_item_conts_duration);
						int hours = secs / 3600, remainder = secs % 3600, minutes = remainder / 60, seconds = remainder % 60;

						str_Duration = String.format("%02d:%02d:%02d", hours, minutes, seconds);
					} else {
						str_Duration = ((SDPModelCA005) m_sdpModel).str_item_conts_duration;
					}

					String strDuration = " | " + str_Duration;
					String strGenre = Html.fromHtml(((SDPModelCA005) m_sdpModel).str_item_conts_genre).toString().replace("-__-", ", ");
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(strGenre + strDuration);
				} else if (((SDPModelCA005) m_sdpModel).str_item_conts_genre != null && ((SDPModelCA005) m_sdpModel).str_item_conts_genre.length() > 0) { // not series
					String strGenre = Html.fromHtml(((SDPModelCA005) m_sdpModel).str_item_conts_genre).toString().replace("-__-", ", ");
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(strGenre);
				} else if (((SDPModelCA005) m_sdpModel).str_item_conts_duration != null && ((SDPModelCA005) m_sdpModel).str_item_conts_duration.length() > 0) { // not series
					// Same seconds-to-HH:MM:SS conversion for the duration-only case. For example,
					// "59" becomes "00:00:59".
					String str_Duration = "";
					if (EtcUtil.checkNumber(((SDPModelCA005) m_sdpModel).str_item_conts_duration)) {
						int secs = Integer.parseInt(((SDPModelCA005) m_sdpModel).str_item_conts_duration);
						int hours = secs / 3600, remainder = secs % 3600, minutes = remainder / 60, seconds = remainder % 60;

						str_Duration = String.format("%02d:%02d:%02d", hours, minutes, seconds);
					} else {
						str_Duration = ((SDPModelCA005) m_sdpModel).str_item_conts_duration;
					}
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(str_Duration);
				} else if (((SDPModelCA005) m_sdpModel).str_item_conts_makeyear != null && ((SDPModelCA005) m_sdpModel).str_item_conts_makeyear.length() > 0) { // not
																																								// series
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(((SDPModelCA005) m_sdpModel).str_item_conts_makeyear);
				} else {
					((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText("");
				}

				((TextView) findViewById(R.id.tv_title_synopsys_info)).setText(R.string.search_synopsis_info);
				strDescription = ((SDPModelCA005) m_sdpModel).str_item_conts_description;

				m_btn_command_01 = (Button) m_layoutGeneralInfo.findViewById(R.id.btn_command_01);
				m_btn_command_01.setOnClickListener(onControlBtnClickListener);

				layout_adult_auth = (LinearLayout) m_layoutGeneralInfo.findViewById(R.id.layout_adult_auth);
				if (((SDPModelCA005) m_sdpModel).str_item_conts_age.equalsIgnoreCase("18")) {
					m_ivThumbnail.setImageDrawable(getResources().getDrawable(R.drawable.bg_default_adult_detail));
					m_btn_command_01.setText("");

					layout_adult_auth.setVisibility(View.VISIBLE);
				} else {
					m_btn_command_01.setText(R.string.launch_content_on_tv);

					layout_adult_auth.setVisibility(View.GONE);
				}
			} else if (m_sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA003[0])) {
				// CA003 shows only the raw duration, never checks age, and always offers launch.
				m_layoutGeneralInfo = (LinearLayout) findViewById(R.id.layout_item_general_info);
				m_layoutGeneralInfo.setVisibility(View.VISIBLE);

				LinearLayout layout_adult_auth = (LinearLayout) m_layoutGeneralInfo.findViewById(R.id.layout_adult_auth);
				layout_adult_auth.setVisibility(View.GONE);

				((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_title)).setText(Html.fromHtml(m_sdpModel.str_item_title).toString());
				((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(((SDPModelCA003) m_sdpModel).str_item_conts_duration);

				((TextView) findViewById(R.id.tv_title_synopsys_info)).setText(R.string.search_synopsis_info);
				strDescription = ((SDPModelCA003) m_sdpModel).str_item_conts_description;

				m_btn_command_01 = (Button) m_layoutGeneralInfo.findViewById(R.id.btn_command_01);
				m_btn_command_01.setOnClickListener(onControlBtnClickListener);
				m_btn_command_01.setText(R.string.launch_content_on_tv);
			} else if (m_sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA009[0])) {
				// CA009 shows channel name and number on the first info line and "start~end" times
				// on the second.
				m_layoutGeneralInfo = (LinearLayout) findViewById(R.id.layout_item_general_info);
				m_layoutGeneralInfo.setVisibility(View.VISIBLE);

				LinearLayout layout_adult_auth = (LinearLayout) m_layoutGeneralInfo.findViewById(R.id.layout_adult_auth);
				layout_adult_auth.setVisibility(View.GONE);

				((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_title)).setText(Html.fromHtml(m_sdpModel.str_item_title).toString());
				((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_01)).setText(((SDPModelCA009) m_sdpModel).str_item_channel_name + " " + ((SDPModelCA009) m_sdpModel).str_item_channel_number);
				((TextView) m_layoutGeneralInfo.findViewById(R.id.tv_info_02)).setText(((SDPModelCA009) m_sdpModel).str_item_channel_start_time + "~" + ((SDPModelCA009) m_sdpModel).str_item_channel_end_time);

				((TextView) findViewById(R.id.tv_title_synopsys_info)).setText(R.string.search_synopsis_info);
				strDescription = ((SDPModelCA009) m_sdpModel).str_item_conts_description;

				m_btn_command_01 = (Button) m_layoutGeneralInfo.findViewById(R.id.btn_command_01);
				m_btn_command_01.setOnClickListener(onControlBtnClickListener);
				m_btn_command_01.setText(R.string.launch_content_on_tv);
			}

			((TextView) findViewById(R.id.tv_description)).setText(Html.fromHtml(strDescription).toString());

			// The touch-panel button is wired for every model that arrived, whatever its category.
			_btnTouchPanel = (ImageButton) findViewById(R.id.btn_show_touch_panel);
			_btnTouchPanel.setOnClickListener(onControlBtnClickListener);
		}
	}

	/**
	 * Only logs the result name. Nothing on this screen reacts to a local TV search result.
	 */
	public void on_received_tv_local_search(String resultName) {
		Log.i("[Search] - [ProductDetailActivity]", "on_received_tv_local_search in ProductDetailActivity: " + getClass().getName() + " , result: " + resultName);
	}

	/**
	 * Opens the demo screen in demo mode and the second-TV screen otherwise.
	 */
	private void goSecondTV() {
		if (BasePie.isDemoMode)
			showDemoActivity();
		else
			showSecondTvActivity();

		// Applied right after the new activity is started, so both destinations use the same
		// left-to-right slide.
		overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
	}
}
