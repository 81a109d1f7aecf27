/*
 * Declares two no-argument hooks: an initial data load and a follow-on load.
 */
package com.lge.socialcenter.client.activity;

public interface DataLoadable {

    public void loadData();

    public void loadNextData();

}
