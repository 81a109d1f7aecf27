/*
 * Caches the child views of one inflated now-on-TV row, so getView looks them up once per row
 * rather than on every bind; the holder rides on the row as its tag.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.NowOnTv;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NowOnTvViewHolder {
	public LinearLayout layoutSplit;
	public TextView splitTitle;
	
	public LinearLayout layoutContent;
	public ImageView thumbnail_poster;
	public ImageView thumbnail_land;
	public RelativeLayout layout_thumbnail_icon;
	public TextView text_thumbnail_icon;
	public ImageView recordImg;
	public TextView title;
	public TextView startTime;
	public TextView endTime;
	public ProgressBar progress;
}
