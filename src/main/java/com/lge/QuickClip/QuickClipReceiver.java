/*
 * Handles broadcasts that start or toggle the screen-capture memo, debouncing repeated key presses
 * with timestamps kept in default SharedPreferences. A start request is checked against an
 * incoming call, then an outgoing call, then an active RMS connection, then a secure
 * screenshot-blocking setting. The first check that applies shows a toast and stops the request.
 * Otherwise the receiver rebuilds the shared QuickClipSettings singleton, stores a captured
 * background bitmap in it, and launches QuickClipActivity with the camera and rotation extras.
 * Static fields carry the enabled, RMS, camera and outside-caller state across broadcasts.
 */
package com.lge.QuickClip;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.lge.QuickClip.functions.QuickClipExceptions;
import com.lge.QuickClip.functions.QuickClipScreenShot;
import com.lge.QuickClip.functions.QuickClipUtils;
import com.lge.tv.remoteapps.R;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

public class QuickClipReceiver extends BroadcastReceiver {
	/** Save QuickClip active state */
	public static AtomicBoolean mIsEnabledQuickClip = new AtomicBoolean(false);
    /**
     * Set only by the RMS status broadcast, where a missing extra counts as disconnected; while
     * true, a start shows a toast instead of capturing.
     */
    public static AtomicBoolean mIsRMSActive = new AtomicBoolean(false);
	public static boolean mIsFromCamera = false;
	public static int mIsFromCameraRotation = 0;
	public static AtomicBoolean mIsFromOutSide = new AtomicBoolean(false);

	/**
	 * QuickClipSettings
	 */
	private static QuickClipSettings mQuickClipSettings;

	/** Members */
    private Context mContext = null;
    /**
     * Kept so that startQuickClip can read the fromOutside, packageName and memoBG extras of the
     * broadcast that triggered it.
     */
    private Intent mReceivedIntent = null;

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
        mReceivedIntent = intent;
		String action = intent.getAction();

		if (action != null) {
			// The camera flag and rotation are read for every non-null action, not only start
			// requests, and overwrite the previous static values.
			mIsFromCamera = intent.getBooleanExtra("fromCamera", false);
			mIsFromCameraRotation = intent.getIntExtra("rotation", 0);
			// Swaps rotation values in pairs: 0 becomes 1, 1 becomes 0, 2 becomes 3, 3 becomes 2,
			// and anything else becomes 0. For example, an extra of 2 is passed on as 3.
			switch (mIsFromCameraRotation) {
			case 0:
				mIsFromCameraRotation = 1;
				break;
			case 1:
				mIsFromCameraRotation = 0;
				break;
			case 2:
				mIsFromCameraRotation = 3;
				break;
			case 3:
				mIsFromCameraRotation = 2;
				break;
			default:
				mIsFromCameraRotation = 0;
				break;

			}

			if (action.equals("com.lge.QuickClip.action.START_QUICKCLIP")) {
				// While a start is in progress, the request is refused with a toast naming this
				// app.
				if (mIsEnabledQuickClip.get()) {
					String app_name = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
					String msg_cantUseQuickMemoInOverlayPopup = mContext.getResources().getString(
							R.string.qmemo_not_available_during, app_name);
					QuickClipUtils.showToast(mContext, msg_cantUseQuickMemoInOverlayPopup);
				} else {
                    /*
                     * Prevent repeated key presses.
                     */
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
					long currentEventTime = System.currentTimeMillis();
					long prevEventTime = pref.getLong("START_EVENT_TIME", 0);
					// A press within 1300 ms after the last accepted one is dropped. For example,
					// a previous time of 10000 and a current time of 11000 give a gap of 1000, so
					// nothing happens. The stored time changes only when a press is accepted, and
					// a current time earlier than the stored one is always accepted.
					if ((currentEventTime - prevEventTime <= 1300)
							&& (currentEventTime > prevEventTime)) {
					} else {
						SharedPreferences.Editor editor = pref.edit();
						editor.putLong("START_EVENT_TIME", System.currentTimeMillis());
						editor.apply();
						startQuickClip();
					}
				}
			} else if (action.equals("com.lge.QuickClip.action.TOGGLE_QUICKCLIP")) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
				long currentEventTime = System.currentTimeMillis();
				long prevEventTime = pref.getLong("TOGGLE_KEY_EVENT_TIME", 0);
				// Same 1300 ms debounce as a start, but under its own preference key, so toggle
				// and start presses do not suppress each other.
				if ((currentEventTime - prevEventTime <= 1300)
						&& (currentEventTime > prevEventTime)) {
				} else {
					SharedPreferences.Editor editor = pref.edit();
					editor.putLong("TOGGLE_KEY_EVENT_TIME", System.currentTimeMillis());
					editor.apply();
					toggleQuickClip();
				}
			} else if (action.equals("com.lge.QuickClip.action.WAKE_UP")
					|| action.equals("com.lge.QuickClip.action.WAKE_UP_SCREEN_ON")) {
				/*
				 * If quick clip is already running, ignore the duplicated wake-up broadcast.
				 */
				if (!mIsEnabledQuickClip.get()) {
					startQuickClip();
				}
			} else if (action.equals("com.lge.clock.alarmclock")
					|| action.equals("com.lge.ims.action.VT_STARTED")
					|| action.equals("com.lge.ims.action.VT_ENDED")) {
				// nothing to do for these actions
            } else if (action.equals("com.lguplus.rms.ACTION_STATUS") ) {
                mIsRMSActive.set(intent.getBooleanExtra("connected", false));
            }
		}
	}

	private void toggleQuickClip() {
		KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);

		// setPackage limits delivery to receivers in this app's own package.
		Intent returnIntent = new Intent("com.lge.QuickClip.action.internal.RETURN_TO_QUICKMEMO");
		returnIntent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(returnIntent);
        }

	private void startQuickClip() {

		if (QuickClipUtils.isIncomingCall(mContext)) { // Incoming call
			String tmp_msg = mContext.getResources().getString(R.string.quickmemo_not_available_during_incoming_call);
			QuickClipUtils.showToast(mContext, tmp_msg);
		} else if (QuickClipUtils.isOutgoingCall(mContext)) { // Outgoing call
			String tmp_msg = mContext.getResources().getString(R.string.quickmemo_not_available_during_outgoing_call);
			QuickClipUtils.showToast(mContext, tmp_msg);
		} else { // Do not block next step
			Log.d("QuickMemo", "Do Not Block QuickMemo");
			if (mIsRMSActive.get()) {
			        String current_app_name = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
			        String RMSAppName = mContext.getResources().getString(R.string.rms_app_name);
			        String msgForRMS = mContext.getResources().getString(R.string.qmemo_not_available_during_vu_talk, current_app_name,RMSAppName );
			        QuickClipUtils.showToast(mContext, msgForRMS);
			 }
			else {

			// Get the hidden SCREENSHOT_BLOCKED setting
			int status = 0;
			try {
				// The setting name comes from a hidden static field of Settings.Secure. If the
				// field is absent or inaccessible, the exception is dropped and status stays 0, so
				// the capture goes ahead.
				Field hiddenField = Settings.Secure.class.getDeclaredField("SCREENSHOT_BLOCKED");
				String SCREENSHOT_BLOCKED = (String) hiddenField.get(new Settings.Secure());
				status = Settings.Secure.getInt(mContext.getContentResolver(),SCREENSHOT_BLOCKED,0);

			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (NoSuchFieldException e) {
			}

			// Show Toast Message and return if screenshots are blocked
			if (status==1) {
				QuickClipUtils.showToast(mContext, R.string.quickmemo_screencapture_disabled_by_mdm);
				return;
			}
			// Marks a start in progress so that START requests are refused meanwhile. The finally
			// block clears the flag once this method returns, whether the activity was launched or
			// the capture failed.
			mIsEnabledQuickClip.set(true);
			try {
				// Remove the previous settings.
				if (mQuickClipSettings != null) {
					mQuickClipSettings.clear();
				}
				mQuickClipSettings = QuickClipSettings.getInstance(mContext);
				// The background is captured here, before the activity is launched, and stored on
				// the shared settings instance.
				mQuickClipSettings.mQuickClipBG = QuickClipScreenShot.getBackgroundBitmap(mContext, mIsFromCamera,
						mIsFromCameraRotation);
				Intent startIntent = new Intent();
				startIntent.setClass(mContext, QuickClipActivity.class);
				// NEW_TASK is required to start an activity from a receiver's non-activity
				// context.
				startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startIntent.putExtra("fromCamera", mIsFromCamera);
				startIntent.putExtra("rotation", mIsFromCameraRotation);

                // If intent come from outside of this package
                if (mReceivedIntent.getBooleanExtra("fromOutside", false)) {
                    mIsFromOutSide.set(true);
                    startIntent.putExtra("packageName", mReceivedIntent.getStringExtra("packageName"));
                    // memoBG defaults to true when the sender leaves it out.
                    startIntent.putExtra("memoBG", mReceivedIntent.getBooleanExtra("memoBG", true));
                } else {
                    mIsFromOutSide.set(false);
                }

                // start quickclip activity
				mContext.startActivity(startIntent);
			} catch (QuickClipExceptions.NullBitmapException e) {
				// On capture failure the activity is not started; the result is only a toast and a
				// log entry.
				QuickClipUtils.showToast(mContext, R.string.msg_fail_to_get_screenshot);
				Log.d("QuickMemo", "" + e.getMessage());
			} finally {
				mIsEnabledQuickClip.set(false);
			}
		}
	}}

	/**
	 * Broadcasts the internal finish action, restricted to this package in the same way as the
	 * toggle broadcast.
	 */
	private void finishQuickClip() {
        Intent finishIntent = new Intent();
        finishIntent.setAction("com.lge.QuickClip.action.internal.FINISH_QUICKCLIP");
        finishIntent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(finishIntent);
	}
}
