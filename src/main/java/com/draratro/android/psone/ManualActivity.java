/*
 * Shows a game manual in a WebView, reading its pages from a zip archive whose path comes from a
 * ZpakContent URI resolved from the content_url string and the package name. onCreate sets up the
 * view, opens the archive and loads page 000 through loadPage, which reads an entry under manual/
 * and descrambles it. If the URI is invalid or the archive won't open, an error dialog is shown
 * instead, and its listeners close the activity. onDestroy closes the archive, and focus changes
 * resize the view in landscape.
 */
package com.draratro.android.psone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.playstation.NPFI01912_00.R;
import com.zpak.content.ZpakContent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ManualActivity extends Activity {
	private String manualUri = null;
	/**
	 * Set only by onCreate, and stays null when the URI is invalid or opening fails, so loadPage
	 * must run only after a successful open.
	 */
	private ZipFile zipFile = null;

	WebView webView;

	/**
	 * Returns the page text, or null after printing the stack trace of any exception raised while
	 * reading.
	 */
	final String loadPage(String str) {
		try {
			ZipEntry zipEntry = zipFile.getEntry("manual/" + str);
			InputStream inputStream = zipFile.getInputStream(zipEntry);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, "US-ASCII"));

			// The buffer is sized from the entry's uncompressed length. The loop keeps reading
			// because one read may return fewer chars than asked, and it stops when the buffer is
			// full or the stream ends.
			char[] buffer = new char[(int) zipEntry.getSize()];
			for (int n = 0, read; n < buffer.length
					&& (read = bufferedReader.read(buffer, n, buffer.length - n)) != -1; n += read) {
			}
			bufferedReader.close();
			inputStream.close();

			// Descramble the stored page into 7-bit characters
			for (int i = 0; i < ((int) zipEntry.getSize()); ++i) {
				char c = buffer[i];
				buffer[i] = (char) (((c >> 4) | (c << 3)) & 0x7F);
			}

			return new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		Log.e("ManualActivity", "onCreate");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manualview);
		webView = (WebView) findViewById(R.id.manualView);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);

		webView.setFocusableInTouchMode(false);
		webView.setWebViewClient(new ManualWebViewClient(this));

		String content = getString(R.string.content_url);
		manualUri = ZpakContent.resolveUri(content, getPackageName());

		Log.e("ManualActivity", String.format(
				"Checking ZPAK content \'%1$s\' package \'%2$s\' uri \'%3$s\'",
				content, getPackageName(), manualUri));

		if (ZpakContent.isValid(manualUri)) {
			Log.e("ManualActivity", "ZPAK is valid");

			try {
				zipFile = new ZipFile(ZpakContent.getFilePath(manualUri));
			} catch (Exception e) {
				e.printStackTrace();
				showDialog(DLG_GAME_MANUAL_FOUND_ERROR);
				// Returning here keeps loadPage from being called without an open archive.
				return;
			}

			webView.clearHistory();

			webView.clearCache(false);

			String manual = loadPage("000");
			webView.loadDataWithBaseURL(null, manual, "text/html", "utf-8", null);

		} else {
			Log.e("ManualActivity", "MANUAL_FOUND_ERROR");
			showDialog(DLG_GAME_MANUAL_FOUND_ERROR);
		}
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
		// Any other id falls through to the empty default and returns null.
		case DLG_GAME_MANUAL_FOUND_ERROR: {

			builder.setMessage(R.string.game_manual_found_error);

			builder.setPositiveButton(R.string.string_dialog_ok,
					new DismissOnClickListener(this, id));

			builder.setOnKeyListener(new DismissOnKeyListener(this, id));

			dialog = builder.create();
		}
		default: {
		}
		}

		return dialog;
	}

	private static final int DLG_GAME_MANUAL_FOUND_ERROR = 0;

	protected void onDestroy() {
		super.onDestroy();
		try {
			if (zipFile != null) {
				zipFile.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Any failure here is ignored and leaves the layout unchanged.
		try {
			DisplayLayout displayLayout = DisplayLayout.getInstance(this);
			// Only landscape is resized: the view keeps full width and takes the scaled height.
			if (displayLayout.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				int scaledHeight = displayLayout.getScaledHeight();
				((WebView) findViewById(R.id.manualView))
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								scaledHeight));
			}
		} catch (Exception e) {
		}
	}
}
