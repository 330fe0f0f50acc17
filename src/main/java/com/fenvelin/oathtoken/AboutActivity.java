/*
 * Shows the about screen: a logo, the app's version name and code, and two links that load bundled
 * HTML pages into an embedded WebView. When the policy allows images, the logo comes from the
 * policy's image bytes, shrunk to fit the display width. Otherwise it comes from the bundled logo
 * resource. The Back key first walks back through the WebView's history before leaving the screen.
 */
package com.fenvelin.oathtoken;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.netiq.oathtoken.R;

import unnamed.AuthBaseActivity;

public class AboutActivity extends AuthBaseActivity {

	public WebView webView;
	
	@Override
	@SuppressLint("JavascriptInterface")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_about);
		
		TextView tvVer = findViewById(R.id.tvAboutVersion);
		TextView tvVerCode = findViewById(R.id.tvAboutVersionCode);
		
		final ImageView ivLogo = findViewById(R.id.ivLogo);
		Bitmap aboutImg = null;
		if (MyApp.instance.getPolicy().shouldUseImage()) {
			byte[] aboutImgData = MyApp.instance.getPolicy().getImgAbout();
			if (aboutImgData != null) {
				BitmapFactory.Options dimensions = new BitmapFactory.Options();
				// This decode reads only the bounds. It fills outWidth and outHeight without
				// allocating pixels, so the real size can be compared to the screen before
				// decoding.
				dimensions.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(aboutImgData, 0, aboutImgData.length, dimensions);

				Point size = new Point();
				getWindowManager().getDefaultDisplay().getSize(size);
				int bitmapHeight = dimensions.outHeight;
				int bitmapWidth = dimensions.outWidth;

				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

				// Only images wider than the display are shrunk, and the aspect ratio is kept.
				// Example: a display 1080 wide and a 2160x1200 image give height 1200*1080/2160 =
				// 600, sample size 2160/1080 = 2 and width 1080. The image is decoded at half size
				// and then scaled to 1080x600.
				if (size.x < bitmapWidth) {
					bitmapHeight = bitmapHeight * size.x / bitmapWidth;
					decodeOptions.inSampleSize = bitmapWidth / size.x;
					bitmapWidth = size.x;
				}

				Bitmap decodedBitmap = BitmapFactory.decodeByteArray(aboutImgData, 0, aboutImgData.length,
						decodeOptions);

				// Scales the subsampled bitmap to the exact computed size, because an integer
				// sample size alone rarely lands on the display width. Images no wider than the
				// display keep their own size.
				aboutImg = Bitmap.createScaledBitmap(decodedBitmap, bitmapWidth, bitmapHeight, false);
			}
		}

		if (aboutImg != null) {
			ivLogo.setImageBitmap(aboutImg);
		} else {
			ivLogo.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
		}
		
		PackageInfo pi;
		try {
			// If the lookup throws NameNotFoundException, both version views keep the text from
			// the layout.
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			tvVer.setText(pi.versionName);
			tvVerCode.setText(Integer.toString(pi.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		webView = findViewById(R.id.webView1);
		final TextView userAgreement = findViewById(R.id.useragreement1);
		final TextView privacyPolicy = findViewById(R.id.privacypolicy1);

		// Fixed at false, so both links and the WebView stay enabled.
		final boolean BLOCK_ABOUT_LINKS = false;
		userAgreement.setEnabled(!BLOCK_ABOUT_LINKS);
		privacyPolicy.setEnabled(!BLOCK_ABOUT_LINKS);
		webView.setEnabled(!BLOCK_ABOUT_LINKS);

		userAgreement.setText(Html.fromHtml(getString(R.string.useragreement)));
		userAgreement.setOnClickListener(new View.OnClickListener()
		{
			@Override
			@SuppressWarnings("deprecation")
			@SuppressLint("SetJavaScriptEnabled")
			public void onClick(View v)
			{
				// Loading about:blank first clears the previous page. A plain WebViewClient keeps
				// link navigation inside this WebView instead of handing it to another app.
				webView.loadUrl("about:blank");
				webView.setWebViewClient(new WebViewClient());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl("file:///android_asset/useragreement.html");
			}
		});


		privacyPolicy.setText(Html.fromHtml(getString(R.string.privacypolicy)));
		privacyPolicy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			@SuppressWarnings("deprecation")
			@SuppressLint("SetJavaScriptEnabled")
			public void onClick(View v)
			{
				webView.loadUrl("about:blank");
				webView.setWebViewClient(new WebViewClient());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl("file:///android_asset/userprivacy.html");
			}
		});
	}

	@Override
	public void onLaunchSelf(Intent startIntent) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back goes to the previous WebView page while one exists; otherwise the default key
	    // handling runs.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

}
