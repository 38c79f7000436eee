/*
 * Holds one shared protobuf encoder, built once at class load with the Base64Codec.KIND_2
 * configuration.
 */
package unnamed;

import com.google.firebase.encoders.proto.ProtobufEncoder;

public abstract class ProtoEncoderHolder {

	public static final ProtobufEncoder encoder =
			ProtobufEncoder.builder().configureWith(Base64Codec.KIND_2).build();

}
