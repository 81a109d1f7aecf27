package com.lge.tv.remoteapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.media.MediaPlayer;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone, for the tests and the start command. Android's side, which Robolectric leaves to its caller: it is on
 * the Wi-Fi of the network namespace tvnet (10.77.0.1/24), launches each activity the app starts, finishes and
 * resumes them, and lets the app's threads run in real time. And the user's hands: tap, type, back, wait.
 */
public class Phone {
	public static final String PACKAGE = "com.lge.tv.remoteapps";

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Boolean> resumed = new ArrayList<Boolean>();
	/** The stream (the Uri it was given) each video view prepared. */
	private final IdentityHashMap<VideoView, Uri> rendered = new IdentityHashMap<VideoView, Uri>();
	/** Intents the app started for other apps (the store, a chooser...). */
	public final List<Intent> otherApps = new ArrayList<Intent>();

	public Phone() {
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 10 | 77 << 8 | 1 << 24;
		dhcp.netmask = 0x00ffffff;
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager networks = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(networks).setActiveNetworkInfo(wifi);
		// its storage: shared storage mounted, 1 GB free there and inside
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Both the shared storage and the internal data directory get the same stats, whatever the
		// app measures free space on.
		for (File storage : new File[] { Environment.getExternalStorageDirectory(), Environment.getDataDirectory() })
			ShadowStatFs.registerStats(storage, 262144, 262144, 262144);
		legacyMediaStore();
	}

	/**
	 * Its media store as an app of target SDK 17 has it (legacy storage): a picture the app wrote is entered with its
	 * path (_data). Robolectric's media store refuses that column, as newer apps get it; so it is left to it to name.
	 */
	private static void legacyMediaStore() {
		// The real provider is taken before the wrapper is registered under its authority; taken
		// afterwards, it would be the wrapper, which would then call itself.
		ContentProvider media = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Everything but insert goes unchanged to Robolectric's provider, so queries see what
		// inserts wrote.
		ContentProvider legacy = new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return media.query(uri, projection, selection, args, order);
			}

			public String getType(Uri uri) {
				return media.getType(uri);
			}

			public Uri insert(Uri uri, ContentValues values) {
				// The path is dropped so that Robolectric's provider accepts the row; the app's
				// other columns stay.
				values.remove(MediaStore.MediaColumns.DATA);
				return media.insert(uri, values);
			}

			public int delete(Uri uri, String selection, String[] args) {
				return media.delete(uri, selection, args);
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return media.update(uri, values, selection, args);
			}

			public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
				return media.openFile(uri, mode);
			}
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		// The wrapper gets the media authority in its info, as a provider from a manifest would.
		legacy.attachInfo(RuntimeEnvironment.getApplication(), info);
		// From here on, every resolver call on the media authority reaches the wrapper.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, legacy);
	}

	/** Starts the app from the launcher, as Android does, and lets it settle. */
	public static Phone start() {
		return start(app().getPackageManager().getLaunchIntentForPackage(PACKAGE));
	}

	/** Starts the app with this intent (e.g. the launcher's, with an NFC reader's extras). */
	public static Phone start(Intent intent) {
		// A new phone per start sets the network, storage and media store before the first
		// activity is created.
		Phone phone = new Phone();
		phone.launch(intent);
		phone.settle();
		return phone;
	}

	/** Android starts this screen of the app on top (as a shell's "am start" does). */
	public Phone open(Intent intent) {
		launch(intent);
		settle();
		return this;
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	// ---- the screen

	public Activity top() {
		// Null once every screen has closed.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The activity in front: the top one, or the shown child of a top ActivityGroup (a tab's), which gets the keys. */
	public Activity inFront() {
		Activity top = top();
		// A group without a shown child counts as the one in front itself.
		return top instanceof ActivityGroup && ((ActivityGroup) top).getCurrentActivity() != null ? ((ActivityGroup) top).getCurrentActivity() : top;
	}

	/** The open dialog of the top screen, or null. */
	public Dialog dialog() {
		// Newest first, so a dialog opened over another is the one returned.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && (owner(shown.get(i)) == top() || ((Activity) owner(shown.get(i))).getParent() == top()))
				return shown.get(i);
		return null;
	}

	/**
	 * The context a dialog was built on may be a wrapper around its activity (a themed one); the
	 * wrappers are peeled off until an Activity, else the innermost context is returned.
	 */
	private static Context owner(Dialog dialog) {
		Context c = dialog.getContext();
		while (!(c instanceof Activity) && c instanceof ContextWrapper)
			c = ((ContextWrapper) c).getBaseContext();
		return c;
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The shown texts of the open dialog, or of the top screen when none is open. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		Dialog d = dialog();
		collect(d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView(), texts);
		return texts;
	}

	public List<String> screenTexts() {
		List<String> texts = new ArrayList<String>();
		collect(top().getWindow().getDecorView(), texts);
		return texts;
	}

	/**
	 * A view that is not VISIBLE hides its whole subtree; the texts come depth-first, in layout
	 * order, empty ones left out.
	 */
	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** The top screen as text: the activity, its shown texts, an open dialog's texts. */
	public String screen() {
		// Used in every failure message, so a failing test shows what the user saw.
		StringBuilder sb = new StringBuilder("== " + (top() == null ? "(no screen)" : top().getClass().getName()) + "\n");
		if (top() != null)
			for (String t : screenTexts())
				sb.append("   ").append(t.replace("\n", " ")).append('\n');
		Dialog d = dialog();
		if (d != null) {
			sb.append("   [dialog]\n");
			for (String t : texts())
				sb.append("      ").append(t.replace("\n", " ")).append('\n');
		}
		String toast = toast();
		if (toast != null)
			sb.append("   [toast] ").append(toast).append('\n');
		return sb.toString();
	}

	// ---- the user's hands

	/** Taps the view whose id is name, else the first shown view (not a text field) whose text is name (the open dialog's first). */
	public Phone tap(String name) {
		View v = find(name);
		if (v == null)
			throw new AssertionError("nothing to tap named " + name + " on\n" + screen());
		click(v);
		settle();
		return this;
	}

	/** Holds the view down for ms milliseconds, then lifts the finger (a held button repeats). */
	public Phone press(String name, long ms) {
		View v = find(name);
		if (v == null)
			throw new AssertionError("nothing to press named " + name + " on\n" + screen());
		// Both events carry the same down time, so the UP ends the gesture the DOWN began; in
		// between, the looper runs any repeat the view posts.
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		waitMs(ms);
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
		return this;
	}

	/** Swipes a finger quickly (a fling) dx pixels sideways across the view named, through the screen's touch dispatch. */
	public Phone swipe(String name, int dx) {
		View v = find(name);
		if (v == null)
			throw new AssertionError("nothing to swipe named " + name + " on\n" + screen());
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The finger starts dx/2 before the middle and ends dx/2 after it: a view at x 100, 200
		// wide, with dx -300, is crossed from 350 to 50.
		float x = at[0] + v.getWidth() / 2f - dx / 2f, y = at[1] + v.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// Sent to the activity, not the view, so parents that intercept moves (a pager, a list)
		// see the gesture.
		Activity screen = top();
		screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves 20 ms apart, the UP at 100 ms: quick enough for a fling.
		for (int i = 1; i <= 5; i++)
			screen.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
		settle();
		return this;
	}

	/** Moves a finger slowly (no fling) by dx, dy across the view named, in five steps. */
	public Phone drag(String name, int dx, int dy) {
		View v = find(name);
		if (v == null)
			throw new AssertionError("nothing to drag on named " + name + " on\n" + screen());
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Centred on the view like swipe, in both directions.
		float x = at[0] + v.getWidth() / 2f - dx / 2f, y = at[1] + v.getHeight() / 2f - dy / 2f;
		long down = SystemClock.uptimeMillis();
		top().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			try {
				// Moves 60 ms apart and the UP at 300 ms keep the velocity low, so no fling.
				Thread.sleep(60); // the app's threads run between the moves; its looper's clock is the events' own
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			top().dispatchTouchEvent(MotionEvent.obtain(down, down + i * 60, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y + dy * i / 5f, 0));
		}
		top().dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		settle();
		return this;
	}

	/** Slides the seek bar named to progress, as a finger does (start, change, stop). */
	public Phone slide(String name, int progress) {
		SeekBar bar = (SeekBar) find(name);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// The listener is called by hand, start, change, stop, so it sees fromUser true, as from a
		// finger.
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onProgressChanged(bar, progress, true);
		listener.onStopTrackingTouch(bar);
		settle();
		return this;
	}

	public Phone type(String id, String text) {
		// withText leaves text fields out, so a field is found only by its id.
		View v = find(id);
		if (!(v instanceof TextView))
			throw new AssertionError("no text field " + id + " on\n" + screen());
		((TextView) v).setText(text);
		settle();
		return this;
	}

	public Phone back() {
		Dialog d = dialog();
		Activity front = inFront();
		// An open dialog takes the back key before its screen.
		if (d != null)
			d.onBackPressed();
		else
			front.onBackPressed();
		// a group's screen (a tab's) that finishes goes through its group, as in Android
		if (front != top() && front.isFinishing())
			top().finishFromChild(front);
		settle();
		return this;
	}

	/** Touches the view (down, then up, in its middle) as a finger does, e.g. a text field before typing into it. */
	public Phone touch(String name) {
		View v = find(name);
		if (v == null)
			throw new AssertionError("nothing to touch named " + name + " on\n" + screen());
		long down = SystemClock.uptimeMillis();
		// Both events have the same down time; each is recycled once dispatched.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		settle();
		return this;
	}

	/** Presses the view named from long, drags it onto the view named onto and lets go there, as a finger does. */
	public Phone drag(String from, String onto) {
		View a = find(from), b = find(onto);
		if (a == null || b == null)
			throw new AssertionError("nothing to drag from " + from + " onto " + onto + " on\n" + screen());
		int[] p = new int[2], q = new int[2];
		a.getLocationInWindow(p);
		b.getLocationInWindow(q);
		float x1 = p[0] + a.getWidth() / 2f, y1 = p[1] + a.getHeight() / 2f, x2 = q[0] + b.getWidth() / 2f, y2 = q[1] + b.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0);
		top().dispatchTouchEvent(e);
		// The main looper is run past the long-press timeout, with 200 ms to spare, so the held
		// view's long press fires before the finger moves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		settle();
		for (int i = 1; i <= 6; i++) {
			e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), i < 6 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0);
			top().dispatchTouchEvent(e);
			e.recycle();
			// A settle after each move lets drag listeners and what they post run between moves.
			settle();
		}
		return this;
	}

	/** A quick horizontal swipe of a finger across the top screen, from x1 to x2 at height y (in pixels). */
	public Phone fling(float x1, float x2, float y) {
		return swipe(x1, y, x2, y);
	}

	/** A quick swipe of a finger across the top screen, from (x1, y1) to (x2, y2) (in pixels). */
	public Phone swipe(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		// DOWN, four moves 10 ms apart and the UP at 50 ms.
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(down, down + i * 10, action, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0);
			top().dispatchTouchEvent(e);
			e.recycle();
		}
		settle();
		return this;
	}

	/** The shown view whose id is name, else the first shown button, then view, whose text is name; null when none. */
	public View find(String name) {
		List<View> roots = new ArrayList<View>();
		// Roots in this order: a shown popup, then the open dialog, then the screen; the first
		// root with a match wins.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		if (popup != null && popup.isShowing())
			roots.add(popup.getContentView());
		Dialog d = dialog();
		if (d != null)
			roots.add(d.getWindow().getDecorView());
		if (top() != null)
			roots.add(top().getWindow().getDecorView());
		// 0 means no id; then only the text is looked for.
		int id = name.matches("\\d+") ? 0 : app.getResources().getIdentifier(name, "id", PACKAGE); // a number names no id
		for (View root : roots) {
			View v = id == 0 ? null : withId(root, id);
			if (v != null)
				return v;
			// Per root, an id match first, then a clickable text, then any text.
			v = withText(root, name, true); // a button with that text before a label
			if (v == null)
				v = withText(root, name, false);
			if (v != null)
				return v;
		}
		return null;
	}

	/** The shown view with that id, also inside the windows of a group's activities (which findViewById leaves out). */
	private static View withId(View view, int id) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		// isShown also requires every ancestor to be visible.
		if (view.getId() == id && view.isShown())
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = withId(((ViewGroup) view).getChildAt(i), id);
				if (v != null)
					return v;
			}
		return null;
	}

	private static View withText(View view, String text, boolean clickable) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		// Compared trimmed and whole; text fields never match, so typed words are not taken for
		// labels.
		if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().trim().equals(text) && (!clickable || view.isClickable()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = withText(((ViewGroup) view).getChildAt(i), text, clickable);
				if (v != null)
					return v;
			}
		return null;
	}

	/** A list row is tapped as its list does it (unless the row handles its own taps); any other view through its first clickable self or parent. */
	private static void click(View v) {
		// Walking up, the first parent that is a list decides: a row that is not clickable is
		// tapped through the list, which calls its item-click listener with the row's position and
		// id.
		for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
			ViewParent parent = row.getParent();
			if (parent instanceof AdapterView && !row.isClickable()) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
			// A clickable view below any list takes the tap itself.
			if (row.isClickable())
				break;
		}
		View target = v;
		// A label inside a button is tapped through the first clickable ancestor; with none, the
		// view itself.
		while (!target.isClickable() && target.getParent() instanceof View)
			target = (View) target.getParent();
		(target.isClickable() ? target : v).performClick();
	}

	// ---- time

	/** Lets the app and its threads run for ms milliseconds. */
	public Phone waitMs(long ms) {
		// Real time, not the looper's: ms × 1000000 ns later.
		long end = realNanos() + ms * 1000000L;
		while (realNanos() < end)
			tick();
		return this;
	}

	/** Lets the app run until the condition holds; false when it still does not after maxMs. */
	public boolean waitFor(BooleanSupplier condition, long maxMs) {
		long end = realNanos() + maxMs * 1000000L;
		// A condition already true returns at once; after the deadline it is checked once more
		// before false.
		while (!condition.getAsBoolean()) {
			if (realNanos() > end)
				return false;
			tick();
		}
		return true;
	}

	/** Waits until what reached a stand-in (sent on the app's own threads) gives the expected value, then asserts it. */
	public void waitForEquals(Object expected, Supplier<?> actual, long maxMs) {
		// The wait's result is not checked: the assertion after it gives the expected and actual
		// values.
		waitFor(() -> Objects.equals(expected, orNull(actual)), maxMs);
		assertEquals(expected, orNull(actual));
	}

	/** Null while what it reads has not arrived yet. */
	private static Object orNull(Supplier<?> actual) {
		try {
			return actual.get();
		} catch (NullPointerException notYet) {
			return null;
		}
	}

	/** Waits until an activity of that class is on top, and returns it; fails after maxMs. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitForScreen(Class<T> cls, long maxMs) {
		// The exact class: a subclass of cls does not count.
		if (!waitFor(() -> top() != null && top().getClass() == cls, maxMs))
			throw new AssertionError("not on " + cls.getSimpleName() + " after " + maxMs + " ms, but on\n" + screen());
		return (T) top();
	}

	/** Waits until the open dialog or the screen shows this text; fails after maxMs. */
	public Phone waitForText(String text, long maxMs) {
		if (!waitFor(() -> find(text) != null, maxMs))
			throw new AssertionError("no \"" + text + "\" after " + maxMs + " ms on\n" + screen());
		return this;
	}

	/** When the main looper's clock last caught up with real time. */
	private long ticked = realNanos();

	/** Lets 10 ms pass; the main looper's clock keeps up with real time (the app's delayed work races its threads as on a phone). */
	/** Real time, in ns: in the sandbox System.nanoTime gives the looper's clock, which tick() moves on. */
	private static long realNanos() {
		Instant now = Instant.now();
		return now.getEpochSecond() * 1000000000L + now.getNano();
	}

	private void tick() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		long now = realNanos();
		// The looper moves by the real time since the last tick, at least 10 ms and at most 1000:
		// after a 2500 ms settle it moves 1000 ms, after 3 ms it moves 10.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(10, Math.min(1000, (now - ticked) / 1000000))));
		ticked = now;
		settle();
	}

	// ---- Android's side

	/** One of the app's strings, as the user reads it. */
	public static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The video renderer knows this stream (Robolectric's media player plays what is registered with it). */
	public static void plays(String url) {
		// Registered with a 60000 ms (60 s) duration and no delay before it is prepared.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** The renderer: a video view given a stream prepares it in a media player, then tells its listener (or its error). */
	private void render(View view) {
		if (view instanceof VideoView) {
			ShadowVideoView video = shadowOf((VideoView) view);
			// The Uri the app gave the view is read from the shadow's private field.
			Uri uri = ReflectionHelpers.getField(video, "uri");
			// Keyed by view identity and compared by reference, so each Uri object set on a view
			// is prepared once; a new Uri, even an equal one, is prepared again.
			if (uri == null || uri == rendered.get(view))
				return;
			rendered.put((VideoView) view, uri);
			MediaPlayer player = new MediaPlayer();
			try {
				player.setDataSource(app, uri);
				player.prepare();
			} catch (Exception unknown) {
				if (video.getOnErrorListener() != null)
					video.getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				return;
			}
			if (video.getOnPreparedListener() != null)
				video.getOnPreparedListener().onPrepared(player);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				render(((ViewGroup) view).getChildAt(i));
		}
	}

	/** The app leaves with the test: its screens pause, stop and go, as when Android closes it, and their threads end. */
	public void leave() {
		// Top down, as Android closes a task; only a resumed screen is paused first.
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				if (resumed.get(i))
					stack.get(i).pause();
				stack.get(i).stop().destroy();
			} catch (RuntimeException closing) {
				// a screen that fails to close is left as it is
			}
		}
		// The lists are emptied even when a screen failed to close, so top() is null afterwards.
		stack.clear();
		resumed.clear();
	}

	/** Runs what is due on the main thread, launches the activities the app started and closes the finished ones. */
	public void settle() {
		// At most 50 rounds, each running the main looper, launching what was started and closing
		// what finished; a round with no change ends it.
		for (int round = 0; round < 50; round++) {
			ShadowLooper.idleMainLooper();
			boolean changed = false;
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				// An intent without a component, or for another package, is only recorded and
				// never launched.
				if (next.getComponent() == null || !next.getComponent().getPackageName().equals(PACKAGE)) {
					otherApps.add(next);
					continue;
				}
				launch(next);
				changed = true;
			}
			changed |= closeFinished();
			if (!changed) {
				// Videos are prepared only once the screens are stable, on the screen then on top.
				if (top() != null)
					render(top().getWindow().getDecorView());
				return;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) {
		Class<? extends Activity> cls;
		try {
			// The component is taken as given; an intent without one is not resolved here.
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError("the app started a missing activity " + intent.getComponent());
		}
		// CLEAR_TOP finishes the newest instance of the class and everything above it, that
		// instance included; closeFinished removes them in a later round of settle.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass() == cls) {
					for (int j = stack.size() - 1; j >= i; j--)
						stack.get(j).get().finish();
					break;
				}
			}
		}
		// The screen below is paused before the new one is created, and stopped only after it is
		// resumed, as Android orders it.
		int below = stack.size() - 1;
		if (below >= 0 && resumed.get(below)) {
			stack.get(below).pause();
			resumed.set(below, false);
		}
		ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
		int orientation = info == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : info.screenOrientation;
		// The manifest's orientation switches the qualifiers before the activity is built, so it
		// loads landscape or portrait resources.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			RuntimeEnvironment.setQualifiers(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port"); // as its manifest says
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		// stack and resumed are parallel: index i of both is the same screen, and they are added
		// to and removed from together.
		stack.add(c);
		resumed.add(true);
		// Before create, so the app sees its new screen as the task's top from onCreate on.
		foreground(cls);
		c.create();
		if (c.get().isFinishing()) {
			// finished in onCreate: Android destroys it at once, without starting or resuming it
			stack.remove(stack.size() - 1);
			resumed.remove(resumed.size() - 1);
			c.destroy();
			// The screen below comes back only when nothing else was started meanwhile; otherwise
			// the next launch covers it.
			if (below >= 0 && !stack.get(below).get().isFinishing() && shadowOf(app).peekNextStartedActivity() == null) {
				foreground(stack.get(below).get().getClass());
				stack.get(below).resume();
				resumed.set(below, true);
			}
			return;
		}
		c.start().postCreate(null).resume().visible().topActivityResumed(true);
		if (below >= 0 && !stack.get(below).get().isFinishing())
			stack.get(below).stop();
	}

	private boolean closeFinished() {
		boolean changed = false;
		// Top down, so removing index i leaves the indices still to be visited unchanged.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (!c.get().isFinishing())
				continue;
			// Only the top screen's closing brings back the one under it; one closing below the
			// top changes nothing that shows.
			boolean wasTop = i == stack.size() - 1;
			if (resumed.get(i))
				c.pause();
			stack.remove(i);
			resumed.remove(i);
			c.stop().destroy();
			changed = true;
			if (wasTop && !stack.isEmpty()) {
				ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
				if (under.get().isFinishing())
					continue;
				try {
					// Delivers the finished screen's result code and intent to the one under it.
					shadowOf(under.get()).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
				} catch (RuntimeException notForResult) {
					// it was not started for a result
				}
				if (under.get().isFinishing())
					continue; // it finished on the result: Android does not resume it
				foreground(under.get().getClass());
				// restart, then resume, as for a screen coming back from stopped.
				under.restart().resume();
				resumed.set(stack.size() - 1, true);
			}
		}
		return changed;
	}

	/** Android tells the app that its screen is the one in front. */
	private void foreground(Class<?> cls) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(PACKAGE, cls.getName());
		// A single task whose top is cls replaces any earlier list.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Runs one step of the start command: tap:NAME, type:NAME=TEXT, wait:MS or back. */
	public void step(String step) {
		// Names are split at the first '=': a name may not contain '=', a text may; a bad number
		// throws NumberFormatException.
		if (step.startsWith("tap:"))
			tap(step.substring(4));
		else if (step.startsWith("type:"))
			type(step.substring(5, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
		else if (step.startsWith("swipe:"))
			swipe(step.substring(6, step.indexOf('=')), Integer.parseInt(step.substring(step.indexOf('=') + 1)));
		else if (step.startsWith("press:"))
			press(step.substring(6, step.indexOf('=')), Long.parseLong(step.substring(step.indexOf('=') + 1)));
		else if (step.startsWith("wait:"))
			waitMs(Long.parseLong(step.substring(5)));
		else if (step.equals("back"))
			back();
		else
			throw new IllegalArgumentException("unknown step " + step + " (tap:NAME, type:NAME=TEXT, swipe:NAME=DX, press:NAME=MS, wait:MS, back)");
	}
}
