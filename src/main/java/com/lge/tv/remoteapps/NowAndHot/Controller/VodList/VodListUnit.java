/*
 * A plain record of one VOD list entry's string fields, filled in by callers and read by
 * VodListAdapter to draw each row.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.VodList;

public class VodListUnit
{
	// element data
    public String cp_conts_name;
    public String exec_type;
    public String exec_app_id;
    public String exec_app_name;
    public String exec_id;
    public String item_id;
    public String img_url_cp;
    public String price_disp;
    
    public boolean plex_flag = false;
    
	public VodListUnit() {}
	
}
