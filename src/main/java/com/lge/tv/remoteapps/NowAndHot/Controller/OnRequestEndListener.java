/*
 * Callback with one method that hands a result string to its implementer.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller;

public interface OnRequestEndListener {
    void onRequestEnd(String result);
}
