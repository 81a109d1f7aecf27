/*
 * Base list adapter that leaves row creation to OptimizedListViewAdapter and then stripes rows
 * with alternating background colours by position, while subclasses share one ImageDownloader.
 */
package com.lge.socialcenter.client.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.lge.socialcenter.client.widget.OptimizedListViewAdapter;
import com.lge.socialcenter.util.ImageDownloader;
import com.lge.tv.remoteapps.R;

public abstract class SocialCenterListViewAdapter extends OptimizedListViewAdapter {
	
    final protected ImageDownloader downloader = new ImageDownloader();

    private Context context;
    public SocialCenterListViewAdapter(Context context) {
    	this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Resources res = context.getResources();

        View view = super.getView(position, convertView, parent);
        if (view != null) {
            // Odd positions get bg1 and even positions get bg2, so row 0 is bg2 and row 1 is bg1.
            // The colour is set on every call because a recycled convertView may come from a row
            // of the other parity.
            if (position % 2 == 1) {
                view.setBackgroundColor(res.getColor(R.color.socialcenter_feed_bg1));
            } else {
                view.setBackgroundColor(res.getColor(R.color.socialcenter_feed_bg2));
            }
        }
        return view;
    }
}
