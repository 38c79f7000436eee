package unnamed

/**
 * One readiness item: its key, whether it is granted, and whether missing it blocks ride offers
 * (critical).
 */
class PermissionState(@JvmField val key: String, @JvmField val granted: Boolean, isBlocking: Boolean) {
    @JvmField
    val critical: Boolean = isBlocking
}
