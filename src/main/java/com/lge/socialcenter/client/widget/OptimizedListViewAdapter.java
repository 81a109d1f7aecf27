package com.lge.socialcenter.client.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Observer;

/**
 * List adapter that inflates a row once, keeps its views in a ViewHolder (the row's tag)
 * and binds the data of a position to the holder. Observes the data manager of its list.
 */
public abstract class OptimizedListViewAdapter extends BaseAdapter implements Observer {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflateListItemView(position, convertView, parent);
            holder = createViewHolder(position, convertView, parent);
            setListItemView(position, convertView, parent, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(position, holder);
        return convertView;
    }

    public abstract View inflateListItemView(int position, View convertView, ViewGroup parent);

    public abstract ViewHolder createViewHolder(int position, View convertView, ViewGroup parent);

    public abstract void setListItemView(int position, View convertView, ViewGroup parent, ViewHolder holder);

    public abstract void bindData(int position, ViewHolder holder);
}
