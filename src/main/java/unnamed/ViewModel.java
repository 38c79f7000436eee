package unnamed;

import java.util.HashMap;

/** A view model (androidx's ViewModel); bagOfTags holds the objects tagged onto it by key. */
public abstract class ViewModel {
    public final HashMap<String, Object> bagOfTags = new HashMap<>();

    /** Called when the model is no longer used; a model that holds something releases it here. */
    public void clear() {
    }
}
