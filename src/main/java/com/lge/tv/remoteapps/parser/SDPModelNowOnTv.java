/*
 * Plain holder for a listing's type, item count and skin strings.
 */
package com.lge.tv.remoteapps.parser;

public class SDPModelNowOnTv {

	public String str_type;
	public String str_total_item_cnt;
	public String str_skin_type;
	
	public SDPModelNowOnTv() {
	}
}
