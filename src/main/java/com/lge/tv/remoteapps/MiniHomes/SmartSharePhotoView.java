/*
 * Shows the photos shared from a TV in a grid on a tablet home screen, and loads them from the TV
 * one page at a time. There are three view modes: date groups, the photos of one date group, and
 * all photos. A mode change, a group click, the back key or a reorder calls
 * GetSmartSharePhotosListData. That method clears the list, picks a new command key and asks the
 * TV to build a content DB. A matching DB-ready event queries the first page, and
 * on_received_SmartSharePhotosListData parses the XML into PhotoListData rows. A trailing
 * TYPE_MORE placeholder that scrolls into view fetches the next page. Requests wait until the host
 * MiniHomePadActivity (the required Context type) holds the smart share slot, and
 * m_bRequestWorking keeps page requests from overlapping.
 */
package com.lge.tv.remoteapps.MiniHomes;

import Util.PopupUtil;
import Util.UiUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.tv.remoteapps.Base.App;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.SmartShare.SmartSharePopupDialog;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SmartSharePhotoView implements AbsListView.OnScrollListener
{
	/**
	 * Sort orders for the photos. orderChange and the date-group click store one here, and
	 * GetSmartSharePhotosListData sends it to the TV as "time" or "name".
	 */
	public static final int ORDER_TIME = 0;
	public static final int ORDER_NAME = 1;

	/**
	 * Index of the group popup entry, also used as the index into mGroupTypeName. The popup
	 * listener compares the clicked view's id against these values.
	 */
	private static final int GROUP_DATE = 0;
	private static final int GROUP_ALL = 1;

	private int m_nCurOrderType = ORDER_TIME;
	private int m_nCurGroupType = GROUP_DATE; // ALL or DATE
	/**
	 * One-based index of the date group being browsed, sent with the create-DB command in
	 * MODE_DATE_SUB. SetViewMode sets it to 0 for the other modes.
	 */
	private int m_nCurGroupIndex = 0;

	/**
	 * View modes. SetViewMode applies one to the host's buttons and title, and the mode decides
	 * both the DB request and the item type built from a response.
	 */
	public final static int MODE_DATE_MAIN = 0;
	public final static int MODE_DATE_SUB = 1;
	public final static int MODE_PHOTO_ALL = 2;

	/**
	 * Starts at -1, which matches no mode, so the first SetViewMode call always runs its switch
	 * and sets up the host's buttons.
	 */
	private int m_nViewMode = -1;

	ArrayList<PhotoListData> m_ListData;
	private Context m_Parent;
	private Resources m_Resources;
	GridView m_GridView;
	public PhotoListAdapter m_Adapter;
	private String[] mGroupTypeName;
	/**
	 * Page size for each list query, and the threshold for adding the TYPE_MORE placeholder. set()
	 * falls back to 10 when given 0 or less.
	 */
	private int m_nRequest_Count;
	private SmartSharePopupDialog popup_dlg;
	private boolean m_bSelectAll;

	/**
	 * Key of the current TV query. GetSmartSharePhotosListData replaces it with each new request,
	 * and DB-ready events carrying any other key are treated as failures.
	 */
	private String m_nCmdKey = getClass().getSimpleName().toString();
	/**
	 * Sequence part of the command key. It runs from 0 to 100 and then wraps.
	 */
	private int m_nCmdCnt = 0;

	/**
	 * Set when a load was asked for while the slot was not held. A later GAINED notice replays the
	 * load and clears the flag.
	 */
	private Boolean m_bNeedGain = false;
	/**
	 * Counts slot notices in a row that were neither GAINED, RETURNED nor FULL. GAINED resets it.
	 */
	private int m_nNoGainCount = 0;
	/**
	 * True while a create-DB or page request is outstanding. GetNextSmartSharePhotosListData does
	 * nothing while it is set, and it is cleared by responses, failures, resume and UpdateView.
	 */
	private Boolean m_bRequestWorking = false;
	/**
	 * Grid width in pixels from set(). getView derives every cell size from it.
	 */
	private int m_nGridWidth = 0;

	/**
	 * Must be called after set(), because m_GridView is only assigned there. Touches on the grid
	 * are then forwarded to the detector.
	 */
	public void setGestureDetector(GestureDetector detector)
	{
		_gestureDetector = detector;
		m_GridView.setOnTouchListener(_gestureListener);
	}

	protected GestureDetector _gestureDetector = null;
	protected View.OnTouchListener _gestureListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Returns false when no detector is set, so the grid goes on handling the touch
			// itself.
			return _gestureDetector != null ? _gestureDetector.onTouchEvent(event) : false;
		}
	};

	/**
	 * Wires the grid to a new adapter and to this object as scroll and click listener. It builds
	 * the group popup and then enters MODE_PHOTO_ALL. It does not load data; UpdateView or refresh
	 * must do that.
	 */
	void set(Context context, GridView grid, Resources res, int reqitem_cnt, int width)
	{
		m_Parent = context;
		m_GridView = grid;
		m_Resources = res;

		// Example: reqitem_cnt 0 or -5 gives a page size of 10, and 24 stays 24.
		m_nRequest_Count = reqitem_cnt <= 0 ? 10 : reqitem_cnt;

		m_ListData = new ArrayList<PhotoListData>();
		// The adapter wraps m_ListData itself, so m_ListData and the adapter always hold the same
		// rows. selectAllItem and the thumbnail handler read m_ListData directly.
		m_Adapter = new PhotoListAdapter(m_Parent, R.layout.grid_item_smartshare_photo_pad_all, m_ListData);
		m_GridView.setAdapter(m_Adapter);
		m_GridView.setVerticalSpacing(10);
		m_GridView.setOnScrollListener(this);
		m_GridView.setOnItemClickListener(onPhotoGridItemClickListener);

		m_nGridWidth = width;
		//set group type
		mGroupTypeName = new String[2];
		mGroupTypeName[GROUP_DATE] = m_Resources.getText(R.string.group_date).toString();
		mGroupTypeName[GROUP_ALL] = m_Resources.getText(R.string.group_photo_all).toString();

		// Set before the popup is built, so the popup opens with "all photos" preselected.
		m_nCurGroupType = GROUP_ALL;

		AdapterView.OnItemClickListener _selectItem_listener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int idx, long id)
			{
				// The clicked view's id is taken as the group index, GROUP_DATE or GROUP_ALL, and
				// the popup is told to select that index.
				int nSelIdx = view.getId();

				popup_dlg.setSelItemIdx(nSelIdx);
				popup_dlg.dismiss();

				// Choosing the group already shown only closes the popup. A different group
				// switches the mode and reloads the list from the start.
				if (nSelIdx != m_nCurGroupType)
				{
					m_nCurGroupType = nSelIdx;

					if (m_nCurGroupType == GROUP_ALL)
					{
						SetViewMode(MODE_PHOTO_ALL, null);
					}
					else
					{
						SetViewMode(MODE_DATE_MAIN, null);
					}

					((MiniHomePadActivity) m_Parent)._smartShare_sort_btn.setText(mGroupTypeName[m_nCurGroupType]);
					// Runs after the mode change, so the request uses the new mode's file type and
					// group index.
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

		// The dialog gets the two group names plus the current group as its initial selection.
		// Both listeners close it.
		popup_dlg = new SmartSharePopupDialog(m_Parent, m_Resources.getText(R.string.detail_select).toString(), null, mGroupTypeName,
				m_nCurGroupType, _selectItem_listener, _close_btnlistener);

		// m_nViewMode is still -1 here, so this call always applies the all-photos button layout.
		SetViewMode(MODE_PHOTO_ALL, null);
	}

	void show()
	{

	}

	void hide()
	{

	}

	/**
	 * Clears any busy flag left from before the pause and sends the shared image loader's
	 * callbacks to this view's handler again.
	 */
	void resume()
	{
		m_bRequestWorking = false;
		App.m_imageLoader.setCallback(mCallbackHandler);
	}

	void popup_show()
	{
		if (popup_dlg != null)
			popup_dlg.show();
	}

	/**
	 * Returns 0 when back was handled here: leaving one date group goes back to the group list and
	 * reloads it. Returns 1 otherwise, so the caller can handle the key.
	 */
	int backpress()
	{
		int nRet = 0;

		if (MODE_DATE_SUB == m_nViewMode)
		{
			SetViewMode(MODE_DATE_MAIN, null);
			GetSmartSharePhotosListData(false);
		}
		else
		{
			nRet = 1;
		}

		return nRet;
	}

	int getViewMode()
	{
		return m_nViewMode;
	}

	/**
	 * Resets to the all-photos mode, brings the order buttons, group label and popup selection in
	 * line with the stored state, then reloads the first page.
	 */
	public void UpdateView()
	{
		m_bRequestWorking = false;
		App.m_imageLoader.setCallback(mCallbackHandler);

		// Does nothing if the mode is already MODE_PHOTO_ALL. Otherwise it resets the group type
		// to GROUP_ALL and the group index to 0.
		SetViewMode(MODE_PHOTO_ALL, null);

		if (m_nCurOrderType == ORDER_TIME)
		{
			if (m_nViewMode != MODE_DATE_MAIN)
			{
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setChecked(true);
			}
			else
			{
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.GONE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.GONE);
			}
		}
		else
		{
			if (m_nViewMode != MODE_DATE_MAIN)
			{
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setChecked(true);
			}
			else
			{
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.GONE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.GONE);
			}
		}

		// Keeps the sort button label and the popup's preselected entry in line with the current
		// group type.
		if (m_nCurGroupType == GROUP_DATE)
		{
			((MiniHomePadActivity) m_Parent)._smartShare_sort_btn.setText(mGroupTypeName[GROUP_DATE]);
			popup_dlg.setSelItemIdx(GROUP_DATE);
		}
		else
		{
			((MiniHomePadActivity) m_Parent)._smartShare_sort_btn.setText(mGroupTypeName[GROUP_ALL]);
			popup_dlg.setSelItemIdx(GROUP_ALL);
		}

		GetSmartSharePhotosListData(false);
	}

	/**
	 * Grid clicks do one of two things. In MODE_DATE_MAIN a click opens the clicked date group. In
	 * the other modes it toggles the photo's check mark and recomputes the select-all state.
	 */
	private AdapterView.OnItemClickListener onPhotoGridItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int idx, long id)
		{
			Log.d("RemoteApp", "OnItemClickListener:" + view + ":" + idx);
			// getView stores each cell's position as its view id, so the id is the adapter
			// position. The range check drops ids outside the current list.
			int nSelIdx = view.getId();
			int nCnt = m_Adapter.getCount();
			PhotoListData temp;

			if (nSelIdx >= 0 && nCnt > nSelIdx)
			{
				temp = m_Adapter.getItem(nSelIdx);

				if (m_nViewMode == MODE_DATE_MAIN)
				{
					if ((temp == null) || (PhotoListData.TYPE_MORE == temp.getType()))
						return;

					// Clicks on the TYPE_MORE placeholder are ignored above. A date item switches
					// to MODE_DATE_SUB with its file name as the subtitle.
					SetViewMode(MODE_DATE_SUB, temp.getFileName());

					// Group indexes sent to the TV are one-based. Example: the third date group,
					// at position 2, is requested as group 3. The order is reset to time for every
					// newly opened group.
					m_nCurGroupIndex = nSelIdx + 1;
					m_nCurOrderType = ORDER_TIME;

					((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setChecked(true);

					GetSmartSharePhotosListData(false);
				}
				else
				{
					// Only real photos take part in selection. checkedItemCnt moves up or down
					// with each toggle, so it must match the items' flags.
					if ((temp != null) && (temp.getType() == PhotoListData.TYPE_ITEM))
					{
						if (temp.isChecked())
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

					// Counts the selectable rows, leaving out a trailing TYPE_MORE placeholder (an
					// empty list counts as -1).
					int nTotCnt = m_Adapter.checkedItemCnt;
					PhotoListData temp2 = null;

					if (m_Adapter.getCount() > 0)
					{
						temp2 = m_Adapter.getItem(m_Adapter.getCount() - 1);
					}

					if ((temp2 == null) || (PhotoListData.TYPE_MORE == temp2.getType()))
					{
						nCnt = m_Adapter.getCount() - 1;
					}
					else
					{
						nCnt = m_Adapter.getCount();
					}

					// Example: 10 photos plus the placeholder give 11 rows, so nCnt is 10, and
					// select-all turns on only when all 10 are checked. An empty page never turns
					// it on.
					if ((nCnt != 0) && (nCnt == nTotCnt))
					{
						m_bSelectAll = true;
						((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setChecked(true);
					}
					else
					{
						m_bSelectAll = false;
						((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setChecked(false);
					}

					((MiniHomePadActivity) m_Parent).UpdateTVActionBtnView();
				}
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	/**
	 * When scrolling stops or starts and the last visible row is the TYPE_MORE placeholder, the
	 * next page is requested. The busy flag in GetNextSmartSharePhotosListData stops repeated
	 * requests.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		int nIdx = view.getLastVisiblePosition();
		PhotoListData temp;

		if (nIdx >= 0 && m_Adapter.getCount() > nIdx)
		{
			temp = m_Adapter.getItem(nIdx);

			if ((temp != null) && (PhotoListData.TYPE_MORE == temp.getType()))
			{
				GetNextSmartSharePhotosListData(m_nRequest_Count);
			}
		}
	}

	/**
	 * Handles the TV's slot state notices. GAINED resets the failure count and replays a load that
	 * was waiting for the slot. RETURNED and FULL are ignored.
	 */
	protected void handleEvent_SmartShareSlotNotice_Callback(String swCMNotice)
	{
		if (swCMNotice.equalsIgnoreCase("GAINED"))
		{
			m_nNoGainCount = 0;

			// Slot을 획득한 상태에서 데이터 요청
			if (m_bNeedGain == true)
			{
				m_bNeedGain = false;
				GetSmartSharePhotosListData(false);
			}
		}
		else if ("RETURNED".equalsIgnoreCase(swCMNotice) || "FULL".equalsIgnoreCase(swCMNotice))
		{

		}
		else
		{
			// Any other notice counts as a miss. From the third miss on, every further one closes
			// the progress dialog and shows the failure toast, until a GAINED notice resets the
			// count.
			++m_nNoGainCount;

			if (m_nNoGainCount >= 3)
			{
				PopupUtil.closeProgressDialog();
				PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
			}
		}
	}


	/**
	 * Applies a view mode to the host activity's title, select-all, sort and order buttons, and
	 * resets the group fields. Asking for the mode already in effect does nothing, so those
	 * widgets are not set again.
	 */
	private void SetViewMode(int nMode, String sFoldername)
	{
		if (m_nViewMode != nMode)
		{
			m_nViewMode = nMode;

			switch (m_nViewMode)
			{
			// The group list has no selection or ordering, so select-all is disabled and both
			// order buttons are hidden. The group index goes back to 0.
			case MODE_DATE_MAIN:
				((MiniHomePadActivity) m_Parent)._smartShare_subMode_title = "";
				((MiniHomePadActivity) m_Parent).setSubTitle();
				m_nCurGroupType = GROUP_DATE;
				m_nCurGroupIndex = 0;
				((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setEnabled(false);
				((MiniHomePadActivity) m_Parent)._smartShare_sort_btn.setText(mGroupTypeName[m_nCurGroupType]);
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.GONE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.GONE);
				break;

			// Keeps m_nCurGroupIndex as it is. The date-group click sets it right after this call.
			case MODE_DATE_SUB:
				((MiniHomePadActivity) m_Parent)._smartShare_subMode_title = sFoldername;
				((MiniHomePadActivity) m_Parent).setSubTitle();
				m_nCurGroupType = GROUP_DATE;
				((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setEnabled(true);
				((MiniHomePadActivity) m_Parent)._smartShare_sort_btn.setText(mGroupTypeName[m_nCurGroupType]);
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.VISIBLE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.VISIBLE);
				break;

			case MODE_PHOTO_ALL:
				((MiniHomePadActivity) m_Parent)._smartShare_subMode_title = "";
				((MiniHomePadActivity) m_Parent).setSubTitle();
				m_nCurGroupType = GROUP_ALL;
				m_nCurGroupIndex = 0;
				((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setEnabled(true);
				((MiniHomePadActivity) m_Parent)._smartShare_sort_btn.setText(mGroupTypeName[m_nCurGroupType]);
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.VISIBLE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.VISIBLE);
				break;
			}
		}
	}


	// --------------------------------------------------------------------------------------
	// Remote Smart Share RAAP interface
	// --------------------------------------------------------------------------------------

	/**
	 * (RAAP) [Remote Smart Share] Query smart share contents list.
	 */
	protected void querySmartShareContentsListData(String fileType, int nCount, String callbackFuncName)
	{
		// The start index is one-based and points just past the loaded rows. Example: 10 photos
		// plus the placeholder make 11 rows, giving 12. Because the row at index 10 is the
		// placeholder, it drops to 11, the first unloaded item.
		int nStartIdx = m_Adapter.getCount() + 1;

		if ((nStartIdx > 1) && (PhotoListData.TYPE_MORE == m_Adapter.getItem(nStartIdx - 2).getType()))
			--nStartIdx;

		// The callback is passed by method name as a string, so it must match a method of this
		// class.
		TVDataGetter kGetter = new TVDataGetter(this, callbackFuncName);

		String[] params =
			{ "tableType", "start", "count", null };
		String[] values =
			{ fileType, String.valueOf(nStartIdx), String.valueOf(nCount), null };
		kGetter.requestData("smartShareItems", params, values);
	}

	/**
	 * Same paging rule as querySmartShareContentsListData. The request names the list by the
	 * command key of the last create-DB call instead of by table type.
	 */
	protected void querySmartShareContentsListDataByCommandKey(String cmdKey, int nCount, String callbackFuncName)
	{
		int nStartIdx = m_Adapter.getCount() + 1;

		if ((nStartIdx > 1) && (PhotoListData.TYPE_MORE == m_Adapter.getItem(nStartIdx - 2).getType()))
			--nStartIdx;

		TVDataGetter kGetter = new TVDataGetter(this, callbackFuncName);

		String[] params =
			{ "commandKey", "start", "count", null };
		String[] values =
			{ cmdKey, String.valueOf(nStartIdx), String.valueOf(nCount), null };
		kGetter.requestData("smartShareItems", params, values);
	}

	// --------------------------------------------------------------------------------------
	// Remote Smart Share : Message callback
	// --------------------------------------------------------------------------------------

	/**
	 * Gets smart share photos list data.
	 *
	 * @param bOutDateDB
	 *            whether the TV reported an outdated DB
	 */
	protected void GetSmartSharePhotosListData(Boolean bOutDateDB)
	{
		String fileType = "photo_date";
		String sort_order = "time";

		if (false == ((MiniHomePadActivity) m_Parent).isGainedSmartShareSlotState())
		{
			m_bNeedGain = true;
		}
		else
		{
			m_bNeedGain = false;

			try
			{
				// Passing true shows the outdated-DB message in place of the plain loading text.
				// The timeout callback is also named by string.
				if (bOutDateDB)
					PopupUtil.showProgressDialog(m_Parent, m_Resources.getText(R.string.smartshare_db_outdate_message), 30, this,
							"progressDialogTimeout", R.drawable.ic_loading_progress);
				else
					PopupUtil.showProgressDialog(m_Parent, m_Resources.getText(R.string.loading), 30, this, "progressDialogTimeout",
							R.drawable.ic_loading_progress);
			}
			catch (OutOfMemoryError e)
			{
				Log.e("OutOfMemory", "GetSmartSharePhotosListData() Drawable Resource Out of Memory!!!!!!!!!! e = " + e);
				System.gc();
			}

			// The busy flag is set before the list is cleared, so a scroll during the reload
			// cannot start a paged query.
			m_bRequestWorking = true;

			// Also stops pending thumbnail downloads and resets the checked count, so no selection
			// carries over into the new list.
			removeAllSmartSharePhotosListData();

			if (false == BasePie.isDemoMode)
			{
				// Builds the key from the class name, a random number from 0 to 999 and the
				// counter. Example: random 42 and counter 7 give "SmartSharePhotoView_0042_007".
				int nRandom = (int) (Math.random() * 1000);
				m_nCmdKey = String.format("%s_%04d_%03d", new Object[]
					{ getClass().getSimpleName().toString(), nRandom, m_nCmdCnt });
				m_nCmdCnt++;

				// The counter reaches 100, then wraps to 0 on the next increment.
				if (m_nCmdCnt > 100)
					m_nCmdCnt = 0;

				// The group list and one date group both use the "photo_date" table. The group
				// list always asks for time order and group 0, while one date group asks for the
				// chosen order and its one-based group index.
				if (m_nViewMode == MODE_DATE_MAIN)
				{
					fileType = "photo_date";
					sort_order = "time";

					new TVController().cmdSmartShareCreateDB(fileType, sort_order, 0, m_nCmdKey);
				}
				else if (m_nViewMode == MODE_DATE_SUB)
				{
					fileType = "photo_date";

					sort_order = (m_nCurOrderType == ORDER_TIME) ? "time" : "name";

					new TVController().cmdSmartShareCreateDB(fileType, sort_order, m_nCurGroupIndex, m_nCmdKey);
				}
				else
				{
					fileType = "photo_all";
					sort_order = (m_nCurOrderType == ORDER_TIME) ? "time" : "name";

					new TVController().cmdSmartShareCreateDB(fileType, sort_order, 0, m_nCmdKey);
				}
			}
			else
			{
				// test
				on_received_SmartSharePhotosListData(m_test_xml_result);
			}
		}
	}

	/**
	 * Fetches the page after the loaded rows, only when no request is outstanding and the slot is
	 * held. The request always uses m_nRequest_Count; nCount only appears in the log.
	 */
	protected void GetNextSmartSharePhotosListData(int nCount)
	{
		Log.d("RemoteApp", "[GetNextSmartSharePhotosListData] :startIdx(" + m_Adapter.getCount() + ") :count(" + nCount + ")");

		if (m_bRequestWorking == false)
		{
			if (((MiniHomePadActivity) m_Parent).isGainedSmartShareSlotState())
			{
				m_bRequestWorking = true;

				if (false == BasePie.isDemoMode)
					querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartSharePhotosListData");
				else
					on_received_SmartSharePhotosListData(m_test_xml_result);
			}
		}
	}

	/**
	 * Accepts the DB only when the TV says "ok" and createID matches the latest command key.
	 * Anything else, such as an answer to an earlier request, closes the dialog, clears the busy
	 * flag and shows the failure toast.
	 */
	protected void handleEvent_SmartShareDBIsReady(String requestResult, String createID, String number_of_contents)
	{
		if (requestResult.equalsIgnoreCase("ok") && createID.equalsIgnoreCase(m_nCmdKey))
		{
			// When the TV leaves out the count, the first page is queried anyway.
			if ((number_of_contents != null) && (number_of_contents.length() > 0))
			{
				int nCnt = 0;

				try
				{
					// Integer.decode also reads hex and leading-zero octal, so "0x10" is 16. Text
					// it cannot parse leaves 0, which is handled as no contents.
					nCnt = Integer.decode(number_of_contents);
				}
				catch (NumberFormatException e)
				{
				}

				// Zero or less means nothing to show: only a toast, and no page query.
				if (nCnt <= 0)
				{
					PopupUtil.closeProgressDialog();

					Toast.makeText(m_Parent, m_Resources.getText(R.string.smartshare_nocontents), Toast.LENGTH_SHORT).show();
					return;
				}
			}

			querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartSharePhotosListData");
		}
		else
		{
			PopupUtil.closeProgressDialog();
			m_bRequestWorking = false;

			PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
		}
	}

	/**
	 * Reloads from the first page with the outdated-DB message in the progress dialog.
	 */
	protected void handleEvent_SmartShareDBIsOutdated()
	{
		GetSmartSharePhotosListData(true);
	}

	/**
	 * On received smart share photos list data.
	 *
	 * @param dataSource
	 *            the data source
	 */
	public void on_received_SmartSharePhotosListData(String dataSource)
	{
		Log.d("lg", "[on_received_SmartSharePhotosListData] $result: " + dataSource);

		// A new page may add unchecked photos, so select-all is reset on every response.
		m_bSelectAll = false;

		((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setChecked(false);

		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml(dataSource);

		// A response that does not parse is treated like a failed request.
		if (null == kTopPacket)
		{
			Log.e("lg", "kTopPacket is null! $result: " + dataSource);

			PopupUtil.closeProgressDialog();

			m_bRequestWorking = false;
			PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
		}
		else
		{
			// remove more button
			int nCnt = m_Adapter.getCount();

			// Removes the placeholder before appending, so it is always the last row at most.
			if ((nCnt > 0) && (PhotoListData.TYPE_MORE == m_Adapter.getItem(nCnt - 1).getType()))
			{
				m_Adapter.remove(m_Adapter.getItem(nCnt - 1));
			}

			int nItemCnt = 0;
			int nAddedItemCnt = 0;

			String strFileName = null;
			String strThumnailURL = null;
			String strCreateDate = null;
			String strNumberOfItem = null;
			// In the group list every row is a date group. Otherwise each row is a selectable
			// photo.
			int nType = (m_nViewMode == MODE_DATE_MAIN) ? PhotoListData.TYPE_DATE_ITEM : PhotoListData.TYPE_ITEM;

			PhotoListData temp;

			if (kTopPacket.isSucceed())
			{
				ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("dataList");

				// Accepts two response shapes: data entries directly under the envelope, or data
				// entries nested in dataList elements. Both branches build rows the same way.
				if (kDataPacketLst.size() <= 0)
				{
					ArrayList<LGNodePacket> kSubDataPacketLst = kTopPacket.getLGNodePacketList("data");

					for (LGNodePacket kSubDataPacket : kSubDataPacketLst)
					{
						strFileName = kSubDataPacket.getLGNodePacketWithName("fileName").getTextValue();
						strThumnailURL = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl").getTextValue();

						if (strThumnailURL != null)
						{
							// A thumbnail is kept only if it starts with http: or https: in all
							// lower or all upper case. Any other URL becomes null, and getView
							// then shows the default picture.
							if (!(strThumnailURL.indexOf("HTTPS:") == 0 || strThumnailURL.indexOf("https:") == 0 || strThumnailURL.indexOf("HTTP:") == 0 || strThumnailURL.indexOf("http:") == 0))
								strThumnailURL = null;
						}

						strCreateDate = kSubDataPacket.getLGNodePacketWithName("creationDate").getTextValue();
						strNumberOfItem = kSubDataPacket.getLGNodePacketWithName("numOfItem").getTextValue();

						if ((strNumberOfItem != null) && (strNumberOfItem.length() > 0))
						{
							nCnt = 0;

							try
							{
								nCnt = Integer.decode(strNumberOfItem);
							}
							catch (NumberFormatException e)
							{
							}

							// The shown count is one less than numOfItem, never below 0. Example:
							// "5" shows 4, "0" shows 0, and text that cannot be parsed shows 0.
							--nCnt;
							nCnt = (nCnt < 0) ? 0 : nCnt;

							strNumberOfItem = Integer.toString(nCnt);
						}
						else
						{
							strNumberOfItem = "0";
						}

						String strDate = kSubDataPacket.getLGNodePacketWithName("date").getTextValue();
						// An empty or missing date falls back to creationDate.
						if (strDate == null ||strDate.length() <= 0)
						{
							strDate = strCreateDate;
						}

						// '.' 기재된 것도 온다. 이 것은 제외
						if (strFileName.equalsIgnoreCase("..") == false)
						{
							temp = new PhotoListData(strFileName, strThumnailURL, strDate, strNumberOfItem, false, false, nType);

							m_Adapter.add(temp);
							++nAddedItemCnt;
						}

						// ".." entries are skipped for display but still counted here, so they
						// count toward a full page.
						++nItemCnt;
					}
				}
				else
				{
					for (LGNodePacket kDataPacket : kDataPacketLst)
					{
						ArrayList<LGNodePacket> kSubDataPacketLst = kDataPacket.getLGNodePacketList("data");

						for (LGNodePacket kSubDataPacket : kSubDataPacketLst)
						{
							strFileName = kSubDataPacket.getLGNodePacketWithName("fileName").getTextValue();
							strThumnailURL = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl").getTextValue();

							if (strThumnailURL != null)
							{
								// Same thumbnail rule as for the flat shape: only http: or https:
								// in all lower or all upper case is kept.
								if (!(strThumnailURL.indexOf("HTTPS:") == 0 || strThumnailURL.indexOf("https:") == 0 || strThumnailURL.indexOf("HTTP:") == 0 || strThumnailURL.indexOf("http:") == 0))
									strThumnailURL = null;
							}

							strCreateDate = kSubDataPacket.getLGNodePacketWithName("creationDate").getTextValue();
							strNumberOfItem = kSubDataPacket.getLGNodePacketWithName("numOfItem").getTextValue();

							if ((strNumberOfItem != null) && (strNumberOfItem.length() > 0))
							{
								nCnt = 0;

								try
								{
									nCnt = Integer.decode(strNumberOfItem);
								}
								catch (NumberFormatException e)
								{
								}

								// Same rule as the flat shape: one less than numOfItem, never
								// below 0.
								--nCnt;
								nCnt = (nCnt < 0) ? 0 : nCnt;

								strNumberOfItem = Integer.toString(nCnt);
							}
							else
							{
								strNumberOfItem = "0";
							}

							String strDate = kSubDataPacket.getLGNodePacketWithName("date").getTextValue();
							if (strDate == null || strDate.length() <= 0)
							{
								strDate = strCreateDate;
							}

							// '.' 기재된 것도 온다. 이 것은 제외
							if (strFileName.equalsIgnoreCase("..") == false)
							{
								temp = new PhotoListData(strFileName, strThumnailURL, strDate, strNumberOfItem, false, false, nType);

								m_Adapter.add(temp);
								++nAddedItemCnt;
							}

							++nItemCnt;
						}
					}
				}

				// Example: with a page size of 10, a page of 10 entries adds a placeholder, which
				// later triggers the next query on scroll, and a page of 7 adds none. The
				// placeholder copies the last entry's fields, but getView shows only a spinner for
				// it.
				if (nItemCnt >= m_nRequest_Count)
				{
					temp = new PhotoListData(strFileName, strThumnailURL, strCreateDate, strNumberOfItem, false, false, PhotoListData.TYPE_MORE);
					m_Adapter.add(temp);
				}

				PopupUtil.closeProgressDialog();

				m_bRequestWorking = false;
				// Afterwards, the grid jumps to the top only when the list is exactly this page
				// plus its placeholder. Example: 10 added rows and 11 rows in all means a first
				// page, so it is shown from row 0.
				m_Adapter.notifyDataSetChanged();

				// 첫 데이터 일 경우 첫 아이템을 보여주도록
				if (nAddedItemCnt+1 == m_Adapter.getCount())
					m_GridView.setSelection(0);
			}
			else
			{
				// A response flagged as unsuccessful gets the same toast as a parse failure.
				PopupUtil.closeProgressDialog();
				m_bRequestWorking = false;
				PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
			}
		}
	}

	/**
	 * Removes the all smart share photos list data.
	 */
	public void removeAllSmartSharePhotosListData()
	{
		// Also resets the checked count and refreshes the host's TV action buttons, so they
		// reflect an empty selection.
		m_Adapter.clear();
		m_Adapter.checkedItemCnt = 0;
		m_Adapter.notifyDataSetChanged();

		App.stopSmartShareImageDownload();

		((MiniHomePadActivity) m_Parent).UpdateTVActionBtnView();
	}

	/**
	 * Select all item.
	 *
	 * @param bSelect
	 *            true to check every photo item, false to uncheck them
	 */
	protected void selectAllItem(boolean bSelect)
	{
		// Date groups cannot be selected, so the call does nothing in MODE_DATE_MAIN.
		if (m_nViewMode == MODE_DATE_MAIN)
		{
			return;
		}

		int nSize = m_Adapter.getCount();
		int nSelCnt = 0;

		// Only photo rows are changed. The count of photos touched becomes the checked count when
		// selecting, and 0 when clearing.
		for (int i = 0; i < nSize; i++)
		{
			PhotoListData temp = (PhotoListData) m_ListData.get(i);

			if ((temp != null) && (temp.getType() == PhotoListData.TYPE_ITEM))
			{
				temp.setChecked(bSelect);
				nSelCnt++;
			}
		}

		if (bSelect == true)
		{
			m_Adapter.checkedItemCnt = nSelCnt;
		}
		else
		{
			m_Adapter.checkedItemCnt = 0;
		}

		// With no photo rows the select-all button and its flag are left alone.
		if (nSelCnt > 0)
		{
			m_Adapter.notifyDataSetChanged();
			m_bSelectAll = bSelect;
			((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setChecked(bSelect);
			((MiniHomePadActivity) m_Parent).UpdateTVActionBtnView();
		}
	}

	/**
	 * Called by name from the progress dialog set up in GetSmartSharePhotosListData when it times
	 * out.
	 */
	public void progressDialogTimeout()
	{
		PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
	}

	public void refresh()
	{
		GetSmartSharePhotosListData(false);
	}

	public boolean isSelectAll()
	{
		return m_bSelectAll;
	}

	/**
	 * Any order change reloads from the first page. In MODE_DATE_MAIN the request still uses time
	 * order.
	 */
	public void orderChange(int nOrderType)
	{
		m_nCurOrderType = nOrderType;
		GetSmartSharePhotosListData(false);
	}

	/**
	 * Sends the checked rows to the TV for playback under the current command key. Nothing is sent
	 * in demo mode or when nothing is checked.
	 */
	public void play()
	{
		if (false == BasePie.isDemoMode)
		{
			int nCnt = 0;

			// Recounts the checked rows from the items' flags and writes the total back to
			// checkedItemCnt.
			for (int nIdx = 0; nIdx < m_Adapter.getCount(); nIdx++)
			{
				if (((PhotoListData) m_Adapter.getItem(nIdx)).bChecked == true)
					nCnt++;
			}

			m_Adapter.checkedItemCnt = nCnt;

			if (nCnt > 0)
			{
				int[] nIdx = new int[nCnt];
				int nStIdx = 0;
				for (int i = 0; i < m_Adapter.getCount(); i++)
				{
					boolean bChecked = ((PhotoListData) m_Adapter.getItem(i)).bChecked;
					if (bChecked == true)
					{
						// Positions sent to the TV are one-based, and a date group's photos are
						// shifted by one more. Example: a checked row at position 3 is sent as 4
						// in all-photos mode, and as 5 inside a date group.
						if (m_nViewMode == MODE_PHOTO_ALL)
							nIdx[nStIdx++] = i + 1;
						else
							nIdx[nStIdx++] = i + 2;
					}
				}
				new TVController().cmdSmartSharePlayByCommandKey(m_nCmdKey, nIdx, false);
			}
		}
		else
		{

		}

	}

	// --------------------------------------------------------------------------------
	// 	Demo code
	// --------------------------------------------------------------------------------
	String m_test_xml_result = "<?xml version=\"1.0\"?>"
		+ "<envelope><ROAPError>200</ROAPError><ROAPErrorDetail>message</ROAPErrorDetail>"
		+ "<dataList name=\"smart_share_photos\">"
		+ "<data><fileName>file name 1</fileName><thumbnailUrl>http://demo-photos.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/01-06-%EB%B0%94%EB%8B%A4-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><numOfItem>number of item</numOfItem></data>"
		+ "<data><fileName>file name 2</fileName><thumbnailUrl>http://demo-photos.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/01-06-1-%EB%B0%94%EB%8B%A4.jpg</thumbnailUrl><creationDate>creation date</creationDate><numOfItem>number of item</numOfItem></data>"
		+ "<data><fileName>file name 3</fileName><thumbnailUrl>http://demo-photos.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/z01-06-%EB%B0%94%EB%8B%A4-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><numOfItem>number of item</numOfItem></data>"
		+ "<data><fileName>file name 4</fileName><thumbnailUrl>http://demo-photos.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/g01-06-%EB%B0%94%EB%8B%A4-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><numOfItem>number of item</numOfItem></data>"
		+ "<data><fileName>file name 5</fileName><thumbnailUrl>http://demo-photos.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/ag230101-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><numOfItem>number of item</numOfItem></data>"
		+ "<data><fileName>file name 6</fileName><thumbnailUrl>http://demo-photos.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><numOfItem>number of item</numOfItem></data>"
		+ "</dataList>" + "</envelope>";

	/**
	 * One grid row: a photo, a date group or the paging placeholder, chosen by nType. For a date
	 * group, fileName holds the group title and numberOfitem the shown count.
	 */
	class PhotoListData
	{
		/**
		 * TYPE_ITEM rows can be checked. TYPE_DATE_ITEM rows open a group. TYPE_MORE is the
		 * trailing placeholder that triggers the next page.
		 */
		final static int TYPE_ITEM = 0;
		final static int TYPE_DATE_ITEM = 1;
		final static int TYPE_MORE = 2;

		String fileName;
		String thumbnail_url;
		String create_date;
		String numberOfitem;
		int nType;

		Boolean bDownloadingThumbnail;
		Boolean bChecked;

		/**
		 * Copies every field. The String and Boolean fields end up sharing the same objects as the
		 * source.
		 */
		public PhotoListData(PhotoListData _Data)
		{
			fileName = _Data.fileName;
			thumbnail_url = _Data.thumbnail_url;
			create_date = _Data.create_date;
			numberOfitem = _Data.numberOfitem;
			bDownloadingThumbnail = _Data.bDownloadingThumbnail;
			bChecked = _Data.bChecked;
			nType = _Data.nType;
		}

		public PhotoListData(String file_Name, String _thumbnail_url, String _create_date, String numberofItem, Boolean m_bDownloading, Boolean m_bCheckedItem, int _nType)
		{
			fileName = file_Name;
			thumbnail_url = _thumbnail_url;
			create_date = _create_date;
			numberOfitem = numberofItem;
			bDownloadingThumbnail = m_bDownloading;
			bChecked = m_bCheckedItem;
			nType = _nType;
		}

		public String getFileName()
		{
			return fileName;
		}

		public String getThumbnail_Url()
		{
			return thumbnail_url;
		}

		public void setThumbnail_Url(String _url)
		{
			thumbnail_url = _url;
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

		public void setDownloadingThumbnail(Boolean _bDownload)
		{
			bDownloadingThumbnail = _bDownload;
		}

		public Boolean isChecked()
		{
			return bChecked;
		}

		public void setChecked(Boolean _bChecked)
		{
			bChecked = _bChecked;
		}

		/**
		 * Flips the check mark only. Callers must change the adapter's checkedItemCnt themselves.
		 */
		public void toggle()
		{
			bChecked = !bChecked;
		}

		public int getType()
		{
			return nType;
		}

		public void setType(int _nType)
		{
			nType = _nType;
		}
	}

	/**
	 * Adapter over m_ListData that keeps its own small cache of cell holders and binds each row by
	 * type: checkbox for photos, folder effect for date groups, spinner for the placeholder.
	 */
	public class PhotoListAdapter extends ArrayAdapter<PhotoListData>
	{
		/**
		 * Holder cache layout: positions 1 and up use slot position % 25 (slots 0 to 24), and
		 * position 0 has its own slot 26. Example: positions 1, 26 and 51 all share slot 1.
		 */
		final static int ArrSize = 25;
		final static int ArrBase = ArrSize + 1;
		final static int BufSize = ArrSize + 2;

		/**
		 * The same list object as m_ListData and the ArrayAdapter's contents.
		 */
		private ArrayList<PhotoListData> item;
		private LayoutInflater mInflater;
		private ViewHolder[] myArr = new ViewHolder[BufSize];

		private PhotoListData temp;

		/**
		 * Number of checked photo rows. The click handler, selectAllItem, play and
		 * removeAllSmartSharePhotosListData all keep it up to date.
		 */
		public int checkedItemCnt = 0;

		/**
		 * Holds a cell's root view and its child views, so binding does not repeat findViewById.
		 * m_nType is -1 until a row has been bound.
		 */
		public class ViewHolder
		{
			private ImageView m_cbSelect;
			private ImageView m_ivImageEffect;
			private ImageView m_ivImage;
			private ImageView m_ivProgress;
			private TextView m_tvItemTitle;
			private View m_ivImageBg;

			private View m_mainView;

			public int m_nIndex;
			public int m_nType;

			public ViewHolder()
			{
			}
		}

		public PhotoListAdapter(Context context, int textViewResourceId, ArrayList<PhotoListData> object)
		{
			super(context, textViewResourceId, object);
			item = object;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			checkedItemCnt = 0;
		}

		/**
		 * The view passed in by the grid is never reused. The cell comes from the holder cache, or
		 * from a fresh layout. The cell is then sized from the grid width, tagged with its
		 * position as view id, and bound to its row's type.
		 */
		@Override
		public View getView(int nIdx, View m_view, ViewGroup parent)
		{
			ViewHolder myHolder;

			// Position 0 always gets a freshly inflated layout in its own slot, even when that
			// slot is already filled.
			if (0 == nIdx)
			{
				if (null == myArr[ArrBase])
				{
					myArr[ArrBase] = new ViewHolder();
					myArr[ArrBase].m_mainView = mInflater.inflate(R.layout.grid_item_smartshare_photo_pad_all, parent, false);
					myArr[ArrBase].m_nType = -1;

					View view = myArr[ArrBase].m_mainView;
					m_view = view;

					myArr[ArrBase].m_cbSelect = (ImageView) view.findViewById(R.id.photolist_checkbtn);
					myArr[ArrBase].m_ivImageEffect = (ImageView) view.findViewById(R.id.photoitem_folder_effect);
					myArr[ArrBase].m_ivImage = (ImageView) view.findViewById(R.id.photoitem_Thumnail);
					myArr[ArrBase].m_ivImageBg = view.findViewById(R.id.photoitem_Thumnail_bg);
					myArr[ArrBase].m_ivProgress = (ImageView) view.findViewById(R.id.footer_progress);

					myArr[ArrBase].m_tvItemTitle = (TextView) view.findViewById(R.id.photoitem_title);

					myHolder = myArr[ArrBase];
				}
				else
				{
					myArr[ArrBase].m_mainView.getId();

					myArr[ArrBase].m_mainView = mInflater.inflate(R.layout.grid_item_smartshare_photo_pad_all, parent, false);
					myArr[ArrBase].m_nType = -1;

					View view = myArr[ArrBase].m_mainView;
					m_view = view;

					myArr[ArrBase].m_cbSelect = (ImageView) view.findViewById(R.id.photolist_checkbtn);
					myArr[ArrBase].m_ivImageEffect = (ImageView) view.findViewById(R.id.photoitem_folder_effect);
					myArr[ArrBase].m_ivImage = (ImageView) view.findViewById(R.id.photoitem_Thumnail);
					myArr[ArrBase].m_ivImageBg = view.findViewById(R.id.photoitem_Thumnail_bg);
					myArr[ArrBase].m_ivProgress = (ImageView) view.findViewById(R.id.footer_progress);

					myArr[ArrBase].m_tvItemTitle = (TextView) view.findViewById(R.id.photoitem_title);

					myHolder = myArr[ArrBase];
				}
			}
			else
			{
				// Other positions inflate once per slot and reuse that slot's view after that.
				if (null == myArr[nIdx % ArrSize])
				{
					myArr[nIdx % ArrSize] = new ViewHolder();
					myArr[nIdx % ArrSize].m_mainView = mInflater.inflate(R.layout.grid_item_smartshare_photo_pad_all, parent, false);
					myArr[nIdx % ArrSize].m_nType = -1;

					View view = myArr[nIdx % ArrSize].m_mainView;
					m_view = view;

					myArr[nIdx % ArrSize].m_cbSelect = (ImageView) view.findViewById(R.id.photolist_checkbtn);
					myArr[nIdx % ArrSize].m_ivImageEffect = (ImageView) view.findViewById(R.id.photoitem_folder_effect);
					myArr[nIdx % ArrSize].m_ivImage = (ImageView) view.findViewById(R.id.photoitem_Thumnail);
					myArr[nIdx % ArrSize].m_ivImageBg = view.findViewById(R.id.photoitem_Thumnail_bg);
					myArr[nIdx % ArrSize].m_ivProgress = (ImageView) view.findViewById(R.id.footer_progress);

					myArr[nIdx % ArrSize].m_tvItemTitle = (TextView) view.findViewById(R.id.photoitem_title);

					myHolder = myArr[nIdx % ArrSize];

				}
				else
				{
					myHolder = myArr[nIdx % ArrSize];
					m_view = myArr[nIdx % ArrSize].m_mainView;

					// Clears any background left by the row this view showed before.
					myHolder.m_ivImage.setBackgroundDrawable(null);
					m_view.getId();

				}
			}


			int gridSize = m_nGridWidth;
			// Cells are a fifth of (grid width - 6) wide, and 22 px taller for the title. Example:
			// a width of 1006 gives 200 x 222.
			int imgSize =  (gridSize - 6)/5;
			int txtSize = imgSize + 22;

			m_view.setLayoutParams(new AbsListView.LayoutParams( imgSize, txtSize ));

			// The click handler reads this id as the row position.
			m_view.setId(nIdx);

			temp = (PhotoListData) item.get(nIdx);

			if (temp != null)
			{
				switch (temp.getType())
				{
				case PhotoListData.TYPE_DATE_ITEM:
					myHolder.m_cbSelect.setVisibility(View.INVISIBLE);
					myHolder.m_ivImageEffect.setVisibility(View.VISIBLE);
					myHolder.m_ivImage.setVisibility(View.VISIBLE);
					myHolder.m_ivImageBg.setVisibility(View.VISIBLE);
					myHolder.m_ivProgress.setVisibility(View.INVISIBLE);
					myHolder.m_tvItemTitle.setVisibility(View.VISIBLE);
					myHolder.m_ivProgress.setAnimation(null);
					break;

				case PhotoListData.TYPE_ITEM:
					myHolder.m_cbSelect.setVisibility(View.VISIBLE);
					myHolder.m_ivImageEffect.setVisibility(View.INVISIBLE);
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
					// The placeholder shows only a spinning progress image.
					myHolder.m_ivProgress.startAnimation(UiUtil.getRotateAnimation(1));
					break;

				default:
				{
					Log.d("RemoteApp", "[DSIM] SmartShare PHOTO default");
				}
				break;
				}

				// m_nType records the type last bound to this holder.
				myHolder.m_nType = temp.getType();

				if ((temp != null) && (temp.getType() != PhotoListData.TYPE_MORE))
				{
					try
					{
						if (temp.getType() == PhotoListData.TYPE_DATE_ITEM)
						{
							m_view.setBackgroundColor(m_Resources.getColor(R.color.color_e2e0dc));

							if (myHolder.m_tvItemTitle != null)
							{
								myHolder.m_tvItemTitle.setTextColor(m_Resources.getColor(R.color.color_484848));
							}

							// A date group shows its file name followed by the item count in
							// brackets. Example: count "4" gives "name (4)".
							String strCreateDate = temp.getFileName();

							if (strCreateDate == null)
								strCreateDate = "";

							String strNumberOfItem = temp.getNumberOfItem();

							if (strNumberOfItem == null)
								strNumberOfItem = "";
							myHolder.m_tvItemTitle.setText(strCreateDate + " (" + strNumberOfItem + ")");

							//scale
							FrameLayout.LayoutParams Params  = new FrameLayout.LayoutParams(imgSize, imgSize);
							// The image and its background are made square at the computed cell
							// width.
							myHolder.m_ivImageEffect.setLayoutParams( Params );
							myHolder.m_ivImageBg.setLayoutParams( Params );

							//scale
							LinearLayout.LayoutParams Params2  = new LinearLayout.LayoutParams(imgSize, imgSize);
							myHolder.m_ivImage.setLayoutParams( Params2 );


						}
						else
						{
							if (temp.isChecked())
							{
								m_view.setBackgroundColor(m_Resources.getColor(R.color.color_e2e0dc));

								if (myHolder.m_tvItemTitle != null)
								{
									myHolder.m_tvItemTitle.setTextColor(m_Resources.getColor(R.color.color_484848));
								}

								if (myHolder.m_cbSelect != null)
								{
									myHolder.m_cbSelect.setBackgroundResource(R.drawable.b_btn_smartshare_checkbox_press);
								}
							}
							else
							{
								m_view.setBackgroundColor(m_Resources.getColor(R.color.color_e2e0dc));

								if (myHolder.m_tvItemTitle != null)
								{
									myHolder.m_tvItemTitle.setTextColor(m_Resources.getColor(R.color.color_484848));
								}

								if (myHolder.m_cbSelect != null)
								{
									myHolder.m_cbSelect.setBackgroundResource(R.drawable.b_btn_smartshare_checkbox_normal);
								}
							}

							String strFileName = temp.getFileName();

							if (strFileName == null)
								strFileName = "";

							myHolder.m_tvItemTitle.setText(strFileName);

							//scale
							FrameLayout.LayoutParams Params  = new FrameLayout.LayoutParams(imgSize, imgSize);
							myHolder.m_ivImageBg.setLayoutParams( Params );

							//scale
							LinearLayout.LayoutParams Params2  = new LinearLayout.LayoutParams(imgSize, imgSize);
							myHolder.m_ivImage.setLayoutParams( Params2 );
						}

						// Clears the URL tag and image, so a reused view does not keep the
						// previous row's thumbnail.
						myHolder.m_ivImage.setTag(null);

						myHolder.m_ivImage.setImageDrawable(null);


						// In demo mode each view mode shows a fixed picture in place of a
						// thumbnail.
						if (BasePie.isDemoMode)
						{
							// test
							if (m_nViewMode == MODE_PHOTO_ALL)
								myHolder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_02);
							else if (m_nViewMode == MODE_DATE_MAIN)
								myHolder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_03);
							else
								myHolder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_04);
						}
						else
						{
							// A thumbnail URL is stored as the image tag and handed to the shared
							// image loader at the cell size. The loader's completion message is
							// handled in mCallbackHandler below.
							if (temp.getThumbnail_Url() != null)
							{
								myHolder.m_ivImageBg.setBackgroundResource(R.drawable.bg_smartshare_photo_thumb);

								myHolder.m_ivImage.setTag(temp.getThumbnail_Url());

								float m_fScale;
								// Padding is 5 dp on three sides and 7 dp at the bottom, turned
								// into pixels. Example: density 2.0 gives 10, 10, 10 and 14 px.
								m_fScale = m_Resources.getDisplayMetrics().density;
								myHolder.m_ivImage.setPadding((int)(5*m_fScale), (int)(5*m_fScale), (int)(5*m_fScale), (int)(7*m_fScale));

								App.m_imageLoader.displayImage(temp.getThumbnail_Url(), myHolder.m_ivImage, nIdx, imgSize, imgSize, true);
							}
							else
							{
								float m_fScale;
								m_fScale = m_Resources.getDisplayMetrics().density;
								myHolder.m_ivImage.setPadding((int)(5*m_fScale), (int)(5*m_fScale), (int)(5*m_fScale), (int)(7*m_fScale));

								myHolder.m_ivImage.setBackgroundResource(R.drawable.bg_photo_thumb_default);
							}
						}

					}
					catch (OutOfMemoryError e)
					{
						Log.e("OutOfMemory", "SmartShare Photo list adapter Out of Memory!!!!!!!!!! e = " + e);
						System.gc();
						// On OutOfMemoryError, it runs the garbage collector and then binds the
						// same position again by calling getView once more.
						m_view = getView(nIdx, m_view, parent);
						return m_view;

					}
					catch (Exception e)
					{
						// Any other exception returns the cell as far as it was bound, with its
						// position id set so clicks still work.
						Log.e("Exception", "SmartShare Photo list adapter Exception!!!!!!!!!! e = " + e);
						m_view.setId(nIdx);
						return m_view;
					}
				}
				else
				{
					// The placeholder gets the same cell background as the other rows.
					m_view.setBackgroundColor(m_Resources.getColor(R.color.color_e2e0dc));
				}
			}
			else
			{
				Log.d("RemoteApp", "temp is null");
			}

			// Stores the returned view back into its holder slot, position 0 in its own slot and
			// others in slot position % 25.
			if (0 == nIdx)
			{
				myArr[ArrBase].m_mainView = m_view;
				myArr[ArrBase] = myHolder;
			}
			else
			{
				myArr[nIdx % ArrSize].m_mainView = m_view;
				myArr[nIdx % ArrSize] = myHolder;
			}

			return m_view;
		}

	}

	/**
	 * Receives the image loader's messages, after resume or UpdateView has registered it. msg.obj
	 * carries the thumbnail URL, compared with the rows' URLs ignoring case.
	 */
	private Handler mCallbackHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			// thumbnail loaded: refresh if it is on screen
			case 20204:
			{
				String strThumbURL = (String) msg.obj;
				PhotoListData temp;
				int nIdx = -1;
				int nSize = m_ListData.size();

				// Finds the first row with this URL. If there is none, nIdx stays -1.
				for (int i = 0; i < nSize; i++)
				{
					temp = m_ListData.get(i);

					if ((temp != null) && (temp.getThumbnail_Url() != null) && (temp.getThumbnail_Url().equalsIgnoreCase(strThumbURL)))
					{
						nIdx = i;
						break;
					}
				}

				int nFirstIdx = m_GridView.getFirstVisiblePosition();
				int nLastIdx = m_GridView.getLastVisiblePosition();

				// The grid is redrawn only when the matching row is on screen.
				if ((nFirstIdx <= nIdx) && (nIdx <= nLastIdx))
				{
					m_Adapter.notifyDataSetChanged();
				}
			}
			break;

			// thumbnail failed: drop the URL so the default image is shown
			case 20205:
			{
				String strThumbURL = (String) msg.obj;
				PhotoListData temp;
				int nSize = m_ListData.size();

				// Every row with this URL is changed, so duplicates fall back to the default
				// picture as well.
				for (int i = 0; i < nSize; i++)
				{
					temp = m_ListData.get(i);

					if ((temp != null) && (temp.getThumbnail_Url() != null) && (temp.getThumbnail_Url().equalsIgnoreCase(strThumbURL)))
					{
						temp.setThumbnail_Url(null);
					}
				}

				m_Adapter.notifyDataSetChanged();
			}

			break;

			default:
				break;
			}
		}
	};
}
