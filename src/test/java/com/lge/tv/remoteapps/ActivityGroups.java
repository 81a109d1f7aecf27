package com.lge.tv.remoteapps;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android's side of tabs that hold activities (a TabHost of intents in an ActivityGroup), which Robolectric's own
 * shadows do not run: here Android's TabHost, TabSpec and ActivityGroup run, and the group's LocalActivityManager starts
 * each tab's activity as the group's child (its parent set, its window's views in the tab), moves the shown one through
 * its life with the group's and pauses the one a tab change hides. Registered for every run in robolectric.properties.
 */
public class ActivityGroups {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class ChildActivities {
		@RealObject
		private LocalActivityManager manager;
		private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private String current;
		private boolean resumed;

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> before = current == null ? null : children.get(current);
			ActivityController<? extends Activity> c = children.get(id);
			if (before != null && before != c && resumed)
				before.pause();
			if (c == null) {
				c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
				Activity parent = ReflectionHelpers.getField(manager, "mParent");
				ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
				Shadows.shadowOf(c.get()).setParent(parent);
				c.create().start().postCreate(null);
				children.put(id, c);
			}
			current = id;
			if (resumed && before != c)
				c.resume();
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

		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (current != null)
				children.get(current).resume();
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (resumed && current != null)
				children.get(current).pause();
			resumed = false;
		}

		@Implementation
		protected void dispatchStop() {
			if (current != null)
				children.get(current).stop();
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> c : children.values())
				c.destroy();
			children.clear();
			current = null;
		}
	}
}
