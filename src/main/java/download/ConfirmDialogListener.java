package download;

/**
 * What DownloadConfirmDialog is given to answer; see DownloadConfirmHelper.DialogListener.
 */
public interface ConfirmDialogListener {
}
