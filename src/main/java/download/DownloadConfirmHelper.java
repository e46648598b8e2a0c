/*
 * Supplies one shared SDK download-confirm listener. For each confirmation request it shows a new
 * DownloadConfirmDialog on the given activity and wraps the SDK's callback in a DialogListener, so
 * the dialog's buttons can confirm or cancel.
 */
package download;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

public class DownloadConfirmHelper {

    public static final DownloadConfirmListener listener = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int confirmType, String info, DownloadConfirmCallBack downloadConfirmCallBack) {
            new DownloadConfirmDialog(activity,new DialogListener(downloadConfirmCallBack)).show();
        }
    };

    // Carries the SDK callback to the dialog buttons
    public static class DialogListener implements ConfirmDialogListener {

        public final DownloadConfirmCallBack callback;

        public DialogListener(DownloadConfirmCallBack callback) {
            this.callback = callback;
        }
    }
}
