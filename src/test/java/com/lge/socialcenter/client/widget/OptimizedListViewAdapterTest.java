/*
 * Checks that TalkListViewAdapter reuses a recycled row and its ViewHolder tag while binding the
 * new position's text, and that every loading spinner and list progress view has an
 * AnimationDrawable background. The adapter reads its rows from the TalkDataManager singleton, so
 * the test fills that list and keyword before building the adapter.
 */
package com.lge.socialcenter.client.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lge.socialcenter.client.TalkDataManager;
import com.lge.socialcenter.client.activity.TalkListViewAdapter;
import com.lge.socialcenter.client.dto.TalkItemDTO;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptimizedListViewAdapterTest {

	/**
	 * Builds a talk item with the given text and a fixed user name.
	 */
	private static TalkItemDTO tweet(String text) {
		TalkItemDTO dto = new TalkItemDTO();
		dto.setText(text);
		dto.setUserName("fan");
		return dto;
	}

	@Test
	public void recycledRowKeepsItsHolderAndShowsTheNewPosition() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<TalkItemDTO> list = new ArrayList<TalkItemDTO>();
		list.add(tweet("first tweet"));
		list.add(tweet("second tweet"));
		TalkDataManager.getInstance().setList(list);
		// the keyword of the last search (set by loadData), highlighted in each row
		java.lang.reflect.Field keyword = TalkDataManager.class.getDeclaredField("keyword");
		keyword.setAccessible(true);
		keyword.set(TalkDataManager.getInstance(), "tweet");
		TalkListViewAdapter adapter = new TalkListViewAdapter(context);

		// With no convertView the adapter inflates a fresh row and stores its ViewHolder as the
		// tag.
		View row = adapter.getView(0, null, null);
		Object holder = row.getTag();
		assertTrue(holder instanceof ViewHolder);
		assertEquals("first tweet", ((TextView) row.findViewById(R.id.twitText)).getText().toString());

		// Passing the old row back must return the same view and the same holder, rebound to
		// position 1.
		View recycled = adapter.getView(1, row, null);
		assertSame(row, recycled);
		assertSame(holder, recycled.getTag());
		assertEquals("second tweet", ((TextView) recycled.findViewById(R.id.twitText)).getText().toString());
	}

	@Test
	public void loadingSpinnersAreAnimations() {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		// Each of the four loading dialogs needs an ivLoadingSpin whose background animates.
		int[] layouts = { R.layout.sc_loading_dlg, R.layout.sc_loading_dlg_login, R.layout.sc_loading_dlg_service,
				R.layout.sc_like_capture_loading_dlg };
		for (int layout : layouts) {
			View spin = inflater.inflate(layout, null).findViewById(R.id.ivLoadingSpin);
			assertTrue(spin.getBackground() instanceof AnimationDrawable);
		}
		// The talk list's header and footer progress views must animate as well.
		assertTrue(inflater.inflate(R.layout.sc_talk_headview, null).findViewById(R.id.pBarHead).getBackground() instanceof AnimationDrawable);
		assertTrue(inflater.inflate(R.layout.sc_talk_footview, null).findViewById(R.id.pBarFoot).getBackground() instanceof AnimationDrawable);
	}
}
