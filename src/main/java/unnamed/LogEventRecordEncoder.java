package unnamed;

import com.google.android.datatransport.cct.internal.LogEvent;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/** Writes one logged event (LogEvent) field by field, for Base64Codec.configure. */
public final class LogEventRecordEncoder implements ObjectEncoder<LogEvent> {
    public static final LogEventRecordEncoder INSTANCE = new LogEventRecordEncoder();

    private static final FieldDescriptor EVENT_TIME_MS = FieldDescriptor.of("eventTimeMs");
    private static final FieldDescriptor EVENT_CODE = FieldDescriptor.of("eventCode");
    private static final FieldDescriptor COMPLIANCE_DATA = FieldDescriptor.of("complianceData");
    private static final FieldDescriptor EVENT_UPTIME_MS = FieldDescriptor.of("eventUptimeMs");
    private static final FieldDescriptor SOURCE_EXTENSION = FieldDescriptor.of("sourceExtension");
    private static final FieldDescriptor SOURCE_EXTENSION_JSON_PROTO3 = FieldDescriptor.of("sourceExtensionJsonProto3");
    private static final FieldDescriptor TIMEZONE_OFFSET_SECONDS = FieldDescriptor.of("timezoneOffsetSeconds");
    private static final FieldDescriptor NETWORK_CONNECTION_INFO = FieldDescriptor.of("networkConnectionInfo");
    private static final FieldDescriptor EXPERIMENT_IDS = FieldDescriptor.of("experimentIds");

    private LogEventRecordEncoder() {
    }

    @Override
    public void encode(LogEvent value, ObjectEncoderContext context) throws IOException {
        context.add(EVENT_TIME_MS, value.getEventTimeMs());
        context.add(EVENT_CODE, value.getEventCode());
        context.add(COMPLIANCE_DATA, value.getComplianceData());
        context.add(EVENT_UPTIME_MS, value.getEventUptimeMs());
        context.add(SOURCE_EXTENSION, value.getSourceExtension());
        context.add(SOURCE_EXTENSION_JSON_PROTO3, value.getSourceExtensionJsonProto3());
        context.add(TIMEZONE_OFFSET_SECONDS, value.getTimezoneOffsetSeconds());
        context.add(NETWORK_CONNECTION_INFO, value.getNetworkConnectionInfo());
        context.add(EXPERIMENT_IDS, value.getExperimentIds());
    }
}
