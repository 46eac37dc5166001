/*
 * Shows a web page inside the app, titled with the static FragmentFactory.pageTitle. The "URL"
 * extra is appended to a fixed base address. A progress dialog is shown in onCreate and dismissed
 * by the WebViewClient once a page finishes. Links open in the same WebView, and Back walks the
 * WebView history before closing the activity.
 */
package com.rallato.espitha.activities;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallato.espitha.R;
import com.rallato.espitha.helperClasses.FragmentFactory;

import dmax.dialog.SpotsDialog;

public class CMSActivity extends AppCompatActivity {
		String url;
		WebView webView;
		private AlertDialog progressDialog;

		@Override
		protected void onCreate(@Nullable Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.cms_layout);
				Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
				toolbar.setTitle(FragmentFactory.pageTitle);
				// A missing extras bundle makes getExtras() return null and this line throw, so
				// callers must supply "URL".
				url = getIntent().getExtras().getString("URL");
				setSupportActionBar(toolbar);
				// The dialog is shown only here; pages opened later from links load without it,
				// though onPageFinished dismisses it again each time.
				progressDialog = new SpotsDialog(CMSActivity.this, R.style.Custom);
				progressDialog.show();
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				webView = (WebView) findViewById(R.id.web);
				webView.setWebViewClient(new MyWebClient());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl("http://booking-site.example/" + url);
				toolbar.setNavigationOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
								finish();
						}
				});
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Back first moves through the page history and only falls through to the default
				// action (closing the activity) when there is nothing to go back to.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
						webView.goBack();
						return true;
				}
				return super.onKeyDown(keyCode, event);
		}

		public class MyWebClient extends WebViewClient {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Loading the URL in this same view and returning true keeps every link
						// inside the WebView rather than an external browser.
						view.loadUrl(url);
						return true;

				}

				@Override
				public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						progressDialog.dismiss();
				}

		}
}
