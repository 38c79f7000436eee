package unnamed;

import com.google.android.datatransport.cct.internal.ClientInfo;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/** Writes the client of a log request (ClientInfo) field by field, for Base64Codec.configure. */
public final class ClientDetailsEncoder implements ObjectEncoder<ClientInfo> {
    public static final ClientDetailsEncoder INSTANCE = new ClientDetailsEncoder();

    private static final FieldDescriptor CLIENT_TYPE = FieldDescriptor.of("clientType");
    private static final FieldDescriptor ANDROID_CLIENT_INFO = FieldDescriptor.of("androidClientInfo");

    private ClientDetailsEncoder() {
    }

    @Override
    public void encode(ClientInfo value, ObjectEncoderContext context) throws IOException {
        context.add(CLIENT_TYPE, value.getClientType());
        context.add(ANDROID_CLIENT_INFO, value.getAndroidClientInfo());
    }
}
