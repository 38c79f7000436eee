package unnamed;

import java.util.HashMap;

/** Short leftover name: a view model; a holds the objects tagged onto it by key. */
public abstract class gf1 {
    public final HashMap<String, Object> a = new HashMap<>();
}
