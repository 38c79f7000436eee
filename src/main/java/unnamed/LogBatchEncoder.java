package unnamed;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/** Writes a batch of log requests (BatchedLogRequest) field by field, for Base64Codec.configure. */
public final class LogBatchEncoder implements ObjectEncoder<BatchedLogRequest> {
    public static final LogBatchEncoder INSTANCE = new LogBatchEncoder();

    private static final FieldDescriptor LOG_REQUEST = FieldDescriptor.of("logRequest");

    private LogBatchEncoder() {
    }

    @Override
    public void encode(BatchedLogRequest value, ObjectEncoderContext context) throws IOException {
        context.add(LOG_REQUEST, value.getLogRequests());
    }
}
