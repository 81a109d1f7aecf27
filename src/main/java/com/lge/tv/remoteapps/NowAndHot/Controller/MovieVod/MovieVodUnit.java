/*
 * Mutable record for one movie row; MovieVodAdapter reads type, skin_type, item_name and item_img,
 * alongside the rating and score strings.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.MovieVod;

public class MovieVodUnit {
    public String item_id;
    public String type;
    public String skin_type;
    public String item_name;
    public String item_img;
    public String item_desc;
    public String item_img_default;
    public String item_rating;
    public String item_rated_score;
    public boolean pinup_able = false;
}
