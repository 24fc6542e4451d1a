/*
 * When the dialog's confirm button is clicked, asks the helper's activity for CheerlifeSDK's
 * location permission using request code 9527.
 */
package app.permission;

import android.content.DialogInterface;

import com.cheerlife.sdk.CheerlifeSDK;

public class PermissionDialogConfirmListener implements DialogInterface.OnClickListener {

    public final PermissionHelper helper;

    public PermissionDialogConfirmListener(PermissionHelper helperArg) {
        helper = helperArg;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // Code 9527 differs from the 124 that initSDK uses, so a result callback can tell the two
        // requests apart.
        helper.activity.requestPermissions(new String[]{CheerlifeSDK.PERMISSION}, 9527);
    }
}
