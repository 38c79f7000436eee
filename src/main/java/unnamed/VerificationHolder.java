/*
 * Builds and holds a verifier alongside the verification request builder. The constructor
 * null-checks its arguments through Checks. It then wires a new AvcEncoder with the given context,
 * a BridgeHelper wrapping a new HttpUploader, and a DirectoryStats built over a new EventUtils, so
 * every holder owns its own freshly built collaborators.
 */
package unnamed;

import android.content.Context;

public final class VerificationHolder {

    public final ComponentBuilder requestBuilder;

    public final AvcEncoder verifier;

    public VerificationHolder(Context context, ViewUtils3 apiServiceProvider, ComponentBuilder verificationRequestBuilder) {
        Checks.checkParameterNotNull(context, "context");
        Checks.checkParameterNotNull(apiServiceProvider, "apiServiceProvider");
        Checks.checkParameterNotNull(verificationRequestBuilder, "verificationRequestBuilder");
        this.requestBuilder = verificationRequestBuilder;
        EventUtils eventMapper = new EventUtils();
        HttpUploader sessionMapper = new HttpUploader();
        BridgeHelper sessionDispatcher = new BridgeHelper(sessionMapper, 10);
        DirectoryStats analyticsService = new DirectoryStats(eventMapper);
        Checks.checkParameterNotNull(context, "context");
        AvcEncoder service = new AvcEncoder();
        service.context = context;
        service.bridge = sessionDispatcher;
        service.stats = analyticsService;
        this.verifier = service;
    }

}
