/*
 * An OkHttp callback for fire-and-forget requests: failures are dropped, and replies are closed
 * unread.
 */
package net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * For requests whose reply nobody reads.
 */
public class EmptyCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Closing the unread response releases its body and connection.
        response.close();
    }
}
