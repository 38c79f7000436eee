/*
 * Immutable set of arguments for presenting an offer, with equality, hashing and toString built
 * from all five fields.
 */
package unnamed;

public final class PresentOfferArgs {
    public final String bookingId;

    public final long offerExpiresAtMs;

    public final String bodyText;

    public final String languageCode;

    public final boolean isLegacyPayload;

    public PresentOfferArgs(
            String bookingId,
            long offerExpiresAtMs,
            String bodyText,
            String languageCode,
            boolean isLegacyPayload
    ) {
        this.bookingId = bookingId;
        this.offerExpiresAtMs = offerExpiresAtMs;
        this.bodyText = bodyText;
        this.languageCode = languageCode;
        this.isLegacyPayload = isLegacyPayload;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PresentOfferArgs)) return false;
        PresentOfferArgs that = (PresentOfferArgs) o;
        // Fields are compared in declaration order, and the first difference returns false. The
        // expiry and the legacy flag are compared as primitives.
        if (!Preconditions.equal(bookingId, that.bookingId))
            return false;
        if (offerExpiresAtMs != that.offerExpiresAtMs)
            return false;
        if (!Preconditions.equal(bodyText, that.bodyText))
            return false;
        if (!Preconditions.equal(languageCode, that.languageCode))
            return false;
        return isLegacyPayload == that.isLegacyPayload;
    }

    @Override
    public final int hashCode() {
        // bookingId and bodyText are dereferenced directly, so both must be non-null for hashing.
        // Only languageCode is guarded, and it adds 0 when null.
        int result = bookingId.hashCode();
        // Each field folds in with multiplier 31. For example, with h(bookingId)=a and
        // h(expiry)=b, the running value is 31*a+b before bodyText is folded in the same way.
        result = 31 * result + Long.hashCode(offerExpiresAtMs);
        result = 31 * result + bodyText.hashCode();
        result = 31 * result + (languageCode == null ? 0 : languageCode.hashCode());
        result = 31 * result + Boolean.hashCode(isLegacyPayload);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PresentOfferArgs(bookingId=");
        sb.append(bookingId);
        sb.append(", offerExpiresAtMs=");
        sb.append(offerExpiresAtMs);
        // bodyText and languageCode are appended with their labels through the shared helper,
        // between the expiry and the legacy flag.
        StringFormatter.appendFields(sb, ", bodyText=", bodyText, ", languageCode=", languageCode);
        sb.append(", isLegacyPayload=").append(isLegacyPayload).append(")");
        return sb.toString();
    }
}
