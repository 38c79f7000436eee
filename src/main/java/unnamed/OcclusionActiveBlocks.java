package unnamed;

/**
 * Which occlusion blocks are active for the current screen.
 */
public enum OcclusionActiveBlocks {
    NONE
}
