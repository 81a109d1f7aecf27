/*
 * Shows a list of what is on TV now, filled by on_received_now_on_tv after it parses a response
 * string into NowOnTvUnit entries that go both to _items and to the adapter. On phones a
 * PullToRefreshView wraps the list: scroll events tell it whether the list sits at its top,
 * touches are forwarded to it, and a refresh at the top clears the list and calls
 * NowAndHotActivity.loadNowOnTv. Tapping a row hands the item to the pad listener on tablets, or
 * starts NowAndHotDescriptionActivity on phones. showErrorComment hides the list and shows a
 * dialog chosen by the stored EPG error code. Pressing OK requests EPG info, whose response is
 * parsed and saved into PreferenceUtil.
 */
package com.lge.tv.remoteapps.NowAndHot.Views;

import Util.PopupUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotPadListener;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotXmlParser;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowOnTv.NowOnTvAdapter;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowOnTv.NowOnTvUnit;
import com.lge.tv.remoteapps.NowAndHot.NowAndHotActivity;
import com.lge.tv.remoteapps.NowAndHot.NowAndHotDescriptionActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.util.ArrayList;

public class NowOnTvView extends RelativeLayout implements View.OnTouchListener{	
	private LayoutInflater _inflater;
	private Context _context;

	/**
	 * Static, so every NowOnTvView shares one adapter, and each new instance's setView replaces
	 * it.
	 */
	private static NowOnTvAdapter _adapter;
	private ListView _listView;
	private PullToRefreshView _pullView;
	private LinearLayout _layoutChannelList;

	/**
	 * Row clicks index this list by position, so it has to hold the same units in the same order
	 * as the adapter shows.
	 */
	private ArrayList<NowOnTvUnit> _items;	

	private NowAndHotPadListener _listener;

	public NowOnTvView(Context context) {
		super(context);
		init(context);
	}
	public NowOnTvView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * _inflater and _context must be set before setView, which uses both.
	 */
	private void init(Context context) {
		_context = context;
		_inflater = LayoutInflater.from(context);

		_items = new ArrayList<NowOnTvUnit>();

		setView();
	}

	private void setView() {
		View kView = _inflater.inflate(R.layout.view_now_and_hot_now_on_tv, null);

		_adapter = new NowOnTvAdapter(_context);
		_layoutChannelList = (LinearLayout) kView.findViewById(R.id.layout_channel_list);
		_listView = (ListView) kView.findViewById(R.id.list_content);
		
		// pull-to-refresh is only available on phones
		if(!BasePie.isPad) {	
			_pullView = (PullToRefreshView) kView.findViewById(R.id.pull_to_refresh);
			_pullView.setListener(new PullToRefreshView.Listener() {

				@Override
				public void onChangeMode(PullToRefreshView.MODE mode) {
					// Transcript mode is turned off whenever the list returns to normal, or is
					// pulled while at its top. A refresh reloads only when the list is at its top.
					switch(mode) {
					case NORMAL:						
						_listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
						break;
					case PULL:
					case READY_TO_REFRESH:						
						if(_pullView.isTop()) {
							_listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
						}
						break;
					case REFRESH:						
						if(_pullView.isTop()) {
							// Empties the rows at once. The reloaded rows arrive later through
							// on_received_now_on_tv, which also ends the refresh animation.
							_adapter.clear();
							NowAndHotActivity.loadNowOnTv();
						}
						break;

					}		
				}
			});
		}
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(onItemClickListenerOfTvList);
		_listView.setOnTouchListener(this);
		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {				
				// The list counts as at its top only if the first visible index is 0 and that
				// row's top edge is at 0. For example, index 0 with top -12 means it is partly
				// scrolled, so setTop(false). With no children, the previous state is kept.
				View v = view.getChildAt(0);
				if (v != null && _pullView != null) { 
					if(firstVisibleItem == 0 && v.getTop() == 0) {
						_pullView.setTop(true);
					} else {					
						_pullView.setTop(false);
					}
				}
			}
		});
		addView(kView);
	}

	public void setNowAndHotPadListener(NowAndHotPadListener v) {
		_listener = v;
	}
	/**
	 * If parsing yields no items, the visibility and adapter contents are left unchanged. The
	 * refresh is still completed and the progress dialog still closed.
	 */
	public void on_received_now_on_tv(String result) {
		_items.clear();
		_items.addAll(NowAndHotXmlParser.parserNowOnTvItemsXML(result));
	
		if(_items.size() > 0) {
			_layoutChannelList.setVisibility(VISIBLE);
			
			_adapter.putItems(_items);
			_adapter.notifyDataSetChanged();
		}		

		if(_pullView != null)
			_pullView.completeRefresh();

		PopupUtil.closeProgressDialog();
	}
	
	/**
	 * The message text comes from the error code saved by an earlier parserEPGInfoXML call.
	 */
	public void showErrorComment() {
		_layoutChannelList.setVisibility(View.GONE);
		PopupUtil.closeProgressDialog();
		PopupUtil.showMessageDialog(BasePie.curActivity,null,
				setPopupViewMsg(getEmptyChannelMapErrorText()),
				BasePie.curActivity.getString(android.R.string.ok),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getEPGInfo();
					}
				});
	}

	public void getEPGInfo() {
		Log.d("lg","getEPGInfo() call ");
		// TVDataGetter is given this view and the name of the method that receives the response.
		new TVDataGetter(this, "on_received_epg_info").requestData("SearchQRYEpgInfo");
	}
	public void on_received_epg_info(final String result) {
		parserEPGInfoXML(result);
		Log.w("SecondTV", "onReceive getEPGInfo() == "+result);
	}
	private void parserEPGInfoXML(String xml)
	{
		LGNodePacket kPacket = null;
		kPacket = ResponseXmlParser.parseXml(xml, "<channel_list>");

		// A null name means the response had no channel_list element, so it is treated as an error
		// envelope.
		if(kPacket.getName() == null){
			// no channel list: store the error code from the envelope
			kPacket = ResponseXmlParser.parseEnvelopeXml(xml);
			if(kPacket != null){
				kPacket.isSucceed();
			}
			LGNodePacket kData = (kPacket != null) ? kPacket.getLGNodePacketWithName("data") : null;
			LGNodePacket kErrorNode = (kData != null) ? kData.getLGNodePacketWithName("PBSErrorCode") : null;
			// If the envelope, its data node or the error code text is missing, nothing is stored
			// and the preferences keep their previous values.
			if(kErrorNode == null || kErrorNode.getTextValue() == null){
				return;
			}
			// Strips the prefix, for example "Error:106" becomes "106", which
			// getEmptyChannelMapErrorText later parses as an int.
			String kErrorCode = kErrorNode.getTextValue().replaceAll("Error:", "");
			// Blanks the channel-map fields so an error result never sits beside an older
			// successful map.
			PreferenceUtil.setTvEPGInfoDeviceSourceType("");
			PreferenceUtil.setTvEPGInfoValueList("");
			PreferenceUtil.setTvEPGInfoChannelMap("");
			PreferenceUtil.setTvEPGInfoAllChannelMapResponse(xml);
			PreferenceUtil.setTvEPGInfoErrorCode(kErrorCode);
		} else {			
			// A channel list is stored only while a device is connected; otherwise the response is
			// dropped.
			if(BasePie.connectedDeviceUnit != null){				
				LGNodePacket kUnit = kPacket;
				String kDeviceSourceType = kUnit.getLGNodePacketWithName("devicesourcetype").getTextValue();				
				String kValueList = kUnit.getLGNodePacketWithName("value_list").getTextValue();
				String kChannelMapId = kUnit.getLGNodePacketWithName("channel_map_id").getTextValue();				
				PreferenceUtil.setTvEPGInfoDeviceSourceType(kDeviceSourceType);
				PreferenceUtil.setTvEPGInfoValueList(kValueList);
				PreferenceUtil.setTvEPGInfoChannelMap(kChannelMapId);
				PreferenceUtil.setTvEPGInfoAllChannelMapResponse(xml);
				// An empty error code marks the stored map as a success.
				PreferenceUtil.setTvEPGInfoErrorCode("");
			}
		}
	}

	/**
	 * Picks the pad or phone popup layout and fills its text view with the message.
	 */
	private View setPopupViewMsg(String message)
	{
		View kView = null;
		if(BasePie.isPad){
			kView = BasePie.curActivity.getLayoutInflater().inflate(R.layout.view_popup_textview_pad, null);
		}
		else{
			kView = BasePie.curActivity.getLayoutInflater().inflate(R.layout.view_popup_textview, null);
		}
		TextView kTextView = (TextView)kView.findViewById(R.id.textview_popup);
		kTextView.setText(message);
		return kView;
	}
	private String getErrorString(int id) {
		return _context.getResources().getString(id);
	}

	/**
	 * Codes 105 and 107 share one message, as do 108 and 109. Any other code returns an empty
	 * string.
	 */
	private String getEmptyChannelMapErrorText(){
		String errorString = "";
		int kErrorCode = Integer.parseInt(PreferenceUtil.getTvEPGInfoErrorCode());
		switch(kErrorCode){
		case 105 : 
		case 107 : 
			errorString = getErrorString(R.string.nownhot_channelmap_error_105_107);
			break;
		case 106 : 
			errorString = getErrorString(R.string.nownhot_channelmap_error_106);
			break;
		case 108 : 
		case 109 : 
			errorString = getErrorString(R.string.nownhot_channelmap_error_108_109);
			break;
		case 110 : 
			errorString = getErrorString(R.string.nownhot_channelmap_error_110);
			break;
		case 111 : 
			errorString = getErrorString(R.string.nownhot_channelmap_error_111);
			break;
		default:
			break;
		}
		return errorString;
	}
	private AdapterView.OnItemClickListener onItemClickListenerOfTvList = new AdapterView.OnItemClickListener()  {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long l_position) {
			NowOnTvUnit kUnit = _items.get(position);
			if(BasePie.isPad) {
				if(_listener != null) {
					_listener.showDescription(kUnit.item_id, kUnit.type);
				}
			} else {
				// On phones, SPLIT rows open nothing. On pads every row, SPLIT included, is passed
				// with its type to the listener.
				if(!kUnit.type.equals("SPLIT")) {
					Intent kDescriptionIntent = new Intent(_context,NowAndHotDescriptionActivity.class);
					kDescriptionIntent.putExtra("tv_program_id", kUnit.item_id); 
					kDescriptionIntent.putExtra("content_type", kUnit.type);
					_context.startActivity(kDescriptionIntent);
				}
			}
		}
	};

	/**
	 * Returns false so the ListView still handles the touch itself, scrolling and clicks included,
	 * after the pull view has seen it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {		
		if(_pullView != null) {
			_pullView.touchDelegate(v, event);
		}
		return false;
	}

}
