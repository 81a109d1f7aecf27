/*
 * Each test takes the phone and TV from the StandInTv rule, opens the login screen with openLogin
 * and fills it with logIn. It then checks two things: what the phone shows, and what the TV
 * recorded, both the commands it received through tv.last and its signed-in account in tv.state.
 * The first test depends on its steps running in order (sign in, sign out, then remove the saved
 * account), and the second covers input refused by the phone and by the TV.
 */
package com.lge.tv.remoteapps.MiniHomes;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import tv.Tv;

/** Signing the TV in to an LG account from the remote's login button: in, out, the saved account, refusals. */
@RunWith(AppRunner.class)
public class LoginTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	private Phone openLogin() throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		phone.tap("btn_top_right_image");
		phone.waitForScreen(LGMagicLoginActivity.class, 3000);
		// Waiting only for the screen is not enough, because the saved account arrives in a
		// "user_info" request and a dialog may still be open.
		phone.waitFor(() -> standIn.tv.last("data", "user_info") != null && phone.dialog() == null, 3000);
		return phone;
	}

	private void logIn(Phone phone, String id, String password) {
		phone.touch("edit_lg_magic_id").type("edit_lg_magic_id", id).type("edit_lg_magic_password", password).tap("btn_login");
	}

	@Test
	public void signsTheTvInAndOutAndForgetsTheSavedAccount() throws Exception {
		Phone phone = openLogin();
		Tv tv = standIn.tv;
		assertTrue(phone.texts().contains("abc@mail.example"));

		logIn(phone, "alice@mail.example", "wonderland");
		phone.waitForText(text(R.string.login_success) + "\nalice@mail.example", 3000);
		// The LGSmartWorld command must arrive with its "encoded" flag set to "true".
		phone.waitForEquals("true", () -> tv.last("command", "LGSmartWorld").get("encoded"), 3000);
		assertEquals("alice@mail.example", tv.state.get("lg.user"));
		// No log message may contain the password.
		for (ShadowLog.LogItem log : ShadowLog.getLogs())
			assertFalse(log.msg, log.msg.contains("wonderland"));
		// After the success message the button has up to 8 seconds to turn into logout.
		phone.waitForText(text(R.string.mini_lg_magic_logout), 8000);
		assertTrue(phone.texts().contains("alice@mail.example"));

		phone.tap(text(R.string.mini_lg_magic_logout)).waitForText(text(R.string.logout_success), 3000);
		assertNull(tv.state.get("lg.user"));
		phone.waitForText(text(R.string.mini_lg_magic_login), 8000);

		phone.tap("btn_top_right_image").tap(text(R.string.login_remove_button));
		assertTrue(phone.texts().contains("abc@mail.example"));
		assertTrue(phone.find("btn_login") != null);
	}

	@Test
	public void emptyFieldsAreRefusedHereAndAWrongPasswordByTheTv() throws Exception {
		Phone phone = openLogin();
		Tv tv = standIn.tv;
		// An empty password is refused on the phone, so no LGSmartWorld command reaches the TV.
		logIn(phone, "alice@mail.example", "");
		phone.waitForText(text(R.string.login_invalid_input), 1000).tap(text(R.string.btn_ok));
		assertNull(tv.last("command", "LGSmartWorld"));

		// A wrong password is refused by the TV, which leaves no signed-in account and clears the
		// password field once OK is tapped.
		logIn(phone, "alice@mail.example", "wonderlend");
		phone.waitForText(text(R.string.login_account_info_error_1) + "\n" + text(R.string.login_account_info_error_2), 3000);
		assertNull(tv.state.get("lg.user"));
		phone.tap(text(R.string.btn_ok));
		assertEquals("", ((android.widget.TextView) phone.find("edit_lg_magic_password")).getText().toString());
	}
}
