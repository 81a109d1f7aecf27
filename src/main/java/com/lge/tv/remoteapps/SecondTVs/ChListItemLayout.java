/*
 * A list-row layout that carries the ChannelItem it displays, so code holding the row view can get
 * its channel back with getChInfo. The item is null until setChInfo is called.
 */
package com.lge.tv.remoteapps.SecondTVs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lge.tv.remoteapps.Base.ChannelItem;

public class ChListItemLayout extends LinearLayout {
	ChannelItem chInfo;
	public ChListItemLayout(Context context) {
		super(context);
	}

	public ChListItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setChInfo(ChannelItem chInfo){
		this.chInfo = chInfo;
	}
	
	public ChannelItem getChInfo(){
		return this.chInfo;
	}

}
