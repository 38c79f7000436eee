package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A class as the code describes it: a reference to a Java class (ClassReference), or the serial
 * descriptor of a serializable type with its kind and elements. A plain class reference has the
 * class kind and no elements.
 */
public interface ClassDescriptor {
    default Class getJClass() {
        throw new UnsupportedOperationException("Not a class reference: " + this);
    }

    default String serialName() {
        return getJClass().getName();
    }

    default SdkHelpers getKind() {
        return StructureKind.CLASS;
    }

    default boolean isInline() {
        return false;
    }

    default boolean isNullable() {
        return false;
    }

    default int getElementsCount() {
        return 0;
    }

    default String getElementName(int index) {
        throw new IndexOutOfBoundsException("Illegal index " + index + ", " + serialName() + " expects only " + getElementsCount() + " elements");
    }

    default ClassDescriptor getElementDescriptor(int index) {
        throw new IndexOutOfBoundsException("Illegal index " + index + ", " + serialName() + " expects only " + getElementsCount() + " elements");
    }

    default List getElementAnnotations(int index) {
        if (index < 0 || index >= getElementsCount()) {
            throw new IndexOutOfBoundsException("Illegal index " + index + ", " + serialName() + " expects only " + getElementsCount() + " elements");
        }
        return Collections.emptyList();
    }
}
