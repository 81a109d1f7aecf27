/*
 * Runs a search screen that takes a typed word, keeps a history of past words, and shows results
 * from an SDP server and from the TV's own local search in a paged list with a row of category
 * buttons. Searches start in getSDPData, which checks the stored device authentication and, on a
 * background thread, waits up to 30 seconds for it before posting _MSG_GET_SDP_RESULTS to
 * m_handler. Server replies arrive on m_recvHandler and are usually followed by a local TV query
 * whose callbacks, named by string, end in displaySearchResults. Authentication is a chain of its
 * own: pairing save, TV header fetch, A001 request, then execDeviceAuth again once a session is
 * stored in SDPInfoListTable. The parts share m_paramSearch, the two result lists and the m_msg*
 * copy of the last server reply.
 */
package com.lge.tv.remoteapps.Search;

import Util.ConverterUtil;
import Util.PopupUtil;
import Util.StringUtil;
import Util.UiUtil;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.AppUnit;
import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.LogSavedOnFile;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;
import com.lge.QuickClip.functions.QuickClipUtils;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Views.SearchWordEdit;
import com.lge.tv.remoteapps.adapter.PrevResultsListAdapter;
import com.lge.tv.remoteapps.adapter.SDPCategoryListAdapter;
import com.lge.tv.remoteapps.adapter.SDPSearchResultsListAdapter;
import com.lge.tv.remoteapps.db.PrevResultsListTable;
import com.lge.tv.remoteapps.db.SDPInfoListTable;
import com.lge.tv.remoteapps.networks.SDPRequestHandler;
import com.lge.tv.remoteapps.params.SDPParamsBase;
import com.lge.tv.remoteapps.params.SDPParamsSearch;
import com.lge.tv.remoteapps.parser.SDPModelBase;
import com.lge.tv.remoteapps.parser.SDPModelCategory;
import com.lge.tv.remoteapps.parser.SDPParserBase;
import com.lge.tv.remoteapps.parser.SDPParserLocalSearch;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Both handlers below are anonymous inner classes holding the activity, hence the lint
 * suppression; many methods branch on whether the instance is a SearchActivity or a
 * SearchPadActivity to choose layout details.
 */
@SuppressLint("HandlerLeak")
public abstract class SearchBaseActivity extends TopActivity {
	/**
	 * Views bound in initActivity, or a subset in initAtivityToDemoMode; handlers and listeners
	 * assume one of these has run and the fields are not null.
	 */
	protected RelativeLayout m_rlSearchEdit;
	protected SearchWordEdit m_edtSearch;
	protected Button m_btnSearch;
	protected Button m_btnClear;
	
	/**
	 * History panel, shown or hidden only through SetPreResultLayout, which also checks that the
	 * history table is not empty.
	 */
	protected LinearLayout m_layoutPrevResultsView;	
	/**
	 * Dummy footer added to the result list after m_rlFooterLayout, so it always sits below the
	 * load-more row.
	 */
	protected LinearLayout m_llFakeFooterLayout;
	
	protected ListView m_lvPrevResultsView;
	
	/**
	 * SetResultLayout shows exactly one of m_rlResultLayout and m_rlResultNoneLayout at a time.
	 */
	protected RelativeLayout m_rlResultLayout;
	protected RelativeLayout m_rlResultNoneLayout;
	protected ListView m_lvSearchResultsView;
	/**
	 * Load-more footer whose spinner the scroll listener shows while a further page is requested;
	 * initResultsListFooter hides it again.
	 */
	protected RelativeLayout m_rlFooterLayout;
	
	protected RelativeLayout m_llGallLayout;
	protected HorizontalScrollView m_scrollCategoryList;
	protected Gallery m_gallProduct;
	
	protected InputMethodManager m_imManager;

	/**
	 * Message codes for m_handler; the last three are public so code holding m_handler, such as
	 * the adapters it is passed to, can post them.
	 */
	protected final int _MSG_GET_PREV_RESULTS = 0;
	protected final int _MSG_GET_SDP_RESULTS = 1;	
	protected final int _MSG_INIT_EDITTEXT = 2;
	public final int _MSG_SET_SEARCH_WORD = 3;	
	public final int _MSG_CLOSE_PREV_RESULTS_VIEW = 4;
	public final int _MSG_DELETE_SEARCH_WORD = 5;
	
	protected PrevResultsListAdapter m_adPrevResultsAdapter;
	protected PrevResultsListTable m_tblPrevresultsList;
	/**
	 * Reloaded from m_tblPrevresultsList each time _MSG_GET_PREV_RESULTS is handled, so it mirrors
	 * the table rather than being edited directly.
	 */
	protected ArrayList<String> m_arrPrevResults = null;
	
	/**
	 * Sends the numbered SDP requests (0 for A001 auth, 1 for a new search, 3 for the next page)
	 * and posts each reply to m_recvHandler with the same id as what.
	 */
	protected SDPRequestHandler m_SDPRequestHandler;
	
	/**
	 * Both lists are handed to the request handler, the local-search parsers and the result
	 * adapter by reference, so they are cleared in place rather than reassigned while the screen
	 * lives.
	 */
	protected ArrayList<SDPModelCategory> m_arrSDPModelCategory;
	protected ArrayList<SDPModelBase> m_arrSDPModelSearchResultes;
	
	protected SDPCategoryListAdapter m_adCategoryListAdapter;
	protected SDPSearchResultsListAdapter m_adSearchResultsListAdapter;

	private TextView _demoMsg;
	
	/**
	 * Copy of the last server reply: what, arg1 (1 means success), arg2 (compared with 400) and
	 * obj; the local-search callbacks read it later to call displaySearchResults once the TV has
	 * answered.
	 */
	protected Object m_msgObject;
	protected int m_msgWhat;
	protected int m_msgArg1;
	protected int m_msgArg2;
	
	/**
	 * Paging state read by moreList and the scroll listener; reset by initCountingInfo at each new
	 * search.
	 */
	protected CountingInfo m_strucCountingInfo = new CountingInfo();	
	/**
	 * Trimmed word from the text box; also set from message objects, and getSDPData refuses to
	 * search while it is null or empty.
	 */
	protected String m_strSearchWord;
	
	/**
	 * One parameter object reused by server and TV requests; the SetParams* helpers and the
	 * local-search callbacks change its category, query, startindex and local fields between
	 * requests.
	 */
	protected SDPParamsSearch m_paramSearch;
	
	/**
	 * True while a page request is in flight; the scroll listener loads more only while it is
	 * false, and SearchResultsAsyncTask.onPostExecute or a new search resets it.
	 */
	protected boolean m_isGettingData = false;
	
	/**
	 * Created once by SetGallerySelection and then emptied and refilled on every later call.
	 */
	protected LinearLayout m_llayoutCategoryListContainer = null;

	/**
	 * Static retry budget for replies whose arg2 is 400, shared by every instance; m_recvHandler
	 * counts it down and initRepeatRequest resets it to getRepeatRequest().
	 */
	public static int m_nRepeatRequestOf400error = 3;
	protected SDPInfoListTable m_tblSDPInfoList;
	/**
	 * Stored by getLocalData; when false the local-search callbacks show an error toast if the TV
	 * reply cannot be parsed, since the server also gave nothing.
	 */
	protected boolean m_bIsSuccessSDPData = false;
	/**
	 * Thread started by getSDPData that waits for authentication; the auth chain interrupts it
	 * when it finishes or fails so the wait ends early.
	 */
	Thread m_sleepThread = null;
	protected AppListInfo m_appListInfo;

	protected void initRepeatRequest() {
		m_nRepeatRequestOf400error = getRepeatRequest();
	}
	
	/**
	 * Budget size used by the retry logic; the base class returns 3 and subclasses may override
	 * it.
	 */
	protected int getRepeatRequest() {
		return 3;
	}
	
	/**
	 * True only between a 400 retry and the next reset: with budget 3, one 400 reply leaves 2, so
	 * 3 > 2 && 2 >= 0 is true and execDeviceAuth repeats the search; after initRepeatRequest the
	 * budget is 3 again and this returns false.
	 */
	protected boolean isRepeatRequest() {
		return getRepeatRequest() > m_nRepeatRequestOf400error && m_nRepeatRequestOf400error >= 0;
	}
	
	@Override
	public void handleEventFromTV(String $result) {
		try {
			LGNodePacket kPacket = ResponseXmlParser.parseEventXml($result);
			String kName = kPacket.getLGNodePacketWithName("name").getTextValue();
			
			if (kName == null) {
				Log.e("[Search] - [SearchBaseActivity]", "[error] kName is null. so return!");
			} else if (kName.equalsIgnoreCase("SavePairingInfoResult")) {
				String kDetail = kPacket.getLGNodePacketWithName("result").getTextValue();
				handleEvent_SavePairingInfoResult_Callback(kDetail);
			} else {
				super.handleEventFromTV($result);
			}
		} catch (Exception e) {
			// malformed events are ignored
		}
	}
	
	public Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == _MSG_GET_PREV_RESULTS) {
				// A fresh adapter is built over the re-read table on every reload, so inserts and
				// deletes done through m_tblPrevresultsList appear; this handler itself is passed
				// to the adapter.
				m_adPrevResultsAdapter = null;

				m_arrPrevResults = m_tblPrevresultsList.getAllArrayList();
				m_adPrevResultsAdapter  = new PrevResultsListAdapter(BasePie.curActivity, m_arrPrevResults, this);
				m_lvPrevResultsView.setAdapter(m_adPrevResultsAdapter);

				m_adPrevResultsAdapter.notifyDataSetChanged();
				SetPreResultLayout(true);
			} else if (_MSG_GET_SDP_RESULTS == msg.what) {
				SetPreResultLayout(false);
				m_strSearchWord = (String) msg.obj;
				
				if (m_strSearchWord == null || m_strSearchWord.length() == 0) {
					SetResultLayout(false);
					
					PopupUtil.showToast(SearchBaseActivity.this, getResources().getString(R.string.search_enter_search_word));
					
					return;
				}
				// Focus is dropped as well as the keyboard hidden, so the box does not take input
				// again until m_editorTouchListener makes it focusable.
				if (m_imManager.isActive()) {
					m_edtSearch.setFocusable(false);
					m_edtSearch.setFocusableInTouchMode(false);
					m_imManager.hideSoftInputFromWindow(
							m_edtSearch.getWindowToken(), 0);
				}
				// The dialog stays up until displaySearchResults or a local-search callback closes
				// it.
				PopupUtil.showProgressDialog(BasePie.curActivity, getResources().getString(R.string.searching), 30.0f, R.drawable.ic_loading_progress);
				
				// Any request still running is stopped before the shared lists are cleared, so an
				// old reply does not fill the new search.
				m_SDPRequestHandler.exit();

				m_isGettingData = false;
				m_arrSDPModelSearchResultes.clear();
				SetResultLayout(false);
				
				m_rlResultNoneLayout.setVisibility(View.GONE);
				
				// SetResultLayout(false) just hid the pad's category underbar; it is shown again
				// only when categories from an earlier search are still present.
				if(SearchBaseActivity.this instanceof SearchPadActivity &&
				SearchBaseActivity.this.m_arrSDPModelCategory.size()>0){
					((RelativeLayout)SearchBaseActivity.this.findViewById(R.id.scrollview_category_list_underbar)).setVisibility(View.VISIBLE);
				}
				
				initCountingInfo();
				initResultsListFooter();
				
				// The word goes into history before the request is sent, so it is kept even if the
				// search fails.
				m_tblPrevresultsList.insert(m_strSearchWord);
				
				// A new search always starts at startindex "1" and is sent with request id 1,
				// which m_recvHandler handles as a first-page reply.
				SetParamsStartindexToOne();
				SetParamsQuery(m_strSearchWord);
				getDataFromSDPServer(1);
			} else if (msg.what == _MSG_INIT_EDITTEXT) {
				SetPreResultLayout(true);
				
				m_edtSearch.setFocusable(true);
				m_edtSearch.setFocusableInTouchMode(true);
				m_edtSearch.requestFocus();
				m_imManager.showSoftInput(m_edtSearch, InputMethodManager.SHOW_IMPLICIT);
				
				m_edtSearch.setText("");
			} else if (msg.what == _MSG_SET_SEARCH_WORD) {
				m_strSearchWord = (String) msg.obj;
				m_edtSearch.setText(m_strSearchWord);
				
				getSDPData();
				
				sendLogEvent(BaseNumber.LogId.SEARCH);
			} else if (msg.what == _MSG_CLOSE_PREV_RESULTS_VIEW) {
				SetPreResultLayout(false);
			} else if (msg.what == _MSG_DELETE_SEARCH_WORD) {
				SetPreResultLayout(false);
				String strDelWord = (String)msg.obj;
				m_tblPrevresultsList.delete(strDelWord);
				
				Message msgReload = m_handler.obtainMessage();
				msgReload.what = _MSG_GET_PREV_RESULTS;
				m_handler.sendMessage(msgReload);
			}
		}
	};

	/**
	 * Handles SDP replies on the UI thread, holding SDPRequestHandler.m_syncObj, the same lock a
	 * category click takes around stopAsyncTask, so a click and a reply are not processed at once;
	 * replies are dropped when no device or no current activity is set.
	 */
	protected Handler m_recvHandler = new Handler() {
		public void handleMessage(Message msg) {
			synchronized (SDPRequestHandler.m_syncObj) {
				if (BasePie.selectedDeviceUnit != null && BasePie.curActivity != null){
					if(msg == null){
						return;
					}
					switch (msg.what) {
						case 0:
							// Success of the A001 auth request stores the secret and session; on
							// failure the loading dialog is closed and the auth chain stops here.
							if (1 == msg.arg1) {
								on_received_auth_device_sdpserver_A001((String) msg.obj);
							} else {
								Log.e("[Search] - [SearchBaseActivity]", "[SDPRequestBase.REQ_SDP_A001 error] " + msg.obj);
								
								PopupUtil.closeProgressDialog();
							}	
							break;
						// First-page replies (id 1, and 2 handled the same way) are stored in the
						// m_msg* fields so that a later local-search callback can display them.
						case 1:
						case 2:
							m_msgWhat = msg.what;
							m_msgArg1 = msg.arg1;
							m_msgArg2 = msg.arg2;
							m_msgObject = msg.obj;
							
							// When the server succeeded and the TV supports local search, results
							// are shown only after the TV answers: a first local query for
							// LOCAL_3, startindex "1" and six items goes to
							// on_received_tv_local_search_1st with the success flag true.
							if (DiscoveredDeviceUnit.isSupportingLocalSearch && 1 == msg.arg1) {
								initRepeatRequest();
								m_paramSearch.local_filtercode = "0";
								m_paramSearch.local_category = SDPParamsBase.CATEGORY_LOCAL_3[0];
								SetParamsStartindexToOne();
								getLocalData(true, "on_received_tv_local_search_1st", Integer.toString(6));
							} else {
								// Otherwise the server reply is shown now; a failed one only
								// resets the footer, and a local query still follows below with
								// the success flag false.
								displaySearchResults(m_msgWhat, m_msgArg1, m_msgArg2, m_msgObject);
								
								// A 400 reply spends one retry: budget 3 gives two rounds that
								// clear the stored header info and rerun authentication, after
								// which execDeviceAuth repeats the search; the break skips the
								// local query. The third 400 drops the budget to 0, resets it and
								// falls through to the local query.
								if (400 == msg.arg2) {
									m_nRepeatRequestOf400error--;
									
									if(m_nRepeatRequestOf400error > 0) {
										try {
											m_tblSDPInfoList = SDPInfoListTable.getInst(SearchBaseActivity.this);
											SDPParamsBase sdpParamBase = m_tblSDPInfoList.findSDPInfoByUuid(BasePie.selectedDeviceUnit.uuid);
											
											if(sdpParamBase != null) {
												m_tblSDPInfoList.initXHeaderInfo(BasePie.selectedDeviceUnit.uuid);
											}
											
											execDeviceAuth();
										} catch(Exception e) {
											e.printStackTrace();
										}
										
										break;
									} else {
										initRepeatRequest();
									}
								} else {
									// Other failures drop the server categories before the local
									// query, which may refill them.
									m_arrSDPModelCategory.clear();
									
									initRepeatRequest();
								}
								
								m_paramSearch.local_filtercode = "0";
								m_paramSearch.local_category = SDPParamsBase.CATEGORY_LOCAL_3[0];
								SetParamsStartindexToOne();
								getLocalData(false, "on_received_tv_local_search_1st", Integer.toString(6));
							}
							
							break;
						// Next-page replies (id 3) are shown directly with no local query and also
						// reset the retry budget.
						case 3:
							m_msgWhat = msg.what;
							m_msgArg1 = msg.arg1;
							m_msgArg2 = msg.arg2;
							m_msgObject = msg.obj;
							
							initRepeatRequest();
							
							displaySearchResults(m_msgWhat, m_msgArg1, m_msgArg2, m_msgObject);
							
							break;
						default :
							break;
					}
				}
			}
		}
	};

	protected View.OnClickListener onBackActivityListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Log.w("[Search] - [SearchBaseActivity]", "onBackActivity");
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		
		// exit() is called before the lists handed to the request handler are cleared and set to
		// null.
		if (m_SDPRequestHandler != null) {
			m_SDPRequestHandler.exit();
			m_SDPRequestHandler = null;
		}
		if (m_arrPrevResults != null) {
			m_arrPrevResults.clear();
			m_arrPrevResults = null;
		}
		if (m_arrSDPModelCategory != null) {
			m_arrSDPModelCategory.clear();
			m_arrSDPModelCategory = null;
		}
		if (m_arrSDPModelSearchResultes != null) {
			m_arrSDPModelSearchResultes.clear();
			m_arrSDPModelSearchResultes = null;
		}
		QuickClipUtils.recursiveRecycle(m_lvSearchResultsView);
		
		System.gc();	
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		if(BasePie.isDemoMode){
			super.onStart();
		}else{
			// Outside demo mode the keyboard is shown 500 ms after start, and only if the search
			// box is still focusable; both subclass branches do the same.
			new Handler().postDelayed(new Runnable() {
			
				@Override public void run() {
					if(SearchBaseActivity.this instanceof SearchActivity){
						if(SearchBaseActivity.this != null &&
								SearchBaseActivity.this.m_edtSearch.isFocusable() == true){
							m_imManager.showSoftInput(m_edtSearch, InputMethodManager.SHOW_IMPLICIT);
						}
					}else if(SearchBaseActivity.this instanceof SearchPadActivity){
						if(SearchBaseActivity.this != null &&
								SearchBaseActivity.this.m_edtSearch.isFocusable() == true){
							m_imManager.showSoftInput(m_edtSearch, InputMethodManager.SHOW_IMPLICIT);
						}
					}
				}
			}, 500);
		
			super.onStart();
		}
	}
	
	/**
	 * Subclasses call this after their layout is set, because every findViewById here needs it and
	 * the listeners below would be attached to null views otherwise.
	 */
	protected void initActivity() {
		m_imManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);

		m_rlSearchEdit = (RelativeLayout) findViewById(R.id.rl_search_edit_layout);
		m_edtSearch = (SearchWordEdit) findViewById(R.id.edt_search);
		m_btnClear = (Button) findViewById(R.id.btn_clear);
		m_btnSearch = (Button) findViewById(R.id.btn_search);
				
		m_lvPrevResultsView = (ListView) findViewById(R.id.lv_prev_results);
		m_layoutPrevResultsView = (LinearLayout)findViewById(R.id.layout_prev_results);
		
		m_rlResultLayout = (RelativeLayout) findViewById(R.id.rl_search_results);
		m_rlResultNoneLayout = (RelativeLayout) findViewById(R.id.rl_search_result_layout_none);
		// Looked up inside the result layout rather than the whole window.
		m_lvSearchResultsView = (ListView) m_rlResultLayout.findViewById(R.id.lv_search);
		
		m_llGallLayout = (RelativeLayout) findViewById(R.id.rl_gallery_layout);
		m_gallProduct = (Gallery) findViewById(R.id.gallery);
		m_scrollCategoryList = (HorizontalScrollView)findViewById(R.id.scrollview_category_list);
				
		m_edtSearch.setClickable(true);
		m_edtSearch.addTextChangedListener(m_textWatcher);
		m_edtSearch.setOnEditorActionListener(m_editorActionListener);
		m_edtSearch.setOnTouchListener(m_editorTouchListener);
		m_edtSearch.setOnKeyListener(m_editorKeyListener);
		m_rlResultLayout.setOnTouchListener(m_touchListner);
		m_rlResultNoneLayout.setOnTouchListener(m_touchListner);
		m_lvSearchResultsView.setOnTouchListener(m_touchListner);
		
		
		// Load-more footer starts hidden with no background; the scroll listener shows it and
		// starts its spinner when it asks for another page.
		m_rlFooterLayout = (RelativeLayout)View.inflate(this, R.layout.item_footer, null);		
		m_rlFooterLayout.setVisibility(View.GONE);
		m_rlFooterLayout.setBackgroundDrawable(null);
		((ImageView)m_rlFooterLayout.findViewById(R.id.footer_bottom_more)).setVisibility(View.GONE);
		((ImageView)m_rlFooterLayout.findViewById(R.id.footer_bottom_more)).setBackgroundDrawable(null);
		m_lvSearchResultsView.addFooterView(m_rlFooterLayout);
		
		
		// Added after the real footer, so the list has two footer views.
		m_llFakeFooterLayout = (LinearLayout)View.inflate(this, R.layout.footer_item_dummy, null);
		m_llFakeFooterLayout.setVisibility(View.GONE);
		m_llFakeFooterLayout.findViewById(R.id.footer_bottom_dummy).setVisibility(View.GONE);
		m_llFakeFooterLayout.setBackgroundColor(getResources().getColor(R.color.color_e2e0dc));
		m_lvSearchResultsView.addFooterView(m_llFakeFooterLayout);
		
	
		m_btnClear.setOnClickListener(m_clickListener);
		m_btnSearch.setOnClickListener(m_clickListener);
		
		// Table and result lists are created before the history message posted below is handled
		// and before initResultsListView builds its adapter over m_arrSDPModelSearchResultes.
		m_tblPrevresultsList = PrevResultsListTable.getInst(this);

		m_arrSDPModelCategory = new ArrayList<SDPModelCategory>();
		m_arrSDPModelSearchResultes = new ArrayList<SDPModelBase>();
		
		// Replies to requests made through this handler arrive in m_recvHandler.
		m_SDPRequestHandler = new SDPRequestHandler(this, m_recvHandler);
		
		m_paramSearch = new SDPParamsSearch();
		
		// Posted rather than run inline, so the history loads after initActivity returns.
		Message msg = m_handler.obtainMessage();
		msg.what = _MSG_GET_PREV_RESULTS;
		m_handler.sendMessage(msg);
		
		SetResultLayout(false);
		
		m_rlResultNoneLayout.setVisibility(View.GONE);
	
		initResultsListView();
		initCategoryGallery();
		
		// Authentication starts as soon as the screen opens, so a session may already be stored
		// when the first search runs.
		execDeviceAuth();
		
		// The app count request starts the app-list chain: on_receiving_total_app_count, then
		// loadAppList, then on_receiving_app_list.
		runOnUiThread(new Runnable() 
	    {
			public void run() 
			{
				if(!BasePie.isDemoMode)loadAppCount();
			}
	    });
	}
	
	/**
	 * Binds only the views the demo screen needs and creates no table or request handler; the two
	 * layout calls below touch only views, so they work without initActivity.
	 */
	protected void initAtivityToDemoMode(){
		m_edtSearch = (SearchWordEdit) findViewById(R.id.edt_search);
		m_btnSearch = (Button) findViewById(R.id.btn_search);
		m_lvPrevResultsView = (ListView) findViewById(R.id.lv_prev_results);
		m_layoutPrevResultsView = (LinearLayout)findViewById(R.id.layout_prev_results);
		m_rlResultLayout = (RelativeLayout) findViewById(R.id.rl_search_results);
		m_rlResultNoneLayout = (RelativeLayout) findViewById(R.id.rl_search_result_layout_none);
		m_lvSearchResultsView = (ListView) m_rlResultLayout.findViewById(R.id.lv_search);
		
		m_llGallLayout = (RelativeLayout) findViewById(R.id.rl_gallery_layout);
		m_gallProduct = (Gallery) findViewById(R.id.gallery);
		
		_demoMsg = (TextView) findViewById(R.id.text_demo_msg);
		(findViewById(R.id.tv_none)).setVisibility(View.GONE);
		
		m_llFakeFooterLayout = (LinearLayout)View.inflate(this, R.layout.footer_item_dummy, null);
		m_llFakeFooterLayout.setVisibility(View.GONE);
		
		// Input is disabled, so no search path can run in demo mode.
		m_edtSearch.setEnabled(false);
		m_btnSearch.setEnabled(false);
		
		SetPreResultLayout(false);
		SetResultLayout(false);
		m_llGallLayout.setVisibility(View.GONE);
		
		_demoMsg.setVisibility(View.VISIBLE);
		showDemoMsg(getString(R.string.please_connect_search));
		
	}
	
	/**
	 * Page 1 with nothing counted yet; moreList compares m_nListGetCount against m_nCurrentPage
	 * times 25.
	 */
	protected void initCountingInfo() {
		m_strucCountingInfo.m_nCurrentPage = 1;
		m_strucCountingInfo.m_nListGetCount = 0;
	}

	protected void initResultsListFooter() {
		m_rlFooterLayout.setVisibility(View.GONE);
		m_rlFooterLayout.setBackgroundDrawable(null);
		((ImageView)m_rlFooterLayout.findViewById(R.id.footer_bottom_more)).setVisibility(View.GONE);
		((ImageView)m_rlFooterLayout.findViewById(R.id.footer_bottom_more)).setBackgroundDrawable(null);
	}
	
	public ListView getSearchResultsView()
	{
		return m_lvSearchResultsView;
	}

	/**
	 * Showing history is skipped when the table is empty, so an empty panel never appears.
	 */
	protected void SetPreResultLayout(boolean bIsShow) {
		
		if (bIsShow) {
			if (m_tblPrevresultsList.getAllCount() == 0) {
				m_layoutPrevResultsView.setVisibility(View.GONE);
			} else {
				m_layoutPrevResultsView.setVisibility(View.VISIBLE);
			}
		} else {
			m_layoutPrevResultsView.setVisibility(View.GONE);
		}
	}

	/**
	 * In the pad layout the category underbar follows the result list: hidden with the "none"
	 * view, shown with results.
	 */
	protected void SetResultLayout(boolean bHaveSearchResults) {
		if (bHaveSearchResults == false) {
			m_rlResultLayout.setVisibility(View.GONE);
			m_rlResultNoneLayout.setVisibility(View.VISIBLE);
			
			if(SearchBaseActivity.this instanceof SearchPadActivity){
				((RelativeLayout)SearchBaseActivity.this.findViewById(R.id.scrollview_category_list_underbar)).setVisibility(View.GONE);
			}
		}else{
			m_rlResultLayout.setVisibility(View.VISIBLE);
			m_rlResultNoneLayout.setVisibility(View.GONE);
			
			if(SearchBaseActivity.this instanceof SearchPadActivity){
				((RelativeLayout)SearchBaseActivity.this.findViewById(R.id.scrollview_category_list_underbar)).setVisibility(View.VISIBLE);
			}
		}

	}

	protected TextWatcher m_textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			m_strSearchWord = s.toString().trim();
			// The empty test uses the untrimmed text: typing two spaces hides history, but
			// m_strSearchWord is "", so getSDPData refuses to search.
			if (s.toString().length() == 0) {
				Message msg = m_handler.obtainMessage();
				msg.what = _MSG_GET_PREV_RESULTS;
				m_handler.sendMessage(msg);
			} else {
				SetPreResultLayout(false);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Only the IME search action is consumed; other actions return false and keep their default
	 * handling.
	 */
	protected TextView.OnEditorActionListener m_editorActionListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				getSDPData();
				
				sendLogEvent(BaseNumber.LogId.SEARCH);
				
				return true;
			}
			return false;
		}
	};

	/**
	 * A tap makes the box focusable again after a search or back key removed it, and shows history
	 * when the box is empty; returning false lets the EditText handle the touch too.
	 */
	protected View.OnTouchListener m_editorTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				m_edtSearch.setFocusable(true);
				m_edtSearch.setFocusableInTouchMode(true);
				
				if (m_edtSearch.getText().toString().length() == 0) {
					Message msg = m_handler.obtainMessage();
					msg.what = _MSG_GET_PREV_RESULTS;
					m_handler.sendMessage(msg);
				}
			}
			return false;
		}
	};

	/**
	 * Back drops focusability so the keyboard does not reopen on its own; returning false lets the
	 * back key continue to the activity.
	 */
	protected View.OnKeyListener m_editorKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				m_edtSearch.setFocusable(false);
				m_edtSearch.setFocusableInTouchMode(false);
			}
			return false;
		}
	};

	/**
	 * Returns false, so touches on the result area and list pass through to their normal handling.
	 */
	protected View.OnTouchListener m_touchListner = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			m_imManager.isActive();
			return false;
		}
	};

	/**
	 * Search runs getSDPData; clear is posted as _MSG_INIT_EDITTEXT so it is handled on the
	 * handler's thread.
	 */
	protected View.OnClickListener m_clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.btn_search) {
				getSDPData();
			} else if (v.getId() == R.id.btn_clear) {
				m_handler.sendEmptyMessage(_MSG_INIT_EDITTEXT);
			}
		}
	};

	/**
	 * Moves to the next page by adding maxresults to startindex: with startindex "1" and
	 * maxresults "10" it becomes "11"; a value that is not a number throws NumberFormatException.
	 */
	protected void SetParamsNext() {
		m_paramSearch.startindex = String.format("%d", (Integer.parseInt(m_paramSearch.startindex) + Integer.parseInt(m_paramSearch.maxresults)));
	}

	protected void SetParamsQuery(String strQuery) {
		m_paramSearch.query = strQuery;
	}

	protected void SetParamsCategory(String strCategory) {
		m_paramSearch.category = strCategory;
	}
	
	protected void SetParamsStartindexToOne() {
		m_paramSearch.startindex = "1";
	}
	
	protected void SetParamsStartindexToZero() {
		m_paramSearch.startindex = "0";
	}

	/**
	 * Without local search support nothing is requested and m_isGettingData is left unchanged.
	 */
	protected void getDataFromTV() {		
		if (DiscoveredDeviceUnit.isSupportingLocalSearch) {
			m_isGettingData = true;
			getLocalData(true, "on_received_tv_local_search_morelist", m_paramSearch.maxresults);
		}
	}
	
	/**
	 * Marks a request in flight and sends it with both shared lists; the reply arrives in
	 * m_recvHandler under what equal to nReqID.
	 */
	protected void getDataFromSDPServer(int nReqID) {
		m_isGettingData = true;
		m_SDPRequestHandler.GetData(nReqID, m_paramSearch,
				m_arrSDPModelCategory, m_arrSDPModelSearchResultes);
	}
	
	/**
	 * Records whether the server search succeeded, then asks the TV for local content with the
	 * current query, startindex and local filter fields; strMethodCalled names the
	 * on_received_tv_local_search_* method that gets the reply.
	 */
	protected synchronized void getLocalData(boolean bIsSuccessSDPData, String strMethodCalled, String strMaxResults) {
		m_bIsSuccessSDPData = bIsSuccessSDPData;		
		
		TVDataGetter kGetter = new TVDataGetter(this, strMethodCalled);
		kGetter.requestDataForSearch("SearchQRYLocalContent",
				new String[] { "query", "startindex", "maxresults", "filtercode", "category" }, new String[] { 
				m_paramSearch.query,
				m_paramSearch.startindex,
				strMaxResults,
				m_paramSearch.local_filtercode,
				m_paramSearch.local_category });
	}
	
	/**
	 * First local reply: null shows the stored server reply; otherwise the result is parsed
	 * according to the current category and may start a second local query.
	 */
	public void on_received_tv_local_search_1st(String $result) {
		PopupUtil.closeProgressDialog();

		if ($result == null) {
			displaySearchResults(m_msgWhat, m_msgArg1, m_msgArg2, m_msgObject);
		} else {
			LGNodePacket kPacket;
			// Keeps text up to the first closing search_result tag; if the tag is missing, indexOf
			// gives -1 and the cut keeps the first 15 characters, or throws on a shorter string.
			String s = $result.substring(0, $result.indexOf("</search_result>") + "</search_result>".length());
		
			kPacket = ResponseXmlParser.parseXml(s, "<search_result>");
			
			// The error toast appears only when the server search also failed, so a working server
			// result is not hidden by a TV problem.
			if(kPacket==null || kPacket.getNodePacketList()==null) {
				if(!m_bIsSuccessSDPData)
					PopupUtil.showToast(BasePie.curActivity, getResources().getString(R.string.search_temporary_error));
			}
			
			// For categories CA002 to CA005 and CA009 only the category list is taken from the TV
			// reply, so results already from the server stay as they are.
			if (m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA002[0])
					|| 	m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA003[0])
					|| 	m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA004[0])
					|| 	m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA005[0])
					|| 	m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA009[0])
					) {
				
				SDPParserBase sdpParserBase = new SDPParserLocalSearch();
			
				sdpParserBase.setData(s, new Object[] { m_arrSDPModelCategory, null }, -1);
				
				// arg1 is forced to 1 so displaySearchResults treats the stored reply as a success
				// now that the local data has been merged.
				displaySearchResults(m_msgWhat, 1, m_msgArg2, m_msgObject);			
			} else if (m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA001[0])) {
				SDPParserBase sdpParserBase = new SDPParserLocalSearch();
			
				sdpParserBase.setData(s, new Object[] { m_arrSDPModelCategory, m_arrSDPModelSearchResultes }, -1);
				
				displaySearchResults(m_msgWhat, 1, m_msgArg2, m_msgObject);
			} else if (m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_1[0])
					|| m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_2[0])
					|| m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_3[0])) {
				// Local categories with an empty TV reply fall back to CA001 and display what the
				// server gave.
				LGNodePacket kTopPacket;
				kTopPacket = ResponseXmlParser.parseXml(s, "<search_result>");
				if (kTopPacket == null || kTopPacket.getNodePacketList() == null || 1 > kTopPacket.getNodePacketList().size()) {
					m_paramSearch.category = SDPParamsSearch.CATEGORY_CA001[0];
					
					displaySearchResults(m_msgWhat, 1, m_msgArg2, m_msgObject);
					
					return;
				}
				
				if (DiscoveredDeviceUnit.isSupportingLocalSearch) {
					SDPParserBase sdpParserBase = new SDPParserLocalSearch();
					
					sdpParserBase.setData(s, new Object[] { m_arrSDPModelCategory, null }, -1);
					
					// Checks whether the chosen local category is among the parsed categories; if
					// not, the second query falls back to LOCAL_3.
					boolean bIsFind = false;
					
					for (int i = 0; i < m_arrSDPModelCategory.size(); i++) {
						if (m_paramSearch.category.equalsIgnoreCase(m_arrSDPModelCategory.get(i).str_cat_code)) {
							bIsFind = true;
						}
					}
					
					if (!bIsFind) {
						m_paramSearch.local_filtercode = "0";
						m_paramSearch.local_category = SDPParamsBase.CATEGORY_LOCAL_3[0];
					} else {
						m_paramSearch.local_filtercode = "0";
						m_paramSearch.local_category = m_paramSearch.category;
					}
					
					// The second query asks for the full maxresults instead of the first query's
					// six items.
					getLocalData(true, "on_received_tv_local_search_2nd", m_paramSearch.maxresults);
				} else {
					displaySearchResults(m_msgWhat, m_msgArg1, m_msgArg2, m_msgObject);
				}
			} else {
				displaySearchResults(m_msgWhat, m_msgArg1, m_msgArg2, m_msgObject);
			}
		}
	}
	
	/**
	 * Second local reply: a category found in the parsed list replaces the result list with the TV
	 * items; otherwise the items are appended and the category falls back to CA001.
	 */
	public void on_received_tv_local_search_2nd(String $result) {
		PopupUtil.closeProgressDialog();
		
		if ($result != null) {
			LGNodePacket kPacket;
			String s = $result.substring(0, $result.indexOf("</search_result>") + "</search_result>".length());
		
			kPacket = ResponseXmlParser.parseXml(s, "<search_result>");
			
			if(kPacket==null || kPacket.getNodePacketList()==null) {
				if(!m_bIsSuccessSDPData)
					PopupUtil.showToast(BasePie.curActivity, getResources().getString(R.string.search_temporary_error));
			}
			
			boolean bIsFind = false;
			
			for (int i = 0; i < m_arrSDPModelCategory.size(); i++) {
				if (m_paramSearch.category.equalsIgnoreCase(m_arrSDPModelCategory.get(i).str_cat_code)) {
					bIsFind = true;
				}
			}					
			
			if (bIsFind) {
				m_arrSDPModelSearchResultes.clear();
				
				SDPParserBase sdpParserBase = new SDPParserLocalSearch();
				
				sdpParserBase.setData(s, new Object[] { m_arrSDPModelCategory, m_arrSDPModelSearchResultes }, -1);					
				
				displaySearchResults(m_msgWhat, 1, m_msgArg2, m_msgObject);
			} else {
				SDPParserBase sdpParserBase = new SDPParserLocalSearch();
				
				sdpParserBase.setData(s, new Object[] { m_arrSDPModelCategory, m_arrSDPModelSearchResultes }, -1);
				
				m_paramSearch.category = SDPParamsSearch.CATEGORY_CA001[0];
				
				displaySearchResults(m_msgWhat, 1, m_msgArg2, m_msgObject);
			}
		} else {
			displaySearchResults(m_msgWhat, m_msgArg1, m_msgArg2, m_msgObject);
		}
	}
	
	/**
	 * Next-page reply for local categories; the whole reply is parsed without cutting it at the
	 * closing tag, and its items are appended to the shared lists.
	 */
	public void on_received_tv_local_search_morelist(String $result) {
		Log.i("[Search] - [SearchBaseActivity]", "on_received_tv_local_search_morelist in " + "SearchBaseActivity" + ": " + this.getClass().getName() + " , result: " + $result);
		
		PopupUtil.closeProgressDialog();

		if ($result == null) {
			displaySearchResults(m_msgWhat, m_msgArg1, m_msgArg2, m_msgObject);
		} else {
			SDPParserBase sdpParserBase = new SDPParserLocalSearch();
			
			sdpParserBase.setData($result, new Object[] { m_arrSDPModelCategory, m_arrSDPModelSearchResultes }, -1);
			
			displaySearchResults(m_msgWhat, 1, m_msgArg2, m_msgObject);
		}
	}
	
	/**
	 * Turns a reply into screen state: success with CA001 shows the list only when it has items;
	 * other categories show "none" only for an empty first page, and otherwise record the item
	 * count and let moreList decide whether paging goes on. A failure only resets the footer.
	 */
	protected synchronized void displaySearchResults(int msgWhat, int msgArg1, int msgArg2, Object msgObj) {
		PopupUtil.closeProgressDialog();
		
		if (1 == msgArg1) {
			if (m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA001[0])) 
			{
				if (m_arrSDPModelSearchResultes.size() == 0) {
					SetResultLayout(false);
				} else {
					SetResultLayout(true);
				}
		
			} else {
				// An empty list on a later page still shows the list, so items loaded earlier stay
				// visible.
				if (m_arrSDPModelSearchResultes.size() == 0	&& 1 == m_strucCountingInfo.m_nCurrentPage) {
					SetResultLayout(false);
				} else {
					SetResultLayout(true);
					
					m_strucCountingInfo.m_nListGetCount = m_arrSDPModelSearchResultes.size();
					moreList();
				}
			}
			
			// The category strip is rebuilt after each successful display, because parsing may
			// have changed m_arrSDPModelCategory.
			m_adSearchResultsListAdapter.notifyDataSetChanged();
			SetGallerySelection();
		} else {
			initResultsListFooter();
		}

		// CA001 results have no load-more row, so its footer is reset whatever the outcome.
		if (m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA001[0])) {
			if (m_lvSearchResultsView.getFooterViewsCount() > 0) {
				initResultsListFooter();
			}
		}
	}

	/**
	 * The adapter wraps the shared result list, so notifyDataSetChanged is enough after the lists
	 * are filled in place.
	 */
	protected void initResultsListView() {
		m_adSearchResultsListAdapter = new SDPSearchResultsListAdapter(this,
				m_arrSDPModelSearchResultes, m_handler);
		initResultsListFooter();
		
		m_lvSearchResultsView.setAdapter(m_adSearchResultsListAdapter);
		m_lvSearchResultsView
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView arg0, int arg1) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						if(SearchBaseActivity.this instanceof SearchActivity)
						{ 
							 // totalItemCount includes the two footer views, so this fires when
							 // the last footer comes into view and no request is running.
							 if (((firstVisibleItem + visibleItemCount) == totalItemCount) && m_isGettingData == false) {
									
									
									Log.e("[Search] - [SearchBaseActivity]", "Terminal reaches_" +m_lvSearchResultsView.getFooterViewsCount());
									// Paging continues while results exist and the page counter is
									// at most 7; since the first search is page 1 and each full
									// page adds 1, at most pages 2 to 8 are requested this way.
									if (m_arrSDPModelSearchResultes.size() > 0
											&& m_strucCountingInfo.m_nCurrentPage <= 7) {
										
										
										m_rlFooterLayout.setVisibility(View.VISIBLE);
										((ImageView)m_rlFooterLayout.findViewById(R.id.footer_bottom_more)).setVisibility(View.VISIBLE);
										((ImageView)m_rlFooterLayout.findViewById(R.id.footer_bottom_more)).setBackgroundResource(R.drawable.bg_ch_list_even_row);
										((ImageView)m_rlFooterLayout.findViewById(R.id.footer_bottom_more)).startAnimation(UiUtil.getRotateAnimation(1));
			
										// startindex advances before the request; local categories
										// go to the TV through getDataFromTV, and others go to the
										// server as request id 3.
										SetParamsNext();
										
										if (m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_1[0])
												|| m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_2[0])
												|| m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_3[0])) {
											m_paramSearch.local_filtercode = "0";
											m_paramSearch.local_category = m_paramSearch.category;
											
											getDataFromTV();
										} else {
											getDataFromSDPServer(3);
										}
									} else {
										
										initResultsListFooter();
									}
								}
						}
						else if(SearchBaseActivity.this instanceof SearchPadActivity)
					{
						
						// Same paging rule as the phone branch above; only the footer background
						// differs.
						if (((firstVisibleItem + visibleItemCount) == totalItemCount) && m_isGettingData == false) {
								
								Log.e("[Search] - [SearchBaseActivity]", "Terminal reaches_" +m_lvSearchResultsView.getFooterViewsCount());
								if (m_arrSDPModelSearchResultes.size() > 0
										&& m_strucCountingInfo.m_nCurrentPage <= 7) {
								
									m_rlFooterLayout.setVisibility(View.VISIBLE);
									((ImageView)m_rlFooterLayout.findViewById(R.id.footer_bottom_more)).setVisibility(View.VISIBLE);
									
									// Footer background alternates with the item count so it
									// matches the row below the last item: 25 items take the odd
									// drawable, 24 the even one.
									if(m_arrSDPModelSearchResultes.size()%2 == 0){
										m_rlFooterLayout.setBackgroundResource(R.drawable.sel_search_list_even);
										((ImageView)m_rlFooterLayout.findViewById(R.id.footer_bottom_more)).setBackgroundResource(R.drawable.sel_search_list_even);
									}else{
										m_rlFooterLayout.setBackgroundResource(R.drawable.sel_search_list_odd);
										((ImageView)m_rlFooterLayout.findViewById(R.id.footer_bottom_more)).setBackgroundResource(R.drawable.sel_search_list_odd);
									}
									((ImageView)m_rlFooterLayout.findViewById(R.id.footer_bottom_more)).startAnimation(UiUtil.getRotateAnimation(1));
		
									SetParamsNext();
									
									if (m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_1[0])
											|| m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_2[0])
											|| m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_3[0])) {
										m_paramSearch.local_filtercode = "0";
										m_paramSearch.local_category = m_paramSearch.category;
										
										getDataFromTV();
									} else {
										getDataFromSDPServer(3);
									}
								} else {
									
									initResultsListFooter();
								}
							}
					}
					}
				});
		
	}
	
	/**
	 * Empties the shared list and tells the adapter before a new search fills it.
	 */
	protected void initResultsArray() {
		m_arrSDPModelSearchResultes.clear();
		m_adSearchResultsListAdapter.notifyDataSetChanged();
	}

	/**
	 * Empty hook; subclasses may override it to set up their own category view.
	 */
	protected void initCategoryGallery(){
	}

	/**
	 * Rebuilds the category buttons from m_arrSDPModelCategory on every call, marking as selected
	 * the one whose code equals m_paramSearch.category.
	 */
	protected void SetGallerySelection() {
		if(m_llayoutCategoryListContainer == null){
			m_llayoutCategoryListContainer = new LinearLayout(this); 
			LinearLayout.LayoutParams paramsContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
			m_llayoutCategoryListContainer.setLayoutParams(paramsContainer);
			m_llayoutCategoryListContainer.setOrientation(LinearLayout.HORIZONTAL);

		}else{
			m_llayoutCategoryListContainer.removeAllViews();
		}
		// The scroll view is emptied and the container added again, so it holds only this
		// container.
		m_scrollCategoryList.removeAllViews();
		m_scrollCategoryList.addView(m_llayoutCategoryListContainer);
		
		// Each button's id is its index in m_arrSDPModelCategory; the click handlers use that id
		// to look up the category.
		final Button[] btnCategory = new Button[m_arrSDPModelCategory.size()];
		
		if(this instanceof SearchActivity){
		
			for(int i = 0; i<m_arrSDPModelCategory.size(); i++){
				btnCategory[i] = new Button(this);
				// 130 dip is turned into pixels with the screen density; at density 2.0 a button
				// is 260 px wide.
				int pixelsValue = 130; // value in dip
				float d = getResources().getDisplayMetrics().density;
				int nWidth = (int) (pixelsValue * d);
				
				LinearLayout.LayoutParams paramsLayout1 = new LinearLayout.LayoutParams(nWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				
				ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(paramsLayout1);
				margin.setMargins(3, 10, 3, 10);
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(margin);
				
				btnCategory[i].setPadding(0, 0, 0, 0);
				
				btnCategory[i].setId(i);
				btnCategory[i].setSingleLine(true);
				btnCategory[i].setBackgroundResource(R.drawable.btn_category);
				
			
				btnCategory[i].setLayoutParams(layout);
				btnCategory[i].setText(m_arrSDPModelCategory.get(i).str_cat_name);
				
				m_llayoutCategoryListContainer.addView(btnCategory[i]);
				
				if (m_paramSearch.category.equalsIgnoreCase(m_arrSDPModelCategory.get(i).str_cat_code)) {
					btnCategory[i].setSelected(true);
					btnCategory[i].setTextColor(Color.WHITE);
				} else {
					btnCategory[i].setSelected(false);
					btnCategory[i].setTextColor(getResources().getColor(R.color.color_505050));
				}
				
				btnCategory[i].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The click holds the same lock as m_recvHandler, stops the running
						// request, marks only this button as selected, then searches again with
						// the clicked category code.
						synchronized (SDPRequestHandler.m_syncObj) {
							m_SDPRequestHandler.stopAsyncTask();
							
							
							for(int i =0 ; i<SearchBaseActivity.this.m_llayoutCategoryListContainer.getChildCount(); i++){												
								SearchBaseActivity.this.m_llayoutCategoryListContainer.getChildAt(i).setSelected(false);
								((Button)SearchBaseActivity.this.m_llayoutCategoryListContainer.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_505050));
							}
							v.setSelected(true);
							((Button)v).setTextColor(Color.WHITE);
							
							try{
								// An id outside the list raises an exception that is caught and
								// printed, leaving the search unchanged.
								SDPModelCategory temp = m_arrSDPModelCategory.get(v.getId());
								SetParamsCategory(temp.str_cat_code);
								getSDPData();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				});
			}
		}else if(this instanceof SearchPadActivity){
			// Pad tabs wrap each button in its own RelativeLayout 150 dip wide, with the button
			// pinned to the bottom.
			final RelativeLayout[] rllayout = new RelativeLayout[m_arrSDPModelCategory.size()];
			
			for(int i = 0; i<m_arrSDPModelCategory.size(); i++){
				int pixelsValue = 150; // value in dip
				float d = getResources().getDisplayMetrics().density;
				int nWidth = (int) (pixelsValue * d);
				
				rllayout[i] = new RelativeLayout(this);
				
				RelativeLayout.LayoutParams layout0 = new RelativeLayout.LayoutParams(nWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
				btnCategory[i] = new Button(this);
				RelativeLayout.LayoutParams paramsLayout1 = new RelativeLayout.LayoutParams(nWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(paramsLayout1);
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(margin);
				layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				
				btnCategory[i].setPadding(0, 0, 0, 0);
				
				btnCategory[i].setId(i);
				
				btnCategory[i].setSingleLine(true);
				btnCategory[i].setBackgroundResource(R.drawable.bg_tab_n);
				
				
				btnCategory[i].setLayoutParams(layout);
				
				btnCategory[i].setText(m_arrSDPModelCategory.get(i).str_cat_name);
				// Text size is multiplied by density; at 2.0 it becomes about 33.3.
				btnCategory[i].setTextSize(16.666666f*(getBaseContext().getResources().getDisplayMetrics().density));
				rllayout[i].addView(btnCategory[i]);
			
				m_llayoutCategoryListContainer.addView(rllayout[i]);
				
				// A selected tab takes a left, right or middle background by its position, so the
				// first and last tabs get end caps.
				if (m_paramSearch.category.equalsIgnoreCase(m_arrSDPModelCategory.get(i).str_cat_code)) {
					if(i==0)
						btnCategory[i].setBackgroundResource(R.drawable.bg_tab_s_left);
					else if(m_arrSDPModelCategory.size()-1 ==i){
						btnCategory[i].setBackgroundResource(R.drawable.bg_tab_s_right);
					}else{
						btnCategory[i].setBackgroundResource(R.drawable.bg_tab_s_middle);
					}
					btnCategory[i].setTextColor(Color.WHITE);
				} else {					
					btnCategory[i].setTextColor(getResources().getColor(R.color.color_505050));
				}
				
				btnCategory[i].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					synchronized (SDPRequestHandler.m_syncObj) {
						m_SDPRequestHandler.stopAsyncTask();
						// Every tab is reset to the normal background before the clicked one is
						// marked, because the previous selection is not tracked.
						for(int i = 0 ; i < SearchBaseActivity.this.m_llayoutCategoryListContainer.getChildCount(); i ++){
							((RelativeLayout)SearchBaseActivity.this.m_llayoutCategoryListContainer.getChildAt(i)).getChildAt(0).setBackgroundResource(R.drawable.bg_tab_n);
							((Button)((RelativeLayout)SearchBaseActivity.this.m_llayoutCategoryListContainer.getChildAt(i)).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_505050));
						}
						
						((Button)v).setBackgroundResource(R.drawable.bg_tab_s_middle);
						
						if(v.getId() ==0 ){
							((Button)v).setBackgroundResource(R.drawable.bg_tab_s_left);
						}else if(m_arrSDPModelCategory.size()-1 == v.getId()){
							((Button)v).setBackgroundResource(R.drawable.bg_tab_s_right);
						}else{
							((Button)v).setBackgroundResource(R.drawable.bg_tab_s_middle);
						}
						
						((Button)v).setTextColor(Color.WHITE);
	
						
						try{
							
							SDPModelCategory temp = m_arrSDPModelCategory.get(v.getId());
							SetParamsCategory(temp.str_cat_code);
							getSDPData();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					}
				});
			}
		}
		// CA001 scrolls the strip back to its start.
		if (m_paramSearch.category.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA001[0])) {
			m_scrollCategoryList.scrollTo(0, 0);
		}
	}
	
	protected void moreList() {
		// A page counts as full when the item total equals 25 times the page number: 25 items on
		// page 1 start the task that moves to page 2, while 24 only hide the footer and leave
		// m_isGettingData as it was, so the scroll listener makes no further request.
		if (m_strucCountingInfo.m_nListGetCount == (m_strucCountingInfo.m_nCurrentPage * 25)) {
		    SearchResultsAsyncTask sdpSearchAsyncTask = new SearchResultsAsyncTask();
		    
		    sdpSearchAsyncTask.execute();			
	   } else {
			initResultsListFooter();
	   }
	}
	
	/**
	 * Entry point for every search: checks the word, repairs the stored auth state if needed, then
	 * hands off to a waiting thread that starts the server search or falls back to local search.
	 */
	protected synchronized void getSDPData() {
		// The pad first closes any open product detail and its launch button.
		if(SearchBaseActivity.this instanceof SearchPadActivity){
			if(this != null){
				((SearchPadActivity)this).closeProductDetail();
				((SearchPadActivity)this).closeButton_LaunchOnTV();
			}
		}
		if(null == m_strSearchWord || 0 == m_strSearchWord.length()) {
			SetResultLayout(false);
			
			PopupUtil.showToast(this, getResources().getString(R.string.search_enter_search_word));
			return;
		}
		
        // Checks the device's stored SDP row on the UI thread: no row, no URL, no session or
        // searching not allowed each lead back to execDeviceAuth, after deleting the row or
        // clearing its header info where the case requires.
        runOnUiThread(new Runnable() 
        {
			public void run() 
			{
				m_tblSDPInfoList = SDPInfoListTable.getInst(SearchBaseActivity.this);
				SDPParamsBase sdpParamBase = m_tblSDPInfoList.findSDPInfoByUuid(BasePie.selectedDeviceUnit.uuid);
				if(sdpParamBase == null) {
					execDeviceAuth();
				} else if(sdpParamBase.m_strSDPURL == null || sdpParamBase.m_strSDPURL.length() == 0) {
					// remove row
					sdpParamBase = m_tblSDPInfoList.findSDPInfoByUuid(BasePie.selectedDeviceUnit.uuid);
					if(sdpParamBase != null)
					{
						m_tblSDPInfoList.delete(BasePie.selectedDeviceUnit.uuid);
					}
					execDeviceAuth();
				} else if(sdpParamBase.m_strSessionID == null || sdpParamBase.m_strSessionID.length() == 0) {
					// init XHeaderInfo
					sdpParamBase = m_tblSDPInfoList.findSDPInfoByUuid(BasePie.selectedDeviceUnit.uuid);
					if(sdpParamBase != null) {
						m_tblSDPInfoList.initXHeaderInfo(BasePie.selectedDeviceUnit.uuid);
					}
					
					execDeviceAuth();
				} else if(m_tblSDPInfoList.isPossibleSearching(BasePie.selectedDeviceUnit.uuid) == false) {
					sdpParamBase = m_tblSDPInfoList.findSDPInfoByUuid(BasePie.selectedDeviceUnit.uuid);
					if(sdpParamBase != null) {
						m_tblSDPInfoList.delete(BasePie.selectedDeviceUnit.uuid);
					}
					
					execDeviceAuth();
				}
			}
        });
        
        // Only the field is cleared here; a thread still waiting keeps running and is not
        // interrupted.
        if(m_sleepThread != null && m_sleepThread.isAlive()) {
			m_sleepThread = null;
		}
        
        m_sleepThread = new Thread(
				new Runnable() {
					@Override
							public void run() {
								// Already authenticated: the search is posted at once. Otherwise
								// the thread sleeps 30 seconds or until the auth chain interrupts
								// it, then checks again.
								if(!isSuccessDeviceAuth()) {
									try {
										Thread.sleep(30 * 1000);
									} catch (InterruptedException e) {
										// woken early by a finished device auth; checked below
									} finally {
										// Still not authenticated: server categories are cleared
										// and only the TV local search runs, with the success flag
										// false so a TV error shows a toast.
										if(!isSuccessDeviceAuth()) {
											m_arrSDPModelCategory.clear();
											m_paramSearch.local_filtercode = "0";
											m_paramSearch.local_category = SDPParamsBase.CATEGORY_LOCAL_3[0];
											SetParamsStartindexToOne();
											SetParamsQuery(m_strSearchWord);
											getLocalData(false, "on_received_tv_local_search_1st", Integer.toString(6));
											
											return;
										}
									}
								}
								
								// Back on the UI thread the old results are cleared before
								// _MSG_GET_SDP_RESULTS is posted with the current word.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										initResultsArray();

										Message msg = m_handler.obtainMessage();
										msg.what = _MSG_GET_SDP_RESULTS;
										msg.obj = m_strSearchWord;
										m_handler.sendMessage(msg);
									}
								});
							}
						});							
		m_sleepThread.start();
	}
	
	/**
	 * Does no background work; it moves the page counter increment and the m_isGettingData reset
	 * to onPostExecute on the UI thread after moreList finds a full page.
	 */
	private class SearchResultsAsyncTask extends AsyncTask<Void, String, Void> 
	{
		@Override   
		protected void onPreExecute() 
		{
			super.onPreExecute();     }

		@Override     
		protected Void doInBackground(Void... arg0)     
		{   	
			return null;     
		}

		@Override  
		protected void onPostExecute(Void result)   
		{    
			super.onPostExecute(result); 
			Log.e("[Search] - [SearchBaseActivity]", "onPostExecute(Void result) ___ "+ Integer.toString(m_arrSDPModelSearchResultes.size()));
			
			m_strucCountingInfo.m_nCurrentPage++;
			m_isGettingData = false;
			
			m_adSearchResultsListAdapter.notifyDataSetChanged();  		  
		}                    
	}	
	
	/**
	 * m_nCurrentPage is the number of full pages loaded so far, starting at 1; m_nListGetCount is
	 * the item count at the last successful display.
	 */
	public class CountingInfo {
		protected int m_nCurrentPage = 1;
		protected int m_nListGetCount = 0;
	}
	
// LOCAL SEARCH ---------------------------------------------------------------------------
	public class AppListInfo {
		/**
		 * isDiff is set to false in every AppListInfo built in getReceivingAppList.
		 */
		public boolean isDiff;
		public ArrayList<AppUnit> appList;
	}
	
	/**
	 * Asks the TV for the app count with type 1; the reply goes to on_receiving_total_app_count.
	 */
	protected void loadAppCount() {
		TVDataGetter kGetter = new TVDataGetter(this, "on_receiving_total_app_count");
		kGetter.requestData("appnum_get", new String[] { "type" }, new String[] { ConverterUtil.intToString(1) } );
	}
	
	public void on_receiving_total_app_count(String $result) {
		int kCnt;
		
		// A null reply or a count of 0 or less ends the chain, with the dialog closed and the case
		// written to the log file.
		if($result == null) {
			PopupUtil.closeProgressDialog();
			
			PopupUtil.showToast(this, "null app count");
			
			LogSavedOnFile.doLogSavedOnFile("null app count");
		} else {
			kCnt = getReceivingTotalAppCount($result);
			
			if(kCnt <= 0) {
				PopupUtil.closeProgressDialog();
				
				LogSavedOnFile.doLogSavedOnFile("zero app count : " + $result);
			} else {
				loadAppList(kCnt);
			}
		}
	}
	
	/**
	 * Returns 0 when the reply cannot be parsed or reports failure, showing a toast in both cases;
	 * otherwise the count comes from the data/number node.
	 */
	protected int getReceivingTotalAppCount(String $result) {
		LGNodePacket kTopPacket;
		LGNodePacket kNumberPacket;
		int result = 0;
		
		kTopPacket = ResponseXmlParser.parseEnvelopeXml($result);
		
		if(kTopPacket == null) {
			PopupUtil.showToast(this, "packet is null");
		} else {
			if(kTopPacket.isSucceed()) {
				kNumberPacket = kTopPacket.getLGNodePacketWithName("data").getLGNodePacketWithName("number");
				
				result = ConverterUtil.stringToInt(kNumberPacket.getTextValue());
			} else {
				PopupUtil.showToast(this, "fail: " + kTopPacket.getROAPError());
			}
			
			Log.i("[Search] - [SearchBaseActivity]", "getReceivingTotalAppCount   " + result );
		}
		
		return result;
	}
	
	/**
	 * Requests the whole list in one call, from index 0 with count $count.
	 */
	protected void loadAppList(int $count) {
		Log.i("[Search] - [SearchBaseActivity]", "loadAppList");
		
		TVDataGetter kGetter = new TVDataGetter(this, "on_receiving_app_list");
		kGetter.requestDataForSearch("applist_get", new String[] { "type", "index", "number" }, new String[] { ConverterUtil.intToString(1), "0", ConverterUtil.intToString($count) });
	}
	
	/**
	 * Stores the parsed list for getAppListInfo; a null result leaves m_appListInfo null and is
	 * reported.
	 */
	public void on_receiving_app_list(String $result) {
		Log.i("[Search] - [SearchBaseActivity]", "on_receiving_app_list " + $result);
		
		if($result == null) {
			PopupUtil.closeProgressDialog();
			
			PopupUtil.showToast(this, "null app list");
			
			LogSavedOnFile.doLogSavedOnFile("null app list");
		} else {
			m_appListInfo = getReceivingAppList($result);
			
			if(m_appListInfo == null) {
				PopupUtil.closeProgressDialog();
				
				PopupUtil.showToast(this, "null appListInfo");
				
				LogSavedOnFile.doLogSavedOnFile("null appListInfo" + $result);
				
			}
		}
	}
	
	/**
	 * Builds one AppUnit per data node of a successful reply; a missing name becomes "unknown", a
	 * missing auid becomes "00", and adult is set only for the text "true" in any case; a null or
	 * failed packet gives null.
	 */
	protected AppListInfo getReceivingAppList(String $result) {
		LGNodePacket kTopPacket;
		AppListInfo appListInfo = null;
		
		kTopPacket = ResponseXmlParser.parseEnvelopeXml($result);
		
		if(kTopPacket == null)
		{
			appListInfo = null;
		} else if(kTopPacket.isSucceed()) {
			ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("data");
			
			String kAuid, kName, kCpId, isAdult;
			
			ArrayList<AppUnit> list = new ArrayList<AppUnit>();
			for(LGNodePacket kDataPacket : kDataPacketLst) {
				kAuid = kDataPacket.getLGNodePacketWithName("auid").getTextValue();
				kName = kDataPacket.getLGNodePacketWithName("name").getTextValue();
				kCpId = kDataPacket.getLGNodePacketWithName("cpid").getTextValue();
				isAdult = kDataPacket.getLGNodePacketWithName("adult").getTextValue(); 
				
				Log.e("[Search] - [SearchBaseActivity]", "kAuid: " + kAuid + "   , kName: " + kName + "   , kCpId: " + kCpId + " , isAdult: " + isAdult);
				
				if(kName == null) {
					Log.e("[Search] - [SearchBaseActivity]", "kName is null. so rename to unknown");
					kName = "unknown";
				}
				
				if(kAuid == null) {
					Log.e("[Search] - [SearchBaseActivity]", "kAuid is null. so rename to 00");
					kAuid = "00";
				}
				
				AppUnit appUnit = new AppUnit(kAuid, kName, kCpId);
				if(isAdult != null && isAdult.equalsIgnoreCase("true") && appUnit != null)
					appUnit.isAdultApp = true;
				
				list.add(appUnit);
			}
			
			appListInfo = new AppListInfo();
			
			appListInfo.isDiff = false;
			appListInfo.appList = list;
		}
		
		return appListInfo;
	}
	
	public AppListInfo getAppListInfo() {
		return m_appListInfo;
	}
	
// SDP SERVER AUTH -------------------------------------------------------------------------------
	protected void execDeviceAuth() {
		// Steps the auth state machine for the selected device from its stored row; each branch
		// either starts the next network step or, once URL and session exist, finishes.
		if (BasePie.selectedDeviceUnit != null){
			PopupUtil.showProgressDialog(BasePie.curActivity, getText(R.string.now_loading), 30.0f, R.drawable.ic_loading_progress);	
			
			m_tblSDPInfoList = SDPInfoListTable.getInst(this);
			SDPParamsBase sdpParamBase = m_tblSDPInfoList.findSDPInfoByUuid(BasePie.selectedDeviceUnit.uuid);
			// No row yet: the chain starts by saving pairing information on the TV.
			if(sdpParamBase != null) {
				// Row without URL: the stored phone UUID is reused and the TV header is fetched to
				// get the URL and headers.
				if(sdpParamBase.m_strSDPURL == null || sdpParamBase.m_strSDPURL.length() <= 0) {
					BasePie.m_strPhoneUUID = sdpParamBase.m_strPhoneUUID;
					
					getTVHeaderInfo();
				} else {
					// URL but no session: A001 is sent and the loading dialog stays open until its
					// reply.
					if(sdpParamBase.m_strSessionID == null || sdpParamBase.m_strSessionID.length() <= 0) {
						authDeviceToSdpServerA001(sdpParamBase);
						
						return;
					}
					
					// Fully authenticated: parameters are copied for searching, the search is
					// repeated when a 400 retry is pending, and a waiting thread is woken so
					// getSDPData can go on.
					PopupUtil.closeProgressDialog();
					
					setParams(sdpParamBase);
					
					if(isRepeatRequest()) {
						getSDPData();
					}
					
					if(m_sleepThread != null && m_sleepThread.isAlive()) {
						m_sleepThread.interrupt();
					}
				}								
			} else {
				requestSavePairingInformation();
			}		
		}
	}
	
	/**
	 * Copies URL, UUIDs, secret and session into the shared search parameters, and only the
	 * String-valued headers.
	 */
	protected void setParams(SDPParamsBase sdpParamBase) {
		m_paramSearch.m_strSDPURL = sdpParamBase.m_strSDPURL;
		m_paramSearch.m_strDeviceUUID = sdpParamBase.m_strDeviceUUID;
		m_paramSearch.m_strPhoneUUID = sdpParamBase.m_strPhoneUUID;
		m_paramSearch.m_strDeviceSecret = sdpParamBase.m_strDeviceSecret;
		m_paramSearch.m_strSessionID = sdpParamBase.m_strSessionID;
		
		for (Map.Entry<String, ?> entry : sdpParamBase.getHeder().entrySet()) {
			if(entry.getValue() instanceof String)
				m_paramSearch.addHeader(entry.getKey(), (String) entry.getValue());
			
			// header values carry session and pairing data, so only the key is logged
			Log.e("[Search] - [SearchBaseActivity]", entry.getKey() + "____");
		}
	}
	
	@Override 
	protected void requestSavePairingInformation() {
		if (BasePie.selectedDeviceUnit != null){
			// The phone UUID is made once, stored in preferences and reused after that; the TV's
			// reply arrives later as a SavePairingInfoResult event.
			String strPhoneUUID = PreferenceUtil.getString("phone_uuid");
		
			if(strPhoneUUID == null || strPhoneUUID.equals("")) {
				strPhoneUUID = StringUtil.uuid();
				PreferenceUtil.setKey("phone_uuid", strPhoneUUID);
	
			}

			BasePie.m_strPhoneUUID = strPhoneUUID;
			
			String pairingkey = BasePie.selectedDeviceUnit.pairingKey;
			String appid = "com.lge.tv.remoteapps.android";
	
			TVController tc = new TVController();
			tc.cmdSavePairingInformation(BasePie.m_strPhoneUUID, pairingkey, appid);
		}
	}
	
	@Override 
	protected void handleEvent_SavePairingInfoResult_Callback(String $detail) {
		if (BasePie.selectedDeviceUnit != null){
		    Log.d("[Search] - [SearchBaseActivity]", "handleEvent_SavePairingInfoResult_Callback() : " + $detail);
			
			// "200" records the device with the phone UUID and goes on to the TV header; any other
			// result closes the dialog and wakes a waiting thread, which then falls back to local
			// search.
			if ($detail.equalsIgnoreCase("200")) {
				/* update to DB */
				m_tblSDPInfoList = SDPInfoListTable.getInst(this);
				m_tblSDPInfoList.insert(BasePie.selectedDeviceUnit.uuid, BasePie.m_strPhoneUUID);
					
				getTVHeaderInfo();
			} else {
				PopupUtil.closeProgressDialog();
				
				if(m_sleepThread != null && m_sleepThread.isAlive()) {
					m_sleepThread.interrupt();
				}
			}
		}		
	}
	
	/**
	 * The TV header reply goes to on_received_tv_header.
	 */
	@Override 
	protected void getTVHeaderInfo(){
		TVDataGetter kGetter = new TVDataGetter(this, "on_received_tv_header");
		kGetter.requestData("tv_header");
	}

	/**
	 * Builds the SDP parameters from the TV header reply, accepting data nodes at the top level or
	 * nested under dataList, stores them and starts A001.
	 */
	@Override 
	public void on_received_tv_header(String $result) {
		if (BasePie.selectedDeviceUnit != null){
			Log.d("[Search] - [SearchBaseActivity]", "on_received_tv_header()");

		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml($result);
		
		if (kTopPacket == null){
			PopupUtil.closeProgressDialog();
			
			Log.e("[Search] - [SearchBaseActivity]", "kTopPacket is null! $result: " + $result);
		} else {
			SDPParamsBase sdpParamBase = new SDPParamsBase();
				 
			if (kTopPacket.isSucceed() == true){
				// If several data nodes are present, each later one overwrites the URL and the
				// other fields set in the loop.
				ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("dataList");
				
				if(kDataPacketLst.size() <= 0) {
					ArrayList<LGNodePacket> kSubDataPacketLst = kTopPacket.getLGNodePacketList("data");
					
					for(LGNodePacket kSubDataPacket : kSubDataPacketLst) {
						sdpParamBase.m_strDeviceUUID = BasePie.selectedDeviceUnit.uuid;
						sdpParamBase.m_strPhoneUUID = BasePie.m_strPhoneUUID;
						sdpParamBase.m_strSDPURL = kSubDataPacket.getLGNodePacketWithName("X-SDP-URL").getTextValue();
						// Secret and session are left empty here, so execDeviceAuth sends A001
						// until its reply fills them.
						sdpParamBase.m_strDeviceSecret = "";
						sdpParamBase.m_strSessionID = "";
						
						sdpParamBase.addHeader("X-Device-ID", BasePie.m_strPhoneUUID);
						sdpParamBase.addHeader("X-Device-Platform", kSubDataPacket.getLGNodePacketWithName("X-Device-Platform").getTextValue());
						sdpParamBase.addHeader("X-Device-Product", kSubDataPacket.getLGNodePacketWithName("X-Device-Product").getTextValue());
						sdpParamBase.addHeader("X-Device-Model", kSubDataPacket.getLGNodePacketWithName("X-Device-Model").getTextValue());
						sdpParamBase.addHeader("X-Device-Eco-Info", kSubDataPacket.getLGNodePacketWithName("X-Device-Eco-Info").getTextValue());
						sdpParamBase.addHeader("X-Device-Country", kSubDataPacket.getLGNodePacketWithName("X-Device-Country").getTextValue());
						sdpParamBase.addHeader("X-Device-Country-Group", kSubDataPacket.getLGNodePacketWithName("X-Device-Country-Group").getTextValue());
						sdpParamBase.addHeader("X-Device-Language", kSubDataPacket.getLGNodePacketWithName("X-Device-Language").getTextValue());
						sdpParamBase.addHeader("X-Device-Netcast-Platform-Version", kSubDataPacket.getLGNodePacketWithName("X-Device-Netcast-Platform-Versio").getTextValue());
						sdpParamBase.addHeader("X-Device-Publish-Flag", kSubDataPacket.getLGNodePacketWithName("X-Device-Publish-Flag").getTextValue());
						sdpParamBase.addHeader("X-Country-CP", kSubDataPacket.getLGNodePacketWithName("X-Country-CP").getTextValue());
						sdpParamBase.addHeader("X-Device-SDK-VERSION", kSubDataPacket.getLGNodePacketWithName("X-Device-SDK-VERSION").getTextValue());
						sdpParamBase.addHeader("X-Authentication", kSubDataPacket.getLGNodePacketWithName("X-Authentication").getTextValue());
						// Device type is fixed and the pairing key comes from the selected device,
						// not from the TV reply.
						sdpParamBase.addHeader("X-Device-Type", "M01");
						sdpParamBase.addHeader("X-Device-Pairing", BasePie.selectedDeviceUnit.pairingKey);
						sdpParamBase.addHeader("X-Device-FW-Version", kSubDataPacket.getLGNodePacketWithName("X-Device-FW-Version").getTextValue());
						sdpParamBase.addHeader("X-Device-Sales-Model", kSubDataPacket.getLGNodePacketWithName("X-Device-Sales-Model").getTextValue());
						sdpParamBase.addHeader("cookie", kSubDataPacket.getLGNodePacketWithName("cookie").getTextValue());
					}
				} else {
					for(LGNodePacket  packet : kDataPacketLst) {
						ArrayList<LGNodePacket> kSubDataPacketLst = packet.getLGNodePacketList("data");
						
						for(LGNodePacket kSubDataPacket : kSubDataPacketLst) {
							sdpParamBase.m_strDeviceUUID = BasePie.selectedDeviceUnit.uuid;
							sdpParamBase.m_strPhoneUUID = BasePie.m_strPhoneUUID;
							sdpParamBase.m_strSDPURL = kSubDataPacket.getLGNodePacketWithName("X-SDP-URL").getTextValue();
							sdpParamBase.m_strDeviceSecret = "";
							sdpParamBase.m_strSessionID = "";
							
							sdpParamBase.addHeader("X-Device-ID", BasePie.m_strPhoneUUID);
							sdpParamBase.addHeader("X-Device-Platform", kSubDataPacket.getLGNodePacketWithName("X-Device-Platform").getTextValue());
							sdpParamBase.addHeader("X-Device-Product", kSubDataPacket.getLGNodePacketWithName("X-Device-Product").getTextValue());
							sdpParamBase.addHeader("X-Device-Model", kSubDataPacket.getLGNodePacketWithName("X-Device-Model").getTextValue());
							sdpParamBase.addHeader("X-Device-Eco-Info", kSubDataPacket.getLGNodePacketWithName("X-Device-Eco-Info").getTextValue());
							sdpParamBase.addHeader("X-Device-Country", kSubDataPacket.getLGNodePacketWithName("X-Device-Country").getTextValue());
							sdpParamBase.addHeader("X-Device-Country-Group", kSubDataPacket.getLGNodePacketWithName("X-Device-Country-Group").getTextValue());
							sdpParamBase.addHeader("X-Device-Language", kSubDataPacket.getLGNodePacketWithName("X-Device-Language").getTextValue());
							sdpParamBase.addHeader("X-Device-Netcast-Platform-Version", kSubDataPacket.getLGNodePacketWithName("X-Device-Netcast-Platform-Versio").getTextValue());
							sdpParamBase.addHeader("X-Device-Publish-Flag", kSubDataPacket.getLGNodePacketWithName("X-Device-Publish-Flag").getTextValue());
							sdpParamBase.addHeader("X-Country-CP", kSubDataPacket.getLGNodePacketWithName("X-Country-CP").getTextValue());
							sdpParamBase.addHeader("X-Device-SDK-VERSION", kSubDataPacket.getLGNodePacketWithName("X-Device-SDK-VERSION").getTextValue());
							sdpParamBase.addHeader("X-Authentication", kSubDataPacket.getLGNodePacketWithName("X-Authentication").getTextValue());
							sdpParamBase.addHeader("X-Device-Type", "M01");
							sdpParamBase.addHeader("X-Device-Pairing", BasePie.selectedDeviceUnit.pairingKey);
							sdpParamBase.addHeader("X-Device-FW-Version", kSubDataPacket.getLGNodePacketWithName("X-Device-FW-Version").getTextValue());
							sdpParamBase.addHeader("X-Device-Sales-Model", kSubDataPacket.getLGNodePacketWithName("X-Device-Sales-Model").getTextValue());
							sdpParamBase.addHeader("cookie", kSubDataPacket.getLGNodePacketWithName("cookie").getTextValue());
						}
					}
				}

				/* update to DB */
				m_tblSDPInfoList = SDPInfoListTable.getInst(this);
				// The row is updated before A001, so a later execDeviceAuth sees the URL even if
				// A001 fails.
				m_tblSDPInfoList.update(sdpParamBase);					 
				
				/* execute auth to SDP server */
				authDeviceToSdpServerA001(sdpParamBase);
			} else {
				// A failed header reply ends the chain and wakes a waiting getSDPData thread.
				PopupUtil.closeProgressDialog();
				
				if(m_sleepThread != null) {
					if(m_sleepThread.isAlive()) {
						m_sleepThread.interrupt();
					}
				}
			}
		}
	}
	}

	/**
	 * Sent as request id 0, so the reply reaches on_received_auth_device_sdpserver_A001 through
	 * m_recvHandler case 0.
	 */
	@Override 
	protected void authDeviceToSdpServerA001(SDPParamsBase sdpParamBase){
		m_SDPRequestHandler.GetData(0, sdpParamBase);
	}

	/**
	 * Reads deviceSecret and sessionID with a pull parser and stores each in BasePie and in the
	 * device row; the session also goes to the X_Authentication column, the header name with
	 * hyphens replaced by underscores.
	 */
	@Override 
	public void on_received_auth_device_sdpserver_A001(String $result) {
		if ($result == null || BasePie.selectedDeviceUnit == null) return;
		
		Log.d("[Search] - [SearchBaseActivity]", "on_received_auth_device_sdpserver_A001()");
		String name = "";
		
		Boolean bSecret = false;
		Boolean bSessionID = false;
		Boolean bIsSessionIDFound = false;

		try  {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();		  
			
			factory.setNamespaceAware(true);		  
			XmlPullParser xpp = factory.newPullParser();		  
			
			xpp.setInput(new StringReader($result));		  
			int eventType = xpp.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) 		  
			{
				// Start and end tags switch the two flags, so only text directly between a
				// deviceSecret or sessionID pair is stored.
				if(eventType == XmlPullParser.START_TAG) 			  
				{ 
					name = xpp.getName();
					
					if (name.equalsIgnoreCase("deviceSecret")) 
					{ 
						bSecret = true;
					} else if(name.equalsIgnoreCase("sessionID")) {
						bSessionID = true;
					}
				} else if(eventType == XmlPullParser.END_TAG) 			  
				{ 
					name = xpp.getName();
					
					if (name.equalsIgnoreCase("deviceSecret")) 
					{ 
						bSecret = false;
					} else if(name.equalsIgnoreCase("sessionID")) {
						bSessionID = false;
					}
				} else if(eventType == XmlPullParser.TEXT) 			  
				{ 
					if (bSecret) 
					{ 
						BasePie.m_strDeviceSecret = xpp.getText();
						
						/* update to DB */
						m_tblSDPInfoList = SDPInfoListTable.getInst(this);	
						m_tblSDPInfoList.update("deviceSecret", BasePie.m_strDeviceSecret, BasePie.selectedDeviceUnit.uuid);
					} else if(bSessionID) {
						BasePie.m_strSessionID = xpp.getText();
						
						/* update to DB */
						m_tblSDPInfoList = SDPInfoListTable.getInst(this);	
						m_tblSDPInfoList.update("sessionID", BasePie.m_strSessionID, BasePie.selectedDeviceUnit.uuid);			
						m_tblSDPInfoList.update("X-Authentication".replace("-", "_"), BasePie.m_strSessionID, BasePie.selectedDeviceUnit.uuid);
						
						bIsSessionIDFound = true;
					}
				}
				eventType = xpp.next();
			}
			
			// Searching is marked possible only when a session was found; isSuccessDeviceAuth
			// requires this flag.
			if(bIsSessionIDFound == true) {
				m_tblSDPInfoList.update_IsPossibleSearching(true, BasePie.selectedDeviceUnit.uuid);
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
		// With a session, execDeviceAuth now finds URL and session and completes; otherwise the
		// chain stops and a waiting thread is woken to fall back to local search. A parse error is
		// caught and leaves bIsSessionIDFound as it was at that point.
		if(bIsSessionIDFound) {
			execDeviceAuth();
		} else {
			PopupUtil.closeProgressDialog();
			
			if(m_sleepThread != null && m_sleepThread.isAlive()) {
				m_sleepThread.interrupt();
			}
		}
	}

	/**
	 * Hides the demo message for empty input; on pads the text size is scaled by screen density.
	 */
	public void showDemoMsg(String $str) {
		if(StringUtil.isNull($str)) {
			_demoMsg.setVisibility(View.GONE);
		} else {
			_demoMsg.setVisibility(View.VISIBLE);
			
			if (BasePie.isPad)
			{
				_demoMsg.setTextSize(20.0f * getBaseContext().getResources().getDisplayMetrics().density);
			}
			
			_demoMsg.setText($str);
		}
	}
	
	/**
	 * Authenticated only when the device row has a non-empty URL and session and is marked
	 * possible for searching; getSDPData calls this from its background thread.
	 */
	public boolean isSuccessDeviceAuth() {
		m_tblSDPInfoList = SDPInfoListTable.getInst(this);
		
		SDPParamsBase searchparam = m_tblSDPInfoList.findSDPInfoByUuid(BasePie.selectedDeviceUnit.uuid);
		if (searchparam == null || searchparam.m_strSDPURL == null || searchparam.m_strSDPURL.length() == 0 ||	
			searchparam.m_strSessionID == null || searchparam.m_strSessionID.length() == 0 ||	
			m_tblSDPInfoList.isPossibleSearching(BasePie.selectedDeviceUnit.uuid) == false) {
			return false;
		}else{
			return true;
		}
	}
}
