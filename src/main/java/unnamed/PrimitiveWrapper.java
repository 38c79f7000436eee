/*
 * Contract for wrapping an EglCore into an object and reporting both classes involved.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveWrapper {
    Class getPrimitiveClass();

    Object wrap(EglCore eglCore) throws GeneralSecurityException;

    Class getWrapperClass();
}
