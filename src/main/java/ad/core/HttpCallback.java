package ad.core;

import java.io.IOException;

/**
 * Result of an AdReporter request, on OkHttp's thread. onSuccess gets the body of a 2xx reply.
 */
public interface HttpCallback {
    void onFailure(IOException e);

    void onSuccess(String result);
}
