package com.lge.socialcenter.connect.type;

/**
 * Result of changeContents on the TV; CMF_EXECUTION_RESULT_CODE (-1 .. -12) tells why it failed.
 */
public class ChangeContentsResult {
	public boolean result = false;
	public int CMF_EXECUTION_RESULT_CODE = 0;

	@Override
	public String toString() {
		return "ChangeContentsResult [result=" + result + ", CMF_EXECUTION_RESULT_CODE=" + CMF_EXECUTION_RESULT_CODE + "]";
	}
}
