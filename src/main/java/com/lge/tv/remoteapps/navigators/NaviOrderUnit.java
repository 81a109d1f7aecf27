/*
 * Navigation step with a type, a title and the unit currently selected in it.
 */
package com.lge.tv.remoteapps.navigators;

public class NaviOrderUnit {
	public Object selectedCellUnit;
	
	public int type;
	public String title;

	public NaviOrderUnit(int kType) {
		this.type = kType;
	}
}
