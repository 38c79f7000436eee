package unnamed;

import java.util.Set;

public abstract class ArtifactTypes {

    public static final Set debugArtifactTypes;

    static {
        SetUtils.setOf(new ArtifactType[]{ArtifactType.DATA, ArtifactType.VIDEO});
        debugArtifactTypes = SetUtils.setOf(new ArtifactType[]{ArtifactType.ICON, ArtifactType.DEBUG_LOG, ArtifactType.BUNDLE});
    }
}
