/*
 * Property reference built without a bound receiver; the class, name, signature and int go
 * straight to ReflectiveProperty.
 */
package unnamed;

public class ReflectivePropertyGetter extends ReflectiveProperty {
    public ReflectivePropertyGetter(Class cls, String str, String str2, int i) {
        super(kotlin.jvm.internal.CallableReference.NO_RECEIVER, cls, str, str2, i);
    }

    @Override
    public Object get(Object obj) {
        getGetter();
        throw null;
    }
}
