package com.lge.socialcenter.client.widget;

/**
 * Base of the holders that keep a list row's views (see OptimizedListViewAdapter).
 */
public class ViewHolder {
}
