package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import android.content.Context;
import android.os.Build;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a cancellation reason as JSON to a given endpoint using the shared, lazily created
 * HttpClient.
 */
public final class CancellationApi {
    public static final LazyValue clientLazy = SdkHelpers.newLazyValue(ServiceFactory.HTTP_CLIENT);
    public final Context context;
    public final HttpClient httpClient;

    public CancellationApi(Context context2) {
        HttpClient okHttpClient = (HttpClient) clientLazy.getValue();
        Preconditions.checkNotNullParameter(okHttpClient, "callFactory");
        this.context = context2;
        this.httpClient = okHttpClient;
    }

    /**
     * An unparsable URL yields a Retry instead of a thrown exception. Otherwise the call suspends
     * until the enqueued request completes.
     */
    public final Object sendCancellation(String str, int i, Continuation4 continuation) throws JSONException {
        Continuation3 intercepted;
        HttpUrl httpUrl = null;
        Preconditions.checkNotNullParameter(str, "<this>");
        try {

            HttpUrlBuilder builder = new HttpUrlBuilder();
            // An IllegalArgumentException here leaves httpUrl null, which triggers the Retry
            // below.
            builder.parse(null, str);
            httpUrl = builder.build();
        } catch (IllegalArgumentException unused) {
        }

        if (httpUrl == null) {
            return new Retry(0L, "Invalid cancellation endpoint", 4);
        }
        // The device id comes from the context, and both SDK version values are fixed literals.
        JSONObject put = new JSONObject().put("reasonForCancellation", i).put("deviceId", (Object) DeviceUtils.generateUniqueId(context)).put("platform", (Object) "android").put("osVersion", (Object) Build.VERSION.RELEASE).put("sdkVersion", (Object) "3.11.3").put("sdkVersionNumber", (Object) "648");
        String jSONObject = put.toString();
        Preconditions.checkNotNullExpressionValue(jSONObject, "toString(...)");

        Pattern pattern = MediaType.TYPE_PATTERN;
        ByteArrayRequestBody requestBody = ViewUtils2.toRequestBody(jSONObject, AppHelper.parseMediaType("application/json"));

        RequestBuilder builder2 = new RequestBuilder();

        builder2.url = httpUrl;
        builder2.method("POST", requestBody);
        Request request = builder2.build();
        intercepted = new Continuation3(1, RangesKt.intercepted(continuation));
        intercepted.initCancellability();
        HttpClient callFactory = httpClient;
        callFactory.getClass();
        HttpCall call = new HttpCall(callFactory, request);
        // Registered before enqueue, so a cancellation arriving at any later point reaches
        // ErrorCallback for this call.
        intercepted.invokeOnCancellation(new ErrorCallback(call, 13));
        call.enqueue(new SceneCallbackAdapter(intercepted, 3));
        // Returns COROUTINE_SUSPENDED while the request is still pending.
        Object result = intercepted.getResult();
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }
}
