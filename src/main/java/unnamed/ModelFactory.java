/*
 * Sets up wrapping for ByteCipher: it reports ByteCipher as both the primitive class and the
 * wrapper class, and wrap puts each given handle in a new WrappedByteCipher.
 */
package unnamed;

import java.util.logging.Logger;

public final class ModelFactory implements PrimitiveWrapper {
    public static final Logger logger = Logger.getLogger(ModelFactory.class.getName());
    public static final ModelFactory INSTANCE = new ModelFactory();

    @Override
    public final Class getPrimitiveClass() {
        return ByteCipher.class;
    }

    @Override
    public final Object wrap(EglCore keysetHandle) {
        return new WrappedByteCipher(keysetHandle);
    }

    @Override
    public final Class getWrapperClass() {
        return ByteCipher.class;
    }
}
