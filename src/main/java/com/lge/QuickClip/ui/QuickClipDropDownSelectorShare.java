package com.lge.QuickClip.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import com.lge.QuickClip.QuickClipActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuickClipDropDownSelectorShare extends QuickClipDropDownSelector {

    public QuickClipDropDownSelectorShare(Context context, View anchor) {
        super(context, anchor);
    }

    @Override
    protected void getListItem() {
        PackageManager pm = mContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<ResolveInfo> list_shareApp = pm.queryIntentActivities(intent, 0);

        items = new ArrayList<SelectorListItem>();
       
        /*get Icon BMP,getLabel,getPackageName*/
        if (list_shareApp != null) {
            // Each resolved activity becomes its own row, so an app with several share activities
            // gives several rows with the same package name.
            for (ResolveInfo appinfo : list_shareApp) {               
                items.add(new SelectorListItem(appinfo.loadIcon(pm), appinfo.loadLabel(pm).toString(),appinfo.activityInfo.applicationInfo.packageName));       
            }
        }
        
        Comparator<SelectorListItem> comparator = new Comparator<SelectorListItem>() {
            // Collator gives locale-aware ordering, so accents and case sort as in the default
            // locale rather than by char code.
            private final Collator collator = Collator.getInstance();
            @Override
            public int compare(SelectorListItem lhs, SelectorListItem rhs) {
                return collator.compare(lhs.getAppLabel(), rhs.getAppLabel());
            }
        };
        Collections.sort(items, comparator);
        
        /*Move com.lge.app.richnote to the TOP*/
        for(SelectorListItem current : items){
            if(current.getPackageName().equals("com.lge.app.richnote")){
                items.remove(current);
                items.add(0,current);
                break;
            }
        }
        
        /*Move com.lge.memo to the TOP*/
        for(SelectorListItem current : items){
            if(current.getPackageName().equals("com.lge.memo")){
            	items.remove(current);
                items.add(0,current);
                break;
            }
        }
        
    }


    @Override
    protected void setOnSelectorItemClickListner() {
        // The tag read here is the package name set in getView; mContext is cast to
        // QuickClipActivity.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {        
                ((QuickClipActivity)mContext).onShareClickListener((String) v.getTag());
            }
       });       
    }
}
