package unnamed;

public interface Emitter {
    Object emit(Object obj, Continuation2 continuation);
}
