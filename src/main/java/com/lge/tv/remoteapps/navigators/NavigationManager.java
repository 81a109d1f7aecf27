/*
 * Tracks drill-down navigation through an app's ordered screens (category, content, detail) by
 * keeping the current order index, the category level and a stack of earlier depths that goPrev
 * restores. getInst hands out one shared instance; on pads, mini home position 3 gets a second,
 * separate instance. Callers call init with the order list and app, feed categories through
 * addCategoryUnitToAllCategoryLst, advance with nextCategory or nextOrder, and go back with
 * goPrev. Each advance clears the cached adapter, so the next getCurrentNavigatorAdapter call
 * builds a fresh one for the new depth. Static helpers fill a LinearLayout with detail-info rows
 * and derive image cache paths.
 */
package com.lge.tv.remoteapps.navigators;

import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.AppUnit;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.MiniHomes.MiniHomeBaseActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.EtcUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

public class NavigationManager {

	public static String _prefixThumbUrl;
	/**
	 * Folder name that getImageFilePath appends to the icon cache path.
	 */
	public static final String _cpImageSubPath = "cp_images";

	/**
	 * Level 0 means navigation is inactive (see checkNavigationActive); init starts at 1 and
	 * nextCategory adds one per step down.
	 */
	private int _categoryLevel = 0;
	private static final int _INIT_LEVEL = 0;
	private static final int _START_LEVEL = 1;

	// param
	private int _orderIdx;
	/**
	 * Steps of the current app's navigation; _orderIdx indexes into it, and each entry's type is 0
	 * for category, 1 for content and 2 for detail.
	 */
	private ArrayList<NaviOrderUnit> _orderLst;
	private AppUnit _appUnit;
	
	protected String cpName;

	/**
	 * Chain of units the user picked, pruned by level in addSelectedCategoryUnitWithLevelToLst and
	 * turned into a request parameter by getCategoryIdAndLevelParam.
	 */
	private ArrayList<CategoryOrContentOrDetailUnit> _selectedCategoryUnitLst;
	/**
	 * Every category loaded for the app, searched by level and parentId; it stays null until the
	 * first init.
	 */
	private ArrayList<CategoryOrContentOrDetailUnit> _allCategoryLst;

	// adapter
	NavigatorBaseAdapter _adapter;

	private static NavigationManager _inst;
	private static NavigationManager _instForMyApps;

	private NavigationManager() {
	}

	/**
	 * Resets the level to 0 on live instances before dropping them, so any caller still holding
	 * one sees checkNavigationActive return false.
	 */
	public static void initManager() {
		Log.d("lg","[initManager]");
		if (_inst != null) {
			_inst._categoryLevel = _INIT_LEVEL;
			_inst = null;
		} else {
	        Log.d("lg","_inst is already null");
		}
		if (_instForMyApps != null) {
			_instForMyApps._categoryLevel = _INIT_LEVEL;
			_instForMyApps = null ;
		} else {
	        Log.d("lg","_instForMyApps is already null");	
		}
	}

	/**
	 * On phones every caller shares _inst; on pads the mini home position picks the instance, so
	 * position 3 navigates without disturbing the other screens.
	 */
	public static NavigationManager getInst() {
		if(!BasePie.isPad){
			if (_inst == null) {
				_inst = new NavigationManager();
			}
			return _inst;
			
		} else{
			
			// the my-apps mini home keeps its own navigation state
			switch(MiniHomeBaseActivity.miniHomePosition){
				case 2 : {
					if(_inst == null){
						Log.e("lg","_inst is null. so create!");
						_inst = new NavigationManager();
					}
					return _inst;
				} 
				case 3 : {
					if(_instForMyApps == null){
						Log.e("lg","_instForMyApps is null. so create!");
						_instForMyApps = new NavigationManager();
					}
					return _instForMyApps;
				}
				default : {
					if (_inst == null) {
						_inst = new NavigationManager();
					}
					return _inst;
				}
			}
		} 
		
	}

	public static void removeInst(){
		_inst = null;
		_instForMyApps = null;
	}

	protected CategoryOrContentOrDetailUnit lastSelectedUnit; 
	private String initTitle;
	public void setLastSelectedUnit(CategoryOrContentOrDetailUnit unit) {
		lastSelectedUnit = unit;
	}

	public CategoryOrContentOrDetailUnit getLastSelectedUnit() {
		return lastSelectedUnit;
	}
	
	public void setInitTitle(String str){
		initTitle = str;
	}
	
	/**
	 * The type only chooses which adapter to build when none is cached; a cached adapter is
	 * returned whatever type is passed, and an unknown type returns the current value, possibly
	 * null.
	 */
	public NavigatorBaseAdapter getCurrentNavigatorAdapter(int type) {
		switch (type) {
		case 0 : { // category
			if (_adapter == null) {
				_adapter = new NavigatorCategoryAdapter(BasePie.curActivity,	getCurrentOrderIndex(),
						getCurrentCategoryLevel());
			}
			break;
		}
		case 1 : { // content
			if (_adapter == null) {
				_adapter = new NavigatorContentAdapter(BasePie.curActivity);
			}
			break;
		}
		case 2 : { // detail
			if (_adapter == null) {
				_adapter = new NavigatorDetailAdapter(BasePie.curActivity);
			}
			break;
		}
		default : {
			Log.e("lg", "it must not be printed! $type: " + type);
		}
		}
		return _adapter;
	}

	/**
	 * Holds one snapshot per step taken by nextCategory or nextOrder; goPrev pops the newest one.
	 */
	private Stack<DepthInfo> stack = new Stack<DepthInfo>();
	/**
	 * Snapshot of the state to restore on going back: order index, category level, selected unit
	 * and the adapter that showed that depth.
	 */
	class DepthInfo{
		CategoryOrContentOrDetailUnit lastSelectedUnit;
		NavigatorBaseAdapter adapter;
		int orderIndex; 
		int categoryLevel;
	}
	
	protected String titleForGoPrev = null;
	/**
	 * On an empty stack, pop throws EmptyStackException, which the catch logs, and no state
	 * changes.
	 */
	public void goPrev() {
		if(stack == null){
			Log.e("lg","stack is null. so return.");
			return ;
		}
		
		try{
			Log.d("lg","stack.size() : " + stack.size());
			
			DepthInfo info = stack.pop();
			_orderIdx = info.orderIndex;
			_categoryLevel = info.categoryLevel;
			lastSelectedUnit = info.lastSelectedUnit;
			this._adapter = info.adapter;
			
			Log.w("lg","goPrev , _orderIdx: " + _orderIdx + " , _categoryLevel : " + _categoryLevel  + " , lastSelectedUnit.title: " + lastSelectedUnit.title);
			
			// The restored lastSelectedUnit is the one that led away from this page, so the title
			// comes from the entry beneath it; after picking X then Y, popping Y's entry leaves
			// X's on top and the title becomes X.
			if(!stack.isEmpty()){
				DepthInfo twoDepthPrev  = stack.lastElement();
				if(twoDepthPrev != null){
					titleForGoPrev = twoDepthPrev.lastSelectedUnit.title;
				}
			} else{
				titleForGoPrev = initTitle;
			}
			
		}catch (Exception e) {
			Log.e("lg","goPrev error: " + e.getMessage());
		}
	}
	
	/**
	 * True when goPrev has nothing left to pop, i.e. the user is on the first page.
	 */
	public boolean isLastPage(){
		if(stack == null || stack.size() < 1){
			return true;
		}
		return false;
	}

	/**
	 * Must run before navigating an app: it resets the index to 0 and the level to 1, empties the
	 * category lists and the back stack, and drops the cached adapter.
	 */
	public void init(ArrayList<NaviOrderUnit> naviOrderLst, AppUnit selectedAppUnit) {
		this._appUnit = selectedAppUnit;
		this._allCategoryLst = new ArrayList<CategoryOrContentOrDetailUnit>();

		_orderIdx = 0;
		_categoryLevel = _START_LEVEL;
		if(naviOrderLst != null){
			// ArrayList.clone is shallow, so the NaviOrderUnit objects stay shared with the
			// caller's list; a null list keeps the previous _orderLst.
			this._orderLst = (ArrayList<NaviOrderUnit>) naviOrderLst.clone();
		}else{
			Log.e("lg","init.. $naviOrderLst is null!!!");
		}

		_selectedCategoryUnitLst = new ArrayList<CategoryOrContentOrDetailUnit>();
		
		if(stack != null){
			stack.removeAllElements();
		}

		titleForGoPrev = null;
		_adapter = null;
	}

	/**
	 * Keeps only the units above the given level, then appends the new one; path levels [1,2,3]
	 * plus a unit at level 2 become [1, new].
	 */
	public void addSelectedCategoryUnitWithLevelToLst(int level, CategoryOrContentOrDetailUnit unit) {
		if (_selectedCategoryUnitLst != null) {
			// Survivors are gathered into a separate list because removing from
			// _selectedCategoryUnitLst inside its for-each loop would throw
			// ConcurrentModificationException.
			ArrayList<CategoryOrContentOrDetailUnit> temp = new ArrayList<CategoryOrContentOrDetailUnit>();
			Log.d("lg","$level : " + level);
			for (CategoryOrContentOrDetailUnit tempUnit : _selectedCategoryUnitLst) {
				Log.d("lg","unit.level : " + tempUnit.level + " , unit.name: " + tempUnit.title);
				if (tempUnit.level < level) {
					temp.add(tempUnit);
				}
			}
			_selectedCategoryUnitLst.clear();
			for (CategoryOrContentOrDetailUnit tempUnit : temp) {
				_selectedCategoryUnitLst.add(tempUnit);
			}
			_selectedCategoryUnitLst.add(unit);
		} else{
			Log.e("lg","_selectedCategoryUnitLst is null! so return!");
		}
	}

	public void addCategoryUnitToAllCategoryLst(CategoryOrContentOrDetailUnit unit) {
		if(_allCategoryLst == null){
			Log.e("lg","_allCategoryLst is null! so return!");
		}else{
			_allCategoryLst.add(unit);
		}
	}

	/**
	 * Steps one category level deeper within the same order index; moving from level 1 pushes a
	 * snapshot with level 1 and leaves level 2 current.
	 */
	public void nextCategory() {
		_categoryLevel = _categoryLevel + 1;
		
		if(stack != null){
			DepthInfo stackInfo = new DepthInfo();
			stackInfo.categoryLevel = _categoryLevel - 1;
			stackInfo.orderIndex = _orderIdx;
			stackInfo.lastSelectedUnit = lastSelectedUnit;
			stackInfo.adapter = _adapter;
			stack.push(stackInfo);
			titleForGoPrev = null;
			Log.d("lg","stack pushed! stack.size(): " +  stack.size());
		}
		_adapter = null;
	}

	/**
	 * lastSelectedUnit must be set before this call, since the log line reads its title.
	 */
	public void nextOrder() {
		if(_orderLst == null){
			Log.e("lg","_orderLst is null. so return!");
			return;
		}
		Log.i("lg","nextOrder, lastSelectedUnit.title: " + lastSelectedUnit.title);

		int kNextDepth = _orderIdx + 1;

		Log.d("lg","kNextDepth: " + kNextDepth + " , selected CP's order size: " + _orderLst.size());
		// Only advances when a next step exists; with 3 steps and index 2, the next index 3 is not
		// below 3, so nothing is pushed, yet the adapter is still cleared.
		if (kNextDepth < _orderLst.size()) {
			_orderIdx = kNextDepth;
			
			if(stack != null){
				DepthInfo stackInfo = new DepthInfo();
				stackInfo.categoryLevel = _categoryLevel;
				stackInfo.orderIndex = _orderIdx - 1;
				stackInfo.lastSelectedUnit = lastSelectedUnit;
				stackInfo.adapter = _adapter;
				stack.push(stackInfo);
				titleForGoPrev = null;
				Log.d("lg","stack pushed! stack.size(): " +  stack.size());
			} 
		}

		_adapter = null;
	}

	public void setOrderIndex(int index) {
		_orderIdx = index;
	}

	public void setCategoryLevel(int level) {
		_categoryLevel = level;
	}

	/**
	 * Sets the level back to 0, which makes checkNavigationActive return false.
	 */
	public void InitCategoryLevel() {
		_categoryLevel = _INIT_LEVEL;
	}

	public void InitOrderIndex() {
		_orderIdx = 0;
	}

	/**
	 * Returns -1 when there is no order list or the entry is null; an index outside the list
	 * throws IndexOutOfBoundsException.
	 */
	public int getOrderTypeWithOrderIndex(int index) {
		int resTy = -1;
		if(_orderLst == null){
			Log.e("lg","_orderLst is null. so return!");
		} else{
			NaviOrderUnit unit = _orderLst.get(index);
			if (unit != null) {
				resTy = unit.type;
			}
		}
		return resTy;
	}

	/**
	 * Looks for any category one level below the current level whose parentId matches ignoring
	 * case; every unit at that level needs a non-null parentId.
	 */
	public boolean hasNextCategory(String parentId) {
		if (_allCategoryLst != null) {
			for (CategoryOrContentOrDetailUnit unit : _allCategoryLst) {
				if (unit.level == _categoryLevel + 1 && unit.parentId .equalsIgnoreCase(parentId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Level 1 returns every top category whatever parentId is passed; deeper levels keep only
	 * children of parentId. Result is null only before init, otherwise a new list that may be
	 * empty.
	 */
	public ArrayList<CategoryOrContentOrDetailUnit> getCategoryLstWithLevelAndParentId(
			int level, String parentId) {
		if (_allCategoryLst == null) {
			return null;
		} else {
			Log.w("lg","getCategoryLstWithLevelAndParentId level: " + level + " , $parentId: " + parentId);
			ArrayList<CategoryOrContentOrDetailUnit> _lst = new ArrayList<CategoryOrContentOrDetailUnit>();
			
			for (CategoryOrContentOrDetailUnit kUnit : _allCategoryLst) {
				
				if (kUnit.level == level) {
					if(level == 1){ // top-level categories are taken regardless of parent
						_lst.add(kUnit);
					} else{
						if(kUnit.parentId.equalsIgnoreCase(parentId)){
							_lst.add(kUnit);
						}
					}
				}
			}
			return _lst;
		}

	}

	/**
	 * Joins the selected category-type units as "id_level" separated by ";"; ids 10 at level 1 and
	 * 22 at level 2 give "10_1;22_2". semicolonBar stays empty for the first entry, so there is no
	 * leading separator.
	 */
	public String getCategoryIdAndLevelParam() {
		if (_selectedCategoryUnitLst != null) {
			StringBuilder builder = new StringBuilder();
			String semicolonBar = "";
			for (CategoryOrContentOrDetailUnit kUnit : _selectedCategoryUnitLst) {
				if (kUnit.orderType == 0 ) { // category
					Log.d("lg","kUnit.parentId: " + kUnit.parentId + " , kUnit.id: " + kUnit.id );
					builder.append(semicolonBar);
					semicolonBar = ";";
					builder.append(kUnit.id);
					builder.append("_");
					builder.append(kUnit.level);
				}
			}
			return builder.toString();
		} else{
			Log.e("lg","_selectedCategoryUnitLst is null. so return!");
		}

		return "";
	}

	/**
	 * Writes onto the current order entry, which is the same object as in the list passed to init.
	 */
	public void setSelectedCellUnit(Object unit) {
		NaviOrderUnit orderUnit = getCurrentNaviOrderUnit();
		if (orderUnit != null) {
			orderUnit.selectedCellUnit = unit;
		}
	}


	/**
	 * Throws IndexOutOfBoundsException if _orderIdx is outside the list.
	 */
	public NaviOrderUnit getCurrentNaviOrderUnit() {
		if(_orderLst == null){
			Log.e("lg","_orderLst is null. so return!");
			return null;
		}
		return _orderLst.get(_orderIdx);
	}


	/**
	 * Null at the first step, where there is no previous entry.
	 */
	public NaviOrderUnit getPrevNaviOrderUnit() {
		if(_orderLst == null){
			Log.e("lg","_orderLst is null. so return!");
			return null;
		}
		int prevIdx = _orderIdx -1;
		NaviOrderUnit unit = null;
		if(prevIdx > -1){
			unit = _orderLst.get(prevIdx);
		}
		return unit;
	}


	/**
	 * titleForGoPrev is set only by goPrev and cleared by each push, so right after going back it
	 * takes priority; otherwise the last selected unit's title is shown.
	 */
	public String getCurrentTitle() {
		
		if(this.titleForGoPrev != null){
			return this.titleForGoPrev;
		} else if(this.lastSelectedUnit != null){
			return lastSelectedUnit.title;
		}
		
		return "must not be shown!";
	}

	public int getCurrentOrderIndex() {
		return _orderIdx;
	}

	public int getCurrentType() {
		if(_orderLst == null){
			Log.e("lg","_orderLst is null. so return!");
			return -1;
		}
		Log.d("lg","getCurrentType _orderIdx : "+ _orderIdx +" , type : " + _orderLst.get(_orderIdx).type + " , [ 0: category, 1: content, 2: detail ] ");
		return _orderLst.get(_orderIdx).type;
	}

	public int getCurrentCategoryLevel() {
		return _categoryLevel;
	}

	public boolean checkNavigationActive() {
		if (_categoryLevel == _INIT_LEVEL) {
			return false;
		}
		return true;
	}

	/**
	 * -1 when there is no list or the current step is the last one.
	 */
	public int getNextType() {
		int ty = -1;
		if(_orderLst == null){
			Log.e("lg","_orderLst is null!. so return!");
		} else{
			int nextOrderIndex = this._orderIdx + 1;
			if(nextOrderIndex < _orderLst.size()){
				NaviOrderUnit unit = _orderLst.get(nextOrderIndex);				
				ty = unit.type;
			}
			
		}
		return ty;
	}
	
	/**
	 * -1 when there is no list or the current step is the first one.
	 */
	public int getPrevType() {
		int ty = -1;
		if(_orderLst == null){
			Log.e("lg","_orderLst is null. so return!");
		} else{
			int prevOrderIndex = this._orderIdx - 1;
			if(prevOrderIndex > -1){
				NaviOrderUnit unit = _orderLst.get(prevOrderIndex);				
				ty = unit.type;
			}		
		}
		return ty;
	}

	/**
	 * True before init and until the first category is added, telling callers the category list
	 * still has to be fetched.
	 */
	public boolean hasToLoadCategory() {
		if (_allCategoryLst == null || _allCategoryLst.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Null until init has supplied an app unit; getAuid and getAppName behave the same.
	 */
	public String getCpId() {
		if (_appUnit == null) {
			return null;
		}
		return this._appUnit.cpid;
	}

	public String getAuid() {
		if (_appUnit == null) {
			return null;
		}
		return this._appUnit.auid;
	}

	public String getAppName() {
		if (_appUnit == null) {
			return null;
		}
		return this._appUnit.name;
	}

	public int getOrderIndex() {
		return _orderIdx;
	}

	/**
	 * Clears sv and rebuilds it: a title row, then either only the adult notice or the optional
	 * info rows, always closed by a bottom-styled row.
	 */
	public static void getDetailInfo(CategoryOrContentOrDetailUnit _unit	, LinearLayout sv) {
		if(BasePie.curActivity == null){
			Log.e("lg","BasePie.curActivity is null. so return!");
			return;
		}
		Resources r = BasePie.curActivity.getResources();
		sv.removeAllViews();

		LinearLayout ll = null;

		
		String name = _unit.title;
		// append the year taken from the date, e.g. "title(2010)"
		if (_unit.date != null && _unit.date.length() >= 4) {
			String year = null;
			
			try {
				year = _unit.date.substring(0, 4);
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			if (year != null) {
				name = new StringBuilder(String.valueOf(name)).append("(").append(year).append(")").toString();
			}
		}

		// Overrides the year suffix, because String.valueOf on a null title would otherwise give
		// "null(2010)".
		if (_unit.title == null)
			name = "";
		
		if ( _unit.title != null && _unit.title.length() <= 0) {
			name = "";
		}
		// Reuses the two-column row for the title but hides its label and divider, so only the
		// centered name shows.
		ll = createTextLineView(r.getString(R.string.cp_navi_title), name);
		TextView _title_view = (TextView)ll.findViewById(R.id.item_title);
		TextView _desc_view = (TextView) ll.findViewById(R.id.item_desc);
		_title_view.setVisibility(View.GONE);
		_desc_view.setGravity(Gravity.CENTER);
		_desc_view.setTextColor(0xFF900036); 
		ImageView line_image = (ImageView) ll.findViewById(R.id.line_image);
		line_image.setVisibility(View.GONE);
		
		if(BasePie.isPad){
		ll.setBackgroundDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.bg_tv_view_t));
		} else{
			ll.setBackgroundDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.bg_tv_view_t));
		}
		sv.addView(ll);
		
		// For age "18" only the adult notice is shown, and every other field is left out.
		if ( _unit.age != null && _unit.age.length() >= 1 && _unit.age.equalsIgnoreCase("18")) {
										
			ll = NavigationManager.createDescriptionTextView("\n" + r.getString(R.string.search_adult_auth_description) + "\n");
			
			if(BasePie.isPad){
				ll.setBackgroundDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.b_navi_info_list_botton));
			} else{
				ll.setBackgroundDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.bg_tv_view_b));
			}
			
			sv.addView(ll);
		
		} else {

			// A view count of "0" is left out like an empty one.
			if ( _unit.viewCnt != null && _unit.viewCnt.length() >= 1 && !_unit.viewCnt.equalsIgnoreCase("0")) {
				 ll = NavigationManager.createTextLineView(r.getString(R.string.cp_navi_viewCnt), _unit.viewCnt);
				sv.addView(ll);
			}

			if (_unit.vQuality != null && _unit.vQuality.length() >= 1) {
				ll = NavigationManager.createTextLineView(r.getString(R.string.cp_navi_viewQuality), _unit.vQuality);
				sv.addView(ll);
			}
			// duration is read as minutes; "135" gives hour 2 and min 15, shown as "02:15:00".
			// Text that fails to parse leaves totalTime at 0 and shows "00:00:00".
			if (_unit.duration != null && _unit.duration.length() >= 1) {
				int min;
				int totalTime = 0;
				try{
					totalTime = Integer.parseInt(_unit.duration);
				} catch ( Exception e){
					e.printStackTrace();
				}
				int hour = (totalTime / 60);
				min = (totalTime - hour * 60);

				String validTimeStr = r.getString(R.string.cp_navi_duration);

				String durationStr = String.format("%02d:%02d", hour, min);
				
				ll = NavigationManager.createTextLineView(validTimeStr, durationStr + ":00");
				sv.addView(ll);
			}

			if (_unit.director != null && _unit.director.length() >= 1) {
				ll = NavigationManager.createTextLineView(r.getString(R.string.cp_navi_director), _unit.director);
				sv.addView(ll);
			}
			if (_unit.actor != null && _unit.actor.length() >= 1) {
				ll = NavigationManager.createTextLineView(r.getString(R.string.cp_navi_actor), _unit.actor);
				sv.addView(ll);
			}
			if (_unit.genre != null && _unit.genre.length() >= 1) {
				ll = NavigationManager.createTextLineView(r.getString(R.string.cp_navi_genre), _unit.genre);
				sv.addView(ll);
			}
			// The description takes two rows: a label row with its divider hidden, then the body
			// row with the bottom background.
			if (_unit.description != null && _unit.description.length() >= 1) {
				ll = NavigationManager.createTextLineView(r.getString(R.string.cp_navi_description), "");
				ImageView view = (ImageView)ll.findViewById(R.id.line_image);
				view.setVisibility(View.GONE);
				if(BasePie.isPad){
					ll.setBackgroundDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.b_navi_info_list_middle_b));
				} 
				sv.addView(ll);
				
				ll = NavigationManager.createDescriptionTextView(_unit.description);
				if(BasePie.isPad){
					ll.setBackgroundDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.b_navi_info_list_botton));
				} else{
					ll.setBackgroundDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.bg_tv_view_b));
				}
						
				sv.addView(ll);
			} else{ // empty bottom row closes the list
				
				ll = NavigationManager	.createDescriptionTextView("");
				if(BasePie.isPad){
					ll.setBackgroundDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.b_navi_info_list_botton));
				} else{
					ll.setBackgroundDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.bg_tv_view_b));
				}
				sv.addView(ll);
			}
		}
		return;
	}


	/**
	 * Builds one label/value row with the pad or phone layout and its middle-row background;
	 * returns null when there is no current activity.
	 */
	public static LinearLayout createTextLineView(String title, String desc) {
		if(BasePie.curActivity == null){
			Log.e("lg","BasePie.curActivity is null. so return!");
			return null;
		}
		LinearLayout ll;
		if(BasePie.isPad){
			ll = (LinearLayout) BasePie.curActivity.getLayoutInflater().inflate(R.layout.list_item_text_one_line_pad, null);
			ll.setBackgroundDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.b_navi_info_list_middle_b));
		} else{			
			ll = (LinearLayout) BasePie.curActivity.getLayoutInflater().inflate(R.layout.list_item_text_one_line, null);
			ll.setBackgroundDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.bg_tv_view_m));
		}
		TextView _title_view = (TextView) ll.findViewById(R.id.item_title);
		TextView _desc_view = (TextView) ll.findViewById(R.id.item_desc);
	
		_title_view.setText(title);
		_desc_view.setText(desc);
		return ll;
	}

	/**
	 * Builds a single text row from the pad or phone description layout; returns null when there
	 * is no current activity.
	 */
	public static LinearLayout createDescriptionTextView(String desc) {
		
		if(BasePie.curActivity == null){
			Log.e("lg","BasePie.curActivity is null. so return!");
			return null;
		}
		
		LinearLayout ll;
		if(BasePie.isPad){			
			ll = (LinearLayout) BasePie.curActivity.getLayoutInflater().inflate(R.layout.cp_navi_description_view_pad, null);
		}else{
			ll = (LinearLayout) BasePie.curActivity.getLayoutInflater().inflate(R.layout.cp_navi_description_view, null);
		}
		TextView _desc_view = (TextView) ll.findViewById(R.id.item_desc);
		_desc_view.setText(desc);
		return ll;
	}
	
	/**
	 * The base cache folder is created before the cpId subfolder because File.mkdir makes only the
	 * last folder of a path. A failed mkdir is just logged and the path is still returned.
	 */
	public static String getCpNavigationFilePath(String cpId, String url) {

		String navigationPathDir = EtcUtil.getIconCachePath();
		File baseDir = new File(navigationPathDir);
		if (!baseDir.isDirectory()) {
			boolean bMk = baseDir.mkdir();
			if (!bMk) {
				Log.e("lg","dir create fail!!! " + navigationPathDir);
			}
		}
		String directoryPath = navigationPathDir;
		if (cpId != null) {
			directoryPath = directoryPath + "/" + cpId;
		}

		File file = new File(directoryPath);

		if (!file.isDirectory()) {
			boolean bMk = file.mkdir();
			if (!bMk) {
				Log.e("lg", "dir create fail : " + directoryPath);
			}
		}

		String urlStr = url;

		if (urlStr == null) {
			urlStr = "no_thumb";
		}
		// The file name is the URL's String.hashCode, which can be negative, e.g. "-1234.jpg"; a
		// null URL uses the hash of "no_thumb", so every entry without a thumbnail URL for one app
		// shares a file.
		String filePath = directoryPath + "/" + urlStr.hashCode() + ".jpg";
		return filePath;
	}
	
	


	/**
	 * Only builds the path string; unlike getCpNavigationFilePath it creates no folder.
	 */
	public static String getImageFilePath() {
		String navigationPathDir = EtcUtil.getIconCachePath() + "/"	+ _cpImageSubPath;
		return navigationPathDir;
	}

	/**
	 * Same "18" rule that getDetailInfo uses to choose the adult notice.
	 */
	public static boolean isAdultContent(String age) {
		if (age != null && age.length() >= 1 && age.equalsIgnoreCase("18")) {
			return true;
		}
		return false;
	}
}
