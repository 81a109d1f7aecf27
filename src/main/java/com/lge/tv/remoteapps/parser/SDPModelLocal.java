/*
 * Represents one record of file details, generic slots str_field0 to str_field10 and channel data
 * as 32 nullable strings, and ships it across Android Parcels. The Parcel constructor and
 * writeToParcel both hand off to SDPModelBase first. They then process the fields as slots #0 to
 * #31 in identical order, because Parcel values are read back by position. CREATOR is how Android
 * reconstructs an instance through the Parcel constructor.
 */
package com.lge.tv.remoteapps.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class SDPModelLocal  extends SDPModelBase {
	
	public String str_fullpath;
	public String str_filename;
	public String str_addtime;
	public String str_stoptime;
	public String str_devicetype;
	public String str_mediatype;
	public String str_size;
	public String str_deviceid;
	public String str_field0;
	public String str_field1;
	public String str_field2;
	public String str_field3;
	public String str_field4;
	public String str_field5;
	public String str_field6;
	public String str_field7;
	public String str_field8;
	public String str_field9;
	public String str_field10;
	public String str_requestflag;
	public String str_tablenumber;
	public String str_metadataflag;
	public String str_channel_list;
	public String str_devicesourcetype;
	public String str_value_list;
	public String str_channel_map_id;
	public String str_channels;
	public String str_channel;
	public String str_code;
	public String str_number;
	public String str_name;
	public String str_sourceType;

	/**
	 * All fields start null, and the caller assigns them directly.
	 */
	public SDPModelLocal() {
	}
	public SDPModelLocal(Parcel in) {
		// The base class reads its share of the parcel before slot #0.
		super(in);
		
		// Each read pairs with the write of the same slot number in writeToParcel. Inserting a
		// field at, say, #8 means shifting it in both methods. Otherwise str_field0 through
		// str_sourceType would each receive their neighbour's value.
		str_fullpath = in.readString();// #0
		str_filename = in.readString();// #1
		str_addtime = in.readString();// #2
		str_stoptime = in.readString();// #3
		str_devicetype = in.readString();// #4
		str_mediatype = in.readString();// #5
		str_size = in.readString();// #6
		str_deviceid = in.readString();// #7
		// The generic slots str_field0 to str_field10 occupy #8 to #18 and are copied as-is; this
		// class gives them no meaning.
		str_field0 = in.readString();// #8
		str_field1 = in.readString();// #9
		str_field2 = in.readString();// #10
		str_field3 = in.readString();// #11
		str_field4 = in.readString();// #12
		str_field5 = in.readString();// #13
		str_field6 = in.readString();// #14
		str_field7 = in.readString();// #15
		str_field8 = in.readString();// #16
		str_field9 = in.readString();// #17
		str_field10 = in.readString();// #18
		str_requestflag = in.readString();// #19
		str_tablenumber = in.readString();// #20
		str_metadataflag = in.readString();// #21
		str_channel_list = in.readString();// #22
		str_devicesourcetype = in.readString();// #23
		str_value_list = in.readString();// #24
		str_channel_map_id = in.readString();// #25
		str_channels = in.readString();// #26
		str_channel = in.readString();// #27
		str_code = in.readString();// #28
		str_number = in.readString();// #29
		str_name = in.readString();// #30
		str_sourceType = in.readString();// #31
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base data must be written first so that the strings below start at the offset the Parcel
		// constructor expects.
		super.writeToParcel(dest, flags);

		// Null fields are allowed. writeString records a null and readString returns null for that
		// slot, so the slot count stays at 32 either way.
		dest.writeString(str_fullpath);// #0
		dest.writeString(str_filename);// #1
		dest.writeString(str_addtime);// #2
		dest.writeString(str_stoptime);// #3
		dest.writeString(str_devicetype);// #4
		dest.writeString(str_mediatype);// #5
		dest.writeString(str_size);// #6
		
		dest.writeString(str_deviceid);// #7
		dest.writeString(str_field0);// #8
		dest.writeString(str_field1);// #9
		dest.writeString(str_field2);// #10
		dest.writeString(str_field3);// #11
		dest.writeString(str_field4);// #12
		dest.writeString(str_field5);// #13
		
		dest.writeString(str_field6);// #14
		dest.writeString(str_field7);// #15
		dest.writeString(str_field8);// #16
		dest.writeString(str_field9);// #17
		dest.writeString(str_field10);// #18
		
		dest.writeString(str_requestflag);// #19
		dest.writeString(str_tablenumber);// #20
		dest.writeString(str_metadataflag);// #21
		
		dest.writeString(str_channel_list);// #22
		
		dest.writeString(str_devicesourcetype);// #23
		dest.writeString(str_value_list);// #24
		dest.writeString(str_channel_map_id);// #25
		dest.writeString(str_channels);// #26
		dest.writeString(str_channel);// #27
		dest.writeString(str_code);// #28
		dest.writeString(str_number);// #29
		dest.writeString(str_name);// #30
		dest.writeString(str_sourceType);// #31


	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		// Builds an entry from a parcel through the Parcel constructor.
		public SDPModelLocal createFromParcel(Parcel in) {
			return new SDPModelLocal(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
    };
}
