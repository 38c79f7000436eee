/*
 * Supplies one of three upload objects, built from the holder's context and lazy values and picked
 * by selector: 0 builds a SessionDataFactory, 1 a PayloadParser, and any other value a
 * VerificationManager.
 */
package unnamed;

import android.content.Context;

public final class ServiceProvider extends LambdaBase implements Supplier {
    public final uploadContent holder;
    public final int selector;

    public ServiceProvider(uploadContent uploadContent, int n) {
        super(0);
        this.selector = n;
        this.holder = uploadContent;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                uploadContent content = this.holder;
                EventUtils repository = ((SessionTracker)content.appConfig.getValue()).getRepository();
                // A null repository from the session tracker is replaced by a new EventUtils
                // rather than passed on.
                EventUtils eventUtils = repository == null ? new EventUtils() : repository;
                Context context = content.context;
                ScreenStateHolder screenStateHolder = ((SessionTracker)content.appConfig.getValue()).getScreenStateHolder();
                String rootUrl = FileUtils.getRootUrl(true);
                // A null root URL fails here instead of inside SessionDataFactory.
                Preconditions.checkNotNullExpressionValue(rootUrl, "getRootUrl(...)");
                return new SessionDataFactory(context, screenStateHolder, eventUtils, rootUrl);
            }
            case 1: {
                return new PayloadParser(this.holder.context);
            }
            default: {
                uploadContent content = this.holder;
                EventUtils repository;
                // Reads the holder's uploader and canceller values, so those must hold a
                // PayloadParser and a SessionDataFactory or the casts fail.
                return new VerificationManager(content.context, ((SessionTracker)content.appConfig.getValue()).getScreenStateHolder(),
                        (repository = ((SessionTracker)content.appConfig.getValue()).getRepository()) == null ? new EventUtils() : repository,
                        (PayloadParser)content.uploader.getValue(), (SessionDataFactory)content.canceller.getValue(), 24);
            }
        }
    }
}
