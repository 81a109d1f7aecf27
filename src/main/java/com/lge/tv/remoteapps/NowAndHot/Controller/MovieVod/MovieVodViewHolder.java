/*
 * Holds the looked-up child views of one movie row for reuse: header views for SPLIT rows, and the
 * thumbnails and title for content rows.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.MovieVod;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MovieVodViewHolder {
    //split
    public LinearLayout layoutSplit;
    public TextView splitTitle;

    //content
    public LinearLayout layoutContent;
    public ImageView    thumbnail_land;
    public ImageView    thumbnail_poster;
    public TextView     title;
}
