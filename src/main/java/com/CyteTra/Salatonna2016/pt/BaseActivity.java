/*
 * Provides a shared screen frame: a bar of four buttons plus a container that subclasses fill with
 * their own content (MoreView adds its views to it). Three of the buttons highlight themselves,
 * close the current screen and open a target screen with no transition animation. The fourth opens
 * a store search and keeps the current screen. Subclasses must call super.onCreate first, because
 * it sets the layout and binds the fields that the getters return.
 */
package com.CyteTra.Salatonna2016.pt;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.CyteTra.Salatonna2016.R;
import com.CyteTra.Salatonna2016.pt.qibla.QiblaView;

public class BaseActivity extends Activity {
	/**
	 * These fields are set only through the setters in initalize, so every getter returns null
	 * until onCreate has run.
	 */
	private Button btnqibla,btnprayers,btnsetting,btnmore;
	private LinearLayout lnrgeneric;
	 /**
	  * Holds this activity so the anonymous click listeners can build intents, since `this` inside
	  * a listener is the listener, not the activity.
	  */
	 Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// commonlayout must contain every id that initalize looks up, or findViewById returns null
		// and the setOnClickListener calls throw NullPointerException.
		setContentView(R.layout.commonlayout);
		 context=this;
		 // This must come after setContentView, because the views only exist once the layout is
		 // inflated.
		 initalize();
		
	}
	private void initalize()
	{
		setBtnqibla((Button)findViewById(R.id.btnqiblacommon));
		setBtnprayers((Button)findViewById(R.id.btnprayerscommon));
		setBtnsetting((Button)findViewById(R.id.btnsettingcommon));
		setBtnmore((Button)findViewById(R.id.btnmorecommon));
		setLnrgeneric((LinearLayout)findViewById(R.id.lnrgenerictoadd));
		
		getBtnqibla().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getBtnqibla().setBackgroundResource(R.drawable.barfocus);
				Intent qiblaIntent=new Intent(context,QiblaView.class);
				// Finishing before starting the target removes this screen from the back stack, so
				// moving between screens does not pile them up behind Back.
				finish();
				startActivity(qiblaIntent);
				// Passing 0 for both animations makes the swap look like an in-place change of
				// tab.
				overridePendingTransition(0, 0);
			}
		});
		
		getBtnprayers().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getBtnprayers().setBackgroundResource(R.drawable.barfocus);
				Intent prayersIntent=new Intent(context,PrayersView.class);
				finish();
				startActivity(prayersIntent);
				overridePendingTransition(0, 0);
			}
		});
		getBtnsetting().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getBtnsetting().setBackgroundResource(R.drawable.barfocus);
				Intent settingIntent=new Intent(context,SettingView.class);
				finish();
				startActivity(settingIntent);
				overridePendingTransition(0, 0);
				
			}
		});
		getBtnmore().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW on a market: URI needs an installed app that handles that scheme;
				// the catch below covers devices with none.
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));
				try {
					startActivity(marketIntent); 
				} catch (ActivityNotFoundException e) {
					// No store app on this device: the tap opens nothing.
				}
				// This screen is not finished here, so Back from the store returns to it.
				overridePendingTransition(0, 0);
			}
		});
		
	}
	

	void setBtnqibla(Button btnqibla) {
		this.btnqibla = btnqibla;
	}
	public Button getBtnqibla() {
		return btnqibla;
	}
	void setBtnprayers(Button btnprayers) {
		this.btnprayers = btnprayers;
	}
	public Button getBtnprayers() {
		return btnprayers;
	}
	void setBtnsetting(Button btnsetting) {
		this.btnsetting = btnsetting;
	}
	public Button getBtnsetting() {
		return btnsetting;
	}
	void setBtnmore(Button btnmore) {
		this.btnmore = btnmore;
	}
	public Button getBtnmore() {
		return btnmore;
	}
	void setLnrgeneric(LinearLayout lnrgeneric) {
		this.lnrgeneric = lnrgeneric;
	}
	/**
	 * Subclasses add their page views into this container, below or beside the shared button bar
	 * defined in commonlayout.
	 */
	public LinearLayout getLnrgeneric() {
		return lnrgeneric;
	}

}
