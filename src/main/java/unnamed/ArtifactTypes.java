/*
 * Holds a shared, fixed set of three artifact kinds (icon, debug log and bundle), built once when
 * the class loads.
 */
package unnamed;

import java.util.Set;

public abstract class ArtifactTypes {

    public static final Set debugArtifactTypes;

    static {
        kotlin.collections.SetsKt.setOf(new ArtifactKind[]{ArtifactKind.DATA, ArtifactKind.VIDEO});
        debugArtifactTypes = kotlin.collections.SetsKt.setOf(new ArtifactKind[]{ArtifactKind.ICON, ArtifactKind.DEBUG_LOG, ArtifactKind.BUNDLE});
    }
}
