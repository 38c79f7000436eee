package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * The last matcher of SdkHelpers.getView's strict search: a group that has a touch delegate and
 * contains the touch is taken as the touched view itself, whatever its delegate targets.
 */
public final class DefaultResolver implements Function2<Object, Object, Boolean> {
    public static final DefaultResolver INSTANCE = new DefaultResolver();

    private DefaultResolver() {
    }

    @Override
    public Boolean invoke(Object group, Object path) {
        return Boolean.TRUE;
    }
}
