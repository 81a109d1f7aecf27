/*
 * Shows a one-line list of account entries built from parallel icon and title arrays, and handles
 * row taps by row id.
 */
package com.lge.tv.remoteapps.MiniHomes;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Views.IconOneLineAdapter;

public class AccountListActivity extends TopActivity {
	/**
	 * Parallel to _titles: entry i supplies the icon for title i.
	 */
	private int[] _icons = {
	/* index 0 */R.drawable.no_image, 
	};
	private int[] _titles = {
    /* index 0 */ R.string.mini_lg_magic_login, 
	};
	private ListView _itemList;
	private IconOneLineAdapter _adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_account_list);
		setTopTitle(R.string.title_account);
		_itemList = (ListView) findViewById(R.id.list_accounts);
        _adapter = new IconOneLineAdapter(this);
        _itemList.setAdapter(_adapter);
        _itemList.setOnItemClickListener(onItemClickListener);
		showList();
	}
	/**
	 * The loop length comes from _titles, so _icons must hold at least as many entries or indexing
	 * fails. Each title resource is resolved to a string before it is added. The adapter is
	 * notified once after all rows are added.
	 */
	private void showList() {
		int len = _titles.length;
		for (int i = 0; i < len; i++) {
			_adapter.addItem(_icons[i], getText(_titles[i]).toString());
		}
        _adapter.notifyDataSetChanged();
	}

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rid) {
        	// Branches on the row id rather than the position; id 0 opens the login screen, and
        	// ids 1 and 2 only log a warning.
        	switch ((int) rid) {
        	case 0: // LG Magic login
        		showLgMagicLoginActivity(false);
        		break;
        	case 1: // My Apps
        		Log.w("lg", "My Apps");
        		break;
        	case 2: // Multi media
        		Log.w("lg", "Multimedia");
        		break;
        	}
        }
    };

	/**
	 * Only logs a warning when the button is clicked.
	 */
	public void onSendToPcBtnClicked(View view) {
		Log.w("lg", "onSendToPcBtnClicked");
	}
}
