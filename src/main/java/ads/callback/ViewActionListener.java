/*
 * Callbacks for shown, added, removed and clicked views; NewsItemActionListener turns add and
 * remove into news list updates.
 */
package ads.callback;

import android.view.View;

public interface ViewActionListener {
    void onViewShown(View view);
    void onItemRemove(View view);
    void onItemAdd(View view);
    void onClick(View view);
    void onError(String errorCode, String errorMessage);
}
