/*
 * Callbacks for a view being bound, unbound, attached, detached, selected or released, plus clicks
 * and errors with a code and message.
 */
package ads.callback;

import android.view.View;

public interface ViewListener {
    void onViewBound(View view);
    void onViewUnbound(View view);
    void onViewAttached(View view);
    void onViewDetached(View view);
    void onViewSelected(View view);
    void onViewReleased(View view);
    void onClick(View view);
    void onError(String errorCode, String errorMessage);

}
