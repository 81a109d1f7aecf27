/*
 * Extends the base item with the same twenty-two content strings as SDPModelCA002, in the same
 * Parcel order. The Parcel constructor and writeToParcel must stay matched field for field after
 * the six base fields, because a Parcel is read back by position and any mismatch shifts every
 * later value into the wrong field.
 */
package com.lge.tv.remoteapps.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class SDPModelCA003 extends SDPModelBase {
    public String str_item_conts_description;
    public String str_item_conts_price;
    public String str_item_conts_makeyear;
    public String str_item_conts_age;
    public String str_item_conts_iconurl;
    public String str_item_conts_subtitle;
    public String str_item_conts_genre;
    public String str_item_conts_duration;
    public String str_item_conts_exec_id;
    public String str_item_conts_exec_type;
    public String str_item_conts_search_id;
    public String str_item_conts_plex_type_flag;
    public String str_item_conts_hd;
    public String str_item_conts_score;
    public String str_item_conts_3d;
    public String str_item_conts_ytproducer;
    public String str_item_conts_viewcount;
    public String str_item_conts_contents_set_id;
    public String str_item_conts_episode_no;
    public String str_item_conts_series_no;
    public String str_item_conts_company;
    public String str_item_conts_imovie_flag;

    public SDPModelCA003() {}
    
    public SDPModelCA003(Parcel src) {
    	// The base class reads its six strings first, matching the super call at the top of
    	// writeToParcel.
    	super(src);
    	
        // From here the reads mirror writeToParcel exactly, starting with subtitle and ending with
        // company.
        str_item_conts_subtitle = src.readString();
        str_item_conts_description = src.readString();
        str_item_conts_imovie_flag = src.readString();
        str_item_conts_plex_type_flag = src.readString();
        str_item_conts_search_id = src.readString();
        str_item_conts_contents_set_id = src.readString();
        str_item_conts_makeyear = src.readString();
        str_item_conts_exec_id = src.readString();
        str_item_conts_exec_type = src.readString();
        str_item_conts_hd = src.readString();
        str_item_conts_3d = src.readString();
        str_item_conts_iconurl = src.readString();
        str_item_conts_price = src.readString();
        str_item_conts_score = src.readString();
        str_item_conts_age = src.readString();
        str_item_conts_episode_no = src.readString();
        str_item_conts_series_no = src.readString();
        str_item_conts_duration = src.readString();
        str_item_conts_ytproducer = src.readString();
        str_item_conts_viewcount = src.readString();
        str_item_conts_genre = src.readString();
        str_item_conts_company = src.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// Base fields go first so the Parcel constructor can hand them to the base class before
    	// reading this class's fields.
    	super.writeToParcel(dest, flags);
        // Example: with a subtitle of "A" and a description of "B", the Parcel holds "A" then "B"
        // after the base strings, and the constructor reads them back into those same two fields.
        dest.writeString(str_item_conts_subtitle);
        dest.writeString(str_item_conts_description);
        dest.writeString(str_item_conts_imovie_flag);
        dest.writeString(str_item_conts_plex_type_flag);
        dest.writeString(str_item_conts_search_id);
        dest.writeString(str_item_conts_contents_set_id);
        dest.writeString(str_item_conts_makeyear);
        dest.writeString(str_item_conts_exec_id);
        dest.writeString(str_item_conts_exec_type);
        dest.writeString(str_item_conts_hd);
        dest.writeString(str_item_conts_3d);
        dest.writeString(str_item_conts_iconurl);
        dest.writeString(str_item_conts_price);
        dest.writeString(str_item_conts_score);
        dest.writeString(str_item_conts_age);
        dest.writeString(str_item_conts_episode_no);
        dest.writeString(str_item_conts_series_no);
        dest.writeString(str_item_conts_duration);
        dest.writeString(str_item_conts_ytproducer);
        dest.writeString(str_item_conts_viewcount);
        dest.writeString(str_item_conts_genre);
        // company is the twenty-eighth and last string written.
        dest.writeString(str_item_conts_company);
    }
    
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
   	 

        @Override

        public SDPModelCA003 createFromParcel(Parcel in) {

            // Reading goes through the Parcel constructor, so it follows the same field order as
            // writeToParcel.
            return new SDPModelCA003(in);

        }

 

        @Override

        public Object[] newArray(int arg0) {

            return null;

        }

 
 

    };
}
