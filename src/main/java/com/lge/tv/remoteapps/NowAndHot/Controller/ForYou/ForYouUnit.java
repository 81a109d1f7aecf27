/*
 * Mutable record for one list row; the adapter reads type, skin_type, item_name and item_img.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.ForYou;

public class ForYouUnit {
    public String item_id;
    public String type;
    public String skin_type;
    public String item_name;
    public String item_img;
    public String item_desc;
    public String item_img_default;
    public String item_sub_name;
    public boolean pinup_able = false;
}
