/*
 * Adds one shortcut id string to the base item; it is written after the six base fields and read
 * back from that same position by the Parcel constructor.
 */
package com.lge.tv.remoteapps.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class SDPModelCA001 extends SDPModelBase {
    public String str_item_shortcut_id;
   
    public SDPModelCA001() {}
    
    public SDPModelCA001(Parcel src) {
    	// The base fields must be read first because writeToParcel writes them first.
    	super(src);
    	str_item_shortcut_id = src.readString();
    }
   
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	super.writeToParcel(dest, flags);
    	dest.writeString(str_item_shortcut_id);
    }
    
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    	 

	        @Override

	        public SDPModelCA001 createFromParcel(Parcel in) {

	            return new SDPModelCA001(in);

	        }

	 

	        @Override

	        public Object[] newArray(int arg0) {

	            return null;

	        }

	 
	 

	    };
}
