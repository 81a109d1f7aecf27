/*
 * Shows one step of a navigation drill-down as a list whose rows are categories, contents or
 * details, picked by the order type that the NavigationManager singleton reports for the current
 * order index. onCreate takes a snapshot of the manager's order index, last selected unit and, for
 * category orders, category level. updateView writes that snapshot back into the shared manager
 * before it binds the list. Tapping a row records the selection in the manager, advances it and
 * opens the next screen. Back steps the manager with goPrev.
 */
package com.lge.tv.remoteapps.navigators;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.EtcUtil;

public class NavigatorActivity extends TopActivity
{
	private NavigatorBaseAdapter _adapter;
	private ListView _listView;
	
	//top order only
	protected CategoryOrContentOrDetailUnit _lastSelectedUnit;
	protected int _orderIdx;
	
	//category only
	protected int _categoryLevel = -1;
	protected ImageButton _btnTouchPanel;
	
	/**
	 * The selected row is stored both as the selected cell unit and as lastSelectedUnit, and the
	 * next screen reads the latter in its onCreate.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rid) {
			CategoryOrContentOrDetailUnit kUnit = (CategoryOrContentOrDetailUnit)_adapter.getItem(position);
			NavigationManager.getInst().setSelectedCellUnit(kUnit);

			NavigationManager kMngr = NavigationManager.getInst();
			kMngr.lastSelectedUnit = kUnit;
			
			// Order type 0 is a category step, 1 a content step, and any other value a detail
			// step, matching the adapters chosen in getNavigatorAdapter.
			int kType = kMngr.getOrderTypeWithOrderIndex(_orderIdx);
			Log.d("lg", "_orderIdx : "+_orderIdx+" , kType: "+kType);
			switch(kType)
			{
				case 0:
				{
					// The chosen category is recorded at this screen's level first. If it has
					// child categories the manager stays in category order and moves on a
					// category; otherwise it moves to the next order.
					kMngr.addSelectedCategoryUnitWithLevelToLst(_categoryLevel, kUnit);
					
					if(kMngr.hasNextCategory(kUnit.id))
					{
						kMngr.nextCategory();
					}
					else
					{
						kMngr.nextOrder();
					}
					showNavigatorActivity();
				}
				break;
				
				case 1:
				{
					kMngr.nextOrder();
					showNavigatorActivity();
				}
				break;
				
				default:
				{
					kMngr.nextOrder();
					showNavigatorDetailActivity();
				}
				break;
			}
		}
	};

	protected View.OnClickListener onTouchPadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showTouchPad(true);
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// On an invalid app status it returns right after super.onCreate, so the body view,
		// buttons and list are never set up.
		if(EtcUtil.isValidAppStatus() == false)
		{
			Log.e("lg", "EtcUtil.isValidAppStatus() is false. so return;");
			return;
		}
		
		this.setBodyView(R.layout.act_navigator);
		
		setTopTitle(NavigationManager.getInst().getCurrentTitle());
		
		NavigationManager kMngr = NavigationManager.getInst();
		// These snapshot fields let this screen restore the manager later, after deeper screens
		// have moved it on.
		_orderIdx = kMngr.getCurrentOrderIndex();
		_lastSelectedUnit = kMngr.lastSelectedUnit;
		// For non-category orders _categoryLevel keeps its initial -1.
		if(kMngr.getOrderTypeWithOrderIndex(_orderIdx) == 0 )
		{
			_categoryLevel = kMngr.getCurrentCategoryLevel();
		}//end if()
		
		this._btnTouchPanel = (ImageButton)this.findViewById(R.id.btn_show_touch_panel);
        this._btnTouchPanel.setOnClickListener(onTouchPadClickListener);
		
		Log.d("lg", "[NavigatorActivity] (current info) _orderIdx: "+_orderIdx+" , _categoryLevel: "+_categoryLevel);

		//second screen & smart search button
		if(DiscoveredDeviceUnit.isSupportingSDPSearch == true)
		{
			// With SDP search support the controller icon moves to the extend button and search
			// takes the image button; otherwise the controller uses the image button alone.
			this.setRightExtendButton(R.drawable.icon_controller, onSecondTvBtnClickListener);
			this.setRightImageButton(R.drawable.icon_search, onSmartSearchBtnClickListener);
		}
		else
		{
			this.setRightImageButton(R.drawable.icon_controller, onSecondTvBtnClickListener);
		}
		
		updateView();
	}//end onCreate()
	
    protected void updateView()
	{
		NavigationManager kMngr = NavigationManager.getInst();
		// The manager is re-pointed at this screen's order, selection and level before the adapter
		// reads it, since the shared singleton may still reflect another screen.
		kMngr.setOrderIndex(_orderIdx);
		kMngr.lastSelectedUnit = _lastSelectedUnit;
		if(kMngr.getOrderTypeWithOrderIndex(_orderIdx) == 0 )
		{
			kMngr.setCategoryLevel(_categoryLevel);
		}//end if()
		
		boolean isNeedLoad = false;
		// The adapter is created only once per activity, and later calls only rebind it to the
		// list view.
		if(_adapter == null)
		{
			isNeedLoad = true;
		}//end if()
		
		if(isNeedLoad)
		{
			_adapter = getNavigatorAdapter(kMngr.getOrderTypeWithOrderIndex(_orderIdx));
		}//end if()
		
		_listView = (ListView)findViewById(R.id.list_navigator);
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(onItemClickListener);
		
		if(isNeedLoad)
		{
			// Loading is deferred by 500 ms and happens only on first creation, so rebinding never
			// fetches data again.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					_adapter.populate();
				}//end run()
			}, 500);
		}//end if()
	}//end updateView()

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onBackPressed()
	{
		// The manager steps back before super.onBackPressed finishes the activity.
		NavigationManager.getInst().goPrev();
		
		super.onBackPressed();
	}
	
	/**
	 * depth is the order type, so 0 gives a category adapter built with this screen's order index
	 * and level.
	 */
	private NavigatorBaseAdapter getNavigatorAdapter(int depth) {
		NavigatorBaseAdapter adapter;
		switch(depth) {
		case 0:
			adapter = new NavigatorCategoryAdapter(this, _orderIdx, _categoryLevel);
			break;
			
		case 1:
			adapter = new NavigatorContentAdapter(this);
			break;
			
		default:
			adapter = new NavigatorDetailAdapter(this);
		}//end switch
		return adapter;
	}//end getNavigatorAdapter()
	
}//end NavigatorActivity
