package unnamed;

import java.util.LinkedHashMap;

/** The view models of one owner, by key. */
public final class ViewModelStore {
    public final LinkedHashMap<String, ViewModel> map = new LinkedHashMap<>();
}
