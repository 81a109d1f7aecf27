/*
 * Feeds a list view with movie rows built from MovieVodUnit items, and putItems replaces the whole
 * set at once. For each new row view, getView inflates the pad or phone layout, caches the row's
 * children in a MovieVodViewHolder and keeps that holder as the view's tag. It then renders either
 * a SPLIT section header or a content row with a poster or landscape thumbnail, a title and an
 * alternating striped background. It draws no type icon and tracks no pinned count.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.MovieVod;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.NowAndHot.NowAndHotBaseAdapter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.imageUtils.UrlImageViewHelper;

import java.util.ArrayList;

public class MovieVodAdapter extends NowAndHotBaseAdapter {
    private LayoutInflater    _inflate;
    /**
     * Owned by the adapter; putItems copies the caller's elements in rather than keeping the
     * caller's list.
     */
    private ArrayList<MovieVodUnit> _items;
    private boolean checkSplit = true;

    public MovieVodAdapter(Context context) {
        _inflate = LayoutInflater.from(context);
        _items = new ArrayList<MovieVodUnit>();
    }

    /**
     * Clears, copies kItems and notifies so the list redraws; a null kItems throws from addAll
     * after the list has already been cleared.
     */
    public void putItems(ArrayList<MovieVodUnit> kItems) {
        _items.clear();
        _items.addAll(kItems);
        notifyDataSetChanged();

    }

    public void clear() {
        _items.clear();
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public Object getItem(int position) {
        return _items.get(position);
    }

    /**
     * The id is the row position, so it is not stable across calls to putItems.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieVodViewHolder kViewHolder;
        MovieVodUnit kUnit = _items.get(position);

        // Inflation and id lookups happen only for a new view; a recycled view takes its holder
        // from the tag, so both layouts must contain all these ids.
        if (convertView == null) {
            if (BasePie.isPad) {
                convertView = _inflate.inflate(R.layout.list_item_movie_vod_pad, null);
            } else {
                convertView = _inflate.inflate(R.layout.list_item_movie_vod, null);
            }
            kViewHolder = new MovieVodViewHolder();

            kViewHolder.layoutSplit = (LinearLayout) convertView.findViewById(R.id.layout_split);
            kViewHolder.splitTitle = (TextView) convertView.findViewById(R.id.text_split);

            kViewHolder.layoutContent = (LinearLayout) convertView.findViewById(R.id.layout_content);
            kViewHolder.thumbnail_land = (ImageView) convertView.findViewById(R.id.img_thumbnail_land);
            kViewHolder.thumbnail_poster = (ImageView) convertView.findViewById(R.id.img_thumbnail_poster);
            kViewHolder.title = (TextView) convertView.findViewById(R.id.text_program_title);

            convertView.setTag(kViewHolder);
        } else {
            kViewHolder = (MovieVodViewHolder) convertView.getTag();
        }

        // type must be non-null; both branches set both layouts' visibility because a recycled
        // view may come from the other kind of row.
        if(kUnit.type.equals("SPLIT")){
            kViewHolder.layoutSplit.setVisibility(View.VISIBLE);
            kViewHolder.layoutContent.setVisibility(View.GONE);

            kViewHolder.splitTitle.setText(kUnit.item_name);

            checkSplit = !checkSplit;
            // Removes a stripe a content row may have left on this recycled view.
            convertView.setBackgroundResource(0);
        } else {
            // One title line on a pad, two on a phone.
            kViewHolder.title.setMaxLines(BasePie.isPad ? 1 : 2);
            kViewHolder.layoutSplit.setVisibility(View.GONE);
            kViewHolder.layoutContent.setVisibility(View.VISIBLE);

            // skin_type must be non-null on content rows; only the exact value POSTER picks the
            // poster view, and anything else shows the landscape view.
            boolean _poster = kUnit.skin_type.equals("POSTER");
            // An empty or null URL shows the base adapter's default image for the chosen shape;
            // otherwise the URL is loaded with that default as the fallback.
            if(TextUtils.isEmpty(kUnit.item_img)) {
                if (_poster) {
                    kViewHolder.thumbnail_poster.setVisibility(View.VISIBLE);
                    kViewHolder.thumbnail_land.setVisibility(View.GONE);
                    kViewHolder.thumbnail_poster.setImageResource(defaultImage(_poster));
                } else {
                    kViewHolder.thumbnail_poster.setVisibility(View.GONE);
                    kViewHolder.thumbnail_land.setVisibility(View.VISIBLE);
                    kViewHolder.thumbnail_land.setImageResource(defaultImage(_poster));
                }
            } else {
                if (_poster) {
                    kViewHolder.thumbnail_poster.setVisibility(View.VISIBLE);
                    kViewHolder.thumbnail_land.setVisibility(View.GONE);
                    UrlImageViewHelper.setUrlDrawable(kViewHolder.thumbnail_poster, kUnit.item_img,
                                                      defaultImage(_poster));
                } else {
                    kViewHolder.thumbnail_poster.setVisibility(View.GONE);
                    kViewHolder.thumbnail_land.setVisibility(View.VISIBLE);
                    UrlImageViewHelper.setUrlDrawable(kViewHolder.thumbnail_land, kUnit.item_img,
                                                      defaultImage(_poster));
                }
            }

            kViewHolder.title.setText(kUnit.item_name);

            // Stripes use the absolute position, header rows included: for example, position 2
            // gets bg_now_list_01 and position 7 gets bg_now_list_02.
            if (position%2 == 0) {
                convertView.setBackgroundResource(R.drawable.bg_now_list_01);
            } else {
                convertView.setBackgroundResource(R.drawable.bg_now_list_02);
            }
        }
        return convertView;
    }

}
