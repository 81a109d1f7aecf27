/*
 * Part of the stand-in TV (see Tv.java): the LG account the TV is signed in with (LG Smart World). A sign-in service:
 * a plain stand-in that checks the id and password against the accounts in tv.properties (account.<id>=<password>).
 * It answers who is signed in (user_info) and signs in or out on the LGSmartWorld command, whose action, id and
 * password come encrypted (encoded=true) with the session and the pairing key: each byte b of the UTF-8 text is sent
 * as 2 hex digits of (0xff ^ b ^ k[i % 4]), k the 4 bytes (high first) of session & (0x7f000000 + the key's digits
 * d0..d5 as d0 + d1<<4 + ... + d5<<20). It tells the app how that went with the LGSmartWorld_Event event. The id
 * signed in is its state "lg.user".
 */
package tv;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

class Login {
	static void install(Tv tv) {
		tv.data.put("user_info", r -> {
			String user = tv.state.get("lg.user");
			return new Tv.Answer(Tv.OK, "<data>" + (user == null ? "" : Tv.elements("id", user)) + "</data>");
		});
		tv.commands.put("LGSmartWorld", r -> {
			boolean encoded = "true".equals(r.get("encoded"));
			String action = encoded ? decrypt(tv, r.get("action")) : r.get("action");
			if ("Login".equals(action)) {
				String id = encoded ? decrypt(tv, r.get("id")) : r.get("id");
				String password = encoded ? decrypt(tv, r.get("password")) : r.get("password");
				String detail = login(tv, id, password);
				tv.print("LG account login " + id + ": " + detail);
				tv.later(200, "LGSmartWorld_Event", "action", "Login", "detail", detail, "id", id == null ? "" : id);
			} else if ("Logout".equals(action)) {
				String user = tv.state.remove("lg.user");
				tv.print("LG account logout " + (user == null ? "(no one signed in)" : user));
				tv.later(200, "LGSmartWorld_Event", "action", "Logout", "detail", user == null ? "FAIL" : "ok", "id", user == null ? "" : user);
			} else {
				return new Tv.Answer(400, null);
			}
			return new Tv.Answer(Tv.OK, null);
		});
	}

	/** ok, ALREADY_LOGIN or why not (INVALID_ID, WRONG_ID, INVALID_PASSWD, WRONG_PASSWD); signs in on ok. */
	static String login(Tv tv, String id, String password) {
		if (id == null || !id.matches("[^@\\s]+@[^@\\s]+"))
			return "INVALID_ID";
		if (password == null || password.isEmpty())
			return "INVALID_PASSWD";
		String known = tv.settings.getProperty("account." + id);
		if (known == null)
			return "WRONG_ID";
		if (!known.trim().equals(password))
			return "WRONG_PASSWD";
		if (id.equals(tv.state.get("lg.user")))
			return "ALREADY_LOGIN";
		tv.state.put("lg.user", id);
		return "ok";
	}

	/** The text the app encrypted with this session and pairing key; null when it is not such a text. */
	static String decrypt(Tv tv, String hex) {
		Tv.Request auth = tv.last("auth", "AuthReq");
		if (hex == null || hex.length() % 2 != 0 || auth == null)
			return null;
		byte[] digits = auth.get("value").getBytes(StandardCharsets.US_ASCII);
		int pairing = 0x7f000000;
		for (int i = 0; i < 6; i++)
			pairing += (digits[i] - '0') << (4 * i);
		int key = tv.session() & pairing;
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < hex.length() / 2; i++) {
				int b = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
				plain.write(0xff ^ b ^ (key >> (24 - 8 * (i % 4))) & 0xff);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return plain.toString(StandardCharsets.UTF_8);
	}
}
