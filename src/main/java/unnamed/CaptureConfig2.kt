package unnamed

/**
 * Tunables of the screen capture: capture and fallback timeouts (ms), the fallback's size caps,
 * the bitmap cache budget (bytes), redaction, the scroll check (wait in ms, allowed displacement
 * in px/ms, allowed shift in px), and the overlay capture's time budget and per-copy timeout (ms).
 */
data class CaptureConfig2(
    @JvmField val timeoutMillis: Long = 1000L,
    @JvmField val fallbackEnabled: Boolean = true,
    @JvmField val cacheBudget: Long = 0L,
    @JvmField val maxFallbackWidth: Int = 720,
    @JvmField val maxFallbackHeight: Int = 1280,
    @JvmField val fallbackTimeoutMs: Long = 1000L,
    @JvmField val redactionEnabled: Boolean = true,
    @JvmField val scrollCheckEnabled: Boolean = false,
    @JvmField val scrollWaitMillis: Long = 300L,
    @JvmField val maxScrollDisplacement: Float = 1f,
    @JvmField val maxScrollShift: Float = 48f,
    @JvmField val overlayTimeBudgetMs: Long = 200L,
    @JvmField val overlayCopyTimeoutMs: Long = 100L
) {
    /** Time the overlay capture of one frame may take, in ms. */
    fun overlayBudgetMs(): Long = overlayTimeBudgetMs

    companion object {
        /**
         * A copy of config with the given cache budget and, unless bit 7 of mask is set, the
         * given scroll check switch (a set bit keeps the config's own value).
         */
        @JvmStatic
        fun copyOf(config: CaptureConfig2, cacheBudget: Long, scrollCheckEnabled: Boolean, mask: Int): CaptureConfig2 =
            config.copy(
                cacheBudget = cacheBudget,
                scrollCheckEnabled = if (mask and (1 shl 7) == 0) scrollCheckEnabled else config.scrollCheckEnabled
            )
    }
}
