/*
 * Shows one mini-home page of TV apps (type 2 is premium, type 3 is my apps) in a drag-and-drop
 * grid, and loads it from the TV through a chain of callbacks. showAppList clears the adapter,
 * opens a progress dialog and asks for the app count. The count callback requests the list, and
 * the list callback fills the adapter. It then starts icon loading and, when content navigation is
 * supported, navigation-order loading. The dialog closes only once both _isFinishIconLoad and
 * _isFinishCpNavigationLoad are true. Long click, the edit button, and the reset and done handlers
 * switch edit mode, in which drops reorder the list and done saves it.
 */
package com.lge.tv.remoteapps.MiniHomes;

import Util.ConverterUtil;
import Util.PopupUtil;
import Util.StringUtil;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lge.tv.remoteapps.Base.AppUnit;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.LGXmlParser;
import com.lge.tv.remoteapps.Utils.LogSavedOnFile;
import com.lge.tv.remoteapps.Views.AppListAdapter;
import com.lge.tv.remoteapps.Views.DragDropGridView;
import com.lge.tv.remoteapps.navigators.CategoryOrContentOrDetailUnit;
import com.lge.tv.remoteapps.navigators.NavigationManager;

import java.util.ArrayList;

public class AppListBaseActivity extends MiniHomeBaseActivity {

	/**
	 * Adapter positions are the indexes used by _icon_iterator, drag-and-drop and item clicks.
	 */
	protected AppListAdapter _adapter;
	protected DragDropGridView _itemList;
	protected ImageButton _btnTouchPanel;
	protected ViewFlipper _bottomBtnPage;
	/**
	 * While true, item clicks are ignored and the bottom edit button page is shown.
	 */
	protected boolean _isEditMode = false;
	
	private Button _btnEditMode;

	private TextView _demoMsg;
	
	/**
	 * Each flag is set false just before its load starts and true when that load ends. Whichever
	 * load finishes last closes the progress dialog.
	 */
	boolean _isFinishIconLoad = false;
	boolean _isFinishCpNavigationLoad = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Demo mode uses a separate layout and never attaches the long-click listener, so it
		// cannot enter edit mode by long press.
		if(BasePie.isDemoMode)
		{
			setBodyView(R.layout.act_app_list_demo);
		}
		else
		{
			setBodyView(R.layout.act_app_list);			
		}
		
		_itemList = (DragDropGridView) findViewById(R.id.list_apps);
		_itemList.setOnItemClickListener(onItemClickListener);
		if(!BasePie.isDemoMode)
		{
			_itemList.setOnItemLongClickListener(onItemLongClickListener);
		}
		
		_itemList.setOnDropListener(onDropListener);

		_bottomBtnPage = (ViewFlipper) findViewById(R.id.page_bottom_button);
		_btnTouchPanel = (ImageButton)findViewById(R.id.btn_show_touch_panel);
		_btnTouchPanel.setOnClickListener(onTouchPadClickListener);

		_adapter = new AppListAdapter(this);
		_itemList.setAdapter(_adapter);
		
		_btnEditMode = (Button)findViewById(R.id.btn_edit_mode);
		_btnEditMode.setOnClickListener(onEditModeBtnClickListener);
		
		_demoMsg = (TextView)findViewById(R.id.text_demo_msg);
		
		// The Handler is created on the UI thread, so the posted runnable runs there after
		// onCreate returns, once the body view is in place.
		final Handler mHandler = new Handler();
		
		_isReseting = false;
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				showWhichList(miniHomePosition);
				
				if(BasePie.isDemoMode)
				{
					setRightExtendButton(R.drawable.icon_controller, onSecondTvBtnClickListener);
					setRightImageButton(R.drawable.icon_search, onSmartSearchBtnClickListener);

					_demoMsg.setVisibility(View.VISIBLE);
				}
				else
				{
					// Without SDP search, the right button becomes refresh, which reloads the
					// whole list through refreshListener.
					if(DiscoveredDeviceUnit.isSupportingSDPSearch)
					{
						setRightExtendButton(R.drawable.icon_controller, onSecondTvBtnClickListener);
						setRightImageButton(R.drawable.icon_search, onSmartSearchBtnClickListener);
					}
					else
					{
						setRightExtendButton(R.drawable.icon_controller, onSecondTvBtnClickListener);
						setRightImageButton(R.drawable.icon_refresh, refreshListener);
					}
				}				
			}
		});

		// This runs before the posted runnable, which sets up the list and the top buttons later.
		setTopPageIconHide();
	}

	@Override
	protected void showDemoAppList() {
		
		// The demo list replaces the adapter content. The extra message is shown only for
		// positions 2 and 3.
		_adapter.setList(getDemoList());
		_adapter.notifyDataSetChanged();
		
		if(miniHomePosition == 2)
		{
			showDemoMsg(getString(R.string.please_connect_premium_1)+
					"\n"+getString(R.string.please_connect_premium_2)+
					"\n\n("+getString(R.string.please_connect_diff_model)+")");
		}
		else if(miniHomePosition == 3)
		{
			showDemoMsg(getString(R.string.please_connect_myapp_1)+
					"\n"+getString(R.string.please_connect_myapp_2)+
					"\n\n("+getString(R.string.please_connect_diff_model)+")");
		}
	}

	@Override
	protected void showDemoPadAppList(int $type) {
		showDemoAppList();
	}

	@Override
	protected void showAppList(int $type) {
		
		// Later callbacks, titles and edit-mode branches all read miniHomePosition, so it must be
		// stored before the request chain starts.
		miniHomePosition = $type;
		
		Log.i("lg", "miniHomePosition : " + miniHomePosition);

		// Clearing first keeps stale items from the previous page from showing while the new list
		// loads.
		_adapter.removeAll();
		_adapter.notifyDataSetChanged();
		
		if(DiscoveredDeviceUnit.isSupportingContentNavigation) {
			loadPlexAppPrefixUrl();
		}
		
		// The dialog stays open until the load flags or an error path close it.
		PopupUtil.showProgressDialog(BasePie.curActivity, getText(R.string.reading_minihome_app_list), R.drawable.ic_loading_progress);
		
		loadAppCount();
	}

	@Override
	public void on_receiving_total_app_count(String $result) 
	{
		// A null reply closes the dialog and ends the chain, so no list is requested.
		if ($result == null) 
		{
			PopupUtil.closeProgressDialog();
			PopupUtil.showToast(this, "null app count");
			LogSavedOnFile.doLogSavedOnFile("null app count");
			return;
		}
		else
		{
			// A count of 0 only shows a no-data toast. A negative count opens the timeout dialog,
			// offering exit or a device scan. A positive count such as 12 calls loadAppList(12).
			int kCnt = getReceivingTotalAppCount($result);
			if(kCnt == 0)
			{
				PopupUtil.closeProgressDialog();
				PopupUtil.showToast(this, getResources().getString(R.string.cp_navi_no_data));
			}
			else if(kCnt < 0)
			{
				PopupUtil.closeProgressDialog();
				LogSavedOnFile.doLogSavedOnFile("zero app count : "+$result);
				PopupUtil.showMessageDialog(
						this, 
						null, 
						setPopupViewMsg(getResources().getString(R.string.timeout_popup_message)), 
						onExitClickListener, getResources().getString(R.string.timeout_popup_exit),
						onDeviceScanClickListener, getResources().getString(R.string.timeout_popup_device_scan)
						);
				return;
			}
			else
			{
				loadAppList(kCnt);
			}
		}

	}


	@Override
	public void on_receiving_app_list(String $result)
	{
		Log.i("lg", "on_receiving_app_list "+$result);
		
		if ($result == null) 
		{
			PopupUtil.closeProgressDialog();
			PopupUtil.showToast(this, "null app list");
			LogSavedOnFile.doLogSavedOnFile("null app list");
			return;
		}

		// If the reply can't be parsed into an AppListInfo, the dialog is closed and the adapter
		// keeps its cleared state.
		AppListInfo appListInfo = getReceivingAppList($result);
		
		if(appListInfo == null)
		{
			PopupUtil.closeProgressDialog();
			PopupUtil.showToast(this, "null appListInfo");
			LogSavedOnFile.doLogSavedOnFile("null appListInfo"+$result);
			return;
		}
		
		_adapter.setList(appListInfo.appList);
		_adapter.notifyDataSetChanged();

		int count = _adapter.getTotalCount();

		// With items, both loads start together. Without content navigation, the navigation flag
		// is set true at once, so only the icons gate the dialog. With no items, only the edit
		// button visibility changes.
		if (count > 0)
		{	
			if(DiscoveredDeviceUnit.isSupportingContentNavigation)
			{
				_isFinishCpNavigationLoad = false;
				loadNavigationOrder();
			}
			else
			{
				_isFinishCpNavigationLoad = true;
			}
			
			_isFinishIconLoad = false;
			loadIcon(0, "on_received_icon_image");
		}
		else
		{
			setBtnEditModeVisible(true);
		}
	}

	/**
	 * Collects the cpid of each app that has one and is not flagged as adult. With no such ids, no
	 * request is sent and navigation counts as finished right away.
	 */
	protected void loadNavigationOrder()
	{
		Log.i("lg", "loadNavigationOrder ========================== "+_adapter.getTotalCount());
		
		ArrayList<String> kCpIds = new ArrayList<String>();
		
		for(AppUnit unit : _adapter.getList())
		{
			if(!StringUtil.isNull(unit.cpid) && !unit.isAdultApp)  // 19금은 제외!
				kCpIds.add(unit.cpid);
		}
		
		if(kCpIds.size() == 0)
		{
			_isFinishCpNavigationLoad = true;
			// Icons may already be done if they finished first, so the dialog is closed here in
			// that case.
			if(_isFinishCpNavigationLoad && _isFinishIconLoad)
			{
				PopupUtil.closeProgressDialog();
			}
		}
		else
		{
			requestNavigationOrder(kCpIds);
		}
	}

	@Override
	public void on_received_navigation_order(String $result) 
	{
		// The parse writes navigation orders into the adapter's own AppUnit objects. The notify
		// below redraws them after the flag check.
		ArrayList<AppUnit> kList = _adapter.getList();
		// 네이게이션 오더 배열을 파싱해서 appUnit 에 Nav order lst 담기
		parseNavigationOrder($result, kList);
		
		_isFinishCpNavigationLoad = true;
		if(_isFinishCpNavigationLoad && _isFinishIconLoad)
			PopupUtil.closeProgressDialog();
		
		_adapter.notifyDataSetChanged();
	}
	
	/**
	 * Loads icons one at a time instead of in a loop. Each callback calls loadIcon again with the
	 * next index. With 3 items the calls go loadIcon(0), (1), (2), then loadIcon(3) hits the end
	 * branch.
	 */
	@Override
	protected void loadIcon(int $idx, String $method) 
	{	
		Log.e("lg", "loadIcon: "+$idx);
		
		// Past the last item, the icon flag is set and the dialog closes if navigation is also
		// done. The edit button is shown only when no undeleted items remain.
		if(_adapter.getTotalCount() <= $idx)
		{
			Log.d("lg", "last adapter item. close progress dialog  ");
			// 마지막 아이콘 처리
			_isFinishIconLoad = true;
			
			if(_isFinishCpNavigationLoad && _isFinishIconLoad)
			{
				PopupUtil.closeProgressDialog();
			}
			
			setBtnEditModeVisible(_adapter.getNotDeletedItemCount() != 0 ? false : true);
			return;
		}
		
		// Callbacks read _icon_iterator to know which item the icon belongs to, so only one icon
		// request can be in flight in this chain.
		_icon_iterator = $idx;
		
		AppUnit kUnit = (AppUnit) _adapter.getItem(_icon_iterator);

		// $method is the name of one of this class's icon callbacks and is passed through
		// unchanged.
		getIcon($method, kUnit);
	}

	/**
	 * A null bitmap is skipped but still advances the index, so one missing icon does not stop the
	 * chain.
	 */
	public void on_received_icon_image(BitmapDrawable $bmp) 
	{
		if($bmp != null)
		{
			_adapter.setItemIcon(_icon_iterator, $bmp);
			AppUnit unit = (AppUnit)_adapter.getItem(_icon_iterator);
			saveIconImage($bmp, unit);
		}

		loadIcon(_icon_iterator + 1, "on_received_icon_image");
	}

	/**
	 * Sets the icon at _icon_iterator without calling loadIcon, so only one item is updated and
	 * the chain stops.
	 */
	public void on_received_icon_image_no_iteration(BitmapDrawable $bmp) {
		if($bmp != null)
		{
			_adapter.setItemIcon(_icon_iterator, $bmp);
		}
		else
		{
			LogSavedOnFile.doLogSavedOnFile("bitmap image(icon) is null(2)!!!");
			Log.e("lg", "bitmap image(icon) is null(2)!!!");
		}
	}

	/**
	 * Uses a stored icon file for the current item, then advances exactly as a received icon does.
	 */
	@Override
	protected void showStoredIconImage(String $filePath)
	{
		_adapter.setItemIcon(_icon_iterator, getStoredIconImage($filePath));
		
		loadIcon(_icon_iterator + 1, "on_received_icon_image");
	}

	
	/**
	 * Position -1 is passed to setDragMode when edit mode is not started from a long-pressed item.
	 */
	protected void setEditMode(boolean $isEditMode) {
		
		setEditMode($isEditMode, -1);
	}
	
	/**
	 * Entering edit mode hides the top-right buttons and the touch panel, shows the bottom page
	 * and sets the edit title. Leaving it restores them. Only my apps (3) puts the adapter in edit
	 * mode; premium (2) forces it off.
	 */
	protected void setEditMode(boolean $isEditMode, int $position) {

		if ($isEditMode)
		{
			setRightImageButtonHide();
			setRightExtendButtonHide();
			if(miniHomePosition == 3){
				setTopTitle(R.string.edit_mini_my_apps);
			} else if(miniHomePosition == 2) {
				setTopTitle(R.string.edit_mini_premium);
			}
		}
		else
		{
			setRightImageButtonVisible();
			setRightExtendButtonVisible();
			if(miniHomePosition == 3){
				setTopTitle(R.string.title_my_apps);
			} else if(miniHomePosition == 2) {
				setTopTitle(R.string.title_premium);
			}
		}

		_isEditMode = $isEditMode;

		// The position is the long-pressed item, so a drag can begin from it.
		_itemList.setDragMode($isEditMode, $position);

		LinearLayout touchPanelLayout = (LinearLayout)findViewById(R.id.show_touch_panel_layout);
		if ($isEditMode)
			touchPanelLayout.setVisibility(View.GONE);
		else
			touchPanelLayout.setVisibility(View.VISIBLE);

		int bottomVisible = $isEditMode ? View.VISIBLE : View.GONE;
		_bottomBtnPage.setVisibility(bottomVisible);

		if(miniHomePosition == 3)
			_adapter.setEditMode($isEditMode);
		else if(miniHomePosition == 2)
			_adapter.setEditMode(false);
		
		if($isEditMode)
		{
			// Child 1 holds the premium edit buttons and child 2 the my-apps edit buttons.
			if(miniHomePosition == 2)
				_bottomBtnPage.setDisplayedChild(1);
			else if(miniHomePosition == 3)
				_bottomBtnPage.setDisplayedChild(2);
			_adapter.notifyDataSetChanged();

			setBtnEditModeVisible(false);
		}
		else
		{
			if(!BasePie.isDemoMode)
			{
				// The long-click listener is attached again after edit mode ends, except in demo
				// mode.
				_itemList.setOnItemLongClickListener(onItemLongClickListener);
			}

			_adapter.setEditMode($isEditMode);

			setBtnEditModeVisible(_adapter.getNotDeletedItemCount() == 0 ? true : false);
		}

	}
	
	/**
	 * Does nothing outside my apps (position 3).
	 */
	private void setBtnEditModeVisible(boolean $isVisible){
		if(miniHomePosition == 3){
			_btnEditMode.setVisibility($isVisible ? View.VISIBLE: View.GONE);
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rid) {
			
			// Clicks do nothing in demo or edit mode, or on an item marked deleted.
			if(!BasePie.isDemoMode && !_isEditMode)
			{
				AppUnit kItem = (AppUnit) _adapter.getItem(position);

				if(kItem.isDeleted)
					return;

				Log.w("lg", "아이템클릭 | 앱 id : " + kItem.auid + " | 이름 : " + kItem.name);

				// Apps with sub-content open the navigator, with NavigationManager seeded with the
				// app's navigation order and title. Any other app is launched on the TV, with a
				// loading dialog.
				if(kItem.hasSubContent())
				{
					NavigationManager.getInst().init(kItem.getNavigationOrderLst(), kItem);
					CategoryOrContentOrDetailUnit kUnit = new CategoryOrContentOrDetailUnit();
					kUnit.title = kItem.name;
					NavigationManager.getInst().setLastSelectedUnit(kUnit);
					NavigationManager.getInst().setInitTitle(kUnit.title);

					showNavigatorActivity();
				}
				else
				{
					new TVController().cmdExecuteApp(kItem.auid, LGXmlParser.convertSpecialKeyToReset(kItem.name), null);
					PopupUtil.showProgressDialog(BasePie.curActivity, BasePie.curActivity.getResources().getString(R.string.now_loading), 30f, R.drawable.ic_loading_progress);
				}
			}
		}
	};
	
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() 
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rid) {
			
			// Returning false leaves the long press unconsumed while touches are locked after a
			// drag.
			if(!_adapter.canTouchDeleteIcon) {
				Log.w("lg", "canTouchDeleteIcon is false. so return!");			
				return false;
			}
			
			Log.d("lg", "app list 아이템 롱클릭 | 위치 : " + position + ", id : " + rid);

			if(!BasePie.isDemoMode)
			{
				_adapter.canTouchDeleteIcon = false;  // 드래그&드롭을 위해 처음에 false로 막기! 이후에 true
				
				setEditMode(true, position);
			}
			
			return true;
		}
	};
	
	/**
	 * A drop onto a deleted item cancels the move. Otherwise the item is removed at from and
	 * inserted at to. If the adapter uses list indexing, moving from 0 to 2 in [A,B,C,D] gives
	 * [B,C,A,D].
	 */
	private DragDropGridView.OnDropListener onDropListener = new DragDropGridView.OnDropListener() {
		@Override
		public void drop(int from, int to) {

			Log.i("lg", "drop from: " + from + " , to: " + to);

			try {
				AppUnit checkItem = (AppUnit) _adapter.getItem(to);
				if (checkItem != null) {
					Log.i("lg", "checkItem.isDeleted : " + checkItem.isDeleted);
					if (checkItem.isDeleted) {
						// Every finished or cancelled drop unlocks touches again through
						// setCanTouchEnable's 600 ms delay.
						setCanTouchEnable();
						return;
					}
				} else {
					Log.e("lg", "checkItem is null!");
				}

				AppUnit item = _adapter.removeItemAt(from);
				_adapter.addItemAt(to, item);

				_adapter.notifyDataSetChanged();

				setCanTouchEnable();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void dropCancel() {
			setCanTouchEnable();
		}
	};
	
	private View.OnClickListener refreshListener = new View.OnClickListener()
	{	
		@Override
		public void onClick(View v) {
			showAppList(miniHomePosition);
		}
	};
	
	private View.OnClickListener onEditModeBtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			setEditMode(true);
		}
	};

	/**
	 * Sets _isReseting and deletes stored icons before reloading, so the reload fetches icons
	 * again. Edit mode is then re-entered while the reload is still pending.
	 */
	public void onEditResetBtnClicked(View $view) {

		_isReseting = true;
		
		removeIconImage();

		showAppList(miniHomePosition);
		setEditMode(true);
	}

	/**
	 * Leaves edit mode first, then replaces the adapter content with the rearranged list and saves
	 * it to the DB for the current page.
	 */
	public void onEditDoneBtnClicked(View $view) {

		setEditMode(false);
		
		ArrayList<AppUnit> target;
		
		target = _adapter.rearrangeList(_adapter.getList());
		
		_adapter.removeAll();
		_adapter.setList(target);
		saveListInfoToDB(miniHomePosition, _adapter.getList());
		_adapter.notifyDataSetChanged();
	}

	/**
	 * Handles app add and remove events from the TV. Nothing happens unless both action and auid
	 * are present. Any action other than "add" is treated as a delete. Changes apply only when the
	 * packet type matches miniHomePosition.
	 */
	@Override
	protected void handleEvent_App_Change(LGNodePacket $packet)
	{
		Log.d("lg", "handleEvent_App_Change()");
		
		ArrayList<AppUnit> target;
		
		// packet fields used: action, type (2: premium, 3: myapp), auid, appname
		
		String kAction = $packet.getLGNodePacketWithName("action").getTextValue();
		if(kAction != null)
		{
			String kAppType = $packet.getLGNodePacketWithName("type").getTextValue();
			int kAppTypeIdx = ConverterUtil.stringToInt(kAppType);
			String kAuid = $packet.getLGNodePacketWithName("auid").getTextValue();
			if(kAuid != null)		// auid 없으면 처리 안 함
			{
				String kName = $packet.getLGNodePacketWithName("appname").getTextValue();
				
				Log.d("lg", "handleEvent_App_Change, kAppTypeIdx : "+kAppTypeIdx + "   , _type: "+miniHomePosition);
				
				boolean needLoadIcon = false;
				
				if(kAction.equalsIgnoreCase("add"))
				{
					if(kAppTypeIdx == miniHomePosition)
					{
						Log.d("lg", "handleEvent_App_Change, ADD : " + kName);
						// A new item starts with the launcher drawable until its real icon is
						// loaded below.
						_adapter.addItem(kAuid, R.drawable.ic_launcher, kName);
						needLoadIcon = true;
					}
				}
				else
				{
					if(kAppTypeIdx == miniHomePosition)
					{
						Log.d("lg", "handleEvent_App_Change, DEL : " + kAuid);
						_adapter.deleteItem(kAuid);
					}
				}

				// The list is rearranged and reset even when the event was for another page.
				target = _adapter.rearrangeList(_adapter.getList());

				Log.d("lg", "_adapter.getList().size(): "+_adapter.getList().size());
				Log.d("lg", "target.size(): "+target.size());
	
				_adapter.setList(target);
				_adapter.notifyDataSetChanged();
				
				setBtnEditModeVisible(_adapter.getNotDeletedItemCount() == 0 ? true : false);
				
				if(needLoadIcon){

					if(DiscoveredDeviceUnit.isSupportingContentNavigation) {
						loadCommonAppInfo(kAuid);
					}
					
					// Loads the icon for index 0 only, since the no-iteration callback does not
					// advance.
					loadIcon(0, "on_received_icon_image_no_iteration");
				}
			}
		}
		
	}
	
	/**
	 * Re-enables long-press after 600 ms on the UI handler. The adapter null check guards against
	 * a missing adapter by then.
	 */
	private void setCanTouchEnable() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if(_adapter != null) {
					_adapter.canTouchDeleteIcon = true;
				}
			}
		};

		Handler kHandler = new Handler();
		kHandler.postDelayed(runnable, 600);
	}
	
	/**
	 * Back returns to the mini-home screen instead of using the default back behavior.
	 */
	@Override
	public void onBackPressed() {
		showMinihomeActivity();
	}
	
	/**
	 * Copies cpid (only when non-null) and the adult flag onto every list item whose auid matches.
	 * Items with a null auid are skipped.
	 */
	@Override
	public void setAppInfo(AppUnit $appUnit) {
		
		Log.d("lg", "[setAppInfo]");
		
		if(_adapter == null) {
			Log.e("lg", "[setAppInfo] _adapter is null! so return");
			
			return;
		}
		
		if($appUnit != null)
		{
			for(AppUnit unit : _adapter.getList())
			{
				if(!StringUtil.isNull(unit.auid)) {
					Log.e("lg", "unit.auid: "+unit.auid+" , "+"$appUnit.auid: "+$appUnit.auid);
					if($appUnit.auid.equals(unit.auid)) 
					{
						if($appUnit.cpid != null)
							unit.cpid = $appUnit.cpid;
						unit.isAdultApp = $appUnit.isAdultApp;
						Log.e("lg", "app info changed! name: "+unit.name+" , cpid : "+unit.cpid+" , unit.isAdultApp: "+unit.isAdultApp);
					}
				}
			}
			_adapter.notifyDataSetChanged();
		}
		else
		{
			Log.e("lg", "[setAppInfo] $appUnit is null! so return");
		}
	}

	/**
	 * A null or empty string hides the message. On pads, the text size is 20 multiplied by the
	 * display density.
	 */
	public void showDemoMsg(String $str)
	{
		if(StringUtil.isNull($str))
		{
			_demoMsg.setVisibility(View.GONE);			
		}
		else
		{
			_demoMsg.setVisibility(View.VISIBLE);
			
			if (BasePie.isPad)
			{
				// scale 20 by screen density
				_demoMsg.setTextSize(20f * getBaseContext().getResources().getDisplayMetrics().density);
			}
			
			_demoMsg.setText($str);
		}
	}

}
