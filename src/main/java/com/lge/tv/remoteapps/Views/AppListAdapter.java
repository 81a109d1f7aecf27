/*
 * Binds one AppUnit from the shared list in AppListBaseAdapter to a phone-layout row, setting its
 * icon, title, sub-content marker, add/delete button and background. Rows are recycled, so each
 * view state is set on both branches rather than only when it changes.
 */
package com.lge.tv.remoteapps.Views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.AppUnit;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

public class AppListAdapter extends AppListBaseAdapter {
	public AppListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.list_item_app_list, null);
		}

		AppUnit unit = _items.get(position);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.item_icon);
		iconView.setImageDrawable(unit.icon);

		ImageView addDelBtn = (ImageView) convertView.findViewById(R.id.item_add_del);
		// The auid tag is what the shared click listener reads to find this unit again, because a
		// recycled row may later show a different position.
		addDelBtn.setTag(unit.auid);
		addDelBtn.setOnClickListener(onAddDelIconClickListener);

		ImageView contentIcon = (ImageView) convertView.findViewById(R.id.item_content);
		if (unit.hasSubContent()) {
			contentIcon.setVisibility(View.VISIBLE);
		} else {
			contentIcon.setVisibility(View.GONE);
		}

		if (unit.isDeleted == true) {
			// 추가 버튼
			addDelBtn.setImageResource(R.drawable.ic_app_add);
			// Deleted apps get a half-transparent icon (alpha 122 of 255) and an add button;
			// active apps get a fully opaque icon and a delete button.
			iconView.setAlpha(122);
		} else {
			addDelBtn.setImageResource(R.drawable.ic_app_del);
			iconView.setAlpha(255);
		}

		if (unit.isEditing == true) {
			RelativeLayout rLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			rLayout.setBackgroundColor(Color.RED);
		} else {
			RelativeLayout rLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			rLayout.setBackgroundColor(BasePie.curActivity.getResources().getColor(R.color.bg_app_list));
		}

		// This runs after the deleted/active alpha, so demo mode dims every icon whatever its
		// state.
		if (BasePie.isDemoMode == true) {
			iconView.setAlpha(122);
		}

		if (this._isEditMode == true) {
			addDelBtn.setVisibility(View.VISIBLE);
		} else {
			addDelBtn.setVisibility(View.GONE);
		}

		TextView titleView = (TextView) convertView.findViewById(R.id.item_title);
		titleView.setText(unit.name);

		convertView.setVisibility(View.VISIBLE);

		// Outside edit mode a deleted unit's row is collapsed with GONE, on top of getCount
		// already leaving deleted units out of the count.
		if (_isEditMode == false) {
			if (unit.isDeleted == true) {
				convertView.setVisibility(View.GONE);
			}
		}


		return convertView;
	}

}
