/*
 * Declares a Kotlin reflective callable that can be invoked positionally or with a parameter map,
 * and queried for its return type, visibility, modifiers and parameters.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ReflectFunction extends kotlin.reflect.KCallable {
    Object call(Object... args);

    kotlin.reflect.KType getReturnType();

    kotlin.reflect.KVisibility getVisibility();

    boolean isFinal();

    boolean isSuspend();

    boolean isOpen();

    boolean isAbstract();

    List getTypeParameters();

    Object callBy(Map arguments);

    List getParameters();
}
