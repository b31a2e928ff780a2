/*
 * Adds a page to the shared frame: a layout holding a WebView with JavaScript and zoom controls,
 * placed into the base container, with the More button shown as selected.
 */
package com.CyteTra.Salatonna2016.pt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.CyteTra.Salatonna2016.R;

public class MoreView extends BaseActivity {
 LinearLayout parent;
 WebView webView;
 Context context;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	context=this;
	
// The layout is inflated without a parent and attached at the next addView call, so its
// moreview_lnr_generic child can only be found with findViewById after that.
parent= (LinearLayout)   ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.moreview, null);
  System.gc();
  webView = new WebView(context);
  

  webView.getSettings().setJavaScriptEnabled(true);
  webView.getSettings().setBuiltInZoomControls(true);
  // Filling the parent in both directions lets the page take all the space that container gives
  // it.
  webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
  webView.loadUrl("https://apps.example/droid-islamic.html");
  getLnrgeneric().addView(parent);
  ((LinearLayout) findViewById(R.id.moreview_lnr_generic)).addView(webView);
getBtnmore().setBackgroundResource(R.drawable.barfocus);
	
}
}
