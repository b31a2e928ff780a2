/*
 * Drives the app's screens under Robolectric. Each test launches an activity, clicks a bar button
 * or changes tab, then checks the intent that was started, the views shown and the bar button
 * drawn as focused. The city settings are saved before any screen is launched. The tab test
 * replaces the shadows with empty ones so the framework's own TabActivity and TabHost code builds
 * the tabs.
 */
package com.CyteTra.Salatonna2016.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.CyteTra.Salatonna2016.AppTest;
import com.CyteTra.Salatonna2016.R;
import com.CyteTra.Salatonna2016.pt.qibla.QiblaView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

public class ScreensTest extends AppTest {
	/** Empty shadows, so that the real TabActivity and TabHost run. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * Reports every intent as not being a sandbox activity intent. It is applied only to the tab
	 * test, together with the empty tab shadows.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority")
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/**
	 * Clicks a bar button and asserts whether that click finishes the screen. It returns the next
	 * activity the app was asked to start, taking it off the queue, or null if none was started.
	 */
	private Intent clickBar(BaseActivity screen, int button, boolean closes) {
		screen.findViewById(button).performClick();
		assertEquals(closes, screen.isFinishing());
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void qiblaShowsTheBearingOfTheKaabaFromTheSavedCity() {
		// Each row holds a latitude, a longitude and the expected bearing in whole degrees. The
		// bearing is checked against the label text, where it is cast to int, and against the
		// needle's rotation with zero tolerance.
		double[][] cities = { { 51.5074, -0.1278, 119 }, { 24.8607, 67.0011, 268 } };
		for (double[] city : cities) {
			saveCity(3, city[0], city[1], 0);
			// The qibla button finishes the prayers screen. The intent it started is then used to
			// build the qibla screen, so the screen receives exactly what the bar sent.
			Intent opened = clickBar(launch(PrayersView.class), R.id.btnqiblacommon, true);
			QiblaView qibla = Robolectric.buildActivity(QiblaView.class, opened).setup().get();
			assertEquals("Qibla: " + (int) city[2] + "°",
					((TextView) qibla.findViewById(R.id.qiblaview_txt_bearing)).getText().toString());
			assertEquals(city[2], ((ImageView) qibla.findViewById(R.id.qiblaview_img_needle)).getRotation(), 0);
			// The new screen's own qibla bar button must carry the focused background.
			assertEquals(R.drawable.barfocus, backgroundOf(qibla.getBtnqibla()));
		}
	}

	@Test
	public void barButtonsReplaceTheScreenAndMoreOpensTheStore() {
		saveCity(4, 21.4225, 39.8262, 3);
		assertEquals(SettingView.class.getName(), clickBar(launch(PrayersView.class), R.id.btnsettingcommon, true)
				.getComponent().getClassName());
		assertEquals(PrayersView.class.getName(), clickBar(launch(SettingView.class), R.id.btnprayerscommon, true)
				.getComponent().getClassName());
		// Unlike the other bar buttons, the more button leaves its screen open and starts a view
		// intent for the store search.
		Intent store = clickBar(launch(QiblaView.class), R.id.btnmorecommon, false);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:ExamplePublisher", store.getDataString());
	}

	@Test
	@Config(shadows = { RealTabActivity.class, RealTabHost.class, RealTabSpec.class, NoSdkSandbox.class })
	public void tabScreenHasFourTabsWithThePrayersFirst() {
		saveCity(4, 21.4225, 39.8262, 3);
		BaseTapActivity tabs = launch(BaseTapActivity.class);
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		// The widget must hold exactly four tabs, and each tab's text view must show the label in
		// this order.
		assertEquals(4, host.getTabWidget().getTabCount());
		String[] labels = { "Prayers", "Qibla", "Setting", "More" };
		for (int i = 0; i < labels.length; i++)
			assertEquals(labels[i], ((TextView) host.getTabWidget().getChildTabViewAt(i)
					.findViewById(R.id.tabsText)).getText().toString());
		assertEquals(0, host.getCurrentTab());
		FrameLayout frame = (FrameLayout) tabs.findViewById(android.R.id.tabcontent);
		// Tab 0's content is the prayers view, whose Fajr time text contains the " : " separator
		// between hour and minute.
		assertTrue(((TextView) frame.getChildAt(0).findViewById(R.id.txtfajrtime)).getText().toString().contains(" : "));
		// Moving to tab 3 swaps the frame's content for the more view.
		host.setCurrentTab(3);
		assertNotNull(frame.getChildAt(0).findViewById(R.id.moreview_lnr_generic));

		// Pushing a screen puts its view in the frame as the only child, and popping it by the
		// same id leaves the frame empty.
		tabs.pushActivity(new QiblaView(), "qibla");
		assertEquals(1, frame.getChildCount());
		assertNotNull(frame.getChildAt(0).findViewById(R.id.qiblaview_txt_bearing));
		tabs.popActivity(null, "qibla");
		assertEquals(0, frame.getChildCount());
		// This push starts from an intent instead of an instance. removeView then clears the frame
		// again.
		tabs.pushActivityWP(null, "setting", new Intent(tabs, SettingView.class));
		assertNotNull(frame.getChildAt(0).findViewById(R.id.setting_btn_save));
		tabs.removeView();
		assertEquals(0, frame.getChildCount());
	}

	@Test
	public void morePageLoadsThePublisherPageInsideTheScreen() {
		MoreView more = launch(MoreView.class);
		ViewGroup holder = (ViewGroup) more.findViewById(R.id.moreview_lnr_generic);
		WebView web = (WebView) holder.getChildAt(0);
		// The more screen puts a web view first in its holder and loads the publisher page into it
		// with JavaScript on. The screen stays open and highlights the more button.
		assertEquals("https://apps.example/droid-islamic.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals(R.drawable.barfocus, backgroundOf(more.getBtnmore()));
		assertFalse(more.isFinishing());
	}
}
