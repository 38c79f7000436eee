package unnamed;

/**
 * Kind of an occlusion item in the pipeline.
 */
public enum ItemType {
    OVERLAY,
    OCCLUDE_ALL_TEXT_FIELDS
}
