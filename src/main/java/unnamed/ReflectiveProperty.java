/*
 * Base for property references that forward delegate lookup and the const and lateinit checks to
 * the object returned by getReflected(). Calling the reference as a one-argument function reads
 * the property through get(obj).
 */
package unnamed;

public abstract class ReflectiveProperty extends ReflectiveBase implements DelegatedPropertyAccessor {
    @Override
    public ObservableCallbacks getGetter() {
        ((DelegatedPropertyAccessor) getReflected()).getGetter();
        return null;
    }

    @Override
    public ReflectFunction computeReflected() {
        // getClass() on the factory throws NullPointerException if the factory is null. Otherwise
        // the reference itself serves as its reflected object.
        ReflectionRegistry.factory.getClass();
        return this;
    }

    @Override
    public Object getDelegate(Object obj) {
        // getReflected() is cast to the needed interface, so a reflected object of another type
        // throws ClassCastException. isConst and isLateinit follow the same rule.
        return ((DelegatedPropertyAccessor) getReflected()).getDelegate(obj);
    }

    @Override
    public Object invoke(Object obj) {
        // get(obj) is not defined here; invoke just lets the property act as a one-argument
        // function.
        return get(obj);
    }

    @Override
    public boolean isConst() {
        return ((PropertyTraits) getReflected()).isConst();
    }

    @Override
    public boolean isLateinit() {
        return ((PropertyTraits) getReflected()).isLateinit();
    }

    public ReflectiveProperty(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
}
