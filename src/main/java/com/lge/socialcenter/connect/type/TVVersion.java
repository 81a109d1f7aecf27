package com.lge.socialcenter.connect.type;

/**
 * Social Center version of the TV; getValue() is sent to the SNS gateway as "ver"
 * and matches the TV's answer to target tvVersionBySnsGw ("1.0" .. "4.0").
 */
public enum TVVersion {
	DEFAULT(1), NETCAST3_1Q(2), NETCAST3_2Q(3), NETCAST4_INIT(4);

	private final int value;

	private TVVersion(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
