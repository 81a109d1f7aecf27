/*
 * Replies that the callback handler passes to the current activity after a token request or a
 * token save.
 */
package com.lge.socialcenter.client;

import com.lge.socialcenter.connect.type.SNSToken;

public interface FacebookLoginCallback {
	public void onProcessRequestSnsToken(SNSToken token);
	public void onProcessSaveSnsToken(boolean success);
}
