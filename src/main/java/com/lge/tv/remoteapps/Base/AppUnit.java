/*
 * Holds one app entry: its id, name, icon drawable, flags and an optional list of navigation-order
 * units. Each constructor turns its icon argument into a Drawable, either from a resource id, from
 * a bitmap or as the no_image placeholder. The list is created only on the first addNavigationUnit
 * call.
 */
package com.lge.tv.remoteapps.Base;

import Util.ContextUtil;
import Util.UiUtil;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.navigators.NaviOrderUnit;

import java.util.ArrayList;

public class AppUnit {
    public String auid;
    public Drawable icon;
    public int index;
    public String name;
    private ArrayList<NaviOrderUnit> _naviOrderLst = null;
    public boolean isDeleted = false;
    public int positionFlag = 1;
    public String cpid = null;
    public boolean isAdultApp = false;
    public boolean isEditing = false;

    public AppUnit(String $auid, int $iconResId, String $name, boolean $isDeleted) {
        this.auid = $auid;
        // BasePie.curActivity must be set before this constructor runs, because its application
        // context loads the resource.
        this.icon = UiUtil.getDrawableFromResId(BasePie.curActivity.getApplicationContext(), $iconResId);
        this.name = $name;
        this.isDeleted = $isDeleted;
    }

    public AppUnit(String $auid, Drawable $icon, String $name, boolean $isDeleted) {
        this.auid = $auid;
        this.icon = $icon;
        this.name = $name;
        this.isDeleted = $isDeleted;
    }

    public AppUnit(String $auid, Bitmap $icon, String $name, boolean $isDeleted) {
        this.auid = $auid;
        this.icon = UiUtil.getDrawableFromBitmap($icon);
        this.name = $name;
        this.isDeleted = $isDeleted;
    }

    public AppUnit(String $auid, String $name, boolean $isDelete, String cpid) {
        this.auid = $auid;
        // Both constructors that take a cpid start with the no_image placeholder, loaded through
        // ContextUtil.CONTEXT.
        this.icon = UiUtil.getDrawableFromResId(ContextUtil.CONTEXT, R.drawable.no_image);
        this.name = $name;
        this.isDeleted = $isDelete;
        this.cpid = cpid;
    }

    public AppUnit(String $auid, String $name, String cpid) {
        this.auid = $auid;
        this.icon = UiUtil.getDrawableFromResId(ContextUtil.CONTEXT, R.drawable.no_image);
        this.name = $name;
        this.isDeleted = false;
        this.cpid = cpid;
    }

    public void addNavigationUnit(NaviOrderUnit $unit) {
        if (this._naviOrderLst == null) {
            this._naviOrderLst = new ArrayList<>();
        }
        this._naviOrderLst.add($unit);
    }

    public boolean hasSubContent() {
        return this._naviOrderLst != null && this._naviOrderLst.size() > 0;
    }

    /**
     * Returns null rather than an empty list until a unit has been added; hasSubContent covers
     * both cases.
     */
    public ArrayList<NaviOrderUnit> getNavigationOrderLst() {
        return this._naviOrderLst;
    }

    /**
     * This takes an AppUnit parameter, so it overloads Object.equals and applies only where the
     * argument's static type is AppUnit. Icons compare by reference, and a null auid or name on
     * this object throws NullPointerException.
     */
    public boolean equals(AppUnit $unit) {
        return $unit != null && this.auid.equals($unit.auid) && this.name.equals($unit.name) && this.icon == $unit.icon && this.isDeleted == $unit.isDeleted;
    }
}
