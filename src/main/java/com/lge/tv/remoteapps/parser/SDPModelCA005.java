/*
 * Holds one content item's text attributes as nullable strings and carries them across Android
 * Parcels. The Parcel constructor and writeToParcel work as a pair. Each first delegates to
 * SDPModelBase, then handles the same 22 strings in the same order, because a Parcel is read back
 * by position, not by name. CREATOR is the entry point Android uses to rebuild an instance through
 * that constructor.
 */
package com.lge.tv.remoteapps.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class SDPModelCA005  extends SDPModelBase {
	
	public String str_item_conts_subtitle;
	public String str_item_conts_description;
	public String str_item_conts_imovie_flag;
	public String str_item_conts_plex_type_flag;
	public String str_item_conts_search_id;
	public String str_item_conts_contents_set_id;
	public String str_item_conts_makeyear;
	public String str_item_conts_exec_id;
	public String str_item_conts_exec_type;
	public String str_item_conts_hd;
	public String str_item_conts_3d;
	public String str_item_conts_iconurl;
	public String str_item_conts_price;
	public String str_item_conts_score;
	public String str_item_conts_age;
	public String str_item_conts_episode_no;
	public String str_item_conts_series_no;
	public String str_item_conts_duration;
	public String str_item_conts_ytproducer;
	public String str_item_conts_viewcount;
	public String str_item_conts_genre;
	public String str_item_conts_company;
	
	/**
	 * No-arg constructor leaves every field null, and callers assign the public fields directly.
	 */
	public SDPModelCA005() {
	}
	public SDPModelCA005(Parcel in) {
		// The base class consumes its part of the parcel first, matching the super.writeToParcel
		// call that runs first in writeToParcel below.
		super(in);
		
		// Reads must follow the exact order of the writes, slots #0 through #21. Swapping two
		// lines here without swapping them in writeToParcel shifts every later value into the
		// wrong field without any error. A null that was written comes back as null.
		str_item_conts_subtitle = in.readString();// #0 
		str_item_conts_description = in.readString();// #1
		str_item_conts_imovie_flag = in.readString();// #2
		str_item_conts_plex_type_flag = in.readString();// #3
		str_item_conts_search_id = in.readString();// #4
		str_item_conts_contents_set_id = in.readString();// #5
		str_item_conts_makeyear = in.readString();// #6
		str_item_conts_exec_id = in.readString();// #7
		str_item_conts_exec_type = in.readString();// #8
		str_item_conts_hd = in.readString();// #9
		str_item_conts_3d = in.readString();// #10
		str_item_conts_iconurl = in.readString();// #11
		str_item_conts_price = in.readString();// #12
		str_item_conts_score = in.readString();// #13
		str_item_conts_age = in.readString();// #14
		str_item_conts_episode_no = in.readString();// #15
		str_item_conts_series_no = in.readString();// #16
		str_item_conts_duration = in.readString();// #17
		str_item_conts_ytproducer = in.readString();// #18
		str_item_conts_viewcount = in.readString();// #19
		str_item_conts_genre = in.readString();// #20
		str_item_conts_company = in.readString();// #21

	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first so that the subclass strings start where the Parcel constructor
		// expects them.
		super.writeToParcel(dest, flags);

		// A new field has to be appended here and read at the same slot in the Parcel constructor.
		dest.writeString(str_item_conts_subtitle); // 0
		dest.writeString(str_item_conts_description); // 1
		dest.writeString(str_item_conts_imovie_flag); // 2
		dest.writeString(str_item_conts_plex_type_flag); // 3
		dest.writeString(str_item_conts_search_id); // 4
		dest.writeString(str_item_conts_contents_set_id); // 5
		dest.writeString(str_item_conts_makeyear); // 6
		dest.writeString(str_item_conts_exec_id); // 7
		dest.writeString(str_item_conts_exec_type); // 8
		dest.writeString(str_item_conts_hd); // 9
		dest.writeString(str_item_conts_3d); // 10
		dest.writeString(str_item_conts_iconurl); // 11
		dest.writeString(str_item_conts_price); // 12
		dest.writeString(str_item_conts_score); // 13
		dest.writeString(str_item_conts_age); // 14
		dest.writeString(str_item_conts_episode_no); // 15
		dest.writeString(str_item_conts_series_no); // 16
		dest.writeString(str_item_conts_duration); // 17
		dest.writeString(str_item_conts_ytproducer); // 18
		dest.writeString(str_item_conts_viewcount); // 19
		dest.writeString(str_item_conts_genre); // 20
		dest.writeString(str_item_conts_company); // 21


	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		// Rebuilds an item by running the Parcel constructor on the incoming parcel.
		public SDPModelCA005 createFromParcel(Parcel in) {
			return new SDPModelCA005(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
    };
}
