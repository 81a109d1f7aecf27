/*
 * Plain data record for one now-on-TV row; NowOnTvAdapter reads type, skin_type, item_name,
 * item_img and the two Calendar times.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.NowOnTv;

import java.util.Calendar;

public class NowOnTvUnit {
	public String type;
	public String skin_type;
	public String item_id;
	public String item_name;
	public String item_sub_name;
	public String item_img;
	public String item_img_default;
	public String item_desc;
	public boolean pinup_able;
	
	public String event_super_id; // Program ID
	public String event_channel_code; // Channel Code
	public String event_channel_logo_img; // Channel 로고
	
	public String event_start_time_text; // 시작시간
	public String event_end_time_text; // 종료 시간
	/**
	 * Both must be set for non-header rows, since the adapter reads their hour, minute and millis.
	 */
	public Calendar event_start_time; // 시작시간
	public Calendar event_end_time; // 종료 시간
}
