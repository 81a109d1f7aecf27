/*
 * Carries a content item's description, rating flags and channel schedule strings through Android
 * Parcels. The Parcel constructor and writeToParcel each defer to SDPModelBase first, then read or
 * write 13 strings in one fixed order. CREATOR rebuilds instances through that constructor.
 */
package com.lge.tv.remoteapps.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class SDPModelCA009  extends SDPModelBase {
	
	public String str_item_conts_description;
	public String str_item_conts_contents_set_id;
	public String str_item_conts_exec_type;
	public String str_item_conts_hd;
	public String str_item_conts_3d;
	public String str_item_conts_age;
	public String str_item_channel_name;
	public String str_item_channel_number;
	public String str_item_channel_code;
	public String str_item_channel_start_time;
	public String str_item_channel_end_time;
	public String str_item_channel_sourcetype;
	public String str_item_device_sourcetype;
	

	/**
	 * Leaves all 13 fields null until the caller assigns them.
	 */
	public SDPModelCA009() {
	}
	public SDPModelCA009(Parcel in) {
		// Base fields are consumed before slot #0, mirroring the write side.
		super(in);
		
		// Slots #0 to #12 must stay in the same order as in writeToParcel. A mismatch moves values
		// silently: if the name and number lines were swapped here only, the channel name would
		// land in str_item_channel_number.
		str_item_conts_description = in.readString();// #0
		str_item_conts_contents_set_id = in.readString();// #1
		str_item_conts_exec_type = in.readString();// #2
		str_item_conts_hd = in.readString();// #3
		str_item_conts_3d = in.readString();// #4
		str_item_conts_age = in.readString();// #5
		str_item_channel_name = in.readString();// #6
		str_item_channel_number = in.readString();// #7
		str_item_channel_code = in.readString();// #8
		str_item_channel_start_time = in.readString();// #9
		str_item_channel_end_time = in.readString();// #10
		str_item_channel_sourcetype = in.readString();// #11
		str_item_device_sourcetype = in.readString();// #12

	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writing the base data first keeps the layout that the Parcel constructor reads.
		super.writeToParcel(dest, flags);

		dest.writeString(str_item_conts_description); // 0
		dest.writeString(str_item_conts_contents_set_id); // 1
		dest.writeString(str_item_conts_exec_type); // 2
		dest.writeString(str_item_conts_hd); // 3
		dest.writeString(str_item_conts_3d); // 4
		dest.writeString(str_item_conts_age); // 5
		dest.writeString(str_item_channel_name); // 6
		dest.writeString(str_item_channel_number); // 7
		dest.writeString(str_item_channel_code); // 8
		dest.writeString(str_item_channel_start_time); // 9
		dest.writeString(str_item_channel_end_time); // 10
		dest.writeString(str_item_channel_sourcetype); // 11
		dest.writeString(str_item_device_sourcetype); // 12



	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		// Delegates to the Parcel constructor to restore an item.
		public SDPModelCA009 createFromParcel(Parcel in) {
			return new SDPModelCA009(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
    };
}
