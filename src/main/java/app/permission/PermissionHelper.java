/*
 * Turns the results of two permission requests into a callback or a warning dialog. The public
 * fields `callback` and `activity` must be set by the caller before results arrive; otherwise the
 * result is dropped without any callback. A grant calls back with true, and a denial shows a
 * dialog that cannot be cancelled and whose buttons get this helper.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.cheerlife.sdk.R;
import com.cheerlife.sdk.interfaces.AskPermissionCallBack;

public class PermissionHelper {

    public static PermissionHelper instance;

    public AskPermissionCallBack callback;
    public Activity activity;

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {

        // Results for any other request code are ignored.
        if (requestCode != 124 && requestCode != 9527)
            return;
        if (null == callback || null == activity)
            return;

        boolean granted = false;
        if(requestCode==124)
        {
            // Code 124 needs every entry granted, and an empty array counts as denied.
            granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED)
                    granted = false;
            }
        }
        else if(requestCode==9527)
        {
            // Code 9527 checks only the first entry.
            granted = grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED;
        }


        if (granted) {
            callback.result(true);
        } else {
            String confirm = activity.getString(R.string.sdk_str_confirm);
            String cancel = activity.getString(R.string.sdk_str_cancel);
            String msg = activity.getString(R.string.sdk_str_need_permission);
            String warning = activity.getString(R.string.sdk_str_warn);
            // A denial does not call `callback` here; what happens next is up to the dialog's two
            // listeners.
            new AlertDialog.Builder(activity)
                    .setTitle(warning)
                    .setMessage(msg)
                    .setPositiveButton(confirm, new PermissionDialogConfirmListener(this))
                    .setNegativeButton(cancel, new PermissionDialogCancelListener(this))
                    .setCancelable(false)
                    .create().show();
        }
    }

}
