/*
 * Runs ManualActivity once from the command line through JUnit. main passes its arguments in a
 * system property and exits 0 only if the test passed. The test copies the file named first into
 * the content path and starts the activity. It then prints either the error message or the view's
 * size and the page shown after each further argument is followed as a link.
 */
package com.draratro.android.psone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The README's start: ManualActivity under Robolectric on a ZPAK file and links. */
@RunWith(RobolectricTestRunner.class)
public class ManualLauncher {
	public static void main(String[] args) {
		// Joined with newlines because a test takes no arguments, so an argument holding a newline
		// would be split apart.
		System.setProperty("manual.args", String.join("\n", args));
		Result result = JUnitCore.runClasses(ManualLauncher.class);
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		String[] args = System.getProperty("manual.args").split("\n");
		// The qualifiers property picks the configuration, portrait if it is unset.
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "port"));
		File zpak = new File(args[0]);
		// With no file there, the activity shows its error dialog.
		if (zpak.isFile()) {
			// Files.copy fails if the target already exists.
			Files.copy(zpak.toPath(), ManualActivityTest.content().toPath());
		}
		ManualActivity activity = ManualActivityTest.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println(shadowOf(dialog).getMessage());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("finishing: " + activity.isFinishing());
			return;
		}
		WebView webView = activity.webView;
		ViewGroup.LayoutParams params = webView.getLayoutParams();
		System.out.println("size: " + params.width + " x " + params.height);
		System.out.println(ManualActivityTest.shown(webView));
		for (int i = 1; i < args.length; i++) {
			shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, args[i]);
			System.out.println(ManualActivityTest.shown(webView));
		}
	}
}
