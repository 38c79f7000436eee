package unnamed

/** A stop whose session is not uploaded: CancelGateway stops a cancelled session with it. */
object NoUploadPolicy : StopOrigin() {
    override fun shouldSkipUpload(): Boolean = true

    // The cancel gateway stops sessions that the app cancels.
    override fun stopReason(): CancelReason = CancelReason.API_CALL
}
