package com.lge.socialcenter.connect;

import java.io.UnsupportedEncodingException;

/**
 * Encodes the values Social Center sends to the TV with <encoded>true</encoded> (SDP id and password,
 * SNS tokens, flags). Same scheme as the remote app's LG account login (EtcUtil.getEncryptMessage):
 * the key is the session id AND the 6-digit pairing key turned into nibbles (+0x7f000000); every UTF-8
 * byte is inverted, XORed with the key's bytes in turn (high byte first) and written as two upper-case
 * hex digits.
 */
public class Encoder {

	private final byte[] keyArray;

	public Encoder(String authKey, String sessionId) {
		int session = 0;
		try {
			session = Integer.parseInt(sessionId.trim());
		} catch (Exception e) {
		}

		int convertedPairingKey = 0x7f000000;
		for (int i = 0; i < 6; i++) {
			int digit = (authKey != null && i < authKey.length()) ? authKey.charAt(i) - '0' : 0;
			convertedPairingKey += digit << (4 * i);
		}
		int encodeKey = session & convertedPairingKey;
		keyArray = new byte[] { (byte) (encodeKey >> 24), (byte) (encodeKey >> 16), (byte) (encodeKey >> 8), (byte) encodeKey };
	}

	public String encode(String plainText) throws UnsupportedEncodingException {
		if (plainText == null) {
			return "";
		}
		byte[] plain = plainText.getBytes("UTF-8");
		StringBuilder hex = new StringBuilder(plain.length * 2);
		for (int i = 0; i < plain.length; i++) {
			int b = ((0xff ^ plain[i]) ^ keyArray[i % 4]) & 0xff;
			hex.append(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
			hex.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
		}
		return hex.toString();
	}
}
