/*
 * Robolectric-configured tests that drive the Social Center end to end through a Phone: launch,
 * scan and pair with the StandInTv, swipe to the mini home and tap the Social Center item. Each
 * test first shapes the TV and the gateway through their settings and data files. It then walks
 * the login screens and tabs, checking both what the screens show and the requests the TV and
 * gateway recorded. tvOfVersion2 makes LGTVLogInActivity open; without it the tests expect
 * LGMagicLoginActivity. The two JUnit rules give each test its own StandInTv and StandInSnsGw.
 */
package com.lge.socialcenter;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lge.socialcenter.client.TalkDataManager;
import com.lge.socialcenter.client.activity.ActivityActivityDemo;
import com.lge.socialcenter.client.activity.LGTVLogInActivity;
import com.lge.socialcenter.client.activity.LikeActivity;
import com.lge.socialcenter.client.activity.PopularNowFBLogin;
import com.lge.socialcenter.client.activity.SocialCenterActivity;
import com.lge.socialcenter.client.activity.SocialCenterActivityDemo;
import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.MiniHomes.LGMagicLoginActivity;
import com.lge.tv.remoteapps.MiniHomes.MiniHomeActivity;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import snsgw.SnsGw;
import tv.Social;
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

	/** A TV before version 3 (the remote's protocol), so the Social Center's own LG TV login opens; Social Center version as given. */
	static void tvOfVersion2(StandInTv standIn, String socialCenterVersion) throws Exception {
		// Rewrites the caps file the TV serves, replacing "v3.0" with "v2.0". Tests call it before
		// connecting, so the app reads the older caps.
		standIn.write("caps.xml", standIn.tv.file("caps.xml").replace("v3.0", "v2.0"));
		standIn.tv.settings.setProperty("social.version", socialCenterVersion);
	}

	/** Swipes from the remote (or the demo) to the mini home, across its title (the live picture below takes touches) or the demo's picture. */
	static void toMiniHome(Phone phone) {
		// Falls back to the demo's picture when no title is found, then waits up to 2 s for
		// MiniHomeActivity.
		phone.swipe(phone.find("layout_title") != null ? "layout_title" : "image_demo", -280).waitForScreen(MiniHomeActivity.class, 2000);
	}

	/** From the launcher through scan and pairing to the remote, the mini home, and its Social Center item. */
	static Phone openSocialCenter(StandInTv standIn) throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		toMiniHome(phone);
		// waitForText returns an object the tap chains on, so the item is tapped only once its
		// label has shown.
		phone.waitForText(text(R.string.social_center), 3000).tap(text(R.string.social_center));
		return phone;
	}

	@Test
	public void olderTvSignsInToTheLgAccountOnTheTvAndTheVersionCheckLetsItContinue() throws Exception {
		// Social Center version 3.0 on an older TV, so the TV's own login screen opens.
		tvOfVersion2(standIn, "3.0");
		Tv tv = standIn.tv;
		Phone phone = openSocialCenter(standIn);
		phone.waitForScreen(LGTVLogInActivity.class, 3000);

		// A wrong password must show the two-part failure text and leave the TV with no signed-in
		// user.
		phone.type("edittext_sdp_login_id", "alice@mail.example").type("edittext_sdp_login_pwd", "wrong").tap("button_sdp_login_ok");
		phone.waitForText(text(R.string.sdp_login_result_fail_login) + "\n\n" + text(R.string.sdp_login_result_fail_login_wrong_info), 5000);
		assertEquals(null, tv.state.get("lg.user"));
		phone.tap(text(R.string.text_confirm));

		// The gateway now reports 2.1 as its latest version, so the correct login leads to the
		// version message. The check request must carry verMobile 2.0.
		snsGw.gw.settings.setProperty("version.latest", "2.1");
		phone.type("edittext_sdp_login_id", "alice@mail.example").type("edittext_sdp_login_pwd", "wonderland").tap("button_sdp_login_ok");
		phone.waitForText(snsGw.gw.setting("version.message"), 5000);
		phone.waitForEquals("2.0", () -> snsGw.gw.last("version/check").get("verMobile"), 3000);
		// Finishing the version dialog still lets the app go on into the Social Center.
		phone.tap(text(R.string.text_finish));

		phone.waitForScreen(SocialCenterActivity.class, 5000);
		assertEquals("alice@mail.example", tv.state.get("lg.user"));
		// Both attempts, the failed one and the good one, reach the TV as sdpLogin commands, which
		// is why the count is 2.
		phone.waitForEquals(2, () -> tv.received("command", "sdpLogin").size(), 3000);
	}

	@Test
	public void aTvSetToAnotherCountryGetsTheNotSupportedDialog() throws Exception {
		tvOfVersion2(standIn, "3.0");
		standIn.connect();
		Phone phone = standIn.phone;
		toMiniHome(phone);
		// Country and group change only after the mini home is up, so the check being tested
		// happens when the item is tapped.
		standIn.tv.settings.setProperty("country", "GB");
		standIn.tv.settings.setProperty("group", "EU");
		phone.waitForText(text(R.string.social_center), 3000).tap(text(R.string.social_center));
		phone.waitForText(text(R.string.does_not_supported_country_message), 3000);
		phone.tap(text(R.string.text_confirm));
		// Confirming the dialog must not lead on to the TV login screen; having no top activity
		// also passes.
		assertTrue(phone.top() == null || !(phone.top() instanceof LGTVLogInActivity));
	}

	/** On a TV of version 3 or later: the LG account login (the mini home's) goes on to the Social Center. */
	static Phone openSocialCenterWithLgLogin(StandInTv standIn) throws Exception {
		Phone phone = openSocialCenter(standIn);
		phone.waitForScreen(LGMagicLoginActivity.class, 3000);
		phone.touch("edit_lg_magic_id").type("edit_lg_magic_id", "alice@mail.example").type("edit_lg_magic_password", "wonderland").tap("btn_login");
		phone.waitForScreen(SocialCenterActivity.class, 8000);
		return phone;
	}

	/** Signs in to the LG account on an older TV's login screen. */
	static void signInOnTheTv(Phone phone) {
		phone.waitForScreen(LGTVLogInActivity.class, 3000);
		phone.type("edittext_sdp_login_id", "alice@mail.example").type("edittext_sdp_login_pwd", "wonderland").tap("button_sdp_login_ok");
		phone.waitForScreen(SocialCenterActivity.class, 5000);
	}

	@Test
	public void facebookSignInShowsTheFeedWhichPagesRefreshesAndOpensAPostOnTheTv() throws Exception {
		tvOfVersion2(standIn, "3.0");
		// Appends 20 feed rows to the gateway's current data file, with ids 3000 to 3019, users u0
		// to u19 and apps app0 to app19, so the feed has more than one page.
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
		ListView feed = (ListView) phone.waitForText("listViewActivity", 3000).find("listViewActivity");
		// The first page shows 20 entries, and the ListView count includes two more rows besides
		// them.
		assertTrue(phone.waitFor(() -> feed.getCount() == 20 + 2, 3000));
		// The TV stores the sign-in for the TV user and network under one key, and its value must
		// begin with the oauth_token the feed request used.
		assertTrue(tv.state.get("sns.alice@mail.example.FB").startsWith(snsGw.gw.last("activity/list").get("oauth_token")));

		// Drags up to three times until 25 entries plus the two extra rows show. The next=20
		// parameter then proves a second page was requested.
		for (int i = 0; i < 3 && feed.getCount() < 25 + 2; i++) {
			StandInSnsGw.drag(phone, "listViewActivity", -4000);
			phone.waitFor(() -> feed.getCount() == 25 + 2, 2000);
		}
		phone.waitForEquals("20", () -> snsGw.gw.last("activity/list").get("next"), 3000);
		phone.waitForEquals("true", () -> snsGw.gw.last("activity/list").get("support3d"), 3000);

		// Picks the feed texts as they appear on screen, so the taps below do not depend on the
		// list's order.
		List<String> shown = new ArrayList<String>();
		for (String t : phone.screenTexts())
			if (t.matches("User \\d+ likes App \\d+\\."))
				shown.add(t);
		phone.tap(shown.get(0));
		// The digits of the tapped text give the app number. "User 7 likes App 7." becomes "7 7",
		// whose first part "7" makes the expected metaDataId "app7".
		phone.waitForEquals("app" + shown.get(0).replaceAll("\\D+", " ").trim().split(" ")[0], () -> tv.last("command", "changeContents").get("metaDataId"), 3000);
		phone.waitFor(() -> phone.dialog() == null, 3000);
		// With the TV busy recording, the tap still sends changeContents but shows the recording
		// error instead of closing quietly.
		tv.settings.setProperty("busy", "recording");
		phone.tap(shown.get(1));
		phone.waitForText(text(R.string.pre_activity_dialog_now_content_recoding_error), 3000);
		phone.waitForEquals("app" + shown.get(1).replaceAll("\\D+", " ").trim().split(" ")[0], () -> tv.last("command", "changeContents").get("metaDataId"), 3000);
		phone.waitFor(() -> phone.dialog() == null, 8000);

		// A drag down refreshes the feed, so the list returns to its first page and the request
		// carries no next parameter.
		StandInSnsGw.drag(phone, "listViewActivity", 4000);
		assertTrue(phone.waitFor(() -> feed.getCount() == 20 + 2, 3000));
		phone.waitForEquals(null, () -> snsGw.gw.last("activity/list").get("next"), 3000);
		// Position 0 is not a feed entry, so position 1 is the first one, and it comes from the
		// file's original rows rather than the appended ones.
		assertEquals("Jisoo Park", ((com.lge.socialcenter.client.dto.ActivityItemDTO) feed.getItemAtPosition(1)).getUserName());
	}

	@Test
	public void theFacebookSignInTheTvKeepsOpensTheFeedAtOnce() throws Exception {
		tvOfVersion2(standIn, "3.0");
		// The TV already holds a token issued by the gateway, stored with its secret, so the feed
		// opens with that token and no login/facebook request is made.
		String token = snsGw.gw.signIn("FB", "minsu@fb.example");
		standIn.tv.state.put("sns.alice@mail.example.FB", token + " secret");
		Phone phone = openSocialCenter(standIn);
		signInOnTheTv(phone);
		ListView feed = (ListView) phone.waitForText("listViewActivity", 3000).find("listViewActivity");
		// Without appended rows the data file gives 5 entries, plus the two extra rows.
		assertTrue(phone.waitFor(() -> feed.getCount() == 5 + 2, 5000));
		phone.waitForText("Jisoo Park likes KBS1 9 O'Clock News.", 1000);
		phone.waitForEquals(token, () -> snsGw.gw.last("activity/list").get("oauth_token"), 3000);
		phone.waitForEquals(null, () -> snsGw.gw.last("login/facebook"), 3000);
	}

	/** A Korean TV (its channels) at 20:40 on its clock, on MBC (11-1). */
	static void koreanTvAt2040(StandInTv standIn) {
		standIn.tv.settings.setProperty("country", "KR");
		standIn.tv.settings.setProperty("group", "KR");
		standIn.tv.settings.setProperty("channels", "channels-kr.xml");
		standIn.tv.settings.setProperty("channel", "11-1");
		standIn.tv.settings.setProperty("clock", "2013-05-04 20:40");
	}

	/** The list row that shows this text. */
	static View row(Phone phone, String text) {
		View v = phone.find(text);
		// Climbs parents until it reaches the direct child of a ListView, which is the row itself.
		while (!(v.getParent() instanceof ListView))
			v = (View) v.getParent();
		return v;
	}

	@Test
	public void popularNowListsWhatAirsAtTheTvsTimeMarksItsChannelAndChangesTheTvsChannel() throws Exception {
		koreanTvAt2040(standIn);
		Tv tv = standIn.tv;
		// A 5-minute refresh interval on the gateway, read back later through the client
		// singleton.
		snsGw.gw.settings.setProperty("refresh.interval", "5");
		Phone phone = openSocialCenterWithLgLogin(standIn);
		phone.waitForText("indicatorPopularNowNorLL", 3000).tap("indicatorPopularNowNorLL");

		ListView list = (ListView) phone.waitForText("listViewPopularNow", 3000).find("listViewPopularNow");
		// 4 programmes plus one extra row.
		assertTrue(phone.waitFor(() -> list.getCount() == 4 + 1, 5000));
		phone.waitForText("SBS Running Man", 1000);
		List<String> texts = phone.screenTexts();
		// Checks the on-screen order, and that the morning programme is absent, since the list
		// follows what airs at the TV's clock time.
		assertTrue(texts.indexOf("MBC Infinite Challenge") < texts.indexOf("SBS Running Man"));
		assertTrue(texts.indexOf("SBS Running Man") < texts.indexOf("KBS1 9 O'Clock News"));
		assertTrue(texts.contains("28410" + text(R.string.pre_popularnow_watchcount)));
		assertFalse(texts.contains("KBS2 Morning Forum"));
		// The request must carry the time and session that Social.now and Social.session give for
		// this TV.
		phone.waitForEquals("" + Social.now(tv), () -> snsGw.gw.last("popular/list").get("locale_time"), 3000);
		phone.waitForEquals(Social.session(tv), () -> snsGw.gw.last("popular/list").headers.get("x-login-session"), 3000);
		// The like icon shows only on the row of the channel the TV is on and is invisible on the
		// others.
		assertEquals(View.VISIBLE, row(phone, "MBC Infinite Challenge").findViewById(R.id.popularNowLike).getVisibility());
		assertEquals(View.INVISIBLE, row(phone, "SBS Running Man").findViewById(R.id.popularNowLike).getVisibility());
		assertEquals(5, com.lge.socialcenter.client.SocialCenterClient.getInstace().getRefreshIntervalMinute());

		phone.tap("SBS Running Man");
		phone.waitForText(text(R.string.pre_popularnow_dialog_gotoTV), 1000);
		assertTrue(phone.waitFor(() -> tv.last("command", "changeChannelForPbs") != null, 3000));
		Tv.Request change = tv.last("command", "changeChannelForPbs");
		// The command's fields are joined by spaces; afterwards the TV must be on 6-1.
		assertEquals("706 6 1 1", change.get("channelCode") + " " + change.get("majorNumber") + " " + change.get("minorNumber") + " " + change.get("sourceIndex"));
		assertTrue(phone.waitFor(() -> "6-1".equals(tv.state.get("channel")), 1000));
	}

	@Test
	public void aLikeOfTheProgrammeOnTheTvKeepsItsPictureAndCommentAndShowsInItsRow() throws Exception {
		tvOfVersion2(standIn, "3.0");
		koreanTvAt2040(standIn);
		Tv tv = standIn.tv;
		Phone phone = openSocialCenter(standIn);
		signInOnTheTv(phone);
		phone.waitForText("indicatorPopularNowNorLL", 3000).tap("indicatorPopularNowNorLL");
		ListView list = (ListView) phone.waitForText("listViewPopularNow", 3000).find("listViewPopularNow");
		assertTrue(phone.waitFor(() -> list.getCount() == 4 + 1, 5000));
		phone.waitForText("MBC Infinite Challenge", 1000);
		assertEquals(View.INVISIBLE, row(phone, "MBC Infinite Challenge").findViewById(R.id.userImage2).getVisibility());

		// On this path the like first asks for a sign-in on PopularNowFBLogin, then confirms in a
		// dialog.
		phone.tap("popularNowLike");
		phone.waitForScreen(PopularNowFBLogin.class, 3000);
		phone.type("popular_fb_edittext_fb_login_id", "anna@fb.example").type("popular_fb_edittext_fb_login_pwd", "annapw");
		phone.tap("popular_fb_button_fb_login_ok");
		phone.waitForText(text(R.string.pre_popularnow_dialog_like), 3000).tap("popularnowLikeDialogBtn");
		phone.waitForScreen(LikeActivity.class, 3000);
		// The like screen must request a captured image from the TV and then finish loading before
		// the comment is typed.
		assertTrue(phone.waitFor(() -> tv.last("data", "capturedImage") != null, 3000));
		assertTrue(phone.waitFor(() -> phone.dialog() == null && phone.find("likeScreen") != null, 5000));
		phone.tap("indicatorLikeWriteNorLL").type("likeWrite", "Best episode!");
		// Counts popular/list requests now, so the later wait can tell the refresh after the like
		// apart from earlier ones.
		int lists = snsGw.gw.received("popular/list").size();
		phone.touch("btn_popularnowLike_ok");
		phone.waitForText(text(R.string.popularnow_like_success_message), 5000);
		SnsGw.Like like = snsGw.gw.likes.get(0);
		assertEquals("anna@fb.example Infinite Challenge Best episode!", like.user.id + " " + like.fields.get("content_name") + " " + like.fields.get("content_message"));
		// The captured picture is stored on the gateway as its first image, 1.jpg, and that URL is
		// sent as the thumbnail.
		assertEquals(snsGw.gw.url() + "/snsgw/image/1.jpg", like.fields.get("content_thumb_url"));

		phone.waitForScreen(SocialCenterActivity.class, 5000);
		// After the like the list reloads, and the MBC row then shows a second user image.
		assertTrue(phone.waitFor(() -> snsGw.gw.received("popular/list").size() > lists && list.getCount() == 5, 5000));
		phone.waitForText("MBC Infinite Challenge", 1000);
		assertEquals(View.VISIBLE, row(phone, "MBC Infinite Challenge").findViewById(R.id.userImage2).getVisibility());

		phone.tap("popularNowLike");
		phone.waitForText(text(R.string.pre_popularnow_dialog_like), 3000).tap("popularnowLikeDialogBtn");
		phone.waitForScreen(LikeActivity.class, 3000);
		phone.touch("btn_popularnowLike_ok");
		// The gateway refuses a second like of the same programme and does not store it, so likes
		// stays at 1.
		phone.waitForText("You already like Infinite Challenge.", 5000);
		assertEquals(1, snsGw.gw.likes.size());

		phone.waitForScreen(SocialCenterActivity.class, 5000);
		phone.waitFor(() -> list.getCount() == 5, 3000);
		// Here the row tap sends changeChannel at once, carrying the channel's name and numbers,
		// rather than changeChannelForPbs.
		phone.waitForText("SBS Running Man", 1000).tap("SBS Running Man");
		assertEquals("SBS 6 1", tv.last("command", "changeChannel").get("channelName") + " " + tv.last("command", "changeChannel").get("majorNumber")
				+ " " + tv.last("command", "changeChannel").get("minorNumber"));
		assertTrue(phone.waitFor(() -> "6-1".equals(tv.state.get("channel")), 1000));
	}

	/** The keyword's highlight in a talk post's text: the span's start, or -1. */
	static int highlight(Phone phone, String post) {
		CharSequence shown = ((TextView) phone.find(post)).getText();
		// Only the first ForegroundColorSpan is read, and its start is the highlighted keyword's
		// offset in the text.
		ForegroundColorSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class);
		return spans.length == 0 ? -1 : ((Spanned) shown).getSpanStart(spans[0]);
	}

	@Test
	public void talkAfterTwitterSignInFindsPostsOnTheTvsProgrammeOrATypedKeyword() throws Exception {
		StringBuilder storms = new StringBuilder(new String(Files.readAllBytes(new File(snsGw.gw.dir, "snsgw.data").toPath()), "UTF-8"));
		for (int i = 0; i < 20; i++)
			storms.append("talk | ").append(100 + i).append(" | w").append(i).append(" | W ").append(i).append(" | en | Storm report ").append(i).append("\n");
		snsGw.write("snsgw.data", storms.toString());
		Phone phone = openSocialCenterWithLgLogin(standIn);
		phone.waitForText("indicatorTalkNorLL", 3000).tap("indicatorTalkNorLL");

		phone.waitForText("button_tw_login_ok", 3000);
		phone.type("edittext_tw_login_id", "anna_tw").type("edittext_tw_login_pwd", "wrong").tap("button_tw_login_ok");
		// This login's failure dialog is closed with the platform's OK button, not the app's
		// confirm text.
		phone.waitForText(text(R.string.sdp_login_result_fail_login_wrong_info), 3000).tap(text(android.R.string.ok));
		phone.type("edittext_tw_login_pwd", "annapw").tap("button_tw_login_ok");
		ListView list = (ListView) phone.waitForText("talkListView", 5000).find("talkListView");
		// Opening Talk searches for the title of the programme on the TV in the TV's language, and
		// finds one post.
		assertTrue(phone.waitFor(() -> list.getCount() == 1 + 2, 5000));
		phone.waitForEquals("Good Morning America", () -> snsGw.gw.last("talk/search").get("query"), 3000);
		phone.waitForEquals("en", () -> snsGw.gw.last("talk/search").get("lang"), 3000);
		phone.waitForText("Good Morning America has the storm map up", 1000);
		// The title is highlighted from the start of the post.
		assertEquals(0, highlight(phone, "Good Morning America has the storm map up"));

		phone.type("etxtSearch", "storm");
		StandInSnsGw.enter(phone, "etxtSearch");
		assertTrue(phone.waitFor(() -> list.getCount() == 20 + 2, 5000));
		phone.waitForText("Watching the 9 O'Clock News, the storm looks bad", 1000);
		// The typed keyword is highlighted where it first appears, at index 33 in this post.
		assertEquals("Watching the 9 O'Clock News, the storm looks bad".indexOf("storm"), highlight(phone, "Watching the 9 O'Clock News, the storm looks bad"));
		// Drags until 24 entries plus the two extra rows show; the second request must carry
		// next=20.
		for (int i = 0; i < 3 && list.getCount() < 24 + 2; i++) {
			StandInSnsGw.drag(phone, "talkListView", -4000);
			phone.waitFor(() -> list.getCount() == 24 + 2, 1000);
		}
		assertEquals(24 + 2, list.getCount());
		phone.waitForEquals("20", () -> snsGw.gw.last("talk/search").get("next"), 3000);

		phone.type("etxtSearch", "no such words");
		StandInSnsGw.enter(phone, "etxtSearch");
		// A search with no matches shows the no-data text.
		phone.waitForText(text(R.string.talks_data_unavailable_1), 5000);

		// a closed Talk screen no longer gets the Talk data
		phone.back().waitForScreen(LGMagicLoginActivity.class, 3000);
		phone.tap("Log in").waitForScreen(SocialCenterActivity.class, 8000);
		phone.waitForText("indicatorTalkNorLL", 3000).tap("indicatorTalkNorLL");
		// Counting observers on the shared TalkDataManager shows the closed Talk screen dropped
		// out, leaving only the reopened one.
		assertEquals(1, TalkDataManager.getInstance().countObservers());
	}

	@Test
	public void signingOutOnTheTvWhileTheSocialCenterIsOpenShowsTheLoggedOutDialog() throws Exception {
		Phone phone = openSocialCenterWithLgLogin(standIn);
		phone.waitForText("button_fb_login_ok", 3000);
		// The sign-out happens on the TV while the app waits on its login screen. The test also
		// expects the app to have asked the TV for tvLoginId more than twice.
		Social.logOut(standIn.tv);
		phone.waitForText(text(R.string.text_msgbox_tv_log_out), 6000);
		assertTrue(standIn.tv.received("data", "tvLoginId").size() > 2);
	}

	@Test
	public void theDemoMiniHomeOpensTheDemoSocialCenter() {
		// The demo runs without any TV: Phone.start() makes no connection.
		Phone phone = Phone.start();
		phone.tap("btn_go_demo");
		toMiniHome(phone);
		phone.waitForText(text(R.string.social_center), 3000).tap(text(R.string.social_center));
		SocialCenterActivityDemo demo = phone.waitForScreen(SocialCenterActivityDemo.class, 3000);
		// The demo has three tabs and opens on the feed, and tapping the Talk indicator still
		// leaves the feed activity current.
		assertEquals(3, ((TabHost) demo.findViewById(R.id.tabhost)).getTabWidget().getTabCount());
		assertTrue(demo.getCurrentActivity() instanceof ActivityActivityDemo);
		phone.waitForText(text(R.string.please_connect_socialcenter), 1000);
		phone.tap("indicatorTalkNorLL");
		assertTrue(demo.getCurrentActivity() instanceof ActivityActivityDemo);
		// The demo must never contact the gateway, so its last request stays null.
		phone.waitForEquals(null, () -> snsGw.gw.last(null), 3000);
	}
}
