package unnamed;

import java.io.IOException;

/** Receives the outcome of HttpCall.enqueue: the response, or the IOException that ended the call. */
public interface ResponseCallback {
    void onResponse(HttpCall call, HttpResponse response);

    void onFailure(HttpCall call, IOException e);
}
