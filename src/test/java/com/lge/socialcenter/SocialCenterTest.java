package com.lge.socialcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lge.socialcenter.client.activity.LGTVLogInActivity;
import com.lge.socialcenter.client.activity.SocialCenterActivity;
import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;

import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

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

	/** Signs in to the LG account on an older TV's login screen. */
	static void signInOnTheTv(Phone phone) {
		phone.waitForScreen(LGTVLogInActivity.class, 3000);
		phone.type("edittext_sdp_login_id", "tv.user@lge.example").type("edittext_sdp_login_pwd", "tvpw").tap("button_sdp_login_ok");
		phone.waitForScreen(SocialCenterActivity.class, 5000);
	}

	@Test
	public void facebookSignInShowsTheFeedWhichPagesRefreshesAndOpensAPostOnTheTv() throws Exception {
		tvOfVersion2(standIn, "3.0");
		StringBuilder apps = new StringBuilder(new String(Files.readAllBytes(new File(snsGw.gw.dir, "snsgw.data").toPath()), "UTF-8"));
		for (int i = 0; i < 20; i++)
			apps.append("feed | ").append(3000 + i).append(" | u").append(i).append(" | User ").append(i).append(" | app").append(i).append(" | 2 | App ").append(i).append(" | Apps | |\n");
		snsGw.write("snsgw.data", apps.toString());
		Tv tv = standIn.tv;
		Phone phone = openSocialCenter(standIn);
		signInOnTheTv(phone);

		phone.waitForText("button_fb_login_ok", 3000);
		phone.type("edittext_fb_login_id", "anna@fb.example").type("edittext_fb_login_pwd", "wrong").tap("button_fb_login_ok");
		phone.waitForText(text(R.string.sdp_login_result_fail_login) + "\n\n" + text(R.string.sdp_login_result_fail_login_wrong_info), 3000);
		phone.tap(text(R.string.text_confirm));
		phone.type("edittext_fb_login_id", "anna@fb.example").type("edittext_fb_login_pwd", "annapw").tap("button_fb_login_ok");
		phone.waitForText("Jisoo Park likes KBS1 9 O'Clock News.", 3000);
		assertTrue(tv.state.get("sns.tv.user@lge.example.FB").startsWith(snsGw.gw.last("activity/list").get("oauth_token")));
		ListView feed = (ListView) phone.find("listViewActivity");
		assertEquals(20 + 2, feed.getCount());

		phone.tap("Big storm tonight");
		assertEquals("meta-news9", tv.last("command", "changeContents").get("metaDataId"));
		phone.waitFor(() -> phone.dialog() == null, 3000);
		tv.settings.setProperty("busy", "recording");
		phone.tap("Level 12 at last!");
		phone.waitForText(text(R.string.pre_activity_dialog_now_content_recoding_error), 3000);
		assertEquals("meta-angrybirds", tv.last("command", "changeContents").get("metaDataId"));
		phone.waitFor(() -> phone.dialog() == null, 8000);

		StandInSnsGw.drag(phone, "listViewActivity", -2000);
		StandInSnsGw.drag(phone, "listViewActivity", -2000);
		phone.waitFor(() -> feed.getCount() == 24 + 2, 3000);
		assertEquals("20", snsGw.gw.last("activity/list").get("next"));
		StandInSnsGw.drag(phone, "listViewActivity", 3000);
		StandInSnsGw.drag(phone, "listViewActivity", 3000);
		phone.waitFor(() -> feed.getCount() == 20 + 2, 3000);
		assertEquals(null, snsGw.gw.last("activity/list").get("next"));
		assertEquals(3, snsGw.gw.received("activity/list").size());
	}

	@Test
	public void theFacebookSignInTheTvKeepsOpensTheFeedAtOnce() throws Exception {
		tvOfVersion2(standIn, "3.0");
		String token = snsGw.gw.signIn("FB", "minsu@fb.example");
		standIn.tv.state.put("sns.tv.user@lge.example.FB", token + " secret");
		Phone phone = openSocialCenter(standIn);
		signInOnTheTv(phone);
		ListView feed = (ListView) phone.waitForText("listViewActivity", 3000).find("listViewActivity");
		assertTrue(phone.waitFor(() -> feed.getCount() == 4 + 2, 5000));
		StandInSnsGw.drag(phone, "listViewActivity", -300);
		phone.waitForText("Jisoo Park likes KBS1 9 O'Clock News.", 1000);
		assertEquals(token, snsGw.gw.last("activity/list").get("oauth_token"));
		assertEquals(null, snsGw.gw.last("login/facebook"));
	}
}
