/*
 * Abstract base for messages that report their encoded size through a SizeVisitor and write
 * themselves to a CodedOutput.
 */
package unnamed;

import java.io.IOException;

public abstract class ProtoMessageBase {

	protected int memoizedHashCode = 0;

	public abstract int computeSize(SizeVisitor visitor);

	public abstract void writeTo(final CodedOutput output) throws IOException;

}
