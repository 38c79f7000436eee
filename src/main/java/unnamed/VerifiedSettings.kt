package unnamed

import org.json.JSONObject

/**
 * The recording settings of a verify response: the server session id (null for an offline or
 * cached session), whether recording and upload are on, the video frame rate (the server's
 * videoQuality), the log level and the whole response.
 */
data class VerifiedSettings(
    @JvmField val id: String?,
    @JvmField val recordingEnabled: Boolean,
    @JvmField val uploadEnabled: Boolean,
    @JvmField val fps: Int?,
    @JvmField val logLevel: Int,
    @JvmField val raw: JSONObject,
) {
    companion object {
        /**
         * A copy where each field whose bit is set in keepMask keeps its value (bit 0 is id, bit 1
         * recordingEnabled, and so on) and each other field is cleared: the id to null, the flags
         * to true, the frame rate to null, the log level to 4.
         */
        @JvmStatic
        fun copy(settings: VerifiedSettings, keepMask: Int): VerifiedSettings = VerifiedSettings(
            if (keepMask and 1 != 0) settings.id else null,
            if (keepMask and 2 != 0) settings.recordingEnabled else true,
            if (keepMask and 4 != 0) settings.uploadEnabled else true,
            if (keepMask and 8 != 0) settings.fps else null,
            if (keepMask and 16 != 0) settings.logLevel else 4,
            settings.raw,
        )
    }
}
