package unnamed;

import com.google.android.datatransport.cct.internal.LogRequest;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/** Writes one log request (LogRequest) field by field, for Base64Codec.configure. */
public final class ClientLogRequestEncoder implements ObjectEncoder<LogRequest> {
    public static final ClientLogRequestEncoder INSTANCE = new ClientLogRequestEncoder();

    private static final FieldDescriptor REQUEST_TIME_MS = FieldDescriptor.of("requestTimeMs");
    private static final FieldDescriptor REQUEST_UPTIME_MS = FieldDescriptor.of("requestUptimeMs");
    private static final FieldDescriptor CLIENT_INFO = FieldDescriptor.of("clientInfo");
    private static final FieldDescriptor LOG_SOURCE = FieldDescriptor.of("logSource");
    private static final FieldDescriptor LOG_SOURCE_NAME = FieldDescriptor.of("logSourceName");
    private static final FieldDescriptor LOG_EVENT = FieldDescriptor.of("logEvent");
    private static final FieldDescriptor QOS_TIER = FieldDescriptor.of("qosTier");

    private ClientLogRequestEncoder() {
    }

    @Override
    public void encode(LogRequest value, ObjectEncoderContext context) throws IOException {
        context.add(REQUEST_TIME_MS, value.getRequestTimeMs());
        context.add(REQUEST_UPTIME_MS, value.getRequestUptimeMs());
        context.add(CLIENT_INFO, value.getClientInfo());
        context.add(LOG_SOURCE, value.getLogSource());
        context.add(LOG_SOURCE_NAME, value.getLogSourceName());
        context.add(LOG_EVENT, value.getLogEvents());
        context.add(QOS_TIER, value.getQosTier());
    }
}
