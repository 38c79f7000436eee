package unnamed;

import com.google.android.datatransport.cct.internal.AndroidClientInfo;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/** Writes the Android device and build of the client (AndroidClientInfo) field by field, for Base64Codec.configure. */
public final class DeviceDetailsEncoder implements ObjectEncoder<AndroidClientInfo> {
    public static final DeviceDetailsEncoder INSTANCE = new DeviceDetailsEncoder();

    private static final FieldDescriptor SDK_VERSION = FieldDescriptor.of("sdkVersion");
    private static final FieldDescriptor MODEL = FieldDescriptor.of("model");
    private static final FieldDescriptor HARDWARE = FieldDescriptor.of("hardware");
    private static final FieldDescriptor DEVICE = FieldDescriptor.of("device");
    private static final FieldDescriptor PRODUCT = FieldDescriptor.of("product");
    private static final FieldDescriptor OS_BUILD = FieldDescriptor.of("osBuild");
    private static final FieldDescriptor MANUFACTURER = FieldDescriptor.of("manufacturer");
    private static final FieldDescriptor FINGERPRINT = FieldDescriptor.of("fingerprint");
    private static final FieldDescriptor LOCALE = FieldDescriptor.of("locale");
    private static final FieldDescriptor COUNTRY = FieldDescriptor.of("country");
    private static final FieldDescriptor MCC_MNC = FieldDescriptor.of("mccMnc");
    private static final FieldDescriptor APPLICATION_BUILD = FieldDescriptor.of("applicationBuild");

    private DeviceDetailsEncoder() {
    }

    @Override
    public void encode(AndroidClientInfo value, ObjectEncoderContext context) throws IOException {
        context.add(SDK_VERSION, value.getSdkVersion());
        context.add(MODEL, value.getModel());
        context.add(HARDWARE, value.getHardware());
        context.add(DEVICE, value.getDevice());
        context.add(PRODUCT, value.getProduct());
        context.add(OS_BUILD, value.getOsBuild());
        context.add(MANUFACTURER, value.getManufacturer());
        context.add(FINGERPRINT, value.getFingerprint());
        context.add(LOCALE, value.getLocale());
        context.add(COUNTRY, value.getCountry());
        context.add(MCC_MNC, value.getMccMnc());
        context.add(APPLICATION_BUILD, value.getApplicationBuild());
    }
}
