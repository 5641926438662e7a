package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import app.identifier.TaskRunnable;

/**
 * "确定" on the certificate warning (TaskRunnable kind 8): closes the dialog, refuses the insecure
 * connection (the SslErrorHandler in arg1, if any) and finishes the payment page (target).
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final TaskRunnable task;

    public ConfirmClickListener(TaskRunnable task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (task.arg1 instanceof SslErrorHandler) {
            ((SslErrorHandler) task.arg1).cancel();
        }
        if (task.target instanceof Activity) {
            Activity activity = (Activity) task.target;
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
