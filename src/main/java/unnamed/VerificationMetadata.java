/*
 * Verification result made of final fields: a verification time, an optional time-to-live, limits,
 * an offline flag, a cache-fallback flag and an optional result code. The constructor takes the
 * time, limits, offline flag and result code, and a bit mask decides which of them are replaced.
 * The TTL and the cache flag never come from the caller. equals and hashCode cover all six fields,
 * with the nullable ones compared through Preconditions.areEqual.
 */
package unnamed;

public final class VerificationMetadata {

    public final long verifiedAt;                 // epoch millis
    public final Long ttlSeconds;                 // nullable
    public final VerifyLimits verifyLimits;
    public final boolean isOfflineSession;
    public final boolean fallbackFromCache;
    public final Integer resultCode;              // nullable

    // Each set bit of defaultsMask replaces the matching value with its default.
    public VerificationMetadata(long verifiedAt, VerifyLimits verifyLimits, boolean isOfflineSession, Integer resultCode, int defaultsMask) {
        // The TTL is either this 900 or null; no caller value reaches it.
        Long defaultTtl = 900L;
        // Only bits 0x1, 0x2, 0x10 and 0x20 are read. For example, mask 0x21 gives the current
        // time, TTL 900, fallbackFromCache true and a null result code, while mask 0x12 keeps
        // verifiedAt and resultCode but gives a null TTL and false.
        long time = (defaultsMask & 1) != 0 ? System.currentTimeMillis() : verifiedAt;
        Long ttl = (defaultsMask & 2) != 0 ? null : defaultTtl;
        // The cache flag is inverted: it is true unless bit 0x10 is set.
        boolean fromCache = (defaultsMask & 0x10) == 0;
        Integer code = (defaultsMask & 0x20) != 0 ? null : resultCode;
        this.verifiedAt = time;
        this.ttlSeconds = ttl;
        this.verifyLimits = verifyLimits;
        this.isOfflineSession = isOfflineSession;
        this.fallbackFromCache = fromCache;
        this.resultCode = code;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VerificationMetadata)) {
            return false;
        } else {
            VerificationMetadata that = (VerificationMetadata) other;
            if (this.verifiedAt != that.verifiedAt) {
                return false;
            } else if (!Preconditions.areEqual(this.ttlSeconds, that.ttlSeconds)) {
                return false;
            } else if (!Preconditions.areEqual(this.verifyLimits, that.verifyLimits)) {
                return false;
            } else if (this.isOfflineSession != that.isOfflineSession) {
                return false;
            } else if (this.fallbackFromCache != that.fallbackFromCache) {
                return false;
            } else {
                return Preconditions.areEqual(this.resultCode, that.resultCode);
            }
        }
    }

    public int hashCode() {
        // Folds the fields in declaration order with factor 31 and lets ViewUtils2.combineHash mix
        // in the two booleans; the result code's hash, 0 when null, is added last without another
        // multiplication.
        int result = Long.hashCode(this.verifiedAt);
        int partHash = 0;
        int ttlHash = this.ttlSeconds == null ? 0 : this.ttlSeconds.hashCode();
        result = (result * 31 + ttlHash) * 31;
        if (this.verifyLimits != null) {
            partHash = this.verifyLimits.hashCode();
        }

        result = (result + partHash) * 31;
        partHash = ViewUtils2.combineHash(result, this.isOfflineSession);
        partHash = ViewUtils2.combineHash(partHash, this.fallbackFromCache);
        result = this.resultCode != null ? this.resultCode.hashCode() : 0;
        return partHash + result;
    }

    public String toString() {
        return "VerificationMetadata(verifiedAt=" + this.verifiedAt
                + ", ttlSeconds=" + this.ttlSeconds
                + ", verifyLimits=" + this.verifyLimits
                + ", isOfflineSession=" + this.isOfflineSession
                + ", fallbackFromCache=" + this.fallbackFromCache
                + ", resultCode=" + this.resultCode + ")";
    }
}
