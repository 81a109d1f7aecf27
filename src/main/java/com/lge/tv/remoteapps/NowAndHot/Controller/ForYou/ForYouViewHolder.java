/*
 * Caches the child views of one inflated row so recycled rows skip lookups; the split fields serve
 * header rows, the content fields serve item rows.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.ForYou;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ForYouViewHolder {
    //split
    public LinearLayout layoutSplit;
    public TextView splitTitle;

    //content
    public LinearLayout layoutContent;
    public ImageView    thumbnail_land;
    public ImageView    thumbnail_poster;
    public ImageView    thumbnail_icon;
    public TextView     title;
    public ImageView    recordImg;
}
