package unnamed;

import com.google.android.datatransport.cct.internal.ComplianceData;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/** Writes the compliance data of an event (ComplianceData) field by field, for Base64Codec.configure. */
public final class ComplianceDetailsEncoder implements ObjectEncoder<ComplianceData> {
    public static final ComplianceDetailsEncoder INSTANCE = new ComplianceDetailsEncoder();

    private static final FieldDescriptor PRIVACY_CONTEXT = FieldDescriptor.of("privacyContext");
    private static final FieldDescriptor PRODUCT_ID_ORIGIN = FieldDescriptor.of("productIdOrigin");

    private ComplianceDetailsEncoder() {
    }

    @Override
    public void encode(ComplianceData value, ObjectEncoderContext context) throws IOException {
        context.add(PRIVACY_CONTEXT, value.getPrivacyContext());
        context.add(PRODUCT_ID_ORIGIN, value.getProductIdOrigin());
    }
}
