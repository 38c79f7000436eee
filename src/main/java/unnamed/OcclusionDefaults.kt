package unnamed

/**
 * Occlusion kind that hides every text field.
 */
object OcclusionDefaults : Typed {
    @JvmField
    val DEFAULT: OcclusionDefaults = this

    override fun getType(): OcclusionType = OcclusionType.TEXT_FIELDS

    override fun toString(): String = "OccludeAllTextFields"
}
