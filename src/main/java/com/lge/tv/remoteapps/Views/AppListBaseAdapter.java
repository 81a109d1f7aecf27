/*
 * Holds the ordered list of AppUnit entries shared by the app-list adapters, and owns the
 * add/delete toggle that subclass rows attach to their button. Outside edit mode getCount counts
 * only non-deleted units, and the toggle keeps those units at the front through rearrangeList, so
 * positions below the count map to active apps. Subclasses supply getView; this class returns null
 * for it. The add and remove methods do not call notifyDataSetChanged, so callers must call it
 * themselves.
 */
package com.lge.tv.remoteapps.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lge.tv.remoteapps.Base.AppUnit;

import java.util.ArrayList;

public class AppListBaseAdapter extends BaseAdapter {
	protected ArrayList<AppUnit> _items = new ArrayList<AppUnit>();
	protected boolean _isEditMode = false;
	protected LayoutInflater _inflater;

	/**
	 * Debounce flag: a click clears it and a Handler sets it again 600 ms later, so taps inside
	 * that window are ignored.
	 */
	public volatile boolean canTouchDeleteIcon = true;

	protected View.OnClickListener onAddDelIconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (canTouchDeleteIcon == false) {
				return;
			}
			canTouchDeleteIcon = false;

			try {
				String auid = v.getTag().toString();
				AppUnit item = getItemFromAuid(auid);
				Log.d("###", "삭제/복구 아이콘 클릭 : " + item.name);
				// Worked example with the list [A,B,C] and B tapped: B becomes deleted, is removed
				// at index 1 (recorded by getItemFromAuid) and appended, giving [A,C,B]. Tapping B
				// again restores it, but rearrangeList keeps it last among the active apps, so the
				// list stays [A,C,B].
				item.isDeleted = item.isDeleted == true ? false : true;
				if (item.isDeleted == true) {
					// 삭제 버튼 : 지웠으면 맨 아래로 데려감.
					_items.remove(item.index);		
					_items.add(item);	// 맨 아래로 이동
				}
	
				// rearrangeList returns a new list, so after a toggle _items is no longer the
				// object passed to setList or returned earlier by getList.
				_items = rearrangeList(_items);
	
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			// The reset is scheduled after the try block, so the flag is turned back on even when
			// the toggle throws.
			Runnable task = new Runnable() {
				@Override
				public void run() {
					canTouchDeleteIcon  = true;
				}
			};
			Handler handler = new Handler();
			handler.postDelayed(task, 600L);
			
		}
	};

	public AppListBaseAdapter(Context c) {
		_inflater = LayoutInflater.from(c);
	}

	public void addItem(String auid, Drawable icon, String name) {
		AppUnit item = new AppUnit(auid, icon, name, false);
		_items.add(item);
	}

	public void addItem(AppUnit item) {
		_items.add(item);
	}

	public void addItem(String auid, int iconResID, String name) {
		AppUnit item = new AppUnit(auid, iconResID, name, false);
		_items.add(item);
	}

	public void addItem(String auid, int iconResID, String name, String cpid) {
		AppUnit item = new AppUnit(auid, iconResID, name, false);
		item.cpid = cpid;
		_items.add(item);
	}

	public void addItemAt(int index, String auid, int iconResID, String name) {
		AppUnit item = new AppUnit(auid, iconResID, name, false);
		_items.add(index, item);
	}

	public void setList(ArrayList<AppUnit> list) {
		_items = list;
	}
	
	public void deleteItem(String auid) {
  	// Matching ignores case; an unknown auid leaves the list unchanged.
  	int at = getAtFromAppLstWithAuid(auid);  	
  	if (at >= 0) {
    	_items.remove(at);
    }
	}
	
	private int getAtFromAppLstWithAuid(String auid) {
    int len = _items.size();
    for (int ii=0; ii<len; ++ii) {
      AppUnit row = _items.get(ii);
      if (auid.equalsIgnoreCase(row.auid)) {
        return ii;
      }
    }

    return -1;
  }

	public void addItem(String auid, Bitmap icon, String name) {
		AppUnit item = new AppUnit(auid, icon, name, false);
		_items.add(item);
	}

	public void addItemAt(int index, AppUnit item) {
		_items.add(index, item);
	}

	public void setItemIcon(int index, Drawable icon) {
		AppUnit unit = _items.get(index);
		unit.icon = icon;
		notifyDataSetChanged();
	}

	public AppUnit removeItemAt(int index) {
		AppUnit remove = _items.remove(index);
		return remove;
	}

	public void removeAll() {
		clear();
	}

	public void clear() {
		_items.clear();
	}

	@Override
	public int getCount() {
		int cnt = 0;

		// In edit mode every unit gets a row, deleted or not; otherwise only non-deleted units are
		// counted.
		if (_isEditMode == true) {
			cnt = (int)_items.size();
		} else {
			for (AppUnit unit : _items) {
				cnt += unit.isDeleted == false ? 1 : 0;
			}
		}

		return cnt;
	}

	public int getTotalCount() {
		return _items.size();
	}

	public int getNotDeletedItemCount() {
		int cnt = 0;
		for (AppUnit unit : _items) {
			cnt += (unit.isDeleted == false) ? 1 : 0;
		}

		return cnt;
	}

	@Override
	public Object getItem(int position) {

		return _items.get(position);

	}

	/**
	 * Also stores the match position in unit.index, which the click listener needs for its remove;
	 * the index counts from 0 as the loop advances.
	 */
	private AppUnit getItemFromAuid(String auid) {
		int index = -1;
		for (AppUnit unit : _items) {
			index++;
			if (auid.equalsIgnoreCase(unit.auid.toString()) == true) {
				unit.index = index;
				return unit;
			}
		}
		return null;
	}


	@Override
	public long getItemId(int position) {
		return -1;
	}

	public Drawable getItemIcon(int pos) {
		AppUnit unit = _items.get(pos);
		return unit.icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public void setEditMode(boolean b) {
		_isEditMode = b;
	}

	public ArrayList<AppUnit> getList() {
		return _items;
	}


	
	/**
	 * Stable partition: non-deleted units come first, then deleted ones, and each group keeps its
	 * order from lst, which is left unmodified.
	 */
	public ArrayList<AppUnit> rearrangeList(ArrayList<AppUnit> lst) {
		ArrayList<AppUnit> lstTarget = new ArrayList<AppUnit>();
		
		for (AppUnit aa : lst) {
			if (aa.isDeleted == false) {
				lstTarget.add(aa);
			}
		}
		
		for (AppUnit aa : lst) {
			if (aa.isDeleted == true) {
				lstTarget.add(aa);
			}
		}
		
		return lstTarget;
	}

}
