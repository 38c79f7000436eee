package unnamed;

public final class RefusedStreamCancel extends EmptyState2 {
    @Override
    public final void cancelStream(StreamHandle stream) {
        // Closes each stream with REFUSED_STREAM and no further detail.
        stream.closeWithError(ErrorCode.REFUSED_STREAM, null);
    }
}
