/*
 * Adapter that feeds a list of SDP categories to an AdapterView. Each row is a single-line
 * TextView showing the category's str_cat_name.
 */
package com.lge.tv.remoteapps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lge.tv.remoteapps.parser.SDPModelCategory;

import java.util.ArrayList;

/**
 * Category row of the SDP search results: one cell per SDPModelCategory, showing its cat_name.
 */
public class SDPCategoryListAdapter extends BaseAdapter {
	private Context m_context;
	private ArrayList<SDPModelCategory> m_arrCategory;

	public SDPCategoryListAdapter(Context context, ArrayList<SDPModelCategory> arrCategory) {
		m_context = context;
		m_arrCategory = arrCategory;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the AdapterView draws no rows.
		return m_arrCategory == null ? 0 : m_arrCategory.size();
	}

	@Override
	public Object getItem(int position) {
		return m_arrCategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView. Otherwise a new one is created, so
		// any other view type is never overwritten.
		TextView tvCategory = (convertView instanceof TextView) ? (TextView) convertView : new TextView(m_context);
		tvCategory.setSingleLine(true);
		tvCategory.setText(m_arrCategory.get(position).str_cat_name);
		return tvCategory;
	}
}
