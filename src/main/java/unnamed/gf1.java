package unnamed;

import java.util.HashMap;

/** Short leftover name: a view model; a holds the objects tagged onto it by key. */
public abstract class gf1 {
    public final HashMap<String, Object> a = new HashMap<>();

    /** Called when the model is no longer used; a model that holds something releases it here. */
    public void clear() {
    }
}
