package unnamed;

import kotlin.Unit;

/**
 * Kotlin's Unit under another name: INSTANCE is the one Unit value.
 */
public final class UnitValue {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private UnitValue() {
    }
}
