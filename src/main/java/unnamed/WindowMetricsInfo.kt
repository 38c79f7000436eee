/*
 * Pairs window bounds with WindowInsetsCompat as a value type. Instances are equal only when they
 * have the same class and equal fields, and hashCode combines both fields with 31 so that equal
 * instances hash alike.
 */
package unnamed

class WindowMetricsInfo(val bounds: WindowBounds, val windowInsetsCompat: androidx.core.view.WindowInsetsCompat) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as WindowMetricsInfo
        if (bounds != that.bounds) return false
        if (windowInsetsCompat != that.windowInsetsCompat) return false
        return true
    }

    override fun hashCode(): Int {
        var result = bounds.hashCode()
        result = 31 * result + windowInsetsCompat.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowMetrics( bounds=$bounds, windowInsetsCompat=$windowInsetsCompat)"
    }
}
