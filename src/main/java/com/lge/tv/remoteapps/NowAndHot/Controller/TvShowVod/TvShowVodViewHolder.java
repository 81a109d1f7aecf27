/*
 * Caches one row's child views, stored as the row's tag, so recycled rows skip repeated view
 * lookups.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.TvShowVod;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TvShowVodViewHolder {
	public LinearLayout layoutSplit;
	public TextView splitTitle;

	public LinearLayout layoutContent;	
	public ImageView thumbnail_poster;
	public ImageView thumbnail_land;
	
	public TextView title;
}
