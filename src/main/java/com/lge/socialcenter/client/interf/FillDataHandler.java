/*
 * Declares callbacks for loading previous or new data and for ending with success or error.
 */
package com.lge.socialcenter.client.interf;

public interface FillDataHandler {
    public boolean onUpdatePreviousData();

    public boolean onUpdateNewData();

    public void onEndOK();

    public void onEndError();
}
