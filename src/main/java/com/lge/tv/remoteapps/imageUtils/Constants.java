/*
 * Logging switch, log tag and an API level number shared by the image helpers.
 */
package com.lge.tv.remoteapps.imageUtils;

public interface Constants {
    static final boolean LOG_ENABLED = false;
    static final String LOGTAG = "UrlImageViewHelper";
    static final int HONEYCOMB = 11;
}
