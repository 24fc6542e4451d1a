/*
 * Closes the app from a dialog button: it finishes the helper's activity, then kills its own
 * process.
 */
package app.permission;

import android.content.DialogInterface;
import android.os.Process;

public class PermissionDialogCancelListener implements DialogInterface.OnClickListener {

    public final PermissionHelper helper;

    public PermissionDialogCancelListener(PermissionHelper helperArg) {
        helper = helperArg;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        helper.activity.finish();
        // Ends the whole process by its own pid, not just the activity.
        Process.killProcess(Process.myPid());
    }
}
