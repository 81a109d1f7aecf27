/*
 * Callback for requesting a description by program id and type.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller;

public interface NowAndHotPadListener {
	public void showDescription(String programId, String type);
}
