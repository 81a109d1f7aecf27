/*
 * Common string fields of a parsed item that can be passed through an Android Parcel. A Parcel is
 * read back by position, so writeToParcel and the Parcel constructor must handle the six fields in
 * the same order: type, id, rank, category code, title, image. Subclasses call the super versions
 * first and append their own fields after these.
 */
package com.lge.tv.remoteapps.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class SDPModelBase implements Parcelable {
    public String str_item_id;
    public String str_item_cat_code;
    public String str_item_title;
    public String str_item_img;
    public String str_item_rank;
    public String str_type;
    
    public SDPModelBase() {}
    
    public SDPModelBase(Parcel src) {
    	str_type = src.readString();
    	str_item_id = src.readString();
        str_item_rank = src.readString();
        str_item_cat_code = src.readString();
    	str_item_title = src.readString();
    	str_item_img = src.readString();	
    }
   
    @Override
    public int describeContents() {
    	// No file descriptors are written, so no special content flags are reported.
    	return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
	    dest.writeString(str_type);
    	dest.writeString(str_item_id);
    	dest.writeString(str_item_rank);
    	dest.writeString(str_item_cat_code);
    	dest.writeString(str_item_title);
    	dest.writeString(str_item_img);	
    }
    
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    	 

	        @Override

	        public SDPModelBase createFromParcel(Parcel in) {

	            return new SDPModelBase(in);

	        }

	 

	        @Override

	        public Object[] newArray(int arg0) {

	            return null;

	        }

	 
	 

	    };
}
