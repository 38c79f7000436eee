package unnamed;

import kotlin.jvm.functions.Function0;

/** Gives the value it was made with. Kind 4: the first parent of an ancestor walk (ViewParentUtils.ancestorsOf). */
public final class ParentLookup implements Function0 {
    public final Object value;
    public final int kind;

    public ParentLookup(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            default:
                return value;
        }
    }
}
