package unnamed;

import com.google.android.datatransport.cct.internal.ExperimentIds;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/** Writes the experiment ids of an event (ExperimentIds) field by field, for CaptureHelper.configure. */
public final class ExperimentIdsEncoder implements ObjectEncoder<ExperimentIds> {
    public static final ExperimentIdsEncoder INSTANCE = new ExperimentIdsEncoder();

    private static final FieldDescriptor CLEAR_BLOB = FieldDescriptor.of("clearBlob");
    private static final FieldDescriptor ENCRYPTED_BLOB = FieldDescriptor.of("encryptedBlob");

    private ExperimentIdsEncoder() {
    }

    @Override
    public void encode(ExperimentIds value, ObjectEncoderContext context) throws IOException {
        context.add(CLEAR_BLOB, value.getClearBlob());
        context.add(ENCRYPTED_BLOB, value.getEncryptedBlob());
    }
}
