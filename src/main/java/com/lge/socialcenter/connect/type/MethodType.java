package com.lge.socialcenter.connect.type;

/**
 * Tells ConnectionManager.getHDCPResult which structured answer a TV reply holds.
 */
public enum MethodType {
	TvVersion, ActivityFilteringInfo, TVHeader
}
