/*
 * Shows a dropdown popup list of items, each with an icon and a label, next to an anchor view. The
 * constructor calls initSharePopup, which calls the subclass's getListItem to fill items, then
 * inflates the list and binds the adapter. It then calls the subclass's
 * setOnSelectorItemClickListner. These subclass methods run before the subclass's own constructor
 * body and field initialisers. onCreatePopupWindow must be called before show or dismiss, since
 * only it sets mPopup.
 */
package com.lge.QuickClip.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.QuickClip.QuickClipSettings;
import com.lge.tv.remoteapps.R;

import java.util.List;

abstract public class QuickClipDropDownSelector {

    protected Context mContext = null;
    protected View mAnchor;
    protected ListView mListView;
    protected View mListLayout;
    protected QuickClipPopupWindow mPopup;

    /*Setting*/
    protected QuickClipSettings mQuickClipSettings = null;

    /*ListAdapter*/
    protected List<SelectorListItem> items;

    /**
     * One row: icon, display label and package name; the package name becomes the row's tag.
     */
    public class SelectorListItem {
        Drawable drawIcon;      
        String appLabel;
        String packageName;

        public Drawable getDrawIcon() {
            return drawIcon;
        }

        public String getAppLabel() {
            return appLabel;
        }

        public String getPackageName() {
            return packageName;
        }

        public SelectorListItem(Drawable draw, String label,String packageName) {
            this.drawIcon = draw;
            
            this.appLabel = label;
            this.packageName = packageName;
        }
    }

    /*Selector Adapter*/
    public class SelectorListAdapter extends ArrayAdapter<SelectorListItem> {

        /**
         * Same list as the base class items; rows are looked up in it by position.
         */
        private List<SelectorListItem> mlist_items;
        private int mListResId;
        public SelectorListAdapter(Context context, int textViewResourceId, List<SelectorListItem> objects) {
            super(context, textViewResourceId, objects);
            mListResId = textViewResourceId;
            this.mlist_items = objects;
        }

        /**
         * Reuses convertView when given, otherwise inflates the row layout passed to the
         * constructor. The package name is set as the row tag so click listeners can read it back
         * from the clicked view.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(mListResId, null);
            }
            if (view != null) {
                ImageView packageIcon = (ImageView)view.findViewById(R.id.packageIcon);
                TextView packageLabel = (TextView)view.findViewById(R.id.packageLabel);

                Drawable drawIcon = mlist_items.get(position).getDrawIcon();
                packageIcon.setImageDrawable(drawIcon);
                packageLabel.setText(mlist_items.get(position).getAppLabel());
                packageLabel.setTextColor(Color.BLACK);

                view.setTag(mlist_items.get(position).getPackageName());
                view.setContentDescription(packageLabel.getText());       
            }
            return view;
        }
    }

    public QuickClipDropDownSelector(Context context, View anchor) {
        mContext = context;
        mAnchor = anchor;

        mQuickClipSettings = QuickClipSettings.getInstance(mContext);
        initSharePopup();
    }

    /**
     * getListItem must assign items before the adapter is built here.
     */
    protected void initSharePopup() {

        getListItem(); /*Abstract (get List info)*/

        LayoutInflater inflater = (LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListLayout = inflater.inflate(R.layout.popup_dropdown_selector, null);

        mListView = (ListView)mListLayout.findViewById(android.R.id.list);
        mListView.setAdapter(new SelectorListAdapter(mContext, R.layout.popup_dropdown_selector_item, items));

        setOnSelectorItemClickListner(); /*Abstract (set ListView ClickEvent)*/
    }

    /**
     * Each call builds a new popup from the same list layout and replaces mPopup.
     */
    public QuickClipPopupWindow onCreatePopupWindow() {       
        int mWidth = (int) mContext.getResources().getDimension(R.dimen.quickclip_dropdown_list_width);      
        
        mPopup = new QuickClipPopupWindow(mListLayout, mWidth,
                LayoutParams.WRAP_CONTENT, true, mContext);      
        return mPopup;
    }

    /**
     * Places the popup so its right edge sits the left-margin dimension from the screen's right
     * edge: with width 1080, anchor x 900, popup width 400 and margin 20, xOffset is -240, so the
     * popup spans 660 to 1060.
     */
    public void show() {
        // get popup size
		int popupWidth = mPopup.getWidth();

        // get anchor's coordinate
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        mAnchor.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		
        // dropdown offset calc (x)
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int mDropdownListLeftMargin = (int) mContext.getResources().getDimension(R.dimen.quickclip_dropdown_list_left_margin); 
        int xOffset =  width -location[0] -popupWidth - mDropdownListLeftMargin   ;
        
        // dropdown offset calc (y)
        int yOffset = mQuickClipSettings.getHeaderHeight() - mAnchor.getBottom();

        // Background is set on every show, before the popup is displayed.
        mPopup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.quickclip_dropdown_bg));
        mPopup.showAsDropDown(mAnchor, xOffset, yOffset);
    }

    public void dismiss() {
        mPopup.dismiss();
    }

    
    /*getListItem*/
    abstract protected void getListItem();   
    /*ListViewClickListner*/
    abstract protected void setOnSelectorItemClickListner();
}
