/*
 * Caches the thumbnail, title and description views of one VOD row, stored in the row's tag by
 * VodListAdapter.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.VodList;

import android.widget.ImageView;
import android.widget.TextView;

public class VodListViewHolder
{
	public ImageView 	thumbnail;
	public TextView 	title;
	public TextView 	description;
	
	public VodListViewHolder() {}
}
