package com.lge.tv.remoteapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way Android does (the manifest's launcher intent) and prints each screen it reaches:
 * the activity's class and the texts it shows. Run by ./start.sh (-Dapp.pad=true for a tablet); not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("app.pad")) RuntimeEnvironment.setQualifiers("xlarge-land");
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lge.tv.remoteapps");
		for (int screen = 0; intent != null && screen < 10; screen++) {
			Activity activity = launch(intent);
			ShadowLooper.idleMainLooper();
			System.out.println("== " + activity.getClass().getName());
			print(activity.getWindow().getDecorView(), "   ");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("   [dialog]");
				print(dialog.getWindow().getDecorView(), "      ");
			}
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	/** Builds and starts the activity an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
