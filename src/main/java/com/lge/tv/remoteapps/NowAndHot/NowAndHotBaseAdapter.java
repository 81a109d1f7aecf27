package com.lge.tv.remoteapps.NowAndHot;

import android.widget.BaseAdapter;

import com.lge.tv.remoteapps.R;

/**
 * Parent of the Now & Hot list adapters (Now on TV, TV show VOD, movie VOD, For You).
 */
public abstract class NowAndHotBaseAdapter extends BaseAdapter {

	/**
	 * Placeholder shown while a thumbnail loads or when an item has no image:
	 * poster (portrait) or landscape, following the list's skin_type.
	 */
	protected int defaultImage(boolean isPoster) {
		return isPoster ? R.drawable.bg_default_video : R.drawable.bg_video_thumb_default;
	}
}
