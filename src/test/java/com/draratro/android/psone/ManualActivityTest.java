/*
 * Tests ManualActivity under Robolectric by writing a zip of encoded pages to the path ZpakContent
 * resolves for the app's content_url string, starting the activity and reading what its WebView
 * last loaded. content() supplies the path, open() fills it and starts the activity, and shown()
 * reads the result. The error tests write no file, or an empty one, so the activity shows its
 * error dialog instead.
 */
package com.draratro.android.psone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.playstation.NPFI01912_00.R;
import com.zpak.content.ZpakContent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ManualActivityTest {
	/**
	 * Page 000 links to 001, so a link can be followed; there is no entry 002, which checks a
	 * missing page.
	 */
	static final String[] PAGES = {"<a href=\"001\">Next</a>", "<p>Page 1</p>"};

	static File content() {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(ZpakContent.getFilePath(ZpakContent.resolveUri(
				context.getString(R.string.content_url), context.getPackageName())));
		// Creates the folders so the zip can be written at the resolved path.
		file.getParentFile().mkdirs();
		return file;
	}

	static ManualActivity start() {
		return Robolectric.buildActivity(ManualActivity.class).setup().windowFocusChanged(true).get();
	}

	static WebView open() throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(content()))) {
			for (int i = 0; i < PAGES.length; i++) {
				// Names are manual/00 plus the index, which only holds for fewer than ten pages.
				zip.putNextEntry(new ZipEntry("manual/00" + i));
				for (char c : PAGES[i].toCharArray()) {
					// For ASCII characters this rotates the seven bits left by four: 'a' (97,
					// 1100001) becomes 0011100, which is 28.
					zip.write((c << 4 | c >> 3) & 0x7F); // loadPage's rotation, inverted
				}
			}
		}
		return start().webView;
	}

	static String shown(WebView webView) {
		// The data of the WebView's last loadDataWithBaseURL call, null if that call loaded null.
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void opensPage000AndClosesItOnDestroy() throws Exception {
		WebView webView = open();
		assertEquals(PAGES[0], shown(webView));
		ManualActivity activity = (ManualActivity) webView.getContext();
		activity.onDestroy();
		// After onDestroy the zip is expected to be closed, so loading a page returns null.
		assertNull(activity.loadPage("000"));
	}

	@Test
	public void followsLinks() throws Exception {
		WebView webView = open();
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "x/001"));
		assertEquals(PAGES[1], shown(webView));
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "x/002");
		// There is no entry 002, so a null page is loaded.
		assertNull(shown(webView));
	}

	static AlertDialog errorDialog(ManualActivity activity) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.game_manual_found_error), shadowOf(dialog).getMessage());
		return dialog;
	}

	static void assertClosed(ManualActivity activity) {
		assertNull(shadowOf(activity).getDialogById(0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingZpakShowsErrorThatOkCloses() {
		ManualActivity activity = start();
		errorDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the tasks posted to the main looper so the click takes effect before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertClosed(activity);
	}

	@Test
	public void notAZipShowsErrorThatBackCloses() throws Exception {
		// An empty file exists but is not a zip.
		new FileOutputStream(content()).close();
		ManualActivity activity = start();
		errorDialog(activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertClosed(activity);
	}

	@Test
	public void sizesViewInLandscape() throws Exception {
		assertEquals(-1, open().getLayoutParams().height);
		// A new activity is started after the switch so it reads the landscape configuration.
		RuntimeEnvironment.setQualifiers("land");
		ViewGroup.LayoutParams params = start().webView.getLayoutParams();
		assertEquals(-1, params.width);
		assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels,
				params.height);
	}
}
