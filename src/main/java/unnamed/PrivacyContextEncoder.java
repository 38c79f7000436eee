package unnamed;

import com.google.android.datatransport.cct.internal.ExternalPRequestContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/** Writes the request context of an event's privacy context (ExternalPRequestContext), for CaptureHelper.configure. */
public final class PrivacyContextEncoder implements ObjectEncoder<ExternalPRequestContext> {
    public static final PrivacyContextEncoder INSTANCE = new PrivacyContextEncoder();

    private static final FieldDescriptor ORIGIN_ASSOCIATED_PRODUCT_ID = FieldDescriptor.of("originAssociatedProductId");

    private PrivacyContextEncoder() {
    }

    @Override
    public void encode(ExternalPRequestContext value, ObjectEncoderContext context) throws IOException {
        context.add(ORIGIN_ASSOCIATED_PRODUCT_ID, value.getOriginAssociatedProductId());
    }
}
