package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values handed to a factory when it creates an object, by key (AndroidX's CreationExtras under
 * another name).
 */
public abstract class Extras {
    public final Map map = new LinkedHashMap();

    public Extras() {
    }
}
