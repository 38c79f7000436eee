package unnamed;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/** Writes the network connection of an event (NetworkConnectionInfo) field by field, for Base64Codec.configure. */
public final class NetworkDetailsEncoder implements ObjectEncoder<NetworkConnectionInfo> {
    public static final NetworkDetailsEncoder INSTANCE = new NetworkDetailsEncoder();

    private static final FieldDescriptor NETWORK_TYPE = FieldDescriptor.of("networkType");
    private static final FieldDescriptor MOBILE_SUBTYPE = FieldDescriptor.of("mobileSubtype");

    private NetworkDetailsEncoder() {
    }

    @Override
    public void encode(NetworkConnectionInfo value, ObjectEncoderContext context) throws IOException {
        context.add(NETWORK_TYPE, value.getNetworkType());
        context.add(MOBILE_SUBTYPE, value.getMobileSubtype());
    }
}
