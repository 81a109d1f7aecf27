/*
 * Lists the videos a TV shares in a paged list where rows can be checked, and asks the TV to play
 * the checked ones. A load needs a gained share slot. It clears the list, sends a create-database
 * command tagged with a fresh command key, and requests the first page once the TV reports that
 * database ready under the same key; the XML reply is parsed into rows. A full page ends with a
 * footer row, and scrolling until that footer is the last visible row requests the next page, with
 * m_bRequestWorking allowing only one request at a time. Checking rows slides in an action panel
 * whose button sends the checked rows' 1-based positions to the TV; the play callback then raises
 * their play positions and clears the selection.
 */
package com.lge.tv.remoteapps.SmartShare;

import Util.PopupUtil;
import Util.UiUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.tv.remoteapps.Base.App;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.EtcUtil;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.util.ArrayList;

/**
 * The Handler held in mCallbackHandler is an anonymous inner class that keeps a reference to this
 * activity, which is what the HandlerLeak lint check reports; the annotation silences that check.
 */
@SuppressLint("HandlerLeak")
public class SmartShareMovieActivity extends SmartShareBaseActivity implements AbsListView.OnScrollListener {
	/**
	 * Sort orders. GetSmartShareVideosListData sends "time" for 0 and "name" for any other value.
	 */
	private static final int ORDER_TIME = 0;
	private static final int ORDER_NAME = 1;

	private ListView m_ListView;
	private MovieListAdapter m_Adapter;
	private ArrayList<MovieListData> m_ListData;

	private RadioButton order_time_btn;
	private RadioButton order_name_btn;
	private ImageButton refresh_btn;
	private int m_nCurOrderType = ORDER_TIME;
	/**
	 * Mirrors the select-all check box. onSelectAllBtnClickListener inverts it, and row clicks set
	 * it true only when every video row is checked.
	 */
	private boolean m_bSelectAll;
  /**
   * Sent with the create-database command and compared with the key in the DB-ready event. Each
   * non-demo load replaces it, so a ready event for an earlier load fails the match.
   */
  private String m_nCmdKey = this.getClass().getSimpleName().toString();
  /**
   * Added to the command key. It takes values 0 to 100 and then wraps back to 0.
   */
  private int m_nCmdCnt = 0;
  /**
   * Set when a load is asked for while the slot is not gained; the next GAINED notice then runs
   * the load.
   */
  private Boolean m_bNeedGain = false;
  private int m_nRequest_Count; // number of items requested per page
  /**
   * Counts slot notices other than GAINED, RETURNED and FULL. GAINED resets it, and the third such
   * notice leaves the screen.
   */
  private int m_nNoGainCount = 0;
  /**
   * True from the start of a load or page request until its reply, a failure or a timeout is
   * handled. GetNextSmartShareVideosListData returns early while it is set.
   */
  private Boolean m_bRequestWorking = false;
  /**
   * 1-based list positions sent with the last play command. The play callback uses them to raise
   * those rows' play positions.
   */
  private int[] indexArr = null;
  /**
   * Index of the lowest checked row, or -1 when no row is checked. Row clicks, selectAllItem and
   * the play buttons keep it current.
   */
  private int nStartIndex = -1;
  // control panel
	private View m_OverlayControl;
	private Button m_OverlayActionButton;
  /**
   * Touch panel shown in place of the action panel whenever no row is checked.
   */
  private View m_TouchLayout;
  private CheckBox selectAll_btn;
  private View selectAll_Layout;
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_smartshare_movie);
		selectAll_Layout = findViewById(R.id.smartshare_layout_select_all);
		selectAll_btn = (CheckBox) findViewById(R.id.smartshare_btn_select_all);
		refresh_btn = (ImageButton) findViewById(R.id.smartshare_btn_toolbar_refresh_movie);
		order_time_btn = (RadioButton) findViewById(R.id.smartshare_radio_ordering_date_movie);
		order_name_btn = (RadioButton) findViewById(R.id.smartshare_radio_ordering_name_movie);
    refresh_btn.setImageResource(R.drawable.btn_smartshare_refresh);

    m_TouchLayout = findViewById(R.id.smartshare_touchpanel);
    m_TouchLayout.setVisibility(View.VISIBLE);

		// ListView.
		m_ListData = new ArrayList<MovieListData>();
		// ArrayAdapter keeps the list it is given, so adapter add, clear and remove and direct
		// reads of m_ListData work on the same rows.
		m_Adapter = new MovieListAdapter(this, R.layout.list_item_smartshare_movielist, m_ListData);
		m_ListView = (ListView) findViewById(R.id.smartshare_listView_movie);
		m_ListView.setBackgroundColor(getResources().getColor(R.color.color_f3f1ed));
		m_ListView.setAdapter(m_Adapter);
		// Paging runs from scroll callbacks; see onScrollStateChanged.
		m_ListView.setOnScrollListener(this);

    selectAll_Layout.setOnClickListener(onSelectAllBtnClickListener);
    selectAll_btn.setOnClickListener(onSelectAllBtnClickListener);
		refresh_btn.setOnClickListener(onRefreshBtnClickListener);
		order_time_btn.setOnClickListener(onOrderTimeBtnClickListener);
		order_name_btn.setOnClickListener(onOrderNameBtnClickListener);

	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int iScreenHight = dm.heightPixels;

	    // Page size follows screen height at one row per 90 pixels: a 1920-pixel display gives
	    // 1920 / 90 = 21 rows per request. A non-positive height falls back to 10.
	    if ( iScreenHight > 0 ) { 
	    	m_nRequest_Count = (iScreenHight / 90) ; // roughly one row per 90 pixels of screen height
	    } else {
	    	m_nRequest_Count = 10;
	    }

		// A new screen starts with nothing selected and sorted by time.
		m_bSelectAll = false;
		m_nCurOrderType = ORDER_TIME;

		// The action panel and its button stay hidden until a row is checked.
		m_OverlayControl = findViewById( R.id.smartshare_controlpanel );
		m_OverlayControl.setVisibility( View.INVISIBLE );
		m_OverlayActionButton = ( Button )findViewById( R.id.smartshare_actionButton );
		m_OverlayActionButton.setVisibility( View.INVISIBLE );
		m_OverlayActionButton.setOnClickListener( onTVActionBtnClickListener );
	}

	@Override
	protected void onResume() {
		super.onResume();
		((SmartShareMainTabActivity)getParent()).setTopTitle(R.string.smartshare);
		// Clears a request flag that may still be set from before the pause, so scrolling can
		// request pages again.
		m_bRequestWorking = false;		
		// Points the shared image loader's callback at this screen's handler each time the screen
		// resumes.
		App.m_imageLoader.setCallback(mCallbackHandler);		
	}

	@Override
	public void onBackPressed() {
    	// super is not called, so the default back handling does not run; the screen moves to the
    	// mini home screen with a slide animation instead.
    	showMinihomeActivity();
    	overridePendingTransition(R.anim.slide_to_right, R.anim.slide_from_left);
	}

	/**
	 * Sets the sort radio buttons to match m_nCurOrderType, then reloads the whole list.
	 */
	public void UpdateView() {
		if (m_nCurOrderType == ORDER_TIME)
			order_time_btn.setChecked(true);
		else
			order_name_btn.setChecked(true);

		GetSmartShareVideosListData(false);
	}

	/**
	 * Shows or hides the action panel from the adapter's checked count. With nothing checked, the
	 * panel and button are hidden and the touch panel is shown. Otherwise the panel slides in from
	 * the bottom only when the button is not already on screen, so checking more rows does not
	 * restart the animation.
	 */
	private void UpdateTVActionBtnView() {
		int nCnt = m_Adapter.checkedItemCnt;
		if (nCnt <= 0) {
			m_OverlayControl.setAnimation(null);
			m_TouchLayout.setVisibility(View.VISIBLE);
			m_OverlayControl.setVisibility( View.INVISIBLE );
			m_OverlayActionButton.setVisibility( View.INVISIBLE );
		} else {
			if ( m_OverlayActionButton.isShown() == false ) {
				m_OverlayControl.setVisibility( View.VISIBLE );
				Animation animation = AnimationUtils.loadAnimation(SmartShareMovieActivity.this, R.anim.smartshare_ani_slide_from_bottom);
				m_OverlayControl.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override public void onAnimationStart(Animation animation) {}
					@Override public void onAnimationRepeat(Animation animation) {}
					@Override public void onAnimationEnd(Animation animation) {
          // The selection can change while the slide runs, so when the animation ends the count is
          // checked again before choosing between the touch panel and the action panel.
          if ( m_Adapter.checkedItemCnt <= 0 ) {
          	m_TouchLayout.setVisibility(View.VISIBLE);
              	m_OverlayControl.setVisibility( View.INVISIBLE );
          }
          else {
          	m_TouchLayout.setVisibility(View.INVISIBLE);
          	m_OverlayControl.setVisibility( View.VISIBLE );
          }
					}
				});
			}
			m_OverlayControl.setVisibility( View.VISIBLE );
			m_OverlayActionButton.setVisibility( View.VISIBLE );
			m_OverlayActionButton.setText(R.string.launch_content_on_tv);
		}
	}

	// Event handling.
	@Override
	protected void handleEvent_SmartShareSlotNotice_Callback(String $detail) {
		android.util.Log.d("RemoteApp", "handleEvent_SmartShareSlotNotice_Callback()"+$detail);
		((SmartShareMainTabActivity)getParent()).setSmartShareSlotState($detail);
		// GAINED clears the failure count and runs a load that GetSmartShareVideosListData put
		// off. RETURNED does nothing, FULL shows a popup, and any other notice counts as a
		// failure.
		if($detail.equalsIgnoreCase("GAINED")) {
			m_nNoGainCount = 0;
			if ( m_bNeedGain == true ) {
				m_bNeedGain = false;
				GetSmartShareVideosListData( false );  
			}			
	    } else if($detail.equalsIgnoreCase("RETURNED")) {
	    	
	    } else if($detail.equalsIgnoreCase("FULL")) {
	   	    PopupMsg_SmartShareStateFull();
        } else {   
            m_nNoGainCount ++;
            // On the third such notice without a GAINED in between, the progress dialog closes,
            // the failure toast is shown and the screen leaves through onBackPressed.
            if ( m_nNoGainCount >= 3 ) {
            	PopupUtil.closeProgressDialog();
                PopupUtil.showToast(SmartShareMovieActivity.this, getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + getString(R.string.cp_navi_fail_to_get_data_2)) ;
                onBackPressed();
            }
        }
	}

	@Override
	protected void onConnectTimeoutErrPopupCancel() {
		android.util.Log.d("RemoteApp", "SmartShareMovieActivity.onConnectTimeOutErrPopupCancel()");
		// Clears both the request flag and the deferred-load flag, so a later refresh or scroll
		// can start a new request.
		m_bRequestWorking = false;
		m_bNeedGain = false;
		PopupUtil.closeProgressDialog();
		PopupUtil.showToast(SmartShareMovieActivity.this, getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + getString(R.string.cp_navi_fail_to_get_data_2)) ;
	}

	/**
	 * Requests one page of items by table type. The 1-based start index follows the rows already
	 * held, not counting the footer: 21 items plus a footer make a count of 22, so start is 23,
	 * and because row 21 is the footer it drops to 22.
	 */
	protected void querySmartShareContentsListData( String $tableType, int count, String $callback_method ) {
		int start = m_Adapter.getCount() + 1;
		if ( start > 1 ) {
			if ( 1 == m_Adapter.getItem( start - 2 ).getType() )
				start--;
		}
		TVDataGetter kGetter = new TVDataGetter(SmartShareMovieActivity.this, $callback_method);
		String[] key = new String[] { "tableType", "start", "count", null };
	    String value[] = new String[key.length];
	    value[0] = $tableType;
	    value[1] = String.valueOf( start );
	    value[2] = String.valueOf( count );  
	    value[3] = null;
	  	kGetter.requestData( "smartShareItems", key, value );
	}
	
	/**
	 * Pages the same way as querySmartShareContentsListData, but names the result set by the
	 * command key of the last create-database command instead of by table type.
	 */
	protected void querySmartShareContentsListDataByCommandKey( String $commandKey, int count, String $callback_method ) {
		int start = m_Adapter.getCount() + 1;
		if ( start > 1 ) {
			if ( 1 == m_Adapter.getItem( start - 2 ).getType() )
				start--;
		}
		TVDataGetter kGetter = new TVDataGetter(SmartShareMovieActivity.this, $callback_method);
		String[] key = new String[] { "commandKey", "start", "count", null };
	    String value[] = new String[key.length];
	    value[0] = $commandKey;
	    value[1] = String.valueOf( start );
	    value[2] = String.valueOf( count );  
	    value[3] = null;
	  	kGetter.requestData( "smartShareItems", key, value );
	}

	/**
	 * Starts a full reload. Without a gained slot it only sets m_bNeedGain, so the GAINED notice
	 * repeats the call. Otherwise it shows a progress dialog, clears the list, and either asks the
	 * TV to build a sorted database or, in demo mode, parses the built-in XML at once.
	 */
	protected void GetSmartShareVideosListData( Boolean bOutDateDB  ) {
		if(isGainedSmartShareSlotState() == false) {
			m_bNeedGain = true;
			return;
		} else {
			m_bNeedGain = false;

			try
			{
				if (bOutDateDB)
				{	
					// handleEvent_SmartShareDBIsOutdated passes true to show the rebuilding
					// message; the other callers here pass false and get the plain loading text.
					PopupUtil.showProgressDialog(this, getText(R.string.smartshare_db_outdate_message), 30, this, "progressDialogTimeout", R.drawable.ic_loading_progress);
				}
				else 
				{
					PopupUtil.showProgressDialog(this, getText(R.string.loading), 30, this, "progressDialogTimeout", R.drawable.ic_loading_progress);
				}
			}
			catch(OutOfMemoryError e)
			{
				// If memory runs out while the dialog's drawable loads, the error is logged and a
				// collection is requested, and the load goes on.
				android.util.Log.e("OutOfMemory", "GetSmartShareVideosListData() Drawable Resource Out of Memory!!!!!!!!!! e = " + e);
				System.gc();
			}			

			m_bRequestWorking = true;
			// Rows, check counts and the action panel are cleared before the request, so the first
			// reply fills an empty list.
			removeAllSmartShareVideosListData();
			if ( !BasePie.isDemoMode ) {			
				String $sortType = "time";
				if(m_nCurOrderType != 0)	{
					$sortType = "name";    	
				}
				// The key combines the class name, a random number from 0 to 999 padded to four
				// digits, and the counter padded to three, e.g. SmartShareMovieActivity_0042_007.
				int m_nRandom_Number = (int)(Math.random() * 1000);
        		m_nCmdKey = String.format("%s_%04d_%03d", this.getClass().getSimpleName().toString(), m_nRandom_Number, m_nCmdCnt);
        		m_nCmdCnt++;
        		if(m_nCmdCnt > 100) {
        			m_nCmdCnt = 0;
        		}
				// handleEvent_SmartShareDBIsReady goes on with the load only when the event
				// carries this same m_nCmdKey.
				new TVController().cmdSmartShareCreateDB("video_all", $sortType, 0, m_nCmdKey);
			} else {
				on_received_SmartShareVideosListData( m_demo_xml_result );
			}
		}
	}

	/**
	 * Requests the next page once the footer row comes into view. It does nothing without a gained
	 * slot or while another request is running. The count argument is only logged; the page size
	 * is m_nRequest_Count.
	 */
	protected void GetNextSmartShareVideosListData( int count ) {
		if(isGainedSmartShareSlotState() == true) {
			android.util.Log.d("RemoteApp","[GetNextSmartShareVideosListData] :startIdx("+m_Adapter.getCount()+") :count("+count+")");
			if ( m_bRequestWorking ) return;
			m_bRequestWorking = true;
			if ( !BasePie.isDemoMode ) {
				// _bByCommandKeyMode chooses whether pages are fetched by this load's command key
				// or by the video_all table type.
				if(SmartShareMainTabBaseActivity._bByCommandKeyMode == true)
				{
					querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartShareVideosListData");	
				} else
				{
					querySmartShareContentsListData("video_all", m_nRequest_Count, "on_received_SmartShareVideosListData");
				}
			} else {
				// In demo mode the same built-in rows are appended again; the TV is not asked.
				on_received_SmartShareVideosListData( m_demo_xml_result );
			}
		}
		
	}

	// Event handling.
	@Override
	protected void handleEvent_SmartShareDBIsReady(String $detail, String $cmdkey, String $numOfItems) {
		// Continues a load once the TV reports its database built. The event must say ok and carry
		// the current m_nCmdKey. Any other result, including a key from an earlier load, closes
		// the dialog and shows the failure toast.
		if($detail.equalsIgnoreCase("ok") && $cmdkey.equalsIgnoreCase(m_nCmdKey)) {
    	    // When no item count comes with the event, the first page is requested directly.
    	    if($numOfItems != null && $numOfItems.length() > 0) {
                    int nCnt = 0;
                    try
                    {
                            nCnt = Integer.decode($numOfItems);
                    } catch (NumberFormatException e) {}
                    // The count is read with Integer.decode, so forms such as 0x10 also parse.
                    // Text that fails to parse leaves 0, which is treated like an empty database
                    // and ends the load with a no-contents toast.
                    if(nCnt <= 0)    {
                            PopupUtil.closeProgressDialog();

                            Toast.makeText(SmartShareMovieActivity.this, getText(R.string.smartshare_nocontents), Toast.LENGTH_SHORT).show();
                            return;
                    }
            }
            
            // The first page uses the same query as later pages; its start index is 1 because the
            // list was just cleared.
            if(SmartShareMainTabBaseActivity._bByCommandKeyMode == true)
            {
            	querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartShareVideosListData");	
            } else
            {
            	querySmartShareContentsListData("video_all", m_nRequest_Count, "on_received_SmartShareVideosListData");
            }
        }    	
	    else
	    {
		    PopupUtil.closeProgressDialog();
		    m_bRequestWorking = false;
			PopupUtil.showToast(SmartShareMovieActivity.this, getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + getString(R.string.cp_navi_fail_to_get_data_2)) ;
	    }
	}

	// Event handling.
	@Override
	protected void handleEvent_SmartShareDBIsOutdated() {
	 	// A database reported out of date starts a full reload whose dialog says it is being
	 	// rebuilt.
	 	GetSmartShareVideosListData( true );
	 	return;
	}
	 
	/**
	 * Handles the XML reply for the first page or a later one. It removes the old footer, appends
	 * one row per data node, and adds a new footer when the page came back full, then closes the
	 * dialog and clears m_bRequestWorking. A reply that cannot be parsed changes no rows; one that
	 * parses but reports failure loses only the footer.
	 */
	public void on_received_SmartShareVideosListData(String $result) {	
		Log.d("lg", "[on_received_SmartShareVideosListData] $result: " + $result);
		
		// New rows arrive unchecked, so every reply clears select-all; rows checked earlier stay
		// checked.
		m_bSelectAll = false;
		selectAll_btn.setChecked(false);		
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml( $result );
		if (kTopPacket == null) {
			Log.e("lg", "kTopPacket is null! $result: " + $result);
			PopupUtil.closeProgressDialog();
			m_bRequestWorking = false;			
			PopupUtil.showToast(SmartShareMovieActivity.this, getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + getString(R.string.cp_navi_fail_to_get_data_2)) ;
			return;
		}

		// The footer is a placeholder, not an item, so it is removed before new rows go after the
		// real ones.
		int count = m_Adapter.getCount();
		if ( count > 0 ) {
			if ( 1 == m_Adapter.getItem( count - 1 ).getType() )
				m_Adapter.remove( m_Adapter.getItem( count - 1 ) );
		}
		int nAddCnt = 0;
		String fileName = null;
		String duration = null;
		String thumbnailUrl = null;
		String playPostion = null;
		String creationDate = null;
		if ( kTopPacket.isSucceed() ) {
			ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList ( "dataList" );
			String title;			
			// When no dataList node is found, data nodes are looked up on the top packet itself.
			if(kDataPacketLst.size() <= 0) {
				ArrayList<LGNodePacket> kSubDataPacketLst = kTopPacket.getLGNodePacketList ( "data" );
				for ( LGNodePacket kSubDataPacket : kSubDataPacketLst ) {
					fileName = kSubDataPacket.getLGNodePacketWithName( "fileName" ).getTextValue();
					thumbnailUrl = kSubDataPacket.getLGNodePacketWithName( "thumbnailUrl" ).getTextValue();
					// only accept http(s) thumbnail URLs
					if(thumbnailUrl != null && thumbnailUrl.indexOf("HTTPS:") != 0 && thumbnailUrl.indexOf("https:") != 0 && thumbnailUrl.indexOf("HTTP:") != 0 && thumbnailUrl.indexOf("http:") != 0 )
					{
						thumbnailUrl = null;
					}
					playPostion = kSubDataPacket.getLGNodePacketWithName( "playPosition" ).getTextValue();
					creationDate = kSubDataPacket.getLGNodePacketWithName( "creationDate" ).getTextValue();
					duration = kSubDataPacket.getLGNodePacketWithName( "duration" ).getTextValue();
					title = kSubDataPacket.getLGNodePacketWithName( "title" ).getTextValue();
					if(title != null && title.length() <= 0) {
					}
					// Each parsed row starts with the video type and unchecked.
					MovieListData temp = new MovieListData( fileName, duration, thumbnailUrl, playPostion, creationDate, true, false, MovieListData.TYPE_ITEM );
					m_Adapter.add( temp );   					
					nAddCnt ++;
				}
			} else {
					for ( LGNodePacket packet : kDataPacketLst ) {
						ArrayList<LGNodePacket> kSubDataPacketLst = packet.getLGNodePacketList ( "data" );
						for ( LGNodePacket kSubDataPacket : kSubDataPacketLst ) {
							fileName = kSubDataPacket.getLGNodePacketWithName( "fileName" ).getTextValue();
							thumbnailUrl = kSubDataPacket.getLGNodePacketWithName( "thumbnailUrl" ).getTextValue();
							// only accept http(s) thumbnail URLs
							if(thumbnailUrl != null && thumbnailUrl.indexOf("HTTPS:") != 0 && thumbnailUrl.indexOf("https:") != 0 && thumbnailUrl.indexOf("HTTP:") != 0 && thumbnailUrl.indexOf("http:") != 0 )
							{
								thumbnailUrl = null; 
							}
							playPostion = kSubDataPacket.getLGNodePacketWithName( "playPosition" ).getTextValue();
							creationDate = kSubDataPacket.getLGNodePacketWithName( "creationDate" ).getTextValue();
							duration = kSubDataPacket.getLGNodePacketWithName( "duration" ).getTextValue();
							title = kSubDataPacket.getLGNodePacketWithName( "title" ).getTextValue();
							if(title != null && title.length() <= 0) {
							}
							MovieListData temp = new MovieListData( fileName, duration, thumbnailUrl, playPostion, creationDate, true, false, MovieListData.TYPE_ITEM );
	           			m_Adapter.add( temp );
							nAddCnt ++;				
						}
					}
			}
			// A page with at least m_nRequest_Count rows may have more after it, so a footer is
			// added; it copies the last row's fields but has TYPE_MORE. A shorter page ends the
			// list with no footer, and paging stops.
			if ( nAddCnt >= m_nRequest_Count ) {
				// footer item for loading more
				MovieListData temp = new MovieListData( fileName, duration, thumbnailUrl, playPostion, creationDate, true, false, MovieListData.TYPE_MORE );
	           	m_Adapter.add( temp );
			}

			PopupUtil.closeProgressDialog();
			m_bRequestWorking = false;
			m_Adapter.notifyDataSetChanged();
			// True when the adapter holds only the new rows plus a footer, as after a full first
			// page: 21 rows plus a footer give 22 = 21 + 1, so the list jumps to the top. Later
			// pages leave the scroll position alone.
			if ( nAddCnt + 1 == m_Adapter.getCount() )
				m_ListView.setSelection( 0 );
		} else {
			PopupUtil.closeProgressDialog();
			m_bRequestWorking = false;			
			PopupUtil.showToast(SmartShareMovieActivity.this, getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + getString(R.string.cp_navi_fail_to_get_data_2)) ;
		}
	}

	/**
	 * Empties the list and resets the selection state. Here the panel and button are set GONE
	 * rather than INVISIBLE, and the touch panel is shown in their place.
	 */
	public void removeAllSmartShareVideosListData() {
	  if ( m_OverlayControl != null ) {
	    m_OverlayControl.setVisibility( View.GONE );
	    if ( m_OverlayActionButton != null ) {
	    	m_OverlayActionButton.setVisibility( View.GONE );
	    }
	  }
	  m_TouchLayout.setVisibility(View.VISIBLE);
		m_Adapter.clear();
		m_Adapter.checkedItemCnt = 0;
		nStartIndex = -1;
		m_Adapter.notifyDataSetChanged();
	}

	/**
	 * One list row: a video with file name, duration, thumbnail URL, play position and date text,
	 * or the footer when nType is TYPE_MORE. The flag fields are Boolean objects, which isChecked
	 * and toggle unbox.
	 */
	class MovieListData {
		String fileName;
		String duration;
		String thumbnail_url;
		String play_position;
		String create_date;
		Boolean bDownloadingThumbnail;
		Boolean bChecked;
		int nType;
		static final int TYPE_ITEM = 0; 
		static final int TYPE_MORE = 1; 

		/**
		 * Copies each field's reference; the Strings and Booleans are shared with the source row.
		 */
		public MovieListData(MovieListData data) {
			this.fileName = data.fileName;
			this.duration = data.duration;
			this.thumbnail_url = data.thumbnail_url;
			this.play_position = data.play_position;
			this.create_date = data.create_date;
			this.bDownloadingThumbnail = data.bDownloadingThumbnail;
			this.bChecked = data.bChecked;
			this.nType = data.nType;
		}
		
		public MovieListData(String fileName, String duration, String thumbnail_url, String play_position, String create_date, Boolean bDownloadingThumbnail, Boolean bChecked, int nType) {
			this.fileName = fileName;
			this.duration = duration;
			this.thumbnail_url = thumbnail_url;
			this.play_position = play_position;
			this.create_date = create_date;
			this.bDownloadingThumbnail = bDownloadingThumbnail;
			this.bChecked = bChecked;
			this.nType = nType;
		}

		public String getFileName() {
			return fileName;
		}
		
		public String getDuration() {
			return duration;
		}
		
		public String getThumbnail_Url() {
			return thumbnail_url;
		}
		
		/**
		 * mCallbackHandler sets this to null, after which getView draws the default thumbnail for
		 * the row.
		 */
		public void setThumbnail_Url( String url ) {
			thumbnail_url = url;
		}

		public String getPlayPosition() {
			return play_position;
		}
		
		/**
		 * Written by the play callback after the TV confirms playback.
		 */
		public void setPlayPosition( String pos ) {
			play_position = pos;
		}

		public String getCreateDate() {
			return create_date;
		}

		public Boolean isDownloadingThumbnail() {
			return bDownloadingThumbnail;
		}
		
		public void setDownloadingThumbnail( Boolean set ) {
			bDownloadingThumbnail = set;
		}

		public Boolean isChecked() {
			return bChecked;
		}

		public void setChecked( Boolean set ) {
			bChecked = set;
		}

		/**
		 * Flips the check without touching the adapter's checkedItemCnt; onClick adjusts that
		 * count itself before calling this.
		 */
		public void toggle() {
			bChecked = !bChecked;			
		}		

		public int getType() {
			return nType;
		}

		public void setType( int set ) {
			nType = set;
		}
	}

	/**
	 * Adapter over m_ListData with two row layouts, a video row and a progress footer, and the
	 * click handler for every row. checkedItemCnt counts checked video rows; onClick,
	 * selectAllItem, removeAllSmartShareVideosListData and the play buttons update it.
	 */
	private class MovieListAdapter extends ArrayAdapter<MovieListData> implements View.OnClickListener {
		private ArrayList<MovieListData> item;
		private LayoutInflater mInflater;
		/**
		 * Scratch reference reused by getView and onClick; it holds nothing between calls.
		 */
		private MovieListData temp;
		public int checkedItemCnt;

		public MovieListAdapter(Context context, int textViewResourceId, ArrayList<MovieListData> item) {
			super(context, textViewResourceId, item);
			this.item = item;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			checkedItemCnt = 0;
		}

		/**
		 * Cached child views of one recycled row. m_nType records which layout the row holds: 0
		 * for a video row, 1 for the footer, whose child fields stay null.
		 */
		public class ViewHolder {
			private ImageView  m_ivImage;
			private TextView   m_tvItemTitle;
			private CheckBox m_cbSelect;
			public int m_nType;
		}

		/**
		 * Builds or recycles a row for a position. A recycled view is reused only when its layout
		 * matches the row's type; otherwise a new view of the right layout is inflated. The
		 * position is stored as the view id so onClick can find the row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			temp = item.get(position);
			if (temp != null) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					if ( temp.getType() == MovieListData.TYPE_ITEM ) {
						convertView = mInflater.inflate(R.layout.list_item_smartshare_movielist, parent, false);
						holder.m_ivImage = (ImageView) convertView.findViewById(R.id.movielist_Thumnail); 
						holder.m_tvItemTitle = (TextView) convertView.findViewById(R.id.movielist_filename);
						holder.m_cbSelect = (CheckBox) convertView.findViewById(R.id.movielist_checkbtn);
						holder.m_nType = 0;
					} else {
						convertView = mInflater.inflate(R.layout.footer_item_progress, parent, false);
						holder.m_nType = 1;
						holder.m_ivImage = null;
						holder.m_tvItemTitle = null;
						holder.m_cbSelect = null;
						View loadingView = convertView.findViewById(R.id.footer_progress);
						Animation loadingAnimation = UiUtil.getRotateAnimation(1);
						loadingView.startAnimation(loadingAnimation);
					}
                    convertView.setTag(holder);
                 } else {
                	 holder = (ViewHolder) convertView.getTag();
                	 // A video row recycled as a video row has its thumbnail background reset. If
                	 // the row is now the footer, a new footer view is inflated and its spinner
                	 // started.
                	 if (holder.m_nType == 0) {
                		 if ( temp.getType() == MovieListData.TYPE_ITEM ) {
     						 holder.m_ivImage.setBackgroundResource( R.drawable.bg_smartshare_thumbnail_movie );
                		 }
                		 else {
                			 holder = new ViewHolder();
                			 convertView = mInflater.inflate(R.layout.footer_item_progress, parent, false);
                			 holder.m_ivImage = null;
                			 holder.m_tvItemTitle = null;
                			 holder.m_cbSelect = null;
                			 holder.m_nType = 1;
     						 View loadingView = convertView.findViewById(R.id.footer_progress);
     						 Animation loadingAnimation = UiUtil.getRotateAnimation(1);
     						 loadingView.startAnimation(loadingAnimation);
                			 convertView.setTag( holder );
                		 }
                	 }
                	 else if ( 1 != temp.getType() ) {
                			 // A footer view recycled for a video row is swapped for a newly
                			 // inflated video row.
                			 holder = new ViewHolder();
                			 convertView = mInflater.inflate(R.layout.list_item_smartshare_movielist, parent, false);
                			 holder.m_ivImage = (ImageView) convertView.findViewById(R.id.movielist_Thumnail); 
                			 holder.m_tvItemTitle = (TextView) convertView.findViewById(R.id.movielist_filename);
                			 holder.m_cbSelect = (CheckBox) convertView.findViewById(R.id.movielist_checkbtn);
                			 holder.m_nType = 0;
                			 convertView.setTag( holder );
                	 }
				 }
				 
				 // View ids act as row positions; onClick reads the row back from v.getId().
				 convertView.setId( position );
				 convertView.setOnClickListener(this);
 				 
 				// Checked rows get white text on the pressed background. Unchecked rows alternate
 				// two background colours by even and odd position.
 				if ( temp.getType() == MovieListData.TYPE_ITEM ) {
					if(temp.isChecked() == true) {
						holder.m_tvItemTitle.setTextColor(getResources().getColor(R.color.white));
						convertView.setBackgroundResource( R.drawable.smartshare_list_press_bg );
						holder.m_cbSelect.setChecked(true);
					} else {
						if ( position % 2 == 0 ) {
							holder.m_tvItemTitle.setTextColor(getResources().getColor(R.color.color_484848));
						    convertView.setBackgroundColor(getResources().getColor(R.color.color_e2e0dc));
							holder.m_cbSelect.setChecked(false);
						} else {
							holder.m_tvItemTitle.setTextColor(getResources().getColor(R.color.color_484848));
						    convertView.setBackgroundColor(getResources().getColor(R.color.color_f3f1ed));
						    holder.m_cbSelect.setChecked(false);
						}
					}

					try {
						String fileName = temp.getFileName();
						// A missing file name shows as an empty title.
						if(fileName == null) {
							fileName = "";
						}
						holder.m_tvItemTitle.setText(fileName);
						// The recycled image view's tag and picture are cleared first, so an older
						// row's thumbnail does not stay on this row.
						holder.m_ivImage.setTag(null);
						holder.m_ivImage.setImageDrawable(null);
						
						if(BasePie.isDemoMode == true) {
							holder.m_ivImage.setPadding(3,2,3,7);
							if ( position % 2 == 0 ) {
								holder.m_ivImage.setBackgroundResource(R.drawable.c_bg_demo_1);
							} else {
								holder.m_ivImage.setBackgroundResource(R.drawable.c_bg_demo_2);
							}
						} else {
							// With a URL, the view is tagged with it and sized to 104 by 74
							// density-independent pixels, e.g. 208 by 148 pixels at density 2.0,
							// before the image loader is asked to fill it.
							if ( temp.getThumbnail_Url() != null ) {
								holder.m_ivImage.setTag(temp.getThumbnail_Url());
								holder.m_ivImage.setBackgroundDrawable( null );
								float m_fScale = getResources().getDisplayMetrics().density;
								LinearLayout.LayoutParams layout_content_params = new LinearLayout.LayoutParams((int)(104 * m_fScale), (int)(74 * m_fScale));
								layout_content_params.gravity = Gravity.CENTER;
								layout_content_params.topMargin = (int) (1 * m_fScale);
								layout_content_params.bottomMargin = (int) (2 * m_fScale);
								holder.m_ivImage.setLayoutParams(layout_content_params);

								App.m_imageLoader.displayImage(temp.getThumbnail_Url(), holder.m_ivImage, position, 152, 112, true);
								
							} else {
								// Without a URL the default video thumbnail is shown at the same
								// size, with no bottom margin.
								holder.m_ivImage.setBackgroundDrawable( null );
								float m_fScale = getResources().getDisplayMetrics().density;
								LinearLayout.LayoutParams layout_content_params = new LinearLayout.LayoutParams((int)(104 * m_fScale), (int)(74 * m_fScale));
								layout_content_params.gravity = Gravity.CENTER;
								layout_content_params.bottomMargin = 0;
								holder.m_ivImage.setLayoutParams(layout_content_params);
								holder.m_ivImage.setImageResource( R.drawable.bg_video_thumb_default );
							}
						}
					}
					catch(OutOfMemoryError e)
					{
						// If memory runs out while filling the row, the error is logged, a
						// collection is requested and the same row is built again. Any other
						// exception returns the row as it stands.
						android.util.Log.e("OutOfMemory", "SmartShare Movie list adapter Out of Memory!!!!!!!!!! ("+position+") e = " + e);
						System.gc();
						return getView(position,convertView,parent);
					}
					catch(Exception e)
					{
						android.util.Log.e("Exception", "SmartShare Movie list adapter Exception!!!!!!!!!! e = " + e);
						return convertView;
					}
				}
				else
				{
					// The footer uses the same alternating background as video rows.
					if(position % 2 == 0) {
					    convertView.setBackgroundColor(getResources().getColor(R.color.color_e2e0dc));
					} else {
					    convertView.setBackgroundColor(getResources().getColor(R.color.color_f3f1ed));
					}
				}
			}
			
			 convertView.setId(position);
			 convertView.setOnClickListener(this);
			 
			 return convertView;
		}

		/**
		 * Toggles the clicked video row and keeps checkedItemCnt and nStartIndex in step; a click
		 * on the footer toggles nothing. Checking a row moves nStartIndex to it when it is lower
		 * or unset. Unchecking the start row rescans for the first checked row, or -1 if none.
		 */
		@Override
		public void onClick(View v) {
			int position = v.getId();
			Boolean bStartIdxRemoved = false;
			int cnt;
			temp = item.get(position);
			if ( temp != null && temp.getType() == MovieListData.TYPE_ITEM ) {
				if(temp.isChecked() == true) {
					checkedItemCnt--;
					if ( nStartIndex  == position ) {
						bStartIdxRemoved = true;
					}
				} else {
					checkedItemCnt++;
					if ( nStartIndex == -1 || nStartIndex > position ) {
						nStartIndex = position;
					}
				}
				temp.toggle();
				m_Adapter.notifyDataSetChanged();
			}
			cnt = checkedItemCnt;
			if ( bStartIdxRemoved ) {
				nStartIndex = -1;
				for ( int i=0; i < m_Adapter.getCount(); i++ ) {
					MovieListData temp1 = m_Adapter.getItem(i);
					if ( temp1.isChecked() ) {
						nStartIndex = i;
						break;
					}
				}
			}
			
			// The count of real rows leaves out a trailing footer. When it equals the checked
			// count, e.g. 21 of 21 with a footer making 22 rows, the select-all box is checked.
			int total=0;
			if ( m_Adapter.getCount() > 0 )
				temp = item.get( item.size() - 1 );
			else
				temp = null;
			if ( temp != null && MovieListData.TYPE_MORE != temp.getType() )
				total = m_Adapter.getCount();
			else
				total = m_Adapter.getCount() - 1;

			if ( total != 0 && total == cnt ) {
				m_bSelectAll = true;
				selectAll_btn.setChecked(true);
			} else {
				m_bSelectAll = false;
				selectAll_btn.setChecked(false);			
			}

			UpdateTVActionBtnView();
		}
	}

	/**
	 * Checks or unchecks every video row, skipping the footer, and sets checkedItemCnt to that row
	 * count or to 0. With rows present it also updates m_bSelectAll and the select-all box; on an
	 * empty list both keep their old values. Selecting sets nStartIndex to 0 because the footer is
	 * only ever added last.
	 */
	protected void selectAllItem(boolean bSelect) {
		int total = m_Adapter.getCount();
		int count = 0;
		for (int i = 0; i < total; i++) {
			MovieListData temp = m_ListData.get(i);
			if ( temp != null && temp.getType() == MovieListData.TYPE_ITEM ) {
				temp.setChecked(bSelect);
				count++;
			}
	  }
	  if(bSelect == true) {
    		nStartIndex = 0;
        m_Adapter.checkedItemCnt = count;
	  } else {
    		nStartIndex = -1;
        m_Adapter.checkedItemCnt = 0;
	  }
		if ( count > 0 ) {
			m_Adapter.notifyDataSetChanged();			

			m_bSelectAll = bSelect;
			selectAll_btn.setChecked(bSelect);			
		}
		UpdateTVActionBtnView();
	}

	/**
	 * Sends the checked rows to the TV for playback. The checked count is recounted from the rows
	 * and written back to checkedItemCnt. Positions are 1-based: with rows 0, 3 and 4 checked,
	 * indexArr is [1, 4, 5] and nStartIndex becomes 0. Demo mode sends nothing.
	 */
	private View.OnClickListener onTVActionBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			if ( BasePie.isDemoMode ) return;

			int cnt = 0;
      for ( int i=0; i < m_Adapter.getCount(); i++ ) {
      	MovieListData temp = m_Adapter.getItem(i);
        	if ( temp.isChecked() ) {
          	cnt++;
        	}
      }

      m_Adapter.checkedItemCnt = cnt;
			if ( cnt > 0 ) {
      	indexArr = null;
        indexArr = new int[cnt];
        int idx = 0;
        for ( int i=0; i < m_Adapter.getCount(); i++ ) {
          MovieListData temp = m_Adapter.getItem( i );
          if ( temp.isChecked() )
            indexArr[idx++] = i + 1;
        }
        nStartIndex = indexArr[0] - 1;
        // Differs from onTVResumeBtnClickListener only in this false flag.
        new TVController().cmdSmartSharePlayByCommandKey(m_nCmdKey, indexArr, false);
      }
      return;
		}
	};

	/**
	 * Same steps as onTVActionBtnClickListener, except that the play command gets true as its last
	 * argument.
	 */
	private View.OnClickListener onTVResumeBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			if ( BasePie.isDemoMode ) return;

			int cnt = 0;
      for ( int i=0; i < m_Adapter.getCount(); i++ ) {
      	MovieListData temp = m_Adapter.getItem(i);
        	if ( temp.isChecked() ) {
          	cnt++;
        	}
      }

      m_Adapter.checkedItemCnt = cnt;
			if ( cnt > 0 ) {
      	indexArr = null;
        indexArr = new int[cnt];
        int idx = 0;
        for ( int i=0; i < m_Adapter.getCount(); i++ ) {
          MovieListData temp = m_Adapter.getItem( i );
          if ( temp.isChecked() )
            indexArr[idx++] = i + 1;
        }
        nStartIndex = indexArr[0] - 1;
        new TVController().cmdSmartSharePlayByCommandKey(m_nCmdKey, indexArr, true);
      }
      return;
		}
	};
	
	/**
	 * Inverts the current select-all state; the check box and the layout around it share this
	 * listener.
	 */
	private View.OnClickListener onSelectAllBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		  selectAllItem( !m_bSelectAll );
		  return;
	  }
	};

	private View.OnClickListener onRefreshBtnClickListener = new View.OnClickListener() {
		@Override
    public void onClick(View v) {
      GetSmartShareVideosListData( false );
      return;
    }
  };
  
	/**
	 * Reloads only when the sort order actually changes; tapping the order already in use does
	 * nothing. onOrderNameBtnClickListener below follows the same rule.
	 */
	private View.OnClickListener onOrderTimeBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		  if (m_nCurOrderType == ORDER_NAME) {
		    m_nCurOrderType = ORDER_TIME;  
		    GetSmartShareVideosListData( false ); 
		  }
		  return;
    }
  };
  
  private View.OnClickListener onOrderNameBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		  if (m_nCurOrderType == ORDER_TIME) { 
		    m_nCurOrderType = ORDER_NAME;  
		    GetSmartShareVideosListData( false );
		  }
		  return;
    }
  };

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
  	// On every scroll state change, if the last visible row is the footer, the next page is
  	// requested; GetNextSmartShareVideosListData ignores the call while a request is running.
  	int position = view.getLastVisiblePosition();
  	if ( position >= 0 && m_Adapter.getCount() > position ) {
  		MovieListData temp = m_Adapter.getItem( position );
  		if ( temp != null && 1 == temp.getType() )
  			GetNextSmartShareVideosListData( m_nRequest_Count );
  	}
	}

	// Thumbnail download
	private Handler mCallbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For message code 20205, msg.obj is a thumbnail URL. Each row whose URL matches it,
			// ignoring case, has its URL cleared, so the redraw shows the default thumbnail.
			switch (msg.what) {
			case 20205:
				String thumbnail_url = (String) msg.obj;
				int cnt = m_ListData.size();
				for (int i = 0; i < cnt; i++) {
					if (m_ListData.get(i) != null) 
					{
						if ( m_ListData.get(i).getThumbnail_Url() != null) {
							if(m_ListData.get(i).getThumbnail_Url().equalsIgnoreCase(thumbnail_url)) {
								m_ListData.get(i).setThumbnail_Url(null);
							}
						}							
					}
				}
				m_Adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	// Demo Mode.
    String m_demo_xml_result = "<?xml version=\"1.0\"?>"+
		"<envelope>"+
			"<ROAPError>200</ROAPError>"+
			"<ROAPErrorDetail>message</ROAPErrorDetail>"+
			"<dataList name=\"smart_share_movies\">"+
				"<data>"+
					"<fileName>Movie 1</fileName>"+
					"<duration>120</duration>"+
					"<thumbnailUrl>http://</thumbnailUrl>"+
					"<playPosition>10</playPosition>"+
					"<creationDate>2012-12-12</creationDate>"+
				"</data>"+
				"<data>"+
					"<fileName>Movie 2</fileName>"+
					"<duration>120</duration>"+
					"<thumbnailUrl>http://</thumbnailUrl>"+
					"<playPosition>10</playPosition>"+
					"<creationDate>2012-12-12</creationDate>"+
				"</data>"+
				"<data>"+
					"<fileName>Moive 3</fileName>"+
					"<duration>120</duration>"+
					"<thumbnailUrl>http://</thumbnailUrl>"+
					"<playPosition>0</playPosition>"+
					"<creationDate>2012-12-12</creationDate>"+
				"</data>"+
				"<data>"+
					"<fileName>Movie 4</fileName>"+
					"<duration>120</duration>"+
					"<thumbnailUrl>http://</thumbnailUrl>"+
					"<playPosition>0</playPosition>"+
					"<creationDate>2012-12-12</creationDate>"+
				"</data>"+
				"<data>"+
					"<fileName>Movie 5</fileName>"+
					"<duration>120</duration>"+
					"<thumbnailUrl>http://</thumbnailUrl>"+
					"<playPosition>0</playPosition>"+
					"<creationDate>2012-12-12</creationDate>"+
				"</data>"+
				"<data>"+
					"<fileName>Movie 6</fileName>"+
					"<duration>120</duration>"+
					"<thumbnailUrl>http://</thumbnailUrl>"+
					"<playPosition>0</playPosition>"+
					"<creationDate>2012-12-12</creationDate>"+
				"</data>"+
			"</dataList>"+
		"</envelope>";

	@Override
	protected void handleEvent_SmartSharePlayItems_Callback(String $detail) {
		// A null detail is ignored.
		if($detail != null) {
			if($detail.equalsIgnoreCase("ok")) {
				//Update position
				if(indexArr != null) {
					// On ok, each played row's play position goes up by one, e.g. 10 becomes 11; a
					// position that does not parse counts as 0 and becomes 1. indexArr holds
					// 1-based positions, hence the minus one, and positions past the end of the
					// list are skipped.
					if(indexArr.length > 0) {
						for(int i = 0; i < indexArr.length; i++) {
							int idx = indexArr[i] - 1;
							if(m_ListData.size() > idx) {
								String pos = m_ListData.get(idx).getPlayPosition();
								int nPos = 0;
								try {
									nPos = Integer.decode(pos);
								} catch (NumberFormatException e) {}
								nPos += 1;
								m_ListData.get(idx).setPlayPosition(Integer.toString(nPos)); 
							}
						}			
					}
				}
				// Clearing the selection also hides the action panel before the touch pad is shown
				// again.
				selectAllItem(false);
				((SmartShareMainTabActivity) getParent()).showTouchPad(true);					
			} else if($detail.equalsIgnoreCase("UNAVAILABLE_STATE")) {
				// UNAVAILABLE_STATE and IPMODE each get their own popup; any other result gets a
				// general failure popup.
				EtcUtil.showCommonPopupView(SmartShareMovieActivity.this, getResources().getString(R.string.app_execute_unavailable_1) + "\n" + getResources().getString(R.string.app_execute_unavailable_2), getResources().getString(R.string.btn_ok));								
			}
			else if($detail.equalsIgnoreCase("IPMODE")) {
				EtcUtil.showCommonPopupView(SmartShareMovieActivity.this, getResources().getString(R.string.minihome_u_plus_tv), getResources().getString(R.string.btn_ok));								
			}
			else {
				EtcUtil.showCommonPopupView(SmartShareMovieActivity.this, getResources().getString(R.string.app_execute_fail), getResources().getString(R.string.btn_ok));				
			}
		}
	}

}
