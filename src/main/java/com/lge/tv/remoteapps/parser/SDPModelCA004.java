/*
 * Extends the base item with eleven app strings, such as price, currency and seller name, plus an
 * int install count. The Parcel constructor and writeToParcel handle the fields in the same order,
 * with nInstall last as an int, and isInstalled reads that count as a yes or no answer.
 */
package com.lge.tv.remoteapps.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class SDPModelCA004 extends SDPModelBase  {
    public String str_item_app_price;
    public String str_item_app_currencysign;
    public String str_item_app_currencycode;
    public String str_item_app_catname;
    public String str_item_app_freeflag;
    public String str_item_app_age;
    public String str_item_app_3d_flag;
    public String str_item_app_sellername;
    public String str_item_app_type;
    public String str_item_app_score;
    public String str_item_app_description;
    /**
     * Zero means not installed; isInstalled treats only values above zero as installed.
     */
    public int nInstall = 0;

    public SDPModelCA004() {
       
    }
   
    public SDPModelCA004(Parcel src) {
    	super(src);
    	str_item_app_price = src.readString();
    	str_item_app_currencysign = src.readString();
        str_item_app_currencycode = src.readString();
        str_item_app_catname = src.readString();
        str_item_app_freeflag = src.readString();
        str_item_app_age = src.readString();
        str_item_app_3d_flag = src.readString();
        str_item_app_sellername = src.readString();
        str_item_app_type = src.readString();
        str_item_app_score = src.readString();
        str_item_app_description = src.readString();
        // nInstall is read with readInt to match the writeInt in writeToParcel, so both the read
        // type and the position must match.
        nInstall = src.readInt();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	super.writeToParcel(dest, flags);
        dest.writeString(str_item_app_price);
        dest.writeString(str_item_app_currencysign);
        dest.writeString(str_item_app_currencycode);
        dest.writeString(str_item_app_catname);
        dest.writeString(str_item_app_freeflag);
        dest.writeString(str_item_app_age);
        dest.writeString(str_item_app_3d_flag);
        dest.writeString(str_item_app_sellername);
        dest.writeString(str_item_app_type);
        dest.writeString(str_item_app_score);
        dest.writeString(str_item_app_description);
        dest.writeInt(nInstall);
    }
    
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    	 

        @Override

        public SDPModelCA004 createFromParcel(Parcel in) {

            return new SDPModelCA004(in);

        }

 

        @Override

        public Object[] newArray(int arg0) {

            return null;

        }

 
 

    };
    
	/**
	 * Example: an nInstall of 0 or any negative value gives false, and 1 or any higher value gives
	 * true.
	 */
	public boolean isInstalled() {

	    return nInstall > 0 ? true : false;

	}
}
