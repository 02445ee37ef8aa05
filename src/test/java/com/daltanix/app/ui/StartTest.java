/*
 * Drives the app's start-up under Robolectric. The first test checks what application init leaves
 * behind, then follows the intent each launch screen starts, across a first run and a second run
 * inside the same test. The second test checks the welcome screen's enter button.
 */
package com.daltanix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltanix.app.AppTestBase;
import com.daltanix.app.R;
import com.daltanix.app.TTApplication;
import com.daltanix.app.common.StoragePaths;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The start: TTApplication's init, then splash -> welcome -> main on a first run, splash -> main after. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void firstRunShowsWelcomeThenMainAndLaterRunsGoStraightToMain() throws Exception {
		TTApplication app = TTApplication.getInstance();
		// A missing file has length 0, so this waits until both files exist and hold bytes.
		waitFor(() -> new File(StoragePaths.pictureDir + "share_pic.jpg").length() > 0
				&& new File(StoragePaths.soundDir + "notification.aac").length() > 0);
		assertTrue(ImageLoader.getInstance().isInited());
		assertNotNull(app.getPlayCellHolder());
		assertNotNull(app.mLocationClient);

		// On a first run, the splash screen's next intent goes to the welcome screen rather than
		// to main.
		start(ESSplashActivity.class);
		Intent next = nextStarted();
		assertEquals(TTWelComeActivity.class.getName(), next.getComponent().getClassName());
		start(TTWelComeActivity.class);
		assertEquals(TTMainActivity.class.getName(), nextStarted().getComponent().getClassName());

		TTMainActivity main = start(TTMainActivity.class);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tt_menu_tab_layout);
		assertEquals(main.getString(R.string.lol_caiyi_show), ((TextView) tabs.getChildAt(1)).getText().toString());
		// The number of tab views must equal the pager's page count, one page per tab.
		assertEquals(tabs.getChildCount(), ((ViewPager) main.findViewById(R.id.tt_menu_viewpager)).getAdapter().getCount());
		assertNotNull(main.findViewById(R.id.tt_main_bottom_layout));

		// Relaunching the splash in the same test now skips the welcome screen, so the first-run
		// steps above must come before this.
		start(ESSplashActivity.class);
		assertEquals(TTMainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void welcomeTapEntersMainAtOnce() throws Exception {
		TTWelComeActivity welcome = start(TTWelComeActivity.class);
		welcome.findViewById(R.id.tt_welcome_enter).performClick();
		assertEquals(TTMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The welcome screen finishes itself as it starts main.
		assertTrue(welcome.isFinishing());
	}
}
