package com.lge.tv.remoteapps;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.os.Bundle;
import android.view.VelocityTracker;
import android.view.Window;
import android.widget.TabHost;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowVelocityTracker;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android's side of activities where Robolectric leaves it out or does it otherwise (registered in robolectric.properties).
 * Managed dialogs as Android has them (Robolectric's showDialog(id, args) calls onCreateDialog(id), not onCreateDialog(id,
 * args)). Screens with tabs of activities (an ActivityGroup's TabHost): Robolectric's TabHost only records the tabs, and its
 * LocalActivityManager can't launch an activity; here TabHost and ActivityGroup run as they are, and each tab's activity runs
 * inside its group as Android does it: created when its tab is first shown, resumed and paused with the group and when the
 * tab changes, its window's view in the tab. And a fresh VelocityTracker for each gesture: Robolectric's, taken again from
 * Android's pool, keeps the movements of an earlier test, whose clock ran further, and then measures no speed (no fling).
 * And pictures decoded from a file (an ImageView given a content:// picture), which Robolectric decodes only from a stream.
 */
public class AndroidActivities {
	/** ImageDecoder reads a file's picture as a stream. */
	@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
	public static class FileImageDecoder extends ShadowImageDecoder {
		/**
		 * Only from API 31. The file is read through a FileInputStream with a 16384-byte buffer
		 * and handed to the stream path that ShadowImageDecoder supports.
		 */
		@Implementation(minSdk = 31)
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
			return nCreate(new FileInputStream(fd), new byte[16384], preferAnimation, source);
		}
	}

	/** VelocityTracker.obtain() gives a new tracker, never one of the pool. */
	@Implements(VelocityTracker.class)
	public static class FreshVelocityTracker extends ShadowVelocityTracker {
		@Implementation
		protected static VelocityTracker obtain() {
			// Each call builds a new tracker through the constructor, so no earlier gesture's
			// samples carry over. Nothing here hands a tracker back to a pool.
			return ReflectionHelpers.callConstructor(VelocityTracker.class, ClassParameter.from(int.class, -1));
		}
	}

	/** Activity's managed dialogs as Android has them. */
	@Implements(Activity.class)
	public static class ManagedDialogs extends ShadowActivity {
		@RealObject
		private Activity activity;

		@Implementation
		protected void showDialog(int id) {
			// directlyOn runs Activity's own code instead of ShadowActivity's. That way
			// onCreateDialog(id, args) receives the args and managed dialogs are kept as Android
			// keeps them.
			Shadow.directlyOn(activity, Activity.class, "showDialog", ClassParameter.from(int.class, id));
		}

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			return Shadow.directlyOn(activity, Activity.class, "showDialog", ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
		}

		@Implementation
		protected void dismissDialog(int id) {
			Shadow.directlyOn(activity, Activity.class, "dismissDialog", ClassParameter.from(int.class, id));
		}

		@Implementation
		protected void removeDialog(int id) {
			Shadow.directlyOn(activity, Activity.class, "removeDialog", ClassParameter.from(int.class, id));
		}
	}

	/** TabHost as it is (its indicators in the TabWidget, its content from the LocalActivityManager). */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** ActivityGroup as it is (its current activity is its LocalActivityManager's). */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ManagedDialogs {
	}

	/** Runs the group's activities in the group, each in the group's life. */
	@Implements(LocalActivityManager.class)
	public static class ChildActivities {
		/**
		 * A child's state as the group sees it. Moving to CREATED means "leave it where it is"
		 * (see move).
		 */
		private static final int CREATED = 1, PAUSED = 2, RESUMED = 3, STOPPED = 4;
		@RealObject
		private LocalActivityManager real;
		/**
		 * Insertion order is kept, so stop and destroy reach the children in the order they were
		 * started.
		 */
		private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private final Map<String, Integer> states = new HashMap<String, Integer>();
		private String current;
		/**
		 * The group's last dispatched state. A new or switched-to child is moved to it, so a tab
		 * shown before the group resumes is only resumed by dispatchResume.
		 */
		private int groupState = CREATED;

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> c = children.get(id);
			// The same id with an intent that differs under filterEquals replaces the child: the
			// old one is destroyed and a new one built. An equal intent reuses the running child.
			if (c != null && !c.get().getIntent().filterEquals(intent)) {
				destroyActivity(id, true);
				c = null;
			}
			// The tab being left is paused before the new tab's activity is created or resumed.
			if (current != null && !current.equals(id) && children.containsKey(current))
				move(current, PAUSED);
			if (c == null) {
				try {
					c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
				} catch (ClassNotFoundException e) {
					throw new AssertionError("the app started a missing activity " + intent.getComponent());
				}
				// The group comes from the manager's mParent field. The shadow's parent is set
				// before create so that getParent() already works in onCreate.
				Activity group = ReflectionHelpers.getField(real, "mParent");
				((ShadowActivity) Shadow.extract(c.get())).setParent(group);
				children.put(id, c);
				c.create();
				// Robolectric attaches it on create, without its group: the group then starts and finishes for it, as in Android
				ReflectionHelpers.setField(Activity.class, c.get(), "mParent", group);
				ReflectionHelpers.setField(Activity.class, c.get(), "mEmbeddedID", id);
				c.start().postCreate(null);
				// After start and postCreate the child counts as PAUSED, so the move below resumes
				// it only when the group is RESUMED.
				states.put(id, PAUSED);
			}
			current = id;
			move(id, groupState);
			return c.get().getWindow();
		}

		private void move(String id, int to) {
			ActivityController<? extends Activity> c = children.get(id);
			int at = states.get(id);
			if (to == RESUMED && at != RESUMED) {
				// A stopped child goes through restart before resuming, as onRestart does in
				// Android.
				if (at == STOPPED)
					c.restart();
				c.resume().postResume();
			} else if ((to == PAUSED || to == STOPPED) && at == RESUMED)
				c.pause();
			if (to == STOPPED && at != STOPPED)
				c.stop();
			// A CREATED target keeps the current state.
			states.put(id, to == CREATED ? at : to);
		}

		@Implementation
		protected Window destroyActivity(String id, boolean finish) {
			// Removing first makes a second destroy of the same id return null and do nothing.
			ActivityController<? extends Activity> c = children.remove(id);
			if (c == null)
				return null;
			// A resumed child is paused and stopped before it is destroyed.
			move(id, STOPPED);
			c.destroy();
			states.remove(id);
			if (id.equals(current))
				current = null;
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : children.get(current).get();
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return children.containsKey(id) ? children.get(id).get() : null;
		}

		/**
		 * No child state is restored or saved: dispatchCreate does nothing and saveInstanceState
		 * gives null.
		 */
		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			groupState = RESUMED;
			if (current != null)
				move(current, RESUMED);
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			groupState = PAUSED;
			if (current != null)
				move(current, PAUSED);
		}

		@Implementation
		protected void dispatchStop() {
			groupState = STOPPED;
			// Every child is stopped, not only the current one. Later, only the tab resumed or
			// switched to is restarted.
			for (String id : children.keySet())
				move(id, STOPPED);
		}

		@Implementation
		protected HashMap<String, Object> dispatchRetainNonConfigurationInstance() {
			return null;
		}

		@Implementation
		protected void removeAllActivities() {
			dispatchDestroy(true);
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// Copies the keys first, because destroyActivity removes entries from children during
			// the loop.
			for (String id : children.keySet().toArray(new String[0]))
				destroyActivity(id, finishing);
		}
	}
}
