/*
 * Binds search results of several category codes into list rows for two search screens, and turns
 * a row tap into either a detail screen or a confirm dialog that sends a play command to the TV.
 * getView picks a phone or pad layout from the activity class of the context and caches the child
 * views in a ViewHolder. It then fills the title, a category-specific content line, icons or a
 * rating, and a thumbnail, using a default drawable when there is no image URL or the item's age
 * field is "18". Tapping a detail-category row opens details; any other row stores its model in
 * m_sdpModel_selected and shows a dialog whose confirm listener reads that field to build the play
 * request, so the field holds the model of the last row that opened the dialog.
 */
package com.lge.tv.remoteapps.adapter;

import Util.PopupUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.App;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Search.SearchActivity;
import com.lge.tv.remoteapps.Search.SearchBaseActivity;
import com.lge.tv.remoteapps.Search.SearchPadActivity;
import com.lge.tv.remoteapps.Utils.EtcUtil;
import com.lge.tv.remoteapps.Utils.LGXmlParser;
import com.lge.tv.remoteapps.params.ParamsPlaySDPContent;
import com.lge.tv.remoteapps.params.SDPParamsBase;
import com.lge.tv.remoteapps.parser.SDPModelBase;
import com.lge.tv.remoteapps.parser.SDPModelCA001;
import com.lge.tv.remoteapps.parser.SDPModelCA002;
import com.lge.tv.remoteapps.parser.SDPModelCA003;
import com.lge.tv.remoteapps.parser.SDPModelCA004;
import com.lge.tv.remoteapps.parser.SDPModelCA005;
import com.lge.tv.remoteapps.parser.SDPModelLocal;

import java.util.ArrayList;
import java.util.HashMap;

public class SDPSearchResultsListAdapter extends BaseAdapter {
	/**
	 * Backing list, held by reference, not copied; getCount, getItem and getView read it directly,
	 * so the owner must call notifyDataSetChanged after changing it.
	 */
	private ArrayList<SDPModelBase> 		m_dataList;
	/**
	 * Must be a SearchActivity or SearchPadActivity for rows to render; its class picks the
	 * layout, backgrounds and click target, and it is cast to SearchBaseActivity to read the
	 * installed-app list for CA004 rows.
	 */
	private Context							m_Context;

	/**
	 * Set by a row tap just before the confirm dialog opens, and read by clickExecutionListener
	 * when the user confirms; it stays null until the first such tap.
	 */
	private SDPModelBase					m_sdpModel_selected = null;


	/**
	 * Cancel button handler; it does nothing itself, so cancelling leaves m_sdpModel_selected
	 * pointing at the last tapped item.
	 */
	private DialogInterface.OnClickListener			cancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	};

	/**
	 * Confirm handler that builds the play request from m_sdpModel_selected, not from any captured
	 * row. CA001 items go out at once as a ParamsPlaySDPContent; items with either local code get
	 * a string map whose keys depend on str_mediatype, with most values passed through
	 * LGXmlParser.convertSpecialKeyToReset, and the map goes to cmdPlayLocalContentAfterSearch.
	 */
	private DialogInterface.OnClickListener			clickExecutionListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Filled only by the local branches; a category other than CA001 or the two local
			// codes reaches the final call with this map still empty.
			HashMap	<String,	 String> mapParams;
			mapParams = new HashMap<String,	 String>();
			if ( m_sdpModel_selected.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA001[0]) == true ) {
				ParamsPlaySDPContent params = new ParamsPlaySDPContent();
				// Content type "0" plus the item's shortcut id is the whole request for CA001
				// items.
				params.strContentTYPE = "0";
				params.strItemId = ((SDPModelCA001)m_sdpModel_selected).str_item_shortcut_id;
				new TVController().cmdPlaySDPContentAfterSearch(params);
				// Returning here skips the shared local-content call at the end of the handler.
				return;
			} else if ( m_sdpModel_selected.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_1[0]) == true ||
					m_sdpModel_selected.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_2[0]) == true ) {
				// Media type "1" sends subtitle, protocol, duration and last play position as
				// blank strings; only the device type is sent without conversion.
				if ( ((SDPModelLocal)m_sdpModel_selected).str_mediatype.equalsIgnoreCase("1")) {
					mapParams.put("item_content_type",				"1");
					mapParams.put("item_device_type",				((SDPModelLocal)m_sdpModel_selected).str_devicetype);
					mapParams.put("item_file_name",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_filename));
					mapParams.put("item_full_path",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_fullpath));		
					mapParams.put("item_subtitle",						"");
					mapParams.put("item_proto",							"");
					mapParams.put("item_file_size",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_size));
					mapParams.put("item_duration",						"");
					mapParams.put("item_last_play_pos",			"");
					mapParams.put("item_device_id",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_deviceid));
				} else if ( ((SDPModelLocal)m_sdpModel_selected).str_mediatype.equalsIgnoreCase("2")) {
					mapParams.put("item_content_type",				"2");
					mapParams.put("item_device_type",				((SDPModelLocal)m_sdpModel_selected).str_devicetype);
					// The image type defaults to "0", and each contains check may overwrite it in
					// order, so ".max", tested last, wins: a name "a.max.jpg" first sets "0" and
					// then "4". The ".jpg", ".mpo" and ".jps" checks leave the default unchanged.
					String strTempType = "0";
					if(((SDPModelLocal)m_sdpModel_selected).str_filename.toLowerCase().contains(".jpg")) {
						strTempType = "0";
					}
					if(((SDPModelLocal)m_sdpModel_selected).str_filename.toLowerCase().contains(".mpo")) {
						strTempType = "0";
					}
					if(((SDPModelLocal)m_sdpModel_selected).str_filename.toLowerCase().contains(".jps")) {
						strTempType = "0";
					}
					if(((SDPModelLocal)m_sdpModel_selected).str_filename.toLowerCase().contains(".max")) {
						strTempType = "4";
					}
					mapParams.put("item_image_type",					strTempType);

					mapParams.put("item_file_name",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_filename));
					mapParams.put("item_full_path",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_fullpath));		
					mapParams.put("item_thumb_url",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_item_img));
					mapParams.put("item_file_size",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_size));
					mapParams.put("item_device_id",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_deviceid));
				} else if ( ((SDPModelLocal)m_sdpModel_selected).str_mediatype.equalsIgnoreCase("3")) {
					mapParams.put("item_content_type",				"3");
					mapParams.put("item_device_type",				((SDPModelLocal)m_sdpModel_selected).str_devicetype);
					mapParams.put("item_file_name",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_filename));
					mapParams.put("item_full_path",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_fullpath));		
					mapParams.put("item_thumb_url",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_item_img));
					mapParams.put("item_proto",							"");
					mapParams.put("item_artist",							"");
					mapParams.put("item_genre",							"");
					mapParams.put("item_year",								"");
					mapParams.put("item_file_size",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_size));
					mapParams.put("item_duration",						"");
					mapParams.put("item_device_id",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_deviceid));
				} else if ( ((SDPModelLocal)m_sdpModel_selected).str_mediatype.equalsIgnoreCase("4")) {
					mapParams.put("item_content_type",				"4");
					// item_dev_num is the full path up to, but not including, the last "/":
					// "x/y/z" yields "x/y".
					int nFind = ((SDPModelLocal)m_sdpModel_selected).str_fullpath.lastIndexOf("/");
					String strDevNum = ((SDPModelLocal)m_sdpModel_selected).str_fullpath.substring(0, nFind);
					
					mapParams.put("item_dev_num",							strDevNum);
					// The numbered fields map to request keys as field0 to program id, field7 to
					// flag, field2 to broken id and field8 to source type.
					mapParams.put("item_program_id",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_field0));
					mapParams.put("item_file_name",						LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_filename));
					mapParams.put("item_flag",						LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_field7));
					mapParams.put("item_id_broken",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_field2));
					mapParams.put("item_mre_src_type",				LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_field8));
					mapParams.put("item_device_id",					LGXmlParser.convertSpecialKeyToReset(((SDPModelLocal)m_sdpModel_selected).str_deviceid));
				} else {
					// Unknown media types return without sending anything.
					return;
				}
			}
			new TVController().cmdPlayLocalContentAfterSearch(mapParams);
		}
	};

	/**
	 * Keeps the context and list by reference; the handler argument is not stored.
	 */
	public SDPSearchResultsListAdapter(Context context, ArrayList<SDPModelBase> list, Handler handler) {
		m_Context = context;
		m_dataList = list;
	}

	@Override
	public int getCount() {
		return m_dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an item's id changes when rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are built only for the two search screens; for any other context the recycled view
		// is handed back unchanged.
		if ( ( ( (m_Context instanceof SearchActivity) == false) && 
			   ( (m_Context instanceof SearchPadActivity) == false ) ) ) {
			return convertView;
		}
		
		// Final so the click listener below can use it
		final SDPModelBase sdpModel = (SDPModelBase) getItem(position);

		ViewHolder holder;
		// A new row inflates the phone or pad layout. The pad layout has two thumbnail containers,
		// one for music items and one for the rest, and its package-app icon is looked up inside
		// the non-music one.
		if (convertView == null) {
			holder = new ViewHolder();
			if ( m_Context instanceof SearchActivity ) {
				convertView = LayoutInflater.from(m_Context).inflate(R.layout.list_item_search_results_line, parent, false);
				holder.m_ivImage_package_app = (ImageView)convertView.findViewById(R.id.iv_package_app);
			} else if ( m_Context instanceof SearchPadActivity ) {
				convertView = LayoutInflater.from(m_Context).inflate(R.layout.list_item_search_results_line_pad, parent, false);
				holder.m_layout_thumbnail_music = (RelativeLayout)convertView.findViewById(R.id.layout_item_search_result_thumbnail_music_pad);
				holder.m_layout_thumbnail = (RelativeLayout)convertView.findViewById(R.id.layout_item_search_result_thumbnail_pad);
				holder.m_ivImage_package_app = (ImageView)holder.m_layout_thumbnail.findViewById(R.id.iv_package_app);
			} else {
				convertView = LayoutInflater.from(m_Context).inflate(R.layout.list_item_search_results_line, parent, false);
				holder.m_ivImage_package_app = (ImageView)convertView.findViewById(R.id.iv_package_app);
			}
			holder.m_layout				= (RelativeLayout)convertView.findViewById(R.id.rl_row_layout);
			holder.m_tvItemTitle		= (TextView)convertView.findViewById(R.id.tv_search_results_item_title);
			holder.m_ivItemContent		= (ImageView)convertView.findViewById(R.id.iv_search_results_item_cat_code);
			holder.m_tvItemContent	= (TextView)convertView.findViewById(R.id.tv_search_results_item_cat_code);
			holder.m_layoutItemType	= (LinearLayout)convertView.findViewById(R.id.layout_search_results_item_type);
			holder.m_tvItemType		= (TextView)convertView.findViewById(R.id.tv_search_results_item_type);
			holder.m_layoutYoutube	= (RelativeLayout)convertView.findViewById(R.id.layout_youtube);
			holder.m_layoutScore		= (RelativeLayout)convertView.findViewById(R.id.layout_score);
			// Tagging the root with the holder lets a recycled row skip the findViewById calls for
			// its fixed children.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// Every optional view is reset to its default state first, because a recycled row
			// keeps whatever the previous item switched on; the category branches below only turn
			// on what they need.
			holder.m_tvItemTitle.setText(Html.fromHtml(sdpModel.str_item_title));
			holder.m_layoutYoutube.setVisibility(View.GONE);
			holder.m_layoutScore.setVisibility(View.GONE);
			holder.m_ivItemContent.setVisibility(View.GONE);
			holder.m_tvItemContent.setVisibility(View.VISIBLE);
			holder.m_layoutItemType.setVisibility(View.GONE);
			holder.m_ivImage_package_app.setVisibility(View.GONE);

			// Thumbnail views are looked up on every bind, not only at inflate time, because on
			// the pad layout the container that holds them depends on the item.
			if ( m_Context instanceof SearchActivity ) {
				// Search List base thumbnail photo 
				holder.m_ivImage_thumbnail_base	= (ImageView)convertView.findViewById(R.id.iv_thumbnail_base);				
				holder.m_ivImage_thumbnail		= (ImageView)convertView.findViewById(R.id.iv_thumbnail);

				holder.m_ivImage_thumbnail_base.setVisibility(View.VISIBLE);
				holder.m_ivImage_thumbnail_base.setBackgroundResource(R.drawable.bg_search_list_thumb);
				holder.m_ivImage_thumbnail.setVisibility(View.VISIBLE);
			} else if ( m_Context instanceof SearchPadActivity ) {
				// Only local items of media type "3" use the music container; every other pad row
				// uses the regular one, and the unused container is hidden. The cast to
				// SDPModelLocal runs only after the category check succeeds.
				if ( ( ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_1[0]) == true ) ||
						( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_2[0]) == true ) ) &&
						( ((SDPModelLocal)sdpModel).str_mediatype.equalsIgnoreCase("3") ) ) {
					holder.m_layout_thumbnail_music.setVisibility(View.VISIBLE);
					holder.m_layout_thumbnail.setVisibility(View.GONE);
					holder.m_ivImage_thumbnail_base	= (ImageView)holder.m_layout_thumbnail_music.findViewById(R.id.iv_thumbnail_base);				
					holder.m_ivImage_thumbnail	= (ImageView)holder.m_layout_thumbnail_music.findViewById(R.id.iv_thumbnail);
				} else {
					holder.m_layout_thumbnail_music.setVisibility(View.GONE);
					holder.m_layout_thumbnail.setVisibility(View.VISIBLE);
					holder.m_ivImage_thumbnail_base	= (ImageView)holder.m_layout_thumbnail.findViewById(R.id.iv_thumbnail_base);				
					holder.m_ivImage_thumbnail		= (ImageView)holder.m_layout_thumbnail.findViewById(R.id.iv_thumbnail);
				}

				holder.m_ivImage_thumbnail_base.setVisibility(View.VISIBLE);
				holder.m_ivImage_thumbnail_base.setBackgroundResource(R.drawable.bg_thumb_01);
				holder.m_ivImage_thumbnail.setVisibility(View.VISIBLE);
			} else {
				// Search List base thumbnail photo 
				holder.m_ivImage_thumbnail_base	= (ImageView)convertView.findViewById(R.id.iv_thumbnail_base);				
				holder.m_ivImage_thumbnail		= (ImageView)convertView.findViewById(R.id.iv_thumbnail);

				holder.m_ivImage_thumbnail_base.setVisibility(View.VISIBLE);
				holder.m_ivImage_thumbnail_base.setBackgroundResource(R.drawable.bg_search_list_thumb);
				holder.m_ivImage_thumbnail.setVisibility(View.VISIBLE);
			}

			// Default drawable, shown when there is no image URL and also passed to the image
			// loader. Every category branch below assigns it, and it can be overridden afterwards
			// for SearchActivity and for adult items.
			int nDefaultTHumbnailBaseResID;
			if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA004[0]) == true ) {
				// App items check the host's installed-app list only when it is available; without
				// it no install or price icon is shown.
				SearchBaseActivity.AppListInfo appListInfo = ((SearchBaseActivity)m_Context).getAppListInfo();
				if ( appListInfo != null ) {
					// App type "P" shows the package-app icon.
					if ( ((SDPModelCA004)sdpModel).str_item_app_type.equalsIgnoreCase("P")) {
						holder.m_ivImage_package_app.setVisibility(View.VISIBLE);
					}

					// A match of str_item_id against any cpid, ignoring case, marks the model
					// itself with nInstall = 1, and nothing here resets it, so the mark survives
					// later binds.
					for ( int nI = 0; nI < appListInfo.appList.size(); nI++ ) {
						if(((SDPModelCA004)sdpModel).str_item_id.equalsIgnoreCase(appListInfo.appList.get(nI).cpid) ) {
							((SDPModelCA004)sdpModel).nInstall = 1;
							break;
						}
					}

					// Uninstalled apps show an icon. A price that is null, empty or not above zero
					// gives the download icon; a positive price gives the pay icon. A price that
					// is not a valid float throws and ends in the generic catch below.
					if(1 > ((SDPModelCA004)sdpModel).nInstall ) {
						holder.m_ivItemContent.setVisibility(View.VISIBLE);
						if ( ((SDPModelCA004)sdpModel).str_item_app_price == null ||
							  ((SDPModelCA004)sdpModel).str_item_app_price.length() <= 0 || !(Float.parseFloat(((SDPModelCA004)sdpModel).str_item_app_price) > 0) ) {
							holder.m_ivItemContent.setBackgroundResource(R.drawable.icon_download);
						} else { 
							holder.m_ivItemContent.setBackgroundResource(R.drawable.icon_pay_app);
							holder.m_tvItemContent.setText(((SDPModelCA004)sdpModel).str_item_app_currencysign + " " + ((SDPModelCA004)sdpModel).str_item_app_price);
						}
					}
				}

				// The content line ends up as the HTML-decoded app category name. The score is
				// halved for the rating bar, so a score of "7" shows 3.5.
				holder.m_tvItemContent.setText(Html.fromHtml(((SDPModelCA004)sdpModel).str_item_app_catname));
				holder.m_layoutScore.setVisibility(View.VISIBLE);
				((RatingBar)holder.m_layoutScore.findViewById(R.id.ratingbar_score)).setRating(Float.parseFloat(((SDPModelCA004)sdpModel).str_item_app_score) / 2);
				((RatingBar)holder.m_layoutScore.findViewById(R.id.ratingbar_score)).setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

				nDefaultTHumbnailBaseResID = R.drawable.bg_default_video;
			} else if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA003[0]) == true ) { // Youtube
				holder.m_layoutYoutube.setVisibility(View.VISIBLE);
				// CA003 items show their extra layout and the duration string exactly as received.
				holder.m_tvItemContent.setText(((SDPModelCA003)sdpModel).str_item_conts_duration);

				nDefaultTHumbnailBaseResID = R.drawable.bg_default_video;
			} else if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA002[0]) == true ) {
				// The content line takes the first field that is present in this order: subtitle,
				// then episode and series, then genre with duration, then genre alone, then
				// duration with a video icon, then make year, and blank if none is present.
				if ( ((SDPModelCA002)sdpModel).str_item_conts_subtitle != null && ((SDPModelCA002)sdpModel).str_item_conts_subtitle.length() > 0 ) { 
					holder.m_tvItemContent.setText(Html.fromHtml(((SDPModelCA002)sdpModel).str_item_conts_subtitle));
				} else if ( ((SDPModelCA002)sdpModel).str_item_conts_episode_no != null && ((SDPModelCA002)sdpModel).str_item_conts_episode_no.length() > 0 &&
						    	    ((SDPModelCA002)sdpModel).str_item_conts_series_no != null && ((SDPModelCA002)sdpModel).str_item_conts_series_no.length() > 0 ) {
					holder.m_tvItemContent.setText(((SDPModelCA002)sdpModel).str_item_conts_episode_no + " | " + ((SDPModelCA002)sdpModel).str_item_conts_series_no);
				} else if ( ((SDPModelCA002)sdpModel).str_item_conts_genre != null && ((SDPModelCA002)sdpModel).str_item_conts_genre.length() > 0 &&
						    	    ((SDPModelCA002)sdpModel).str_item_conts_duration != null && ((SDPModelCA002)sdpModel).str_item_conts_duration.length() > 0 ) {
					// The genre is HTML-decoded and then "-__-" is replaced, so genre "a-__-b"
					// with duration "x" shows "a, b | x".
					String strDuration = " | " + ((SDPModelCA002)sdpModel).str_item_conts_duration;
					String strGenre = Html.fromHtml(((SDPModelCA002)sdpModel).str_item_conts_genre).toString();
					strGenre = strGenre.replace("-__-", ", ");
					holder.m_tvItemContent.setText(strGenre + strDuration);
				} else if ( ((SDPModelCA002)sdpModel).str_item_conts_genre != null && ((SDPModelCA002)sdpModel).str_item_conts_genre.length() > 0 ) {
					String strGenre = Html.fromHtml(((SDPModelCA002)sdpModel).str_item_conts_genre).toString();
					strGenre = strGenre.replace("-__-", ", ");
					holder.m_tvItemContent.setText(strGenre);
				} else if (  ((SDPModelCA002)sdpModel).str_item_conts_duration != null && ((SDPModelCA002)sdpModel).str_item_conts_duration.length() > 0 ) {
					holder.m_ivItemContent.setVisibility(View.VISIBLE);
					holder.m_ivItemContent.setBackgroundResource(R.drawable.icon_search_list_video);
					holder.m_tvItemContent.setText(((SDPModelCA002)sdpModel).str_item_conts_duration);
				} else if ( ((SDPModelCA002)sdpModel).str_item_conts_makeyear != null && ((SDPModelCA002)sdpModel).str_item_conts_makeyear.length() > 0 ) {
					holder.m_tvItemContent.setText(((SDPModelCA002)sdpModel).str_item_conts_makeyear);
				} else {
					holder.m_tvItemContent.setText("");
				}

				nDefaultTHumbnailBaseResID = R.drawable.bg_default_video;
			} else if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA005[0]) == true ) {
				// Same priority order as CA002, except that a numeric duration is read as seconds
				// and formatted before display, while a non-numeric one is shown as it is.
				if ( ((SDPModelCA005)sdpModel).str_item_conts_subtitle != null && ((SDPModelCA005)sdpModel).str_item_conts_subtitle.length() > 0 ) { 
					holder.m_tvItemContent.setText(Html.fromHtml(((SDPModelCA005)sdpModel).str_item_conts_subtitle));
				} else if ( ((SDPModelCA005)sdpModel).str_item_conts_episode_no != null && ((SDPModelCA005)sdpModel).str_item_conts_episode_no.length() > 0 &&
						    ((SDPModelCA005)sdpModel).str_item_conts_series_no != null && ((SDPModelCA005)sdpModel).str_item_conts_series_no.length() > 0 ) {
					holder.m_tvItemContent.setText(((SDPModelCA005)sdpModel).str_item_conts_episode_no + " | " + ((SDPModelCA005)sdpModel).str_item_conts_series_no);
				} else if ( ((SDPModelCA005)sdpModel).str_item_conts_genre != null && ((SDPModelCA005)sdpModel).str_item_conts_genre.length() > 0 &&
						    ((SDPModelCA005)sdpModel).str_item_conts_duration != null && ((SDPModelCA005)sdpModel).str_item_conts_duration.length() > 0 ) {
					String strTmep = null;
					if ( EtcUtil.checkNumber(((SDPModelCA005)sdpModel).str_item_conts_duration) == true ) {
						int nTemp = Integer.parseInt(((SDPModelCA005)sdpModel).str_item_conts_duration);
						// Example: 3725 seconds gives 1 hour, 125 % 60... traced as 3725 / 3600 =
						// 1, (3725 % 3600) / 60 = 2, 3725 % 60 = 5, so "01:02:05". Hours do not
						// wrap, so 90000 gives "25:00:00".
						strTmep = String.format("%02d:%02d:%02d", (nTemp / 3600), (nTemp % 3600) / 60, (nTemp % 60));
					} else {
						strTmep = ((SDPModelCA005)sdpModel).str_item_conts_duration;
					}
					
					String strDuration = " | " + strTmep;
					String strGenre = Html.fromHtml(((SDPModelCA005)sdpModel).str_item_conts_genre).toString();
					strGenre = strGenre.replace("-__-", ", ");
					holder.m_tvItemContent.setText(strGenre + strDuration);
				} else if ( ((SDPModelCA005)sdpModel).str_item_conts_genre != null && ((SDPModelCA005)sdpModel).str_item_conts_genre.length() > 0 ) {
					String strGenre = Html.fromHtml(((SDPModelCA005)sdpModel).str_item_conts_genre).toString();
					strGenre = strGenre.replace("-__-", ", ");
					holder.m_tvItemContent.setText(strGenre);
				} else if ( ((SDPModelCA005)sdpModel).str_item_conts_duration != null && ((SDPModelCA005)sdpModel).str_item_conts_duration.length() > 0 ) {
					String strTmep = null;
					if ( EtcUtil.checkNumber(((SDPModelCA005)sdpModel).str_item_conts_duration) == true ) {
						int nTemp = Integer.parseInt(((SDPModelCA005)sdpModel).str_item_conts_duration);
						strTmep = String.format("%02d:%02d:%02d", (nTemp / 3600), (nTemp % 3600) / 60, (nTemp % 60));
					} else {
						strTmep = ((SDPModelCA005)sdpModel).str_item_conts_duration;
					}

					holder.m_ivItemContent.setVisibility(View.VISIBLE);
					holder.m_ivItemContent.setBackgroundResource(R.drawable.icon_search_list_video);
					holder.m_tvItemContent.setText(strTmep);
				} else if ( ((SDPModelCA005)sdpModel).str_item_conts_makeyear != null && ((SDPModelCA005)sdpModel).str_item_conts_makeyear.length() > 0 ) {
					holder.m_tvItemContent.setText(((SDPModelCA005)sdpModel).str_item_conts_makeyear);
				} else {
					holder.m_tvItemContent.setText("");
				}

				nDefaultTHumbnailBaseResID = R.drawable.bg_default_video;
			} else if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA001[0]) == true ) {
				// CA001 rows have no content line.
				holder.m_tvItemContent.setVisibility(View.GONE);
				nDefaultTHumbnailBaseResID = R.drawable.bg_default_video;
			} else if ( ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_1[0]) == true ) ||
						( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_2[0]) == true ) ) { // Local
				if ( ((SDPModelLocal)sdpModel).str_mediatype.equalsIgnoreCase("1") ) {
					// field7 is read as milliseconds and truncated to whole seconds: 3725000 shows
					// "01:02:05" with the video icon, while anything under 1000, or a non-numeric
					// value, leaves the text blank and the icon hidden.
					if ( EtcUtil.checkNumber(((SDPModelLocal)sdpModel).str_field7) == true ) {
						int nTemp = Integer.parseInt(((SDPModelLocal)sdpModel).str_field7) / 1000;
						if(nTemp == 0) {
							holder.m_tvItemContent.setText("");
						} else {
							String strTmep = String.format("%02d:%02d:%02d", (nTemp / 3600), (nTemp % 3600) / 60, (nTemp % 60));
							holder.m_ivItemContent.setVisibility(View.VISIBLE);
							holder.m_ivItemContent.setBackgroundResource(R.drawable.icon_search_list_video);
							holder.m_tvItemContent.setText(strTmep);
						}
					} else {
						holder.m_tvItemContent.setText("");
					}

					nDefaultTHumbnailBaseResID = R.drawable.bg_default_video;
				} else if ( ((SDPModelLocal)sdpModel).str_mediatype.equalsIgnoreCase("2") ) {
					// Media type "2" shows field2 as it is, with the photo default drawable.
					holder.m_tvItemContent.setText(((SDPModelLocal)sdpModel).str_field2);

					nDefaultTHumbnailBaseResID = R.drawable.bg_default_photo;
				} else if ( ((SDPModelLocal)sdpModel).str_mediatype.equalsIgnoreCase("3") ) {
					int nTemp;
					String strTmep = "";
					// field6 is read as milliseconds and becomes a "hh:mm:ss | " prefix, for
					// example 65000 gives "00:01:05 | ". It is followed by field9 and field5; the
					// prefix is dropped when field6 is non-numeric or under 1000.
					if ( EtcUtil.checkNumber(((SDPModelLocal)sdpModel).str_field6) == true ) {
						nTemp = Integer.parseInt(((SDPModelLocal)sdpModel).str_field6) / 1000;
						if(nTemp == 0) {
							strTmep = "";
						} else {
							strTmep = String.format("%02d:%02d:%02d | ", (nTemp / 3600), (nTemp % 3600) / 60, (nTemp % 60));
						}
					}
					holder.m_tvItemContent.setText(strTmep + ((SDPModelLocal)sdpModel).str_field9 + " | " + ((SDPModelLocal)sdpModel).str_field5);

					nDefaultTHumbnailBaseResID = R.drawable.bg_default_song;
				} else if ( ((SDPModelLocal)sdpModel).str_mediatype.equalsIgnoreCase("4") ) {
					// Media type "4" replaces the title set earlier with "No Information" when the
					// file name is null or empty.
					if ( ((SDPModelLocal)sdpModel).str_filename == null || ((SDPModelLocal)sdpModel).str_filename.equals("") ) {
						holder.m_tvItemTitle.setText("No Information");
					}

					String strTmep = ((SDPModelLocal)sdpModel).str_field4;

					// Each letter is replaced at every occurrence, case-sensitively: Y and M
					// become "/", D a space, and H and S ":", so "10H30S" becomes "10:30:".
					strTmep = strTmep.replace("Y", "/");
					strTmep = strTmep.replace("M", "/");
					strTmep = strTmep.replace("D", " ");
					strTmep = strTmep.replace("H", ":");
					strTmep = strTmep.replace("S", ":");
							
					holder.m_tvItemContent.setText(strTmep);

					// field1 is read as whole seconds, with no division by 1000, and shown in the
					// type line. That line is made visible in every case and left blank for 0 or
					// non-numeric input.
					if ( EtcUtil.checkNumber(((SDPModelLocal)sdpModel).str_field1) == true ) {
						holder.m_layoutItemType.setVisibility(View.VISIBLE);
						int nTemp = Integer.parseInt(((SDPModelLocal)sdpModel).str_field1);
						if(nTemp == 0) {
							holder.m_tvItemType.setText("");
						} else {
							strTmep = String.format("%02d:%02d:%02d", (nTemp / 3600), (nTemp % 3600) / 60, (nTemp % 60));
							holder.m_tvItemType.setText(strTmep);
						}
					} else {
						holder.m_layoutItemType.setVisibility(View.VISIBLE);
						holder.m_tvItemType.setText("");
					}

					nDefaultTHumbnailBaseResID = R.drawable.bg_default_rec;
				} else {
					// Other local media types hide the content line.
					holder.m_tvItemContent.setVisibility(View.GONE);

					nDefaultTHumbnailBaseResID = R.drawable.bg_default_video;
				}
			} else if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA009[0]) == true ) {
				holder.m_tvItemContent.setVisibility(View.GONE);
				nDefaultTHumbnailBaseResID = R.drawable.bg_default_video;
			} else {
				// Any unrecognised category shows its raw category code as the content text.
				holder.m_tvItemContent.setText((sdpModel.str_item_cat_code));
				nDefaultTHumbnailBaseResID = R.drawable.bg_default_video;
			}

			// SearchActivity swaps every category default for its own list default; the adult
			// check below runs after this, so adult items still get the adult drawable on that
			// screen.
			if ( m_Context instanceof SearchActivity ) {
				nDefaultTHumbnailBaseResID = R.drawable.bg_search_list_result_default;
			}

			// An age field of "18" selects the adult drawable on every screen. It also clears the
			// image URL and replaces the description on the model held in the list, so later
			// binds, and the detail screen that receives this same object on tap, see the cleared
			// image and the notice text.
			if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA004[0]) == true )	 {
				if ( ((SDPModelCA004)sdpModel).str_item_app_age.equalsIgnoreCase("18")) {
					if ( m_Context instanceof SearchActivity ) {
						nDefaultTHumbnailBaseResID = R.drawable.bg_default_adult;
					} else if ( m_Context instanceof SearchPadActivity ) {
						nDefaultTHumbnailBaseResID = R.drawable.bg_default_adult;
					} else {
						nDefaultTHumbnailBaseResID = R.drawable.bg_default_adult;
					}

					sdpModel.str_item_img = "";
					((SDPModelCA004)sdpModel).str_item_app_description = m_Context.getText(R.string.search_adult_auth_description).toString();
				}
			} else if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA005[0]) == true ) {
				if ( ((SDPModelCA005)sdpModel).str_item_conts_age.equalsIgnoreCase("18")) {
					if ( m_Context instanceof SearchActivity ) {
						nDefaultTHumbnailBaseResID = R.drawable.bg_default_adult;
					} else if ( m_Context instanceof SearchPadActivity ) {
						nDefaultTHumbnailBaseResID = R.drawable.bg_default_adult;
					} else {
						nDefaultTHumbnailBaseResID = R.drawable.bg_default_adult;
					}

					sdpModel.str_item_img = "";
					((SDPModelCA005)sdpModel).str_item_conts_description = m_Context.getText(R.string.search_adult_auth_description).toString();
				}
			} else if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA002[0]) == true ) {
				if ( ((SDPModelCA002)sdpModel).str_item_conts_age.equalsIgnoreCase("18")) {
					if ( m_Context instanceof SearchActivity ) {
						nDefaultTHumbnailBaseResID = R.drawable.bg_default_adult;
					} else if ( m_Context instanceof SearchPadActivity ) {
						nDefaultTHumbnailBaseResID = R.drawable.bg_default_adult;
					} else {
						nDefaultTHumbnailBaseResID = R.drawable.bg_default_adult;
					}

					sdpModel.str_item_img = "";
					((SDPModelCA002)sdpModel).str_item_conts_description = m_Context.getText(R.string.search_adult_auth_description).toString();
				}
			}

			// Clears the previous item's picture and row background from a recycled row before the
			// new image or default is applied.
			holder.m_ivImage_thumbnail.setImageDrawable(null);	
			holder.m_layout.setBackgroundDrawable(null);
			
			// With a URL, the thumbnail's tag becomes that URL before the loader is called with
			// the position and the default drawable. Without a URL, the tag becomes 0 and the
			// default is set directly as the background.
			if ( sdpModel.str_item_img != null && sdpModel.str_item_img.length() > 0 ) { // Thumbnail Image
				holder.m_ivImage_thumbnail.setTag(sdpModel.str_item_img);
				App.m_imageLoader.displayImage(sdpModel.str_item_img, holder.m_ivImage_thumbnail, position, 152, 112, true, nDefaultTHumbnailBaseResID);
			} else { // Thumbnail Default Image
				holder.m_ivImage_thumbnail.setTag(0);
				holder.m_ivImage_thumbnail.setBackgroundResource(nDefaultTHumbnailBaseResID);
			}
		} catch (OutOfMemoryError e) {
			Log.e("[Search] - [SDPSearchResultsListAdapter]", "[OutOfMemory] SDPSearchResultsListAdapter Out of Memory!!! e = " + e);
			System.gc();
			return getView(position, convertView, parent);
		} catch (Exception e) {
			Log.e("[Search] - [SDPSearchResultsListAdapter]", "[Exception] SDPSearchResultsListAdapter Exception!!! e = " + e);
			holder.m_tvItemContent.setText("");
			holder.m_tvItemType.setText("");
			holder.m_layout.setOnClickListener(null);
			return convertView;
		}

		// SearchActivity puts its selector on the inner layout. The pad screen alternates
		// selectors on the root by position, so rows 0, 2 and 4 are even and rows 1 and 3 are odd.
		if ( m_Context instanceof SearchActivity ) {
			holder.m_layout.setBackgroundResource(R.drawable.sel_search_list);
		} else if ( m_Context instanceof SearchPadActivity ) {
			if (position % 2 == 0) {
				convertView.setBackgroundResource(R.drawable.sel_search_list_even);
			} else {
				convertView.setBackgroundResource(R.drawable.sel_search_list_odd);
			}
		} else {
			holder.m_layout.setBackgroundResource(R.drawable.sel_search_list);
		}

		// A new listener is attached on every bind so it captures this row's model. CA002, CA004,
		// CA005, CA003 and CA009 open the host's detail screen; CA001 and all other codes go
		// through the run-on-TV dialog. Both screens follow the same rules and differ only in
		// which detail method they call.
		holder.m_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( m_Context instanceof SearchActivity ) {
					if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA002[0]) == true ||
							sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA004[0]) == true ||
							sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA005[0]) == true ||
							sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA003[0]) == true ||
							sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA009[0]) == true ) {
						((SearchBaseActivity)m_Context).showProductDetailActivity(sdpModel);
					} else if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA001[0]) == true ) {
						// Must be set before the dialog opens, because the confirm listener reads
						// this field rather than the captured model.
						m_sdpModel_selected = sdpModel;
						PopupUtil.showMessageDialog(m_Context, "", m_Context.getText(R.string.search_running_on_tv),
								cancelListener, m_Context.getText(R.string.btn_cancel), clickExecutionListener, m_Context.getText(R.string.search_running));
					} else {
						m_sdpModel_selected = sdpModel;
						PopupUtil.showMessageDialog(m_Context, "", m_Context.getText(R.string.search_running_on_tv),
								cancelListener, m_Context.getText(R.string.btn_cancel), clickExecutionListener, m_Context.getText(R.string.search_running));
					}
				} else if ( m_Context instanceof SearchPadActivity ) {
					if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA002[0]) == true ||
							sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA004[0]) == true ||
							sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA005[0]) == true ||
							sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA003[0]) == true ||
							sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA009[0]) == true ) {
						((SearchPadActivity)m_Context).showProductDetatil(sdpModel);
					} else if ( sdpModel.str_item_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA001[0]) == true ) {
						m_sdpModel_selected = sdpModel;
						PopupUtil.showMessageDialog(m_Context, "", m_Context.getText(R.string.search_running_on_tv),
								cancelListener, m_Context.getText(R.string.btn_cancel), clickExecutionListener, m_Context.getText(R.string.search_running));
					} else {
						m_sdpModel_selected = sdpModel;
						PopupUtil.showMessageDialog(m_Context, "", m_Context.getText(R.string.search_running_on_tv),
								cancelListener, m_Context.getText(R.string.btn_cancel), clickExecutionListener, m_Context.getText(R.string.search_running));
					}
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Per-row cache of child views, stored as the root view's tag. Most fields are fixed at
	 * inflate time, but the two thumbnail image fields are reassigned on every bind, and the music
	 * and regular thumbnail containers are set only for the pad layout.
	 */
	public class ViewHolder {
		   private RelativeLayout				m_layout;					// view layout
		   private RelativeLayout				m_layout_thumbnail_music;	// thumbnail layout
		   private RelativeLayout				m_layout_thumbnail;			// thumbnail layout
		   private ImageView					m_ivImage_package_app;		// package app icon
		   private ImageView					m_ivImage_thumbnail_base;	// thumbnail image
		   private ImageView					m_ivImage_thumbnail;		// thumbnail image
		   private ImageView					m_ivItemContent;			// content icon
		   private TextView						m_tvItemContent;			// content text
		   private TextView						m_tvItemTitle;				// title text
		   private LinearLayout					m_layoutItemType;			// Type layout
		   private TextView						m_tvItemType;				// Type text
		   /**
		    * Extra block that is shown only for CA003 items.
		    */
		   private RelativeLayout				m_layoutYoutube;
		   /**
		    * Rating block that is shown only for CA004 items; it holds the read-only rating bar.
		    */
		   private RelativeLayout				m_layoutScore;
	}
}
