/*
 * Holds one item's detail fields as public mutable values: identifiers, images, text, rating,
 * channel and event times (both as text and as Calendar), duration, year, and a pin-up flag that
 * starts false.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.Description;

import java.util.Calendar;

public class DescriptionUnit {
    public String item_id;
    public String type;
    public String item_name;
    public String item_img;
    public String item_img_default;
    public String item_desc;
    public String item_rating_disp;
    public String event_channel_code;
    public String event_super_id;
    public String event_start_time_text;
    public String event_end_time_text;
    public Calendar event_start_time;
    public Calendar event_end_time;
    public String conts_duration;
    public String conts_make_year;
    public boolean pinup_state = false;
}
