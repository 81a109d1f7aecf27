/*
 * Lists the categories of one level under the last selected unit. populate either asks the TV for
 * the category tree of the manager's current provider id or, when the manager says no load is
 * needed, filters what it already holds. The response callback parses XML, stores the provider
 * name and each category in the manager's flat list, then filters as well. Filtering by level and
 * by the parent id of lastSelectedUnit fills the rows, closes the progress dialog and notifies the
 * list.
 */
package com.lge.tv.remoteapps.navigators;

import Networks.HttpRequestHandler;

import Util.PopupUtil;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.ReleaseInfo;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.util.ArrayList;

public class NavigatorCategoryAdapter extends NavigatorBaseAdapter
{
	protected int _categoryLevel;
	
	public NavigatorCategoryAdapter(Context context, int orderIdx, int categoryLevel) {
		super(context);
		
		this._orderIdx = orderIdx;
		this._categoryLevel = categoryLevel;
	}//end NavigatorCategoryAdapter()

	@Override
	public void populate()
	{
		super.populate();
		
		if( NavigationManager.getInst().hasToLoadCategory() )
		{
			// The getter is given this adapter and the callback's method name, so the response
			// arrives in on_received_navigation_list_data.
			TVDataGetter kGetter = new TVDataGetter(this, "on_received_navigation_list_data");
			kGetter.requestDataForNavigation("category", NavigationManager.getInst().getCpId(), null, null);
		}//end if()
		else
		{
			changeItemsDataSet();
		}//end if()
	}//end populate()
	
	@Override
	public void on_received_navigation_list_data(String result)
	{
		super.on_received_navigation_list_data(result);
		
		Log.d("lg","on_received_navigation_list_data : "+result);
		
		LGNodePacket kTopPacket = ResponseXmlParser.parseNavigationXml(result);
		// A null packet means parsing failed. That branch adds no rows and never reaches
		// changeItemsDataSet.
		if(kTopPacket != null)
		{
			LGNodePacket kCategoryListPacket = kTopPacket.getLGNodePacketWithName("categoryList");
			// The categoryList packet and its cpName child must both be present in a parsed
			// response.
			String kCPName = kCategoryListPacket.getLGNodePacketWithName("cpName").getTextValue();
			NavigationManager.getInst().cpName = kCPName;
			
			ArrayList<LGNodePacket> kCategoryPacketLst = kCategoryListPacket.getLGNodePacketList("category");
			for(LGNodePacket kCategoryPacket : kCategoryPacketLst)
			{
				// Every category at every level goes into one flat manager list, and
				// changeItemsDataSet later selects the rows for this level.
				CategoryOrContentOrDetailUnit kUnit = new CategoryOrContentOrDetailUnit(0, kCategoryPacket);
				NavigationManager.getInst().addCategoryUnitToAllCategoryLst(kUnit);
			}//end for()
			
			changeItemsDataSet();
		}
		else
		{
			// Non-release builds add the last request message and the raw response to the error
			// toast.
			if( !ReleaseInfo._isReleaseMode )
			{
				PopupUtil.showToast( BasePie.curActivity, BasePie.curActivity.getResources().getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+
						BasePie.curActivity.getResources().getString(R.string.cp_navi_fail_to_get_data_2)+"\n"+
						HttpRequestHandler.lastRequestMessage+"\n"+result  );
			}
			else
			{
				PopupUtil.showToast( BasePie.curActivity, BasePie.curActivity.getResources().getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+		
						BasePie.curActivity.getResources().getString(R.string.cp_navi_fail_to_get_data_2)  );
			}
		}//end if()
	}//end on_received_navigation_list_data()

	@Override
	protected void changeItemsDataSet()
	{
		super.changeItemsDataSet();
		
		NavigationManager kMngr = NavigationManager.getInst();
		// With no unit selected yet, the parent id passed to the level filter is null.
		String kId = null;
		if(kMngr.lastSelectedUnit != null)
			kId = kMngr.lastSelectedUnit.id;
		
		ArrayList<CategoryOrContentOrDetailUnit> kLst = kMngr.getCategoryLstWithLevelAndParentId(_categoryLevel, kId);
		// Matching units are appended, and any rows already in _items are kept.
		_items.addAll(kLst);
		
		Log.d("lg", "changeItemsDataSet! last selected unit's kId : "+kId+" kLst.size: "+kLst.size());
		
		notifyDataSetChanged();
	}//end changeItemsDataSet()
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View kView;
		CategoryOrContentOrDetailUnit kUnit = (CategoryOrContentOrDetailUnit)_items.get(index);
		
		// Pads use a layout that shows only the category title and hides the item title.
		if(BasePie.isPad)
		{//pad는 전부 텍스트 전용만 보여줌
			// A recycled convertView is reused as is and only its text is reset.
			if(convertView == null)
			{
				kView = _inflater.inflate(R.layout.list_item_cp_category_pad, null);
			}
			else
			{
				kView = convertView;
			}//end if()
			
			TextView categoryView = (TextView)kView.findViewById(R.id.item_category_title);
			TextView kTitleView = (TextView)kView.findViewById(R.id.item_title);
			kTitleView.setVisibility(View.INVISIBLE);
			
			categoryView.setText(kUnit.title);
			categoryView.setTextColor(Color.BLACK);
		}
		else
		{//phone도 텍스트만 보여줌
			if(convertView == null)
			{
				kView = _inflater.inflate(R.layout.list_item_icon_one_line, null);
			}
			else
			{
				kView = convertView;
			}//end if()
			TextView kTitleView = (TextView)kView.findViewById(R.id.item_title);
			kTitleView.setText(kUnit.title);
			
			kTitleView.setTextColor(Color.BLACK);

			// Rows alternate backgrounds by position: for example rows 0 and 2 get the even
			// drawable and row 1 the odd one.
			if(index % 2 == 0)
				kView.setBackgroundResource(R.drawable.sel_cp_navi_item_even);
			else
				kView.setBackgroundResource(R.drawable.sel_cp_navi_item_odd);
		}//end if()
		
		return kView;
	}//end getView()
	
}//end NavigatorCategoryAdapter
