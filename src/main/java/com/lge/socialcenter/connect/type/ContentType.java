package com.lge.socialcenter.connect.type;

/**
 * Kind of content shared on the SNS gateway; getValue() is the gateway's "content_type".
 */
public enum ContentType {
	CMF_BROADCAST_ATSC(0), CMF_BROADCAST_DVB(1), CMF_LGAPPS(2), CMF_SEARCH(3), CMF_CP(4), CMF_K_POP(5), CMF_3D_WORLD(6);

	private final int value;

	private ContentType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
