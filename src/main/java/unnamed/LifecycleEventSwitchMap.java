/*
 * Builds a table from androidx Lifecycle.Event ordinals to case numbers 1 to 7 for switches over
 * those events; for example, ON_RESUME's slot holds 3.
 */
package unnamed;

public abstract class LifecycleEventSwitchMap
{
    public static final int[] $SwitchMap$unnamed$LifecycleEventType;
    
    static {
        // The array is sized by the runtime enum, so any event not listed keeps 0, which matches
        // no case.
        final int[] map = new int[androidx.lifecycle.Lifecycle.Event.values().length];
        // Each entry is set in its own try, so a constant missing from the runtime library leaves
        // its slot at 0 instead of failing the whole table.
        try {
            map[androidx.lifecycle.Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            map[androidx.lifecycle.Lifecycle.Event.ON_START.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            map[androidx.lifecycle.Lifecycle.Event.ON_RESUME.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            map[androidx.lifecycle.Lifecycle.Event.ON_PAUSE.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            map[androidx.lifecycle.Lifecycle.Event.ON_STOP.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try {
            map[androidx.lifecycle.Lifecycle.Event.ON_DESTROY.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
        try {
            map[androidx.lifecycle.Lifecycle.Event.ON_ANY.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LifecycleEventType = map;
    }
}
