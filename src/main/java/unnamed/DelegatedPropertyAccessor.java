/*
 * Gives a delegated property's value, delegate and getter for a receiver.
 */
package unnamed;

public interface DelegatedPropertyAccessor extends PropertyTraits, Callback2 {
    Object get(Object thisRef);

    ObservableCallbacks getGetter();

    Object getDelegate(Object thisRef);
}
