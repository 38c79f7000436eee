/*
 * Firebase ObjectEncoder that writes a PrequestMessageImpl's prequest value as its one field,
 * named prequest.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class PrequestEncoder implements ObjectEncoder {
	public static final PrequestEncoder INSTANCE = new PrequestEncoder();
	public static final FieldDescriptor PREQUEST_DESCRIPTOR = FieldDescriptor.of("prequest");

	public PrequestEncoder() {
		super();
	}

	/**
	 * The first argument must be the message and the second the encoder context; other types fail
	 * the casts.
	 */
	@Override
	public void encode(Object o, Object value) throws IOException {
		((ObjectEncoderContext) value).add(PREQUEST_DESCRIPTOR, ((PrequestMessageImpl) o).prequest);
	}
}
