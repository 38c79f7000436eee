package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import android.os.Message;

import com.uxcam.service.UploadService;

/**
 * Coroutine body launched by UploadService.onStartCommand: handles the command message on the
 * service's IO scope.
 */
public final class ServiceCommandCoroutine extends SuspendLambda implements Function2 {
    public final int kind;
    public final UploadService service;
    public final Message message;

    public ServiceCommandCoroutine(UploadService service, Message message, Continuation4 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.service = service;
        this.message = message;
    }

    @Override // unnamed.SuspendLambda
    public final Continuation4 create(Object obj, Continuation4 continuation) {
        return new ServiceCommandCoroutine(this.service, this.message, continuation, this.kind);
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        ServiceCommandCoroutine coroutine = (ServiceCommandCoroutine) create((CoroutineContextProvider) obj, (Continuation4) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // unnamed.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        SdkHelpers.throwOnFailure(obj);
        this.service.handleMessage(this.message);
        return Unit.INSTANCE;
    }
}
