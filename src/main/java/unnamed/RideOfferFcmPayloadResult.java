/*
 * Immutable value holding a booking id, body text, an offer expiry in milliseconds and a
 * legacy-payload flag. It provides field-by-field equality, a matching hash and a readable text
 * form.
 */
package unnamed;

public final class RideOfferFcmPayloadResult {

    public final String bookingId;
    public final String bodyText;
    public final long offerExpiresAtMs;
    public final boolean isLegacyPayload;

    public RideOfferFcmPayloadResult(String bookingId, String bodyText, long offerExpiresAtMs, boolean isLegacyPayload) {
        this.bookingId = bookingId;
        this.bodyText = bodyText;
        this.offerExpiresAtMs = offerExpiresAtMs;
        this.isLegacyPayload = isLegacyPayload;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RideOfferFcmPayloadResult)) {
            return false;
        }
        RideOfferFcmPayloadResult other = (RideOfferFcmPayloadResult) obj;
        if (!Checks.areEqual(this.bookingId, other.bookingId)) {
            return false;
        }
        if (!Checks.areEqual(this.bodyText, other.bodyText)) {
            return false;
        }
        // The expiry is compared exactly, so offers one millisecond apart are unequal.
        if (this.offerExpiresAtMs != other.offerExpiresAtMs) {
            return false;
        }
        if (this.isLegacyPayload != other.isLegacyPayload) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // bookingId is dereferenced directly, so hashCode throws on a null bookingId, while
        // bodyText goes through mixHash.
        int result = Builders.mixHash(this.bookingId.hashCode() * 31, 31, this.bodyText);
        int hashCode = Long.hashCode(this.offerExpiresAtMs);
        // The hash combines as (hash(expiry) + mixed) * 31 + hash(legacy), where Boolean.hashCode
        // gives 1231 for true and 1237 for false.
        return Boolean.hashCode(this.isLegacyPayload) + ((hashCode + result) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("RideOfferFcmPayloadResult(bookingId=");
        sb.append(this.bookingId);
        sb.append(", bodyText=");
        sb.append(this.bodyText);
        sb.append(", offerExpiresAtMs=");
        sb.append(this.offerExpiresAtMs);
        sb.append(", isLegacyPayload=");
        sb.append(this.isLegacyPayload);
        sb.append(')');
        return sb.toString();
    }
}
