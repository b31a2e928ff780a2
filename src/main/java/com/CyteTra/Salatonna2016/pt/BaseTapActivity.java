/*
 * Hosts four tabs (prayers, qibla, settings, more), each running an activity embedded from an
 * intent chosen by matching a class-name string. onCreate loads user settings, finds the tab
 * content frame, prepares the host, then adds the tabs in a fixed order and selects the first.
 * pushActivity, pushActivityWP, popActivity and removeView swap views inside that same content
 * frame, using the decor view of an activity started through the local activity manager. mFrame is
 * shared by these helpers and the tab-change listener, so it has to be assigned before any tab is
 * added.
 */
package com.CyteTra.Salatonna2016.pt;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.CyteTra.Salatonna2016.R;
import com.CyteTra.Salatonna2016.data.UserSettings;
import com.CyteTra.Salatonna2016.pt.qibla.QiblaView;

import java.util.Locale;

public class BaseTapActivity extends TabActivity {
	TabHost mTabHost;
	Context context;

	UserSettings userSettings;

	private FrameLayout mFrame;

	String prayers, qibla, more, setting, currentLocal;

	private void setupTabHost() {
		// TabActivity expects a TabHost with the id android.R.id.tabhost, and setup() is needed
		// before addTab when the host is found with findViewById.
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs);
		context = this;
		userSettings = UserSettings.getInstance(context);
		// Settings are loaded before any tab is added, so they are in place when the first tab's
		// activity starts.
		userSettings.loadSetting();

		// This must be set before setupTab runs, because the listener registered there reads
		// mFrame.
		mFrame = (FrameLayout) findViewById(android.R.id.tabcontent);

		setupTabHost();
		currentLocal  = Locale.getDefault().getDisplayName();  

		mTabHost.getTabWidget().setDividerDrawable(
				android.R.drawable.divider_horizontal_bright);
		qibla = getString(R.string.qibla);
		prayers = getString(R.string.prayers);
		setting = getString(R.string.setting);
		more = getString(R.string.more);

		// The order of these calls fixes tab indices: prayers is index 0, so setCurrentTab(0)
		// opens it.
		setupTab(new TextView(this), prayers, "PrayersView.class");
		setupTab(new TextView(this), qibla, "QiblaView.class");
		setupTab(new TextView(this), setting, "SettingView.class");
		setupTab(new TextView(this), more, "MoreView.class");
		mTabHost.setCurrentTab(0);

	}

	/**
	 * tag serves as both the tab spec's id and the text shown on the tab.
	 */
	private void setupTab(final View view, final String tag, String className) {
		View tabview = createTabView(mTabHost.getContext(), tag);

		// This default means a className that matches none of the strings below still opens
		// PrayersView; the match is exact, for example "MoreView.class".
		Intent intent = new Intent().setClass(this, PrayersView.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		if (className.equals("PrayersView.class")) {
			intent = new Intent().setClass(this, PrayersView.class).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);

		}
		
		if (className.equals("QiblaView.class")) {
			intent = new Intent().setClass(this, QiblaView.class).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
		}
		
		if (className.equals("SettingView.class")) {
			intent = new Intent().setClass(this, SettingView.class).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
		}
		if (className.equals("MoreView.class"))
		{intent = new Intent().setClass(this, MoreView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);}

		mTabHost.addTab(mTabHost.newTabSpec(tag)
				.setIndicator(tabview).setContent(intent));

		// Each call replaces the previous listener; because all of them do the same thing, the one
		// set by the last call handles every tab change.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// On a tab change this drops the first child of the content frame, such as a view
				// placed there by pushActivity.
				mFrame.removeViewAt(0);

			}

		});

	}

	private View createTabView(final Context context, final String text) {

		// The view is inflated without a parent; the tab widget attaches it when the tab is added.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setBackgroundResource(R.drawable.selector);
		tv.setText(text);

		return view;
		
	}

	private View mView;

	public void pushActivity(final Activity act, final String actName) {

		mFrame.removeAllViewsInLayout();
		// The embedded activity runs under the id actName and only its window's decor view is
		// shown; act supplies only its class.
		mView = getLocalActivityManager().startActivity(actName,
				new Intent(this, act.getClass())).getDecorView();
		mFrame.addView(mView);

		// bringToFront raises the frame above its siblings so the pushed view is drawn on top.
		mFrame.bringToFront();

	}

	public void popActivity(final Activity act, final String actName) {

		// After pushActivity the pushed view is the frame's only child, so removing index 0 clears
		// it.
		mFrame.removeViewAt(0);

	}

	/**
	 * Works like pushActivity, but uses the caller's intent so its extras reach the embedded
	 * activity. It does not call bringToFront.
	 */
	public void pushActivityWP(final Activity act, final String actName,
			Intent in) {
		mFrame.removeAllViewsInLayout();
		mView = getLocalActivityManager().startActivity(actName, in)
				.getDecorView();
		mFrame.addView(mView);
		
	}

	public void removeView() {
		mFrame.removeAllViewsInLayout();
	}

}
