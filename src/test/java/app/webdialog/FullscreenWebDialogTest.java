/*
 * Checks on Robolectric that a FullscreenWebDialog over a set-up activity has its webView, with
 * JavaScript on, once created.
 */
package app.webdialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullscreenWebDialogTest {

    @Test
    public void inflatesItsWebView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullscreenWebDialog dialog = new FullscreenWebDialog(activity);
        // Dialog.create runs onCreate without showing, so the view must exist before any show.
        dialog.create();
        assertNotNull(dialog.webView);
        assertTrue(dialog.webView.getSettings().getJavaScriptEnabled());
    }
}
