/*
 * Shows the photos a TV shares as a three-column grid, in one of three modes: date groups, the
 * photos of one date group, or all photos. A load goes through several steps.
 * GetSmartSharePhotosListData clears the grid and sends a create-DB command under a fresh command
 * key. handleEvent_SmartShareDBIsReady then asks for the first page, but only when the key
 * matches. on_received_SmartSharePhotosListData parses the XML reply, appends the items and adds a
 * trailing "more" placeholder when a full page arrived. Scrolling to that placeholder fetches the
 * next page. Loads wait for the share slot to be gained (m_bNeedGain), and m_bRequestWorking stops
 * a second page request from overlapping one in flight. Checked items are counted in the adapter's
 * checkedItemCnt, and the action button sends their tree positions to the TV for playback.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Lint is silenced for the anonymous mCallbackHandler, an inner Handler that holds a reference to
 * this activity.
 */
@SuppressLint("HandlerLeak")
public class SmartSharePhotoActivity extends SmartShareBaseActivity implements AbsListView.OnScrollListener
{
	/**
	 * The order type picks the sortType string ("time" or "name") sent with the create-DB command
	 * in sub and all modes.
	 */
	private static final int ORDER_TIME = 0;
	private static final int ORDER_NAME = 1;

	/**
	 * Group types double as indexes into mGroupTypeName and into the popup list, so a popup
	 * position is compared to them directly.
	 */
	private static final int GROUP_DATE = 0;
	private static final int GROUP_ALL = 1;
	
	/**
	 * In MODE_DATE_MAIN the entries are date groups, in MODE_DATE_SUB they are the photos of one
	 * group, and in MODE_PHOTO_ALL they are every photo.
	 */
	private static final int MODE_DATE_MAIN = 0;
	private static final int MODE_DATE_SUB = 1;
	private static final int MODE_PHOTO_ALL = 2;
	
	private SmartSharePopupDialog popup_dlg;
	private String[] mGroupTypeName;
	private int m_nCurOrderType = ORDER_TIME;
	private int m_nCurGroupType = GROUP_DATE;
	/**
	 * 1-based index of the opened date group, sent with the create-DB command in sub mode; reset
	 * to 0 by the main and all modes.
	 */
	private int m_nCurGroupIndex = 0;
	/**
	 * Mirrors the checked state of selectAll_btn; the select-all click flips the selection
	 * relative to this flag.
	 */
	private boolean m_bSelectAll;
	private ImageButton refresh_btn;
	private CheckBox selectAll_btn;
	
	GridView PhotogridView;
	/**
	 * Backing list of m_Adapter. The handler and selectAllItem read it directly, so it must stay
	 * the same list the adapter holds.
	 */
	ArrayList<PhotoListData> m_ListData;

	private View m_OverlayControl;
	private View m_OverlayActionButton;
	private View m_TouchLayout;

	private PhotoListAdapter m_Adapter;
	/**
	 * Page size for each item query, set from screen height divided by 65 (an 800 px tall screen
	 * gives 12).
	 */
	private int m_nRequest_Count;

	private RadioButton order_time_btn;
	private RadioButton order_name_btn;
	/**
	 * Starts at -1 so that the first SetViewMode call never matches and always applies its mode.
	 */
	private int m_nViewMode = -1;
	
	/**
	 * Key of the latest create-DB command. A DB-ready event carrying any other key is handled as a
	 * failure.
	 */
	private String m_nCmdKey = this.getClass().getSimpleName().toString();
	/**
	 * Counter mixed into the command key; it runs 0..100 and then wraps to 0.
	 */
	private int m_nCmdCnt = 0;
	/**
	 * Set when a load is asked for before the slot is gained; a later GAINED notice replays the
	 * load and clears it.
	 */
	private Boolean m_bNeedGain = false;
	/**
	 * Counts slot notices other than GAINED, RETURNED and FULL. Only GAINED resets it, and
	 * reaching 3 leaves the screen.
	 */
	private int m_nNoGainCount = 0;
	
	private Button sort_btn;
	/**
	 * True from the start of a load or page request until its reply, failure or cancel;
	 * GetNextSmartSharePhotosListData does nothing while it is set.
	 */
	private Boolean m_bRequestWorking = false;
	
	/**
	 * Display width minus 20 px of margin, set in onResume; the adapter derives each cell size
	 * from it.
	 */
	private int m_nGridWidth = 0;
	
	private View selectAll_Layout;

	/**
	 * Plays the checked photos on the TV. It does nothing in demo mode or when no item is checked.
	 */
	private View.OnClickListener onTVActionBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if( !BasePie.isDemoMode )
			{
				int i = 0;
				
				int count = 0;
				// Counts checked items afresh instead of trusting checkedItemCnt, then writes the
				// result back so the adapter count is in sync.
				for( i=0; i < m_Adapter.getCount(); ++i)
				{
					if( m_Adapter.getItem(i).isChecked() == true )
					{
						count++;
					}
				}
				
				m_Adapter.checkedItemCnt = count;
				
				if( count > 0 )
				{
					int[] selected = new int[count];
					
					int j = 0;
					for( i=0; i < m_Adapter.getCount(); ++i)
					{
						PhotoListData temp = m_Adapter.getItem(i);
						if ( temp.isChecked() == true )
						{
							// index : the position of the requested item in the file tree
							if( m_nViewMode == MODE_PHOTO_ALL )
							{
								// Converts the grid position to the item's index in the TV file
								// tree. In all mode the index is position + 1, and in the date
								// modes it is position + 2, so checked positions 0 and 3 become
								// [1, 4] in all mode and [2, 5] in a date group.
								selected[j] = i+1;
							}
							else
							{
								selected[j] = i+2;
							}
							j++;
						}
					}
					
					String videoType = "photo_date";
					// The table type only matters for the plain play command; command-key mode
					// refers to the list by m_nCmdKey instead.
					if( m_nViewMode == MODE_DATE_MAIN || m_nViewMode == MODE_DATE_SUB )
					{
						videoType = "photo_date";
					}
					else
					{
						videoType = "photo_all";
					}

					if( SmartShareMainTabBaseActivity._bByCommandKeyMode )
					{
						TVController kController = new TVController();
						kController.cmdSmartSharePlayByCommandKey(m_nCmdKey, selected, false);
					}
					else
					{
						TVController kController = new TVController();
						kController.cmdSmartSharePlay(videoType, selected);
					}
				}
			}
		}
	};

	/**
	 * Grid taps. The position comes from the view id, which getView sets to the item position, not
	 * from the callback's position argument.
	 */
	private AdapterView.OnItemClickListener onPhotoGridItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			int position = arg1.getId();
			int nCnt = m_Adapter.getCount();
			if ( position >= 0 && nCnt > position )
			{
				PhotoListData temp = m_Adapter.getItem(position);
				// In the date-group list, a tap opens that group. The mode switch has to come
				// first, because it leaves m_nCurGroupIndex untouched for the index set next. The
				// first group becomes index 1, and ordering is reset to time before reloading.
				if( m_nViewMode == MODE_DATE_MAIN )
				{
					// Tapping the trailing page placeholder opens nothing.
					if( temp == null || PhotoListData.TYPE_MORE == temp.getType() )
						return;
					SetViewMode(MODE_DATE_SUB, temp.getFileName());
					
					m_nCurGroupIndex = position + 1;
					m_nCurOrderType = ORDER_TIME;
					order_time_btn.setChecked(true);
					GetSmartSharePhotosListData(false);
				}
				else
				{
					// Only photo items can be checked. checkedItemCnt is adjusted from the state
					// before the toggle so the count and flags stay equal.
					if (temp != null && temp.getType() == PhotoListData.TYPE_ITEM)
					{
						if (temp.isChecked() == true)
						{
							m_Adapter.checkedItemCnt--;
						}
						else
						{
							m_Adapter.checkedItemCnt++;
						}
						
						temp.toggle();
						m_Adapter.notifyDataSetChanged();
					}
					
					int cnt = m_Adapter.checkedItemCnt;
	
					// Check whether "Select All" must be checked or not.
					PhotoListData temp1;
					// Select all is shown as checked only when every real item is checked; a
					// trailing placeholder is not counted. For example, 13 entries with the
					// placeholder last and 12 checked gives 12 == 12, so the box is checked.
					if (m_Adapter.getCount() > 0)
					{
						temp1 = m_Adapter.getItem(m_Adapter.getCount() - 1);
					}
					else
					{
						temp1 = null;
					}

					int count = 0;
					if (temp1 != null && PhotoListData.TYPE_MORE != temp1.getType())
					{
						count = m_Adapter.getCount();
					}
					else
					{
						count = m_Adapter.getCount() - 1; // -1 because the last item is the PageMore layout.
					}

					if (count == 0 || count != cnt)
					{
						m_bSelectAll = false;
						selectAll_btn.setChecked(false);
					}
					else
					{
						m_bSelectAll = true;
						selectAll_btn.setChecked(true);
					}
			
					// Show/Hide TV Play button. Animation is used when the button is shown first.
					if (cnt > 0)
					{
						if (m_OverlayActionButton.isShown() == false)
						{
							m_OverlayControl.setVisibility(View.VISIBLE);
							Animation slideUp = AnimationUtils.loadAnimation(SmartSharePhotoActivity.this, R.anim.smartshare_ani_slide_from_bottom);
							m_OverlayControl.startAnimation(slideUp);
							slideUp.setAnimationListener(new Animation.AnimationListener()
							{
								@Override
								public void onAnimationStart(Animation animation) {}
								@Override
								public void onAnimationRepeat(Animation animation) {}
								
								@Override
								public void onAnimationEnd(Animation animation)
								{
									if( m_Adapter.checkedItemCnt <= 0 )
									{
										m_TouchLayout.setVisibility(View.VISIBLE);
										m_OverlayControl.setVisibility(View.INVISIBLE);
									}
									else
									{
										m_TouchLayout.setVisibility(View.INVISIBLE);
										m_OverlayControl.setVisibility(View.VISIBLE);
									}
								}
							});
						}

						m_OverlayControl.setVisibility(View.VISIBLE);
						m_OverlayActionButton.setVisibility(View.VISIBLE);
					}
					else
					{
						// Detaching the animation keeps a running slide-up from bringing the panel
						// back after it has been hidden here.
						m_OverlayControl.setAnimation(null);
						m_OverlayControl.setVisibility(View.INVISIBLE);
						m_OverlayActionButton.setVisibility(View.INVISIBLE);
						
						m_TouchLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};

	private View.OnClickListener onSelectAllBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Flips the whole selection based on the flag, not on the checkbox's own click state.
			selectAllItem(!m_bSelectAll);
		}
	};

	private View.OnClickListener onRefreshBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Reloads the current mode from the first page with a new create-DB command.
			GetSmartSharePhotosListData(false);
		}
	};

	private View.OnClickListener onOrderTimeBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Reloads only when the order actually changes, so tapping the already selected radio
			// sends nothing.
			if( m_nCurOrderType == ORDER_NAME )
			{
				m_nCurOrderType = ORDER_TIME;
				GetSmartSharePhotosListData(false);
			}
		}
	};

	private View.OnClickListener onOrderNameBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Same as the time button: only a switch from time to name triggers a reload.
			if( m_nCurOrderType == ORDER_TIME )
			{
				m_nCurOrderType = ORDER_NAME;
				GetSmartSharePhotosListData(false);
			}
		}
	};

	// Callbacks from the image loader
	private Handler mCallbackHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Messages from App.m_imageLoader, which is attached in onResume; the message object
			// carries the thumbnail URL.
			switch (msg.what)
			{
				case 20204:
				{
					// Thumbnail loaded: refresh only if the item is visible
					String thumbUrl = (String) msg.obj;
					// Finds the first entry whose URL matches, ignoring case, and redraws the grid
					// only when that entry is within the visible range. An unmatched URL leaves
					// pos at -1 and causes no redraw.
					int pos = -1;
					int cnt = m_ListData.size();
					for (int i = 0; i < cnt; i++)
					{
						if (m_ListData.get(i) != null
								&& m_ListData.get(i).getThumbnail_Url() != null
								&& m_ListData.get(i).getThumbnail_Url().equalsIgnoreCase(thumbUrl))
						{
							pos = i;
							break;
						}
					}
					int first = PhotogridView.getFirstVisiblePosition();
					int last = PhotogridView.getLastVisiblePosition();
					Log.d("RemoteApp", "first:" + first + " pos:" + pos + " last:" + last);
					if (first <= pos && pos <= last)
					{
						m_Adapter.notifyDataSetChanged();
					}
					break;
				}
				case 20205:
				{
					// Thumbnail failed: drop the URL of every matching item
					String thumbUrl = (String) msg.obj;
					int cnt = m_ListData.size();
					for (int i = 0; i < cnt; i++)
					{
						if (m_ListData.get(i) != null
								&& m_ListData.get(i).getThumbnail_Url() != null
								&& m_ListData.get(i).getThumbnail_Url().equalsIgnoreCase(thumbUrl))
						{
							// Clearing the URL makes getView draw the default thumbnail background
							// and stop asking the loader for this image.
							m_ListData.get(i).setThumbnail_Url(null);
						}
					}
					m_Adapter.notifyDataSetChanged();
					break;
				}
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Builds the views, wires listeners, sizes the page and builds the group popup. It sends
		// no request; loading starts from UpdateView or a later event.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_smartshare_photo);

		selectAll_Layout = findViewById(R.id.smartshare_layout_select_all);
		selectAll_btn = (CheckBox)findViewById(R.id.smartshare_btn_select_all);
		refresh_btn = (ImageButton) findViewById(R.id.smartshare_btn_toolbar_refresh_photo);
		order_time_btn = (RadioButton) findViewById(R.id.smartshare_radio_ordering_date_photo);
		order_name_btn = (RadioButton) findViewById(R.id.smartshare_radio_ordering_name_photo);

		refresh_btn.setImageResource(R.drawable.btn_smartshare_refresh);
		
		m_TouchLayout = (View)findViewById(R.id.smartshare_touchpanel);
		m_TouchLayout.setVisibility( View.VISIBLE );

		m_ListData = new ArrayList<PhotoListData>();
		m_Adapter = new PhotoListAdapter(this, R.layout.grid_item_smartshare_photo, m_ListData);
		PhotogridView = (GridView)findViewById(R.id.smartshare_gridView_photo);
		PhotogridView.setAdapter(m_Adapter);
		
		// Vertical spacing between grid rows
		PhotogridView.setVerticalSpacing(UiUtil.DPFromPixel(getApplicationContext(), 12));
		
		// Add Event listener to GridView
		PhotogridView.setOnScrollListener(this);
		PhotogridView.setOnItemClickListener(onPhotoGridItemClickListener);

		selectAll_Layout.setOnClickListener(onSelectAllBtnClickListener);
		selectAll_btn.setOnClickListener(onSelectAllBtnClickListener);
		refresh_btn.setOnClickListener(onRefreshBtnClickListener);

		order_time_btn.setOnClickListener(onOrderTimeBtnClickListener);
		order_name_btn.setOnClickListener(onOrderNameBtnClickListener);

		DisplayMetrics kDisplayMetric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(kDisplayMetric);
		int nScreenHight = kDisplayMetric.heightPixels;

		// Falls back to a page of 12 if the display reports no height.
		if( nScreenHight > 0 )
		{
			m_nRequest_Count = ( nScreenHight / 65 );
		}
		else
		{
			m_nRequest_Count = 12;
		}

		m_bSelectAll = false;
		m_nCurOrderType = ORDER_TIME;

		m_OverlayControl = findViewById(R.id.smartshare_controlpanel);
		m_OverlayControl.setVisibility( View.INVISIBLE );
		m_OverlayActionButton = findViewById(R.id.smartshare_actionButton);
		m_OverlayActionButton.setVisibility( View.INVISIBLE );
		m_OverlayActionButton.setOnClickListener(onTVActionBtnClickListener);
		
		// The array order must match GROUP_DATE and GROUP_ALL, because the popup position is used
		// as the group type.
		mGroupTypeName = new String[2];
		mGroupTypeName[GROUP_DATE] = getText(R.string.group_date).toString();
		mGroupTypeName[GROUP_ALL] = getText(R.string.group_photo_all).toString();
		// Set before the popup is built so that the popup opens with "all" preselected.
		m_nCurGroupType = GROUP_ALL;
		sort_btn = (Button) findViewById(R.id.smartshare_btn_toolbar_sort_photo);
		sort_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (popup_dlg != null)
					popup_dlg.show();
			}
		});

		AdapterView.OnItemClickListener _selectItem_listener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// The popup item's view id is taken as the chosen group type. Choosing the current
				// group only dismisses the popup.
				int position = arg1.getId();
				popup_dlg.setSelItemIdx(position);
				popup_dlg.dismiss();

				if (position != m_nCurGroupType)
				{
					m_nCurGroupType = position;
					
					if( m_nCurGroupType == GROUP_ALL )
					{
						SetViewMode(MODE_PHOTO_ALL, null);
					}
					else
					{
						SetViewMode(MODE_DATE_MAIN, null);
					}
					
					sort_btn.setText(mGroupTypeName[m_nCurGroupType]);
					GetSmartSharePhotosListData(false);
				}
			}
		};

		View.OnClickListener _close_btnlistener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popup_dlg.dismiss();
			}
		};

		// The popup keeps the listeners built above; mGroupTypeName supplies its rows.
		popup_dlg = new SmartSharePopupDialog(this, getText(R.string.detail_select).toString(), null, mGroupTypeName, m_nCurGroupType, _selectItem_listener,
				_close_btnlistener);
		
		// SetViewMode casts getParent() to SmartShareMainTabActivity, so this activity must be
		// hosted by one.
		SetViewMode( MODE_PHOTO_ALL, null );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Cleared so that a request cut off while paused cannot block paging for good.
		m_bRequestWorking = false;
		
		Display display = getWindowManager().getDefaultDisplay();
		// For example, a 480 px wide display gives a grid width of 460.
		m_nGridWidth = display.getWidth() - 10 - 10;

		// Re-points the shared image loader's callbacks at this activity's handler each time it
		// comes to the front.
		App.m_imageLoader.setCallback(mCallbackHandler);
	}
	
	/**
	 * Resets to the all-photos mode, syncs the order radio, the sort label and the popup
	 * selection, then loads the first page.
	 */
	public void UpdateView()
	{
		SetViewMode( MODE_PHOTO_ALL, null );
		
		if( m_nCurOrderType == ORDER_TIME )
		{
			if( m_nViewMode != MODE_DATE_MAIN )
			{
				order_time_btn.setChecked(true);
			}
			else
			{
				order_time_btn.setVisibility(View.GONE);
				order_name_btn.setVisibility(View.GONE);
			}
		}
		else
		{
			if( m_nViewMode != MODE_DATE_MAIN )
			{
				order_name_btn.setChecked(true);
			}
			else
			{
				order_time_btn.setVisibility(View.GONE);
				order_name_btn.setVisibility(View.GONE);
			}
		}
		
		if( m_nCurGroupType == GROUP_DATE )
		{
			sort_btn.setText(mGroupTypeName[GROUP_DATE]);
			popup_dlg.setSelItemIdx(GROUP_DATE);
		}
		else
		{
			sort_btn.setText(mGroupTypeName[GROUP_ALL]);
			popup_dlg.setSelItemIdx(GROUP_ALL);
		}
		
		GetSmartSharePhotosListData(false);
	}

	@Override
	protected void handleEvent_SmartShareSlotNotice_Callback(String $detail)
	{
		((SmartShareMainTabActivity)getParent()).setSmartShareSlotState($detail);
		
		if( $detail.equalsIgnoreCase("GAINED") )
		{
			m_nNoGainCount = 0;
			
			if( m_bNeedGain )
			{
				m_bNeedGain = false;
				GetSmartSharePhotosListData(false);
			}
		}
		else if( $detail.equalsIgnoreCase("RETURNED") )
		{
			// Nothing to request
		}
		else if( $detail.equalsIgnoreCase("FULL") )
		{
			PopupMsg_SmartShareStateFull();
		}
		else
		{
			m_nNoGainCount++;
			
			// Three such notices without an intervening GAINED close the progress dialog, show a
			// toast and go back; RETURNED and FULL do not reset the count.
			if( m_nNoGainCount >= 3 )
			{
				PopupUtil.closeProgressDialog();
				PopupUtil.showToast(SmartSharePhotoActivity.this, (String)(getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+getString(R.string.cp_navi_fail_to_get_data_2)) );
				onBackPressed();
			}
		}
	}

	@Override
	protected void onConnectTimeoutErrPopupCancel()
	{
		Log.d("RemoteApp", "SmartSharePhotoActivity.onConnectTimeOutErrPopupCancel()");
		// Cancel button of the connection error popup
		m_bRequestWorking = false;
		m_bNeedGain = false;
		PopupUtil.closeProgressDialog();
		PopupUtil.showToast(SmartSharePhotoActivity.this, (String)(getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+getString(R.string.cp_navi_fail_to_get_data_2)) );
	}
	
	/**
	 * Switches the title, the select-all state, the sort label and the order buttons. Calling it
	 * with the current mode does nothing, even when set_name differs.
	 */
	private void SetViewMode( int mode, String set_name )
	{
		if( m_nViewMode != mode )
		{
			m_nViewMode = mode;
			
			// Change View Mode : Title / Button Set
			switch( m_nViewMode )
			{
			case MODE_DATE_MAIN :
				((SmartShareMainTabActivity)getParent()).setTopTitle(R.string.smartshare);
				// Date groups cannot be checked, so select all is disabled and ordering is hidden;
				// the group index returns to 0.
				selectAll_btn.setEnabled(false);
				m_nCurGroupType = GROUP_DATE;
				m_nCurGroupIndex = 0;
				sort_btn.setText(mGroupTypeName[m_nCurGroupType]);
				order_name_btn.setVisibility(View.GONE);
				order_time_btn.setVisibility(View.GONE);
				break;
			case MODE_DATE_SUB :
				((SmartShareMainTabActivity)getParent()).setTopTitle( set_name );
				selectAll_btn.setEnabled(true);
				// m_nCurGroupIndex is kept here; the grid click sets it right after this call.
				m_nCurGroupType = GROUP_DATE;
				sort_btn.setText(mGroupTypeName[m_nCurGroupType]);
				order_name_btn.setVisibility(View.VISIBLE);
				order_time_btn.setVisibility(View.VISIBLE);
				break;
			case MODE_PHOTO_ALL :
				((SmartShareMainTabActivity)getParent()).setTopTitle(R.string.smartshare);
				selectAll_btn.setEnabled(true);
				m_nCurGroupType = GROUP_ALL;
				m_nCurGroupIndex = 0;
				sort_btn.setText(mGroupTypeName[m_nCurGroupType]);
				order_name_btn.setVisibility(View.VISIBLE);
				order_time_btn.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	protected void querySmartShareContentsListData( String $tableType, int count, String $callback_method )
	{
		// start is the 1-based index of the next item: the entry count plus one, minus one when
		// the last entry is the page placeholder. For example, 12 items plus the placeholder give
		// 14 - 1 = 13, and an empty grid gives 1.
		int start = m_Adapter.getCount() + 1;
		if( start > 1 )
		{
			int nLastImdex = start - 2;
			if( PhotoListData.TYPE_MORE == m_Adapter.getItem(nLastImdex).getType() )
			{
				start--;
			}
		}

		TVDataGetter kGetter = new TVDataGetter(this, $callback_method);

		// The arrays have four slots, and only the first three are filled in both.
		String[] key = new String[4];
		key[0] = "tableType";
		key[1] = "start";
		key[2] = "count";

		String[] value = new String[key.length];
		value[0] = $tableType;
		value[1] = String.valueOf(start);
		value[2] = String.valueOf(count);
		value[3] = null;

		// The reply is delivered to the method whose name is passed in $callback_method.
		kGetter.requestData("smartShareItems", key, value);
	}
	
	protected void querySmartShareContentsListDataByCommandKey( String $commandKey, int count, String $callback_method )
	{
		// Same start calculation as querySmartShareContentsListData; only the first key differs.
		int start = m_Adapter.getCount() + 1;
		if( start > 1 )
		{
			int nLastImdex = start - 2;
			if( PhotoListData.TYPE_MORE == m_Adapter.getItem(nLastImdex).getType() )
			{
				start--;
			}
		}

		TVDataGetter kGetter = new TVDataGetter(this, $callback_method);

		String[] key = new String[4];
		key[0] = "commandKey";
		key[1] = "start";
		key[2] = "count";

		String[] value = new String[key.length];
		value[0] = $commandKey;
		value[1] = String.valueOf(start);
		value[2] = String.valueOf(count);
		value[3] = null;

		kGetter.requestData("smartShareItems", key, value);
	}

	protected void GetSmartSharePhotosListData(Boolean bOutDateDB)
	{
		// If the error of request, request SmartShare slot permission.
		if( isGainedSmartShareSlotState() == false )
		{
			m_bNeedGain = true;
		}
		else
		{
			m_bNeedGain = false;
			
			try
			{
				// Popup Progress Circle
				if( bOutDateDB )
				{
					PopupUtil.showProgressDialog(this,
						getText(R.string.smartshare_db_outdate_message), 30f,
						this, "progressDialogTimeout", R.drawable.ic_loading_progress);
				}
				else
				{
					// Add Timeout message and timer for attention getting time.
					PopupUtil.showProgressDialog(this,
						getText(R.string.loading), 30f,
						this, "progressDialogTimeout", R.drawable.ic_loading_progress);
				}
			}
			catch(OutOfMemoryError e)
			{
				// The load continues without the dialog if its drawable runs out of memory.
				Log.e("OutOfMemory", "GetSmartSharePhotosListData() Drawable Resource Out of Memory!!!!!!!!!! e = " + e);
				System.gc();
			}
			
			// Set request working flag
			m_bRequestWorking = true;
			
			// The list is emptied before the command goes out, so the first page's start index
			// becomes 1.
			removeAllSmartSharePhotosListData();
			
			if( !BasePie.isDemoMode )
			{
				int nRandomTmp = (int)(Math.random() * 1000);
				// The key combines the class name, a random 0..999 padded to four digits and the
				// counter padded to three, for example SmartSharePhotoActivity_0042_007.
				m_nCmdKey = String.format("%s_%04d_%03d", this.getClass().getSimpleName().toString(), nRandomTmp, m_nCmdCnt);
				
				m_nCmdCnt++;
				if( m_nCmdCnt > 100 )
				{
					m_nCmdCnt = 0;
				}
				
				// The date-group list is always built by time with group 0. A sub list sends the
				// opened group's index, and all mode sends "photo_all" with index 0.
				if( m_nViewMode == MODE_DATE_MAIN )
				{
					String $sortType = "time";
					new TVController().cmdSmartShareCreateDB("photo_date", $sortType, 0, m_nCmdKey);
				}
				else if( m_nViewMode == MODE_DATE_SUB )
				{
					String $sortType = "type";
					if( m_nCurOrderType == ORDER_TIME )
					{
						$sortType = "time";
					}
					else
					{
						$sortType = "name";
					}
					new TVController().cmdSmartShareCreateDB("photo_date", $sortType, m_nCurGroupIndex, m_nCmdKey);
				}
				else
				{
					String $sortType = "time";
					if( m_nCurOrderType == ORDER_TIME )
					{
						$sortType = "time";
					}
					else
					{
						$sortType = "name";
					}
					new TVController().cmdSmartShareCreateDB("photo_all", $sortType, 0, m_nCmdKey);
				}
			}
			else
			{
				// Demo mode: local test data
				on_received_SmartSharePhotosListData(m_test_xml_result);
			}
		}
	}

	/**
	 * Fetches the next page when the placeholder scrolls into view. It asks for m_nRequest_Count
	 * items, and the date or all table is picked from the group type.
	 */
	protected void GetNextSmartSharePhotosListData( int count )
	{
		// Skip the request while the slot is not gained or a request is working.
		if( isGainedSmartShareSlotState() && !m_bRequestWorking )
		{
			m_bRequestWorking = true;
			
			if( !BasePie.isDemoMode )
			{
				// Command-key mode pages through the list built for m_nCmdKey.
				if( SmartShareMainTabBaseActivity._bByCommandKeyMode )
				{
					querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartSharePhotosListData");
				}
				else
				{
					String $tableType = "photo_date";
					if( m_nCurGroupType == GROUP_ALL )
					{
						$tableType = "photo_all";
					}
					querySmartShareContentsListData( $tableType, m_nRequest_Count, "on_received_SmartSharePhotosListData");
				}
			}
			else
			{
				// Demo mode: local test data
				on_received_SmartSharePhotosListData(m_test_xml_result);
			}
		}
	}
	
	@Override
	protected void handleEvent_SmartShareDBIsReady(String $detail, String $cmdkey, String $numOfItems)
	{
		Boolean bCancel = false;
		
		if( $detail.equalsIgnoreCase("ok") && $cmdkey.equalsIgnoreCase(m_nCmdKey))
		{
			if($numOfItems != null && $numOfItems.length() > 0)
			{
				int nCnt = 0;
				try
				{
					// Integer.decode also accepts hex such as "0x10" (16). Text it cannot parse
					// leaves 0 and is handled as "no contents".
					nCnt = Integer.decode($numOfItems);
				}
				catch(NumberFormatException e)
				{
					
				}
				
				// Zero items ends the load with a toast. m_bRequestWorking stays set, so paging
				// stays off until the next load.
				if( nCnt <= 0 )
				{
					PopupUtil.closeProgressDialog(); // close beforeloading popup
					Toast.makeText(this, getText(R.string.smartshare_nocontents), Toast.LENGTH_SHORT).show();
					bCancel = true;
				}
			}
			
			// A missing or empty item count still goes on to query the first page.
			if( !bCancel )
			{
				// querySmartShareContentsListData
				if( SmartShareMainTabBaseActivity._bByCommandKeyMode )
				{
					querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartSharePhotosListData");
				}
				else
				{
					String $tableType = "photo_date";
					if( m_nCurGroupType == GROUP_ALL )
					{
						$tableType = "photo_all";
					}
					
					querySmartShareContentsListData($tableType, m_nRequest_Count, "on_received_SmartSharePhotosListData");
				}
			}
		}
		else
		{
			// Failed to create DB
			PopupUtil.closeProgressDialog();
			m_bRequestWorking = false;
			PopupUtil.showToast(SmartSharePhotoActivity.this, (String)(getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+getString(R.string.cp_navi_fail_to_get_data_2)) );
		}
	}
	
	@Override
	protected void handleEvent_SmartShareDBIsOutdated()
	{
		// Outdated DB : request again
		GetSmartSharePhotosListData(true);
	}

	// Test data for demo mode
	String m_test_xml_result ="<?xml version=\"1.0\"?>" +
			"<envelope>" +
				"<ROAPError>200</ROAPError>" +
				"<ROAPErrorDetail>message</ROAPErrorDetail>" +
				"<dataList name=\"smart_share_photos\">" +
					"<data>" +
						"<fileName>file name 1</fileName>" +
						"<thumbnailUrl>http://photo-test.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/01-06-%EB%B0%94%EB%8B%A4-1.jpg</thumbnailUrl>" +
						"<creationDate>creation date</creationDate>" +
						"<numOfItem>number of item</numOfItem>" +
					"</data>" +
					"<data>" +
						"<fileName>file name 2</fileName>" +
						"<thumbnailUrl>http://photo-test.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/01-06-1-%EB%B0%94%EB%8B%A4.jpg</thumbnailUrl>" +
						"<creationDate>creation date</creationDate>" +
						"<numOfItem>number of item</numOfItem>" +
					"</data>" +
					"<data>" +
						"<fileName>file name 3</fileName>" +
						"<thumbnailUrl>http://photo-test.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/z01-06-%EB%B0%94%EB%8B%A4-1.jpg</thumbnailUrl>" +
						"<creationDate>creation date</creationDate>" +
						"<numOfItem>number of item</numOfItem>" +
					"</data>" +
					"<data>" +
						"<fileName>file name 4</fileName>" +
						"<thumbnailUrl>http://photo-test.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/g01-06-%EB%B0%94%EB%8B%A4-1.jpg</thumbnailUrl>" +
						"<creationDate>creation date</creationDate>" +
						"<numOfItem>number of item</numOfItem>" +
					"</data>" +
					"<data>" +
						"<fileName>file name 5</fileName>" +
						"<thumbnailUrl>http://photo-test.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/ag230101-1-1.jpg</thumbnailUrl>" +
						"<creationDate>creation date</creationDate>" +
						"<numOfItem>number of item</numOfItem>" +
					"</data>" +
					"<data>" +
						"<fileName>file name 6</fileName>" +
						"<thumbnailUrl>http://photo-test.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl>" +
						"<creationDate>creation date</creationDate>" +
						"<numOfItem>number of item</numOfItem>" +
					"</data>" +
				"</dataList>" +
			"</envelope>";

	public void on_received_SmartSharePhotosListData(String $result)
	{
		// Parses a reply page and appends its entries. The select-all state is reset because the
		// new items arrive unchecked.
		Log.d("lg", "[on_received_SmartSharePhotosListData] $result: " + $result);
		
		m_bSelectAll = false;
		selectAll_btn.setChecked(false);
		// 2. create parser
		// 3. get error code
		// 4. get disp node
		// 5. meke self UI
		/**************************************************
		 * <?xml version="1.0"?>
		 * <envelope>
		 * <ROAPError>200</ROAPError>
		 * <ROAPErrorDetail>message</ROAPErrorDetail>
		 * <dataList name="smart_share_photos">
		 * <data>
		 * <fileName>file name</fileName>
		 * <thumbnailUrl>sub path</thumbnailUrl>
		 * <creationDate>create date</creationDate>
		 * <numOfItem>number of item</numOfItem>
		 * </data>
		 * <!-- next data will be repeated here -->
		 * </dataList>
		 * </envelope>
		 **************************************************/

		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml($result);
		// An unreadable reply ends the request with a failure toast and leaves the grid as it was.
		if (kTopPacket == null)
		{
			Log.e("lg", "kTopPacket is null! $result: " + $result);

			PopupUtil.closeProgressDialog(); // close beforeloading popup
			m_bRequestWorking = false;
			PopupUtil.showToast(SmartSharePhotoActivity.this, (String)(getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+getString(R.string.cp_navi_fail_to_get_data_2)) );
			return;
		}

		int count = m_Adapter.getCount();
		if (count > 0)
		{
			// The old placeholder is removed so the new page follows the last real item.
			if( PhotoListData.TYPE_MORE == m_Adapter.getItem(count-1).getType())
			{
				m_Adapter.remove(m_Adapter.getItem(count-1));
			}
		}
		
		ArrayList<LGNodePacket> kDataPacketLst;
		ArrayList<LGNodePacket> kSubDataPacketLst;

		int nItemCnt = 0;
		int nAddCnt = 0;
		String fileName = null;
		String thumbnailUrl = null;
		String creationDate = null;
		String numOfItem = null;
		int itemType;
		// Entries become date groups in the group list and checkable photos otherwise.
		if( m_nViewMode == MODE_DATE_MAIN )
		{
			itemType = PhotoListData.TYPE_DATE_ITEM;
		}
		else
		{
			itemType = PhotoListData.TYPE_ITEM;
		}
		
		// 3. get error code
		if (kTopPacket.isSucceed() == true)
		{
			// 4. get disp node
			kDataPacketLst = kTopPacket.getLGNodePacketList("dataList");
			String date = null;
			// Falls back to reading data nodes directly under the envelope when no dataList node
			// exists.
			if (kDataPacketLst.size() <= 0)
			{
				// Sometimes the data nodes come directly, without a dataList node.
				kSubDataPacketLst = kTopPacket.getLGNodePacketList("data");
				for (LGNodePacket kSubDataPacket : kSubDataPacketLst)
				{
					fileName = kSubDataPacket.getLGNodePacketWithName("fileName").getTextValue();
					thumbnailUrl = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl").getTextValue();
					if( thumbnailUrl != null )
					{
						// Only URLs starting with "http:" or "https:", all lower or all upper
						// case, are kept. Anything else, such as "Http:" or a relative path,
						// becomes null and gets the default thumbnail.
						if( !(thumbnailUrl.indexOf("HTTPS:") == 0 ||
							  thumbnailUrl.indexOf("https:") == 0 ||
							  thumbnailUrl.indexOf("HTTP:") == 0 ||
							  thumbnailUrl.indexOf("http:") == 0) )
						{
							thumbnailUrl = null;
						}
					}
					creationDate = kSubDataPacket.getLGNodePacketWithName("creationDate").getTextValue();
					numOfItem = kSubDataPacket.getLGNodePacketWithName("numOfItem").getTextValue();
					// The item count is stored one lower and never below 0: "5" becomes "4",
					// unparsable text becomes 0, and a missing or empty count becomes "0".
					if( numOfItem != null && numOfItem.length() > 0 )
					{
						int nCnt = 0;
						try
						{
							nCnt = Integer.decode(numOfItem);
						}
						catch(NumberFormatException e)
						{
							
						}
						nCnt = nCnt - 1;
						if( nCnt < 0 )
						{
							nCnt = 0;
						}
						numOfItem = Integer.toString(nCnt);
					}
					else
					{
						numOfItem = "0";
					}

					// A "date" node takes priority, and the creation date is used when it is
					// absent or empty.
					date = kSubDataPacket.getLGNodePacketWithName("date").getTextValue();
					if( date == null || date.length() <= 0 )
					{
						date = creationDate;
					}
					
					// ".." entries are not shown but still count toward nItemCnt, so the page-full
					// check counts every entry the TV returned.
					if( !fileName.equalsIgnoreCase("..") )
					{
						PhotoListData temp = new PhotoListData(fileName, thumbnailUrl, date, numOfItem, false, false, itemType);
						m_Adapter.add(temp);
						nAddCnt++;
					}
					
					nItemCnt++;
				}
			}
			else
			{
				for (LGNodePacket kDataPacket : kDataPacketLst)
				{
					kSubDataPacketLst = kDataPacket.getLGNodePacketList("data");
					for (LGNodePacket kSubDataPacket : kSubDataPacketLst)
					{
						fileName = kSubDataPacket.getLGNodePacketWithName("fileName").getTextValue();
						// Same per-entry handling as the fallback loop above, applied to each
						// dataList.
						thumbnailUrl = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl").getTextValue();
						if( thumbnailUrl != null )
						{
							if( !(thumbnailUrl.indexOf("HTTPS:") == 0 ||
								  thumbnailUrl.indexOf("https:") == 0 ||
								  thumbnailUrl.indexOf("HTTP:") == 0 ||
								  thumbnailUrl.indexOf("http:") == 0) )
							{
								thumbnailUrl = null;
							}
						}
						creationDate = kSubDataPacket.getLGNodePacketWithName("creationDate").getTextValue();
						numOfItem = kSubDataPacket.getLGNodePacketWithName("numOfItem").getTextValue();
						if( numOfItem != null && numOfItem.length() > 0 )
						{
							int nCnt = 0;
							try
							{
								nCnt = Integer.decode(numOfItem);
							}
							catch(NumberFormatException e)
							{
								
							}
							nCnt = nCnt - 1;
							if( nCnt < 0 )
							{
								nCnt = 0;
							}
							numOfItem = Integer.toString(nCnt);
						}
						else
						{
							numOfItem = "0";
						}

						date = kSubDataPacket.getLGNodePacketWithName("date").getTextValue();
						if( date == null || date.length() <= 0 )
						{
							date = creationDate;
						}
						
						if( !fileName.equalsIgnoreCase("..") )
						{
							PhotoListData temp = new PhotoListData(fileName, thumbnailUrl, date, numOfItem, false, false, itemType);
							m_Adapter.add(temp);
							nAddCnt++;
						}
						
						nItemCnt++;
					}
				}
			}
			
			// A full page means more may follow. With a page of 12, receiving 12 entries adds the
			// placeholder, while 11 ends the list. The placeholder reuses the last entry's fields;
			// only its type is used.
			if (nItemCnt >= m_nRequest_Count)
			{
				// PageMore item
				PhotoListData temp = new PhotoListData(fileName, thumbnailUrl, creationDate, numOfItem, false, false, PhotoListData.TYPE_MORE);
				m_Adapter.add(temp);
			}
			
			// 5. make self UI
			PopupUtil.closeProgressDialog();
			// Cleared before the redraw so the placeholder's scroll trigger can fire the next
			// request.
			m_bRequestWorking = false;
			m_Adapter.notifyDataSetChanged();
			
			// True only when this reply built the whole list and ended with a placeholder, e.g. a
			// first page of 12 items gives 12 + 1 == 13. Later pages, and a first page without a
			// placeholder, keep the scroll position.
			if( nAddCnt+1 == m_Adapter.getCount() )
			{
				 PhotogridView.setSelection(0);
			}
		}
		else
		{
			// An error code from the TV also leaves the existing entries in place.
			PopupUtil.closeProgressDialog(); // close beforeloading popup
			m_bRequestWorking = false;
			PopupUtil.showToast(SmartSharePhotoActivity.this, (String)(getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+getString(R.string.cp_navi_fail_to_get_data_2)) );
		}
	}

	public void removeAllSmartSharePhotosListData()
	{
		// Hides the action overlay and shows the touch panel again, since nothing is checked after
		// the clear.
		if( m_OverlayControl != null )
		{
			m_OverlayControl.setVisibility(View.GONE);
			if( m_OverlayActionButton != null )
			{
				m_OverlayActionButton.setVisibility(View.GONE);
			}
		}
		m_TouchLayout.setVisibility( View.VISIBLE );
		
		m_Adapter.clear();
		m_Adapter.checkedItemCnt = 0;
		m_Adapter.notifyDataSetChanged();
		
		// Stops thumbnail downloads still pending for the cleared entries.
		App.stopSmartShareImageDownload();
	}

	protected void selectAllItem(boolean bSelect)
	{
		// Date groups cannot be checked, so nothing happens in the group list.
		if( m_nViewMode != MODE_DATE_MAIN )
		{
			int total = m_Adapter.getCount();
			int count = 0;
			// Walks m_ListData up to the adapter count; this relies on both being the same list.
			// Only photo items are counted and marked.
			for (int i = 0; i < total; i++)
			{
				PhotoListData temp = m_ListData.get(i);
				if (temp != null && temp.getType() == PhotoListData.TYPE_ITEM)
				{
					temp.setChecked(bSelect);
					count++;
				}
			}
			
			if( bSelect )
			{
				m_Adapter.checkedItemCnt = count;
			}
			else
			{
				m_Adapter.checkedItemCnt = 0;
			}
			
			// With no photo items, neither the flag, the checkbox nor the overlay changes.
			if (count > 0)
			{
				m_Adapter.notifyDataSetChanged();
				m_bSelectAll = bSelect;
				selectAll_btn.setChecked(bSelect);
				
				// Same overlay handling as a single tap: slide-up on first show, then a recheck of
				// checkedItemCnt when the animation ends.
				if (bSelect)
				{
					if (m_OverlayActionButton.isShown() == false)
					{
						m_OverlayControl.setVisibility(View.VISIBLE);
						Animation slideUp = AnimationUtils.loadAnimation(SmartSharePhotoActivity.this, R.anim.smartshare_ani_slide_from_bottom);
						m_OverlayControl.startAnimation(slideUp);
						slideUp.setAnimationListener(new Animation.AnimationListener()
						{
							@Override
							public void onAnimationStart(Animation animation) {}
							@Override
							public void onAnimationRepeat(Animation animation) {}
							
							@Override
							public void onAnimationEnd(Animation animation)
							{
								if( m_Adapter.checkedItemCnt <= 0 )
								{
									m_TouchLayout.setVisibility(View.VISIBLE);
									m_OverlayControl.setVisibility(View.INVISIBLE);
								}
								else
								{
									m_TouchLayout.setVisibility(View.INVISIBLE);
									m_OverlayControl.setVisibility(View.VISIBLE);
								}
							}
						});
					}
					
					m_OverlayControl.setVisibility(View.VISIBLE);
					m_OverlayActionButton.setVisibility(View.VISIBLE);
				}
				else
				{
					m_OverlayControl.setAnimation(null);
					m_OverlayControl.setVisibility(View.INVISIBLE);
					m_OverlayActionButton.setVisibility(View.INVISIBLE);
					
					m_TouchLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Runs on scroll state changes only. Reaching the placeholder asks for the next page, and
		// m_bRequestWorking drops repeats until the reply arrives.
		int position = view.getLastVisiblePosition();
		if ( position >=0 && m_Adapter.getCount() > position)
		{
			PhotoListData temp = m_Adapter.getItem(position);
			if (temp != null && PhotoListData.TYPE_MORE == temp.getType())
			{
				GetNextSmartSharePhotosListData(m_nRequest_Count);
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back from a date group returns to the group list and rebuilds it. From any other mode it
		// leaves to the mini home screen with a slide transition.
		if( MODE_DATE_SUB == m_nViewMode )
		{
			SetViewMode( MODE_DATE_MAIN, null );
			GetSmartSharePhotosListData(false);
		}
		else
		{
			showMinihomeActivity();
			overridePendingTransition(R.anim.slide_to_right, R.anim.slide_from_left);
		}
	}

	/***********************************************************************
	 * TVController Callback
	 ***********************************************************************/

	@Override
	protected void handleEvent_SmartSharePlayItems_Callback(String $detail)
	{
		// Result of a play command. On "ok" the selection is cleared and the parent's touch pad is
		// shown; other details pick an error popup.
		if( $detail != null )
		{
			if( $detail.equalsIgnoreCase("ok") )
			{
				// Success
				selectAllItem(false);
				
				// Show the smartshare touchpad at SmartShareMainTabActivity
				((SmartShareMainTabActivity)getParent()).showTouchPad( true );
			}
			else if( $detail.equalsIgnoreCase("UNAVAILABLE_STATE") )
			{
				EtcUtil.showCommonPopupView( this, (String)(getResources().getString(R.string.app_execute_unavailable_1)+"\n"+getResources().getString(R.string.app_execute_unavailable_2)), getResources().getString(R.string.btn_ok) );
			}
			else if( $detail.equalsIgnoreCase("IPMODE") )
			{
				EtcUtil.showCommonPopupView( this, getResources().getString(R.string.minihome_u_plus_tv), getResources().getString(R.string.btn_ok) );
			}
			else
			{
				// Failed
				EtcUtil.showCommonPopupView( this, getResources().getString(R.string.app_execute_fail), getResources().getString(R.string.btn_ok) );
			}
		}
	}
	
	//............................................................
	// List Data
	//............................................................
	class PhotoListData
	{
		/**
		 * TYPE_ITEM can be checked and played, TYPE_DATE_ITEM opens a group, and TYPE_MORE
		 * triggers paging.
		 */
		static final int TYPE_ITEM = 0;
		static final int TYPE_DATE_ITEM = 1;
		static final int TYPE_MORE = 2;
		
		String fileName;
		/**
		 * Null means no usable thumbnail, and getView draws the default background instead.
		 */
		String thumbnail_url; // small
		String create_date;
		/**
		 * Count text already lowered by one when parsed, shown in brackets after a date group's
		 * name.
		 */
		String numberOfitem;
		Boolean bDownloadingThumbnail;
		/**
		 * Boxed flag; toggle and isChecked unbox it, and every constructor call in this class
		 * passes false.
		 */
		Boolean bChecked;
		
		int nType;
		
		public PhotoListData(PhotoListData data)
		{
			this.fileName = data.fileName;
			this.thumbnail_url = data.thumbnail_url;
			this.create_date = data.create_date;
			this.numberOfitem = data.numberOfitem;
			this.bDownloadingThumbnail = data.bDownloadingThumbnail;
			this.bChecked = data.bChecked;
			
			this.nType = data.nType;
		}

		public PhotoListData(String fileName, String thumbnail_url, String create_date, String numberOfitem, Boolean bDownloadingThumbnail, Boolean bChecked, int nType)
		{
			this.fileName = fileName;
			this.thumbnail_url = thumbnail_url;
			this.create_date = create_date;
			this.numberOfitem = numberOfitem;
			this.bDownloadingThumbnail = bDownloadingThumbnail;
			this.bChecked = bChecked;
			
			this.nType = nType;
		}

		public String getFileName()
		{
			return fileName;
		}

		public String getThumbnail_Url()
		{
			return thumbnail_url;
		}
		
		public void setThumbnail_Url(String url)
		{
			thumbnail_url = url;
		}

		public String getCreateDate()
		{
			return create_date;
		}
		
		public String getNumberOfItem()
		{
			return numberOfitem;
		}

		public Boolean isDownloadingThumbnail()
		{
			return bDownloadingThumbnail;
		}
		
		public void setDownloadingThumbnail(Boolean set)
		{
			bDownloadingThumbnail = set;
		}

		public Boolean isChecked()
		{
			return bChecked;
		}

		public void setChecked(Boolean set)
		{
			bChecked = set;
		}

		public void toggle()
		{
			bChecked = !bChecked;
		}
		
		public int getType()
		{
			return nType;
		}
		
		public void setType(int set)
		{
			nType = set;
		}
	}

	//............................................................
	// List Adapter
	//............................................................
	public class PhotoListAdapter extends ArrayAdapter<PhotoListData>
	{
		private ArrayList<PhotoListData> item;
		private LayoutInflater mInflater;
		
		static final int ArrSize = 18;
		static final int ArrBase = ArrSize + 1; // 19
		static final int BufSize = ArrSize + 2; // 20
		
		private ViewHolder[] myArr = new ViewHolder[BufSize];
		/**
		 * Number of checked photo items. The activity's listeners update it directly, and the
		 * overlay logic reads it.
		 */
		public int checkedItemCnt = 0;
		
		public PhotoListAdapter(Context context, int textViewResourceId, ArrayList<PhotoListData> item)
		{
			super(context, textViewResourceId, item);
			this.item = item;
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			checkedItemCnt = 0;
		}
		
		public class ViewHolder
		{
			private View m_mainView;
			public int m_nType;
			public int m_nIndex;

			private ImageView m_cbSelect;
			private ImageView m_ivImageEffect;
			private ImageView m_ivImage;
			private View m_ivImageBg;
			private ImageView m_ivProgress;
			private TextView m_tvItemTitle;
		}

		/**
		 * Item being drawn, held in a field shared by all getView calls.
		 */
		private PhotoListData temp;

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			ViewHolder myHolder = null;

			if( position == 0 )
			{
				// The first item always gets a freshly inflated view
				if( myArr[ArrBase] == null )
				{
					myArr[ArrBase] = new ViewHolder();

					myArr[ArrBase].m_mainView = mInflater.inflate(R.layout.grid_item_smartshare_photo_all, parent, false);
					myArr[ArrBase].m_nType = -1;
					v = myArr[ArrBase].m_mainView;
					myArr[ArrBase].m_cbSelect = (ImageView) v.findViewById(R.id.photolist_checkbtn);
					myArr[ArrBase].m_ivImageEffect = (ImageView) v.findViewById(R.id.photoitem_folder_effect);
					myArr[ArrBase].m_ivImage = (ImageView) v.findViewById(R.id.photoitem_Thumnail);
					myArr[ArrBase].m_ivImageBg = (View)v.findViewById(R.id.photoitem_Thumnail_bg);
					myArr[ArrBase].m_ivProgress = (ImageView) v.findViewById(R.id.footer_progress);
					myArr[ArrBase].m_tvItemTitle = (TextView) v.findViewById(R.id.photoitem_title);

					myHolder = myArr[ArrBase];
				}
				else
				{
					myHolder = myArr[ArrBase];

					v = myHolder.m_mainView;
	
					myArr[ArrBase].m_mainView = mInflater.inflate(R.layout.grid_item_smartshare_photo_all, parent, false);
					myArr[ArrBase].m_nType = -1;
					v = myArr[ArrBase].m_mainView;
	
					myArr[ArrBase].m_cbSelect = (ImageView) v.findViewById(R.id.photolist_checkbtn);
					myArr[ArrBase].m_ivImageEffect = (ImageView) v.findViewById(R.id.photoitem_folder_effect);
					myArr[ArrBase].m_ivImage = (ImageView) v.findViewById(R.id.photoitem_Thumnail);
					myArr[ArrBase].m_ivImageBg = (View)v.findViewById(R.id.photoitem_Thumnail_bg);
					myArr[ArrBase].m_ivProgress = (ImageView) v.findViewById(R.id.footer_progress);
					myArr[ArrBase].m_tvItemTitle = (TextView) v.findViewById(R.id.photoitem_title);
	
					myHolder = myArr[ArrBase];
				}
			}
			else
			{
				// A slot is inflated the first time its position appears and then reused for every
				// position mapping to it.
				if (myArr[position % ArrSize] == null)
				{
					myArr[position % ArrSize] = new ViewHolder();

					myArr[position % ArrSize].m_mainView = mInflater.inflate(R.layout.grid_item_smartshare_photo_all, parent, false);
					myArr[position % ArrSize].m_nType = -1;
					v = myArr[position % ArrSize].m_mainView;
	
					myArr[position % ArrSize].m_cbSelect = (ImageView) v.findViewById(R.id.photolist_checkbtn);
					myArr[position % ArrSize].m_ivImageEffect = (ImageView) v.findViewById(R.id.photoitem_folder_effect);
					myArr[position % ArrSize].m_ivImage = (ImageView) v.findViewById(R.id.photoitem_Thumnail);
					myArr[position % ArrSize].m_ivImageBg = (View)v.findViewById(R.id.photoitem_Thumnail_bg);
					myArr[position % ArrSize].m_ivProgress = (ImageView) v.findViewById(R.id.footer_progress);
					myArr[position % ArrSize].m_tvItemTitle = (TextView) v.findViewById(R.id.photoitem_title);
	
					myHolder = myArr[position % ArrSize];
				}
				else
				{
					myHolder = myArr[position % ArrSize];
	
					v = myHolder.m_mainView;

					// Clears the background left by the previous item so a demo icon or default
					// thumbnail does not carry over.
					myHolder.m_ivImage.setBackgroundDrawable(null);
				}
			}

			// set grid item size & id
			int width = m_nGridWidth;
			// Cell size comes from the grid width split into three after 6 px. For example, 460
			// gives 151 px wide and 173 px tall, with the extra 22 px for the title.
			width -= 6;
			width /= 3;
			v.setLayoutParams(new AbsListView.LayoutParams(width, width+22));
			// The id is read back as the item position by both item click listeners.
			v.setId(position);

			// set item contents
			temp = item.get(position);
			if (temp != null)
			{
				// Shows or hides the checkbox, folder effect, image, progress and title per entry
				// type. Only the placeholder shows the spinning progress image.
				switch (temp.getType())
				{
					case PhotoListData.TYPE_ITEM:
						myHolder.m_cbSelect.setVisibility(View.VISIBLE);
						myHolder.m_ivImageEffect.setVisibility(View.INVISIBLE);

						myHolder.m_ivImage.setVisibility(View.VISIBLE);
						myHolder.m_ivImageBg.setVisibility(View.VISIBLE);

						myHolder.m_ivProgress.setVisibility(View.INVISIBLE);
						myHolder.m_tvItemTitle.setVisibility(View.VISIBLE);
						myHolder.m_ivProgress.setAnimation(null);
						break;

					case PhotoListData.TYPE_DATE_ITEM:

						myHolder.m_cbSelect.setVisibility(View.INVISIBLE);
						myHolder.m_ivImageEffect.setVisibility(View.VISIBLE);

						myHolder.m_ivImage.setVisibility(View.VISIBLE);
						myHolder.m_ivImageBg.setVisibility(View.VISIBLE);
						
						myHolder.m_ivProgress.setVisibility(View.INVISIBLE);
						myHolder.m_tvItemTitle.setVisibility(View.VISIBLE);
						myHolder.m_ivProgress.setAnimation(null);
						break;

					case PhotoListData.TYPE_MORE:

						myHolder.m_cbSelect.setVisibility(View.INVISIBLE);
						myHolder.m_ivImageEffect.setVisibility(View.INVISIBLE);

						myHolder.m_ivImage.setVisibility(View.INVISIBLE);
						myHolder.m_ivImageBg.setVisibility(View.INVISIBLE);

						myHolder.m_ivProgress.setVisibility(View.VISIBLE);
						myHolder.m_tvItemTitle.setVisibility(View.INVISIBLE);
						myHolder.m_ivProgress.startAnimation( UiUtil.getRotateAnimation(1) );
						break;
					default:
						Log.d("RemoteApp", "[DSIM] "+"SmartShare "+"PHOTO"+" default");
						break;
				}
				
				myHolder.m_nType = temp.getType();
			}// end of "if (temp != null)"
			else
			{
				Log.d("RemoteApp", "temp is null");
			}
			
			if (temp != null)
			{
				if (temp.getType() != PhotoListData.TYPE_MORE)
				{
					try
					{
						if (temp.getType() == PhotoListData.TYPE_DATE_ITEM)
						{
							v.setBackgroundColor(getResources().getColor(R.color.color_e2e0dc));
							if(myHolder.m_tvItemTitle != null)
								myHolder.m_tvItemTitle.setTextColor(getResources().getColor(R.color.color_484848));

							// A group's title is its file name followed by the count in brackets,
							// for example "Trip (4)"; null parts become empty text.
							String createDate = temp.getFileName();
							if (createDate == null)
							{
								createDate = "";
							}

							String num = temp.getNumberOfItem();
							if (num == null)
							{
								num = "";
							}

							((TextView)myHolder.m_tvItemTitle).setVisibility(View.VISIBLE);
							myHolder.m_tvItemTitle.setText(createDate + " " + "(" + num + ")");

							FrameLayout.LayoutParams Params1 = new FrameLayout.LayoutParams(width, width);
							myHolder.m_ivImageEffect.setLayoutParams(Params1);
							myHolder.m_ivImageBg.setLayoutParams(Params1);

							LinearLayout.LayoutParams Params2 = new LinearLayout.LayoutParams(width, width);
							myHolder.m_ivImage.setLayoutParams(Params2);
						}
						else
						{
							// Checked state only switches the checkbox drawable; the cell
							// background is the same either way.
							if( temp.isChecked() )
							{
								v.setBackgroundColor(getResources().getColor(R.color.color_e2e0dc));

								if (myHolder.m_tvItemTitle != null)
									myHolder.m_tvItemTitle.setTextColor(getResources().getColor(R.color.color_484848));

								if (myHolder.m_cbSelect != null)
									myHolder.m_cbSelect.setBackgroundResource(R.drawable.btn_smartshare_checkbox_press);
							}
							else
							{
								v.setBackgroundColor(getResources().getColor(R.color.color_e2e0dc));

								if (myHolder.m_tvItemTitle != null)
									myHolder.m_tvItemTitle.setTextColor(getResources().getColor(R.color.color_484848));

								if (myHolder.m_cbSelect != null)
									myHolder.m_cbSelect.setBackgroundResource(R.drawable.btn_smartshare_checkbox_normal);
							}

							String fileName = temp.getFileName();
							if (fileName == null)
							{
								fileName = "";
							}

							myHolder.m_tvItemTitle.setVisibility(View.VISIBLE);
							myHolder.m_tvItemTitle.setText(fileName);

							FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(width, width);
							myHolder.m_ivImageBg.setLayoutParams(Params);

							LinearLayout.LayoutParams Params2 = new LinearLayout.LayoutParams(width, width);
							myHolder.m_ivImage.setLayoutParams(Params2);
						}

						// Photo Icon Set
						myHolder.m_ivImage.setTag(null);
						myHolder.m_ivImage.setImageDrawable(null);

						// Demo mode : dummy icons
						if (BasePie.isDemoMode)
						{
							if( m_nViewMode == MODE_PHOTO_ALL )
							{
								myHolder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_02);
							}
							else if( m_nViewMode == MODE_DATE_MAIN )
							{
								myHolder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_03);
							}
							else
							{
								myHolder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_04);
							}
						}
						else
						{
							if (temp.getThumbnail_Url() != null)
							{
								myHolder.m_ivImageBg.setBackgroundResource(R.drawable.bg_smartshare_photo_thumb);
								myHolder.m_ivImage.setTag(temp.getThumbnail_Url());
								// Padding scales with density: at density 2.0 it is 8 px on three
								// sides and 12 px at the bottom.
								float m_fScale = getResources().getDisplayMetrics().density;
								Log.d("RemoteApp", "DSIM"+"/"+m_nGridWidth+"/"+m_fScale);
								myHolder.m_ivImage.setPadding((int)(4*m_fScale), (int)(4*m_fScale), (int)(4*m_fScale), (int)(6*m_fScale));
								// The loader fetches the image at cell size, and its load or
								// failure comes back through mCallbackHandler.
								App.m_imageLoader.displayImage(temp.getThumbnail_Url(), myHolder.m_ivImage, position, width, width, true);
							}
							else
							{
								float m_fScale = getResources().getDisplayMetrics().density;
								myHolder.m_ivImage.setPadding((int)(4*m_fScale), (int)(4*m_fScale), (int)(4*m_fScale), (int)(6*m_fScale));
								myHolder.m_ivImage.setBackgroundResource(R.drawable.bg_photo_thumb_default);
							}
						}
					}
					catch (Exception e)
					{
						// On an unexpected error the partly filled view is returned with its id
						// still set.
						Log.e("Exception", "SmartShare Photo list adapter Exception!!!!!!!!!! e = " + e);
						myHolder.m_mainView.setId(position);
						return v;
					}
					catch (OutOfMemoryError e)
					{
						Log.e("OutOfMemory", "SmartShare Photo list adapter Out of Memory!!!!!!!!!! e = " + e);
						System.gc();
						// After an out-of-memory error, getView is run again for the same position
						// once garbage collection has been asked for.
						v = getView(position, v, parent);
						return v;
					}
				}
				else
				{
					v.setBackgroundColor(getResources().getColor(R.color.color_e2e0dc));
				}
			} // end of "if (temp != null)"

			// keep the view in the holder cache
			if( position == 0 )
				myArr[ArrBase].m_mainView = v;
			else
				myArr[position % ArrSize].m_mainView = v;

			return v;
		}
	}

} // end of "public class SmartSharePhotoActivity extends SmartShareBaseActivity implements AbsListView.OnScrollListener"
