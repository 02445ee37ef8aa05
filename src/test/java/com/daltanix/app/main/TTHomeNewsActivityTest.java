/*
 * Builds the news screen in Robolectric and checks its title, the order of its rows and its
 * paging. Every list count adds two for the list's header and footer rows, so the first news item
 * sits at adapter position 1.
 */
package com.daltanix.app.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;

/** The news screen of the main screen's "more" panel: everyone's news, newest first. */
@RunWith(RobolectricTestRunner.class)
public class TTHomeNewsActivityTest extends SocialTestBase {

	@Test
	public void listsNewsNewestFirst() throws Exception {
		TTHomeNewsActivity a = Robolectric.buildActivity(TTHomeNewsActivity.class).setup().get();
		assertEquals("颜值动态", ((TextView) a.findViewById(R.id.es_title_text)).getText().toString());
		ListView list = list(a);
		assertEquals(2 + 2, list.getAdapter().getCount());
		// Position 1 is the first row after the header, so it must hold the newest item.
		TextView first = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.es_dynamic_message);
		assertEquals("Luna：New song today", first.getText().toString());
		// Recreating the activity stands for a rotation, and the test only needs the list to be
		// found again afterwards.
		list(Robolectric.buildActivity(TTHomeNewsActivity.class).setup().recreate().get()); // after a rotation
	}

	@Test
	public void olderNewsLoadAtTheBottom() throws Exception {
		// Ten older items plus the two already on the server make twelve, so the first page shows
		// 10 + 2 adapter rows and one loadMore brings 12 + 2.
		addOlderNews(10); // 12 news: a page of ten, then two
		ListView list = list(Robolectric.buildActivity(TTHomeNewsActivity.class).setup().get());
		assertEquals(10 + 2, list.getCount());
		loadMore(list);
		waitFor(() -> list.getCount() == 12 + 2);
	}
}
