package unnamed;

import java.util.LinkedHashMap;

/** The view models of one owner, by key. */
public final class ViewModelStore {
    public final LinkedHashMap<String, gf1> map = new LinkedHashMap<>();
}
