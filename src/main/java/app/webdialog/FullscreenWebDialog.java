/*
 * Wraps a WebView in a full-screen, non-cancellable dialog and lets other code show, hide or
 * dismiss it through a message handler. The handler is created with the dialog, so those requests
 * always run on the thread that built it. After `onCreate` lays out the view, JavaScript events
 * are pushed into the page by calling its `sdkEvent` function. Full-screen mode is applied again
 * on start, on regaining focus, on volume key release and on each system UI visibility change.
 */
package app.webdialog;

import app.sdk.bridge.FullScreenHelper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cheerlife.sdk.R;
import com.cheerlife.sdk.widget.XYWebView;

import org.json.JSONObject;

public class FullscreenWebDialog extends Dialog{

    public XYWebView webView;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new StringBuilder("msg.what ").append(msg.what).toString();
            int what = msg.what;
            // 0 shows, 1 dismisses and 2 hides; other values do nothing.
            if (what == 0) {
                show();
            } else if (what == 1) {
                dismiss();
            } else if (what == 2) {
                hide();
            }
        }

    };

    public FullscreenWebDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    public void requestHide()
    {
        handler.sendEmptyMessage(2);
    }

    public void requestShow()
    {
        handler.sendEmptyMessage(0);
    }

    /** Evaluates sdkEvent(event, data) in the page. */
    public void callJavascriptEvent(String event, String data) {
        // `webView` is only set in `onCreate`, so the dialog must have been created first.
        // JSONObject.quote escapes both strings into JS literals, so event "login" with data "{}"
        // becomes sdkEvent("login","{}").
        webView.evaluateJavascript(new StringBuilder("sdkEvent(").append(JSONObject.quote(event))
                .append(",").append(JSONObject.quote(data)).append(")").toString(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Window features must be requested before `setContentView` below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Back presses and outside touches cannot dismiss the dialog; it closes only through the
        // handler messages.
        setCancelable(false);

        setContentView(R.layout.myweb_dialog);
        webView = findViewById(R.id.myweb);

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // Showing system bars changes visibility, and this puts full-screen mode back each
                // time.
                FullScreenHelper.setFullScreen(FullscreenWebDialog.this);
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        // Volume keys bring up system UI, so full-screen mode is applied again. Either way the
        // method returns false, reporting the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            FullScreenHelper.setFullScreen(FullscreenWebDialog.this);
            return false;
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        FullScreenHelper.setFullScreen(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            FullScreenHelper.setFullScreen(this);
        }
    }
}
