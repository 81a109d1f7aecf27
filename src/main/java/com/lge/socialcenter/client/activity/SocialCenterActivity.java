/*
 * Hosts the Activity, Popular Now and Talk screens as tabs inside a TabHost backed by this group's
 * local activity manager, and adds top-right buttons for search and for the second-TV or demo
 * screen. onCreate refreshes properties, then picks the buttons from the TV version. It builds the
 * tabs from the TV country code: "KR" gets three tabs with three-state indicators, while others
 * get two tabs with two-state indicators. The indicator layouts are kept in fields that
 * setMainTabImage toggles on every tab change. The group registers itself with SocialCenterClient
 * on create and resume, and back press asks for confirmation before finishTabActivity resets the
 * client and closes.
 */
package com.lge.socialcenter.client.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.SocialCenterProperties;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.util.Log;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.R;

/**
 * Top Level Activity of Application
 */
public class SocialCenterActivity extends ActivityGroup implements
		OnTabChangeListener {
	/**
	 * Tags given to newTabSpec; onTabChanged receives them back and setMainTabImage compares
	 * against them, so a renamed tag must match in both places.
	 */
	private static final String TAB_ACTIVITY = "Tab Activity";
	private static final String TAB_POPULAR = "Tab PopularNow";
	private static final String TAB_TALK = "Tab Talk";
	/**
	 * Request code handled in onActivityResult, where a result with non-null data under this code
	 * closes the whole group.
	 */
	private static final int START_ACTIVITY_RESULT_REMOTE_CONTROL = 0;

	private TabHost tabHost;
	/**
	 * Looked up only on newer TVs; on older TVs it stays null, so setRightExtendButton must not be
	 * called there.
	 */
	protected ImageButton _btnTopRightExtend;
	protected ImageButton _btnTopRightImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_socialcenter_service_main);
		Log.i("SocialCenterMobile", "started");

		// Refreshes client, TV and SNS gateway properties before the client's TV version and
		// country code are read below.
		SocialCenterProperties.updateProperties(this);
		SocialCenterProperties.updateTVProperties(this);
		SocialCenterProperties.updateSNSGWProperties(this);

		// Newer TVs get a search button plus a separate remote-control button
		if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT
				.getValue()) {
			_btnTopRightImage = (ImageButton) findViewById(R.id.sc_btn_top_right_image);
			setRightImageButton(R.drawable.icon_search, onRightBtnClickListener);
			_btnTopRightExtend = (ImageButton) findViewById(R.id.sc_btn_top_right_extend);
			setRightExtendButton(R.drawable.icon_controller, onRightExtendBtnClickListener);
		} else {
			// Older TVs get a single button showing the controller icon, wired to the same
			// listener the extend button uses.
			_btnTopRightImage = (ImageButton) findViewById(R.id.sc_btn_top_right_image);
			setRightImageButton(R.drawable.icon_controller, onRightExtendBtnClickListener);
		}
		
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Setting up with the local activity manager is required because every tab's content is an
		// Intent that launches a child activity.
		tabHost.setup(this.getLocalActivityManager());
		tabHost.setOnTabChangedListener(this);

		View vTab0;

		// The KR indicator has a third layout (Nor2) because three tabs exist; the other layout
		// has none, so llActivityNor2 stays null outside KR.
		if (SocialCenterClient.getInstace().getTVCountryCode().equals("KR")) {
			vTab0 = LayoutInflater.from(this).inflate(
					R.layout.sc_activity_tab3_indicator, null);

			llActivitySel = (LinearLayout) vTab0
					.findViewById(R.id.indicatorActivitySelLL);
			llActivityNor = (LinearLayout) vTab0
					.findViewById(R.id.indicatorActivityNorLL);
			llActivityNor2 = (LinearLayout) vTab0
					.findViewById(R.id.indicatorActivityNor2LL);
		} else {
			vTab0 = LayoutInflater.from(this).inflate(
					R.layout.sc_activity_tab_indicator, null);

			llActivitySel = (LinearLayout) vTab0
					.findViewById(R.id.indicatorActivitySelLL);
			llActivityNor = (LinearLayout) vTab0
					.findViewById(R.id.indicatorActivityNorLL);

		}

		Intent i = new Intent(this, ActivityActivity.class);

		TabSpec spec = tabHost.newTabSpec(TAB_ACTIVITY)
				.setIndicator(vTab0)
				.setContent(i);
		tabHost.addTab(spec);

		View vTab1;
		// The Popular Now tab exists only for KR; elsewhere the llPopular fields stay null and
		// TAB_POPULAR is never selected.
		if (SocialCenterClient.getInstace().getTVCountryCode().equals("KR")) {
			vTab1 = LayoutInflater.from(this).inflate(
					R.layout.sc_popularnow_tab3_indicator, null);

			llPopularSel = (LinearLayout) vTab1
					.findViewById(R.id.indicatorPopularNowSelLL);
			llPopularNor = (LinearLayout) vTab1
					.findViewById(R.id.indicatorPopularNowNorLL);
			llPopularNor2 = (LinearLayout) vTab1
					.findViewById(R.id.indicatorPopularNowNor2LL);

			Intent i1 = new Intent(this, PopularNowActivity.class);
			spec = tabHost.newTabSpec(TAB_POPULAR).setIndicator(vTab1)
					.setContent(i1);
			tabHost.addTab(spec);
		}

		View vTab2;

		if (SocialCenterClient.getInstace().getTVCountryCode().equals("KR")) {
			vTab2 = LayoutInflater.from(this).inflate(
					R.layout.sc_talk_tab3_indicator, null);

			llTalkSel = (LinearLayout) vTab2.findViewById(R.id.indicatorTalkSelLL);
			llTalkNor = (LinearLayout) vTab2.findViewById(R.id.indicatorTalkNorLL);
			llTalkNor2 = (LinearLayout) vTab2
					.findViewById(R.id.indicatorTalkNor2LL);
		} else {
			vTab2 = LayoutInflater.from(this).inflate(
					R.layout.sc_talk_tab_indicator, null);

			llTalkSel = (LinearLayout) vTab2.findViewById(R.id.indicatorTalkSelLL);
			llTalkNor = (LinearLayout) vTab2.findViewById(R.id.indicatorTalkNorLL);

		}

		Intent i2 = new Intent(this, TalkActivity.class);
		spec = tabHost.newTabSpec(TAB_TALK).setIndicator(vTab2)
				.setContent(i2);
		tabHost.addTab(spec);

		// Marks the Activity tab selected explicitly, so the indicators are right even if no
		// tab-change callback fires for the initial tab.
		tabHost.setCurrentTab(0);
		setMainTabImage(TAB_ACTIVITY);

		SocialCenterClient.getInstace().setCurrentTabActivity(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("SocialCenterMobile", "started");

		// Registers again on resume so the client points back at this group after another screen
		// was in front.
		SocialCenterClient.getInstace().setCurrentTabActivity(this);
		
		// Missing system properties are printed as "null" by String.format.
		Log.e("SocialCenterMobile", String.format("revision_number:%s, date=%s", System.getProperty("revision_number"), System.getProperty("date")));

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("SocialCenterMobile", "started");
	}

	@Override
	public void onBackPressed() {
		Log.i("SocialCenterMobile", " back key is pressed");
		// Back never finishes directly; only the dialog's Finish button does.
		showFinishSocialCenterDialog();
	}

	/**
	 * Resets shared client state, then sets RESULT_OK on the parent when this group is embedded in
	 * another activity, otherwise on itself, before finishing.
	 */
	public void finishTabActivity() {
		SocialCenterClient.getInstace().reset();
		if (getParent() == null) {
			setResult(Activity.RESULT_OK, new Intent());
		} else {
			getParent().setResult(Activity.RESULT_OK, new Intent());
		}

		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("SocialCenterMobile", "requestCode:" + requestCode
				+ ", resultCode:" + resultCode);
		switch (requestCode) {
		case START_ACTIVITY_RESULT_REMOTE_CONTROL:
			// A return with null data, such as a cancelled screen, leaves the tabs open.
			if (data != null) {
				finishTabActivity();
			}
			break;
		default:
			break;
		}
	}

	public void showFinishSocialCenterDialog() {
		final Dialog dialog = new Dialog(this);

		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.dialog_loading_bg_alpha)));
		// Reuses the pairing error popup layout, relabelling its retry button as Finish and its
		// search button as Cancel.
		dialog.setContentView(R.layout.sc_pairing_popup_error_msg);

		((TextView) dialog.findViewById(R.id.paring_pop_up_error_msg_text))
				.setText(R.string.app_terminate);

		Button btn_retry_input = (Button) dialog
				.findViewById(R.id.paring_pop_up_error_msg_button_retry_input);
		btn_retry_input.setText(R.string.text_finish);
		btn_retry_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Log.i("SocialCenterMobile",
						"showFinishSocialCenterDialog. parent:"
								+ SocialCenterActivity.this.getParent());
				finishTabActivity();
			}
		});

		Button btn_search_device = (Button) dialog
				.findViewById(R.id.paring_pop_up_error_msg_button_retry_search);
		btn_search_device.setText(R.string.text_cancel);
		btn_search_device.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();

	}

	public void onProcessExecuteSocialCenter(boolean result) {
		Log.e("SocialCenterMobile", "onProcessExecuteSocialCenter is called");
	}

	public void onProcessExitSocialCenter(boolean result) {
		Log.e("SocialCenterMobile", "onProcessExitSocialCenter is called");
	}

	@Override
	public void onTabChanged(String tabId) {
		Log.i("SocialCenterMobile", "onTabChanged started");
		setMainTabImage(tabId);
	}

	public void setMainTabImage(final String strTabId) {

		// Posted through runOnUiThread so callers on other threads can use it; on the UI thread it
		// runs at once.
		runOnUiThread(new Runnable() {
			public void run() {

				// Each KR tab shows exactly one of its three layouts, and an unselected tab picks
				// Nor or Nor2 by which tab is current. Selecting TAB_POPULAR shows llActivityNor2,
				// llPopularSel and llTalkNor2. Selecting TAB_TALK shows llActivityNor,
				// llPopularNor2 and llTalkSel.
				if (SocialCenterClient.getInstace().getTVCountryCode().equals("KR")) {
					if (strTabId.equals(TAB_ACTIVITY)) {

						showIndicatorTab(llActivitySel, llActivityNor,
								llActivityNor2);
						showIndicatorTab(llPopularNor, llPopularNor2,
								llPopularSel);
						showIndicatorTab(llTalkNor, llTalkNor2, llTalkSel);

					} else if (strTabId.equals(TAB_POPULAR)) {

						showIndicatorTab(llActivityNor2, llActivityNor,
								llActivitySel);
						showIndicatorTab(llPopularSel, llPopularNor,
								llPopularNor2);
						showIndicatorTab(llTalkNor2, llTalkNor, llTalkSel);
					} else if (strTabId.equals(TAB_TALK)) {

						showIndicatorTab(llActivityNor, llActivityNor2,
								llActivitySel);
						showIndicatorTab(llPopularNor2, llPopularNor,
								llPopularSel);
						showIndicatorTab(llTalkSel, llTalkNor, llTalkNor2);
					}
				} else {
					// Outside KR only the Activity and Talk tabs exist, so any other id changes
					// nothing.
					if (strTabId.equals(TAB_ACTIVITY)) {

						showIndicatorTab(llActivitySel, llActivityNor);
						showIndicatorTab(llTalkNor, llTalkSel);

					} else if (strTabId.equals(TAB_TALK)) {

						showIndicatorTab(llActivityNor, llActivitySel);
						showIndicatorTab(llTalkSel, llTalkNor);
					}
				}
			}
		});
	}

	/**
	 * Does nothing if any layout is null, so a tab whose views were never inflated keeps its
	 * current state instead of throwing.
	 */
	private void showIndicatorTab(LinearLayout enableLL,
			LinearLayout disableLL) {
		if (enableLL != null && disableLL != null) {
			enableLL.setVisibility(View.VISIBLE);
			disableLL.setVisibility(View.INVISIBLE);
		}
	}

	private void showIndicatorTab(LinearLayout enableLL,
			LinearLayout disableLL, LinearLayout disableLL2) {
		if (enableLL != null && disableLL != null && disableLL2 != null) {
			enableLL.setVisibility(View.VISIBLE);
			disableLL.setVisibility(View.INVISIBLE);
			disableLL2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Per-tab indicator layouts: Sel marks the current tab, while Nor and Nor2 are the unselected
	 * looks; Nor2 and all Popular fields are set only for KR.
	 */
	private LinearLayout llActivitySel;
	private LinearLayout llActivityNor;
	private LinearLayout llActivityNor2;
	private LinearLayout llPopularSel;
	private LinearLayout llPopularNor;
	private LinearLayout llPopularNor2;
	private LinearLayout llTalkSel;
	private LinearLayout llTalkNor;
	private LinearLayout llTalkNor2;

	/**
	 * Opens the second-TV or demo screen; on newer TVs it is attached to the extend button, on
	 * older ones to the image button.
	 */
	private OnClickListener onRightExtendBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			goSecondTV();
		}
	};

	protected void setRightExtendButton(int imageResId, OnClickListener l) {
		_btnTopRightExtend.setVisibility(View.VISIBLE);
		_btnTopRightExtend.setImageResource(imageResId);
		_btnTopRightExtend.setOnClickListener(l);
	}

	/**
	 * Casts the current child activity to LGBaseActivity, so every tab activity must extend it or
	 * the click throws ClassCastException.
	 */
	private OnClickListener onRightBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			((LGBaseActivity) getCurrentActivity()).showSearchActivity();
		}
	};

	protected void setRightImageButton(int imageResId, OnClickListener l) {
		_btnTopRightImage.setVisibility(View.VISIBLE);
		_btnTopRightImage.setImageResource(imageResId);
		_btnTopRightImage.setOnClickListener(l);
	}

	private void goSecondTV() {
		// The demo-mode flag chooses the demo screen over the second-TV screen; both paths then
		// get the same slide transition.
		if (BasePie.isDemoMode) {
			((LGBaseActivity) getCurrentActivity()).showDemoActivity();
		} else {

			((LGBaseActivity) getCurrentActivity()).showSecondTvActivity();

		}
		overridePendingTransition(R.anim.slide_from_left,
				R.anim.slide_to_right);
	}
}
