/*
 * Base list adapter that keeps a navigation screen's rows in an untyped list that subclasses fill.
 * populate opens a progress dialog and changeItemsDataSet closes it, so overriding subclasses call
 * super in both to keep them paired. notifyDataSetChanged also shows a no-data toast when the list
 * is empty. getView returns null here, so every concrete subclass supplies its own rows.
 */
package com.lge.tv.remoteapps.navigators;

import Util.PopupUtil;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;

public abstract class NavigatorBaseAdapter extends BaseAdapter
{
	protected ArrayList<Object> _items = new ArrayList<Object>();
	protected LayoutInflater _inflater;
	
	protected int _orderIdx;
	
	public NavigatorBaseAdapter(Context context)
	{
		Log.d("lg", "NavigatorBaseAdapter creater.");
		this._inflater  = LayoutInflater.from(context);
	}//end NavigatorBaseAdapter()
	
	public void populate()
	{
		// The dialog is hosted on the activity recorded in BasePie.curActivity, not on the
		// adapter's constructor context.
		PopupUtil.showProgressDialog( BasePie.curActivity, BasePie.curActivity.getText(R.string.reading_minihome_app_list), R.drawable.ic_loading_progress );
	}//end populate()
	
	/**
	 * Subclasses override this callback to parse the response; the base version only logs.
	 */
	public void on_received_navigation_list_data(String result)
	{
		Log.d("lg", "on_received_navigation_list_data");
	}//end on_received_navigation_list_data()
	public Object removeItem(int index)
	{
		return _items.remove(index);
	}//end removeItem()
	
	public void addItem(Object unit)
	{
		_items.add(unit);
	}//end addItem()
	
	public void addItemAt(Object unit, int index)
	{
		_items.add(index, unit);
	}//end addItemAt()
	
	public void clear()
	{
		_items.clear();
	}//end clear()

	@Override
	public int getCount() {
		return _items.size();
	}

	@Override
	public Object getItem(int index) {
		return _items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Row ids are simply positions.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		return null;
	}//end getView()
	
	protected int getLastPageIndex(int totalSize, int countPerPage)
	{
		// Integer division truncates, so 25 items at 10 per page gives 2, and 20 at 10 also gives
		// 2. A countPerPage of 0 throws ArithmeticException.
		return totalSize / countPerPage;
	}//end getLastPageIndex()
	
	protected void changeItemsDataSet()
	{
		Log.d("lg", "changeItemsDataSet");
		
		PopupUtil.closeProgressDialog();
	}//end changeItemsDataSet()
	
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();

		// An empty list still notifies observers first, then the toast tells the user there is
		// nothing to show.
		if( _items == null || _items.size() <= 0 )
		{
			PopupUtil.showToast(BasePie.curActivity, BasePie.curActivity.getResources().getString(R.string.cp_navi_no_data), true);
		}
	}//end notifyDataSetChanged()
	
}//end NavigatorBaseAdapter
