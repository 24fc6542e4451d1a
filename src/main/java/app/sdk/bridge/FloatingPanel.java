/*
 * Puts one button over the game's activity content, right-aligned and vertically centred, labelled
 * with the SDK's service string. A tap looks up the web dialog in SdkContext. If there is one, the
 * page first gets an openDialog event with service, and then the dialog is asked to show. If no
 * dialog exists yet, the tap does nothing.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cheerlife.sdk.R;

/** The customer service button floating over the game; a tap opens the SDK dialog on its service page. */
public class FloatingPanel {
    public static FloatingPanel instance;

    public Button button;

    public void show(Activity activity) {
        // A second call, even for another activity, adds nothing once a button exists.
        if (button != null) {
            return;
        }
        button = new Button(activity);
        button.setText(R.string.sdk_str_service);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.drawable.sdk_float_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkContext context = SdkContext.getInstance();
                if (context.webDialog != null) {
                    context.webDialog.callJavascriptEvent("openDialog", "service");
                    context.webDialog.requestShow();
                }
            }
        });
        activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
