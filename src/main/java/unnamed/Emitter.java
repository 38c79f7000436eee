/*
 * Single-method contract where emit takes an object and a Continuation4 and returns an object.
 */
package unnamed;

public interface Emitter {
    Object emit(Object obj, Continuation4 continuation);
}
