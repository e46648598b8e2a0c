/*
 * Reports a fragment once it is shown, or an error code and message.
 */
package ads.callback;

import androidx.fragment.app.Fragment;

public interface FragmentListener {
    void onFragmentShown(Fragment fragment);
    void onError(String errorCode,String errorMessage);
}
