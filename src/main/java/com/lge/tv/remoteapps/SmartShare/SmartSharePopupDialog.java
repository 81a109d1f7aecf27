/*
 * Shows a dimmed popup with an optional title, an optional message and a single-choice list in
 * which the chosen row is drawn with a pressed background. The full constructor turns the string
 * array into row objects and marks one of them checked. onCreate then inflates a phone or tablet
 * layout, binds the views, and attaches the adapter and the caller's listeners. The checked flags
 * in the row list are state shared by setSelItemIdx and the adapter's touch handler: each rewrites
 * every flag so that one row stays marked, then asks the list to redraw.
 */
package com.lge.tv.remoteapps.SmartShare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;

public class SmartSharePopupDialog extends Dialog {
	private TextView mTitleView;
	private TextView mContentView;
	private ListView mListView;
	private Button mCloseButton;
	private String mTitle = null;
	private String mContent = null;
	private ArrayList<PopupListData> mDataArr = null;
	private PopupListAdapter mAdapter = null;
	private int mSelItemIdx;
	private AdapterView.OnItemClickListener mItemClickListener = null;
	private View.OnClickListener mCloseClickListener = null;
    
	public SmartSharePopupDialog(Context context) {
	    super(context, R.style.Theme_Activity_Dialog_Translucent);
	}

	public SmartSharePopupDialog(Context context, String _title, String _content, String[] _listItems, int _selItemIdx,  AdapterView.OnItemClickListener _select_itemlistener, View.OnClickListener _close_btnlistener) {
		super(context, R.style.Theme_Activity_Dialog_Translucent);
		mTitle   = _title;
		mContent = _content;
		// An index at or past the array end falls back to 0. For example, 5 with three items gives
		// 0, and a null array also gives 0.
		mSelItemIdx = (_listItems == null || _listItems.length <= _selItemIdx) ?  0 : _selItemIdx;
		// mDataArr stays null for a null or empty array, so onCreate builds no adapter and the
		// list shows no rows.
		if (_listItems != null) {
			if (_listItems.length > 0) {
				mDataArr = new ArrayList<PopupListData>();
				for (int i = 0; i < _listItems.length; i++) {
					PopupListData temp = new PopupListData(_listItems[i], mSelItemIdx == i ? true : false);
					mDataArr.add(temp);
				}
			}
		}
		mCloseClickListener = _close_btnlistener;
		mItemClickListener  = _select_itemlistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams LpWindow = new WindowManager.LayoutParams();
		
		// Dims whatever lies behind the dialog to half strength.
		LpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        LpWindow.dimAmount = 0.5f;
        
        getWindow().setAttributes(LpWindow);
      
		if(BasePie.isPad){
			/* For Tab */
			setContentView(R.layout.dlg_smartshare_popup_pad);		
		}else{
			setContentView(R.layout.dlg_smartshare_popup);		
		}
		// The views must be looked up before the setters below write to them, and after
		// setContentView, because findViewById needs the inflated layout.
		setLayout();	
		
		setTitle(mTitle);
		setContent(mContent);
		setListView(mDataArr);
		// The caller's listeners are attached unchanged, so the caller decides what a tap on close
		// or on a row does.
		mCloseButton.setOnClickListener(mCloseClickListener);
		mListView.setOnItemClickListener(mItemClickListener);	
	}
	 
	/**
	 * With no adapter, because onCreate has not run or there were no items, this does nothing. An
	 * out-of-range index, negative ones included, selects row 0; for example, 7 with four rows
	 * selects row 0.
	 */
	public void setSelItemIdx(int idx){ // setListView() 다음에 호출
		if (mAdapter != null) {
			int count = mAdapter.getCount();
			if (idx < 0 || count <= idx) {
				idx = 0;
			}
			if (count > 0) {
				mSelItemIdx = idx;
				for (int i = 0; i < mAdapter.getCount(); i++) {
				    PopupListData temp = mDataArr.get(i);
				    temp.setChecked(i == mSelItemIdx ? true : false);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public int getSelItemIdx() {
		return mSelItemIdx;
	}
	
	/**
	 * A null title hides its view rather than leaving an empty line; setContent does the same for
	 * the message.
	 */
	private void setTitle(String title) {	
		if (title != null) {
			mTitle = title;			
			mTitleView.setText(mTitle);
		} else {
			mTitleView.setVisibility(View.GONE);
		}
	}
	
	private void setContent(String content) {	
		if (content != null) {
			mContent = content;			
			mContentView.setText(mContent);
		} else {
			mContentView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A null list leaves mAdapter null, which turns setSelItemIdx into a no-op.
	 */
	private void setListView(ArrayList<PopupListData> DataArr) {
		
		if (DataArr != null) {
			mAdapter = new PopupListAdapter(getContext(), R.layout.list_item_smartshare_popup, DataArr);
			mListView.setAdapter(mAdapter);
		}
	}

    private void setLayout(){
        mTitleView   = (TextView)findViewById(R.id.tv_smartshare_popup_title);
        mContentView = (TextView)findViewById(R.id.tv_smartshare_popup_content);
        mListView    = (ListView)findViewById(R.id.listView_smartshare_popup);
        mCloseButton = (Button)findViewById(R.id.btn_smartshare_popup_close); 
    }
   
    
    /*Adapter*/
	private class PopupListAdapter extends ArrayAdapter<PopupListData> implements View.OnTouchListener{		
		private ArrayList<PopupListData> item;
		private PopupListData temp;
		private LayoutInflater mInflater;

		public PopupListAdapter(Context context, int textViewResourceId, ArrayList<PopupListData> item) {
			super(context, textViewResourceId, item);
			// The adapter keeps the same list that mDataArr refers to, so flags changed through
			// either path show on the next redraw.
			this.item = item;
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is, so the text, background, id and touch listener
			// are all reset below.
			if(convertView == null){
				if(BasePie.isPad){
					convertView = mInflater.inflate(R.layout.list_item_smartshare_popup_pad, parent, false);
				}else{
					convertView = mInflater.inflate(R.layout.list_item_smartshare_popup, parent, false);
				}				
			}
		
			TextView text = (TextView)convertView.findViewById(R.id.popuplist_itemtext);			
			temp = item.get(position);
			if(temp != null){		
				text.setText(temp.getItemText());
		
				if (temp.isChecked()){
					convertView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.popup_list_press));
				} else{
					// Clearing the background keeps a recycled row from carrying a stale
					// highlight.
					convertView.setBackgroundDrawable(null);
				}
			}
			// The view id carries the row's position, which onTouch reads back to find the touched
			// row.
			convertView.setId(position);
			convertView.setOnTouchListener(this);
			return convertView;
		}
		
		/**
		 * Runs for every touch action, not just a release, and re-marks the row each time.
		 * Returning false lets the list still handle the event, so its item-click listener can
		 * fire.
		 */
		public boolean onTouch(View v, MotionEvent event){
			Log.d("RemoteApp","onTouch() "+event.getAction());
			int position = v.getId();
			mSelItemIdx = position;
			for (int i = 0; i < mAdapter.getCount(); i++) {
			    temp = item.get(i);
			    temp.setChecked(i == position ? true : false);
			}
			mAdapter.notifyDataSetChanged();
			return false;
		}
		
	}
	
	/*Data*/
	class PopupListData {
		String itemText;
		Boolean bChecked;

		public PopupListData(PopupListData data) {
			this.itemText = data.itemText;
			this.bChecked = data.bChecked;
		}

		public PopupListData(String itemText, Boolean bChecked) {
			this.itemText = itemText;
			this.bChecked = bChecked;
		}

		public String getItemText() {
			return itemText;
		}

		public Boolean isChecked() {
			return bChecked;
		}

		public void setChecked(Boolean set) {
			bChecked = set;
		}

		/**
		 * Flips only this row's flag; unlike setSelItemIdx it neither clears the other rows nor
		 * triggers a redraw.
		 */
		public void toggle() {
			bChecked = !bChecked;
		}
	}

}
