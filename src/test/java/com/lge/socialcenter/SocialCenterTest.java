package com.lge.socialcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lge.socialcenter.client.activity.LGTVLogInActivity;
import com.lge.socialcenter.client.activity.SocialCenterActivity;
import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.Tv;

/**
 * The Social Center, opened from the phone's mini home, against the stand-in TV and SNS gateway. A taller phone, so
 * that its lists show a few rows.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SocialCenterTest {
	@Rule
	public StandInTv standIn = new StandInTv();
	@Rule
	public StandInSnsGw snsGw = new StandInSnsGw();

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** A TV before version 3 (the remote's protocol), so the Social Center's own LG TV login opens; Social Center version as given. */
	static void tvOfVersion2(StandInTv standIn, String socialCenterVersion) throws Exception {
		standIn.write("caps.xml", standIn.tv.file("caps.xml").replace("v3.0", "v2.0"));
		standIn.tv.settings.setProperty("social.version", socialCenterVersion);
	}

	/** From the launcher through scan and pairing to the remote, the mini home, and its Social Center item. */
	static Phone openSocialCenter(StandInTv standIn) throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		StandInSnsGw.swipeToMiniHome(phone);
		phone.waitForText(text(R.string.social_center), 3000).tap(text(R.string.social_center));
		return phone;
	}

	@Test
	public void olderTvSignsInToTheLgAccountOnTheTvAndTheVersionCheckLetsItContinue() throws Exception {
		tvOfVersion2(standIn, "3.0");
		Tv tv = standIn.tv;
		Phone phone = openSocialCenter(standIn);
		phone.waitForScreen(LGTVLogInActivity.class, 3000);

		phone.type("edittext_sdp_login_id", "tv.user@lge.example").type("edittext_sdp_login_pwd", "wrong").tap("button_sdp_login_ok");
		phone.waitForText(text(R.string.sdp_login_result_fail_login) + "\n\n" + text(R.string.sdp_login_result_fail_login_wrong_info), 5000);
		assertEquals("", tv.state.get("tvLoginId"));
		phone.tap(text(R.string.text_confirm));

		snsGw.gw.settings.setProperty("version.latest", "2.1");
		phone.type("edittext_sdp_login_id", "tv.user@lge.example").type("edittext_sdp_login_pwd", "tvpw").tap("button_sdp_login_ok");
		phone.waitForText(snsGw.gw.setting("version.message"), 5000);
		assertEquals("2.0", snsGw.gw.last("version/check").get("verMobile"));
		phone.tap(text(R.string.text_finish));

		phone.waitForScreen(SocialCenterActivity.class, 5000);
		assertEquals("tv.user@lge.example", tv.state.get("tvLoginId"));
		assertEquals(2, tv.received("command", "sdpLogin").size());
	}

	@Test
	public void aTvSetToAnotherCountryGetsTheNotSupportedDialog() throws Exception {
		tvOfVersion2(standIn, "3.0");
		standIn.connect();
		Phone phone = standIn.phone;
		StandInSnsGw.swipeToMiniHome(phone);
		standIn.tv.settings.setProperty("country", "GB");
		standIn.tv.settings.setProperty("group", "EU");
		phone.waitForText(text(R.string.social_center), 3000).tap(text(R.string.social_center));
		phone.waitForText(text(R.string.does_not_supported_country_message), 3000);
		phone.tap(text(R.string.text_confirm));
		assertTrue(phone.top() == null || !(phone.top() instanceof LGTVLogInActivity));
	}
}
