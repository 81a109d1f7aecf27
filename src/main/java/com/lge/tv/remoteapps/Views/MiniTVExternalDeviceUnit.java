/*
 * Value object describing one external device: numeric id, name, index, type and label, plus
 * optional manufacturer, OSS type and keypad type. It extends MTUnit and exposes every field
 * publicly. The three constructors differ only in how many optional strings they fill.
 */
package com.lge.tv.remoteapps.Views;

import bases.MTUnit;

public class MiniTVExternalDeviceUnit extends MTUnit
{
	public String _name, _idx, _type, _label, _manufacturer, _osstype, _keypadtype;
	/**
	 * This value is what MiniTVExternalDeviceAdapter returns as the row id.
	 */
	public int _id;
	
	public MiniTVExternalDeviceUnit( int a_id, String a_name, String a_idx, String a_type, String a_label )
	{
		_id = a_id;
		_name = a_name;
		_type = a_type;
		_idx = a_idx;
		_label = a_label;
		
		// These two are set to null explicitly. _keypadtype is left at its default null, so only
		// the eight-argument constructor gives it a value.
		_manufacturer = null;
		_osstype = null;
	}

	public MiniTVExternalDeviceUnit( int a_id, String a_name, String a_idx, String a_type, String a_label, String a_manufacturer, String a_osstype )
	{
		_id = a_id;
		_name = a_name;
		_type = a_type;
		_idx = a_idx;
		_label = a_label;
		
		_manufacturer = a_manufacturer;
		_osstype = a_osstype;	
	}
	
	public MiniTVExternalDeviceUnit( int a_id, String a_name, String a_idx, String a_type, String a_label, String a_manufacturer, String a_osstype, String a_keypadtype )
	{
		_id = a_id;
		_name = a_name;
		_type = a_type;
		_idx = a_idx;
		_label = a_label;
		
		_manufacturer = a_manufacturer;
		_osstype = a_osstype;	
		_keypadtype = a_keypadtype;
	}

}
