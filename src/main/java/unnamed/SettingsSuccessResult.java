/*
 * Successful settings response holding verified settings, optional upload tokens, verification
 * metadata and optional raw JSON. It exposes the settings id only when the result did not fall
 * back to cache. It exposes the raw data.s3 object only when tokens and that id are both present.
 * Equality, hashing and toString cover all four fields.
 */
package unnamed;

import org.json.JSONObject;

public final class SettingsSuccessResult extends SettingsResult {
    public final VerifiedSettings verifiedSettings;
    public final UploadTokens uploadTokens;
    public final VerificationMetadata metadata;
    public final JSONObject rawResponse;

    public SettingsSuccessResult(
            VerifiedSettings verifiedSettings,
            UploadTokens uploadTokens,
            VerificationMetadata metadata,
            JSONObject rawResponse
    ) {
        this.verifiedSettings = verifiedSettings;
        this.uploadTokens = uploadTokens;
        this.metadata = metadata;
        this.rawResponse = rawResponse;
    }

    public final String getVerifiedSettingsId() {
        // Returns null when the id is absent or when metadata.fallbackFromCache is set, even if an
        // id exists.
        if (this.verifiedSettings.id != null && !this.metadata.fallbackFromCache) return this.verifiedSettings.id;
        else return null;
    }

    public final String getS3Metadata() {
        // Walks rawResponse to data and then to s3, returning null at the first missing level;
        // optJSONObject yields null for absent keys and for non-object values.
        JSONObject outerResponse = this.rawResponse;
        if (outerResponse != null) {
            JSONObject data = outerResponse.optJSONObject("data");
            if (data != null) {
                JSONObject metadata = data.optJSONObject("s3");
                if (metadata != null) {
                    // The s3 object is dropped unless uploadTokens is set and
                    // getVerifiedSettingsId is non-null, so a response that fell back to cache
                    // never exposes it.
                    if (this.uploadTokens == null || getVerifiedSettingsId() == null) metadata = null;
                }
                if (metadata != null) return metadata.toString();
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SettingsSuccessResult)) return false;
        SettingsSuccessResult result = (SettingsSuccessResult) other;
        if (!Preconditions.areEqual(this.verifiedSettings, result.verifiedSettings)) return false;
        if (!Preconditions.areEqual(this.uploadTokens, result.uploadTokens)) return false;
        if (!Preconditions.areEqual(this.metadata, result.metadata)) return false;
        if (!Preconditions.areEqual(this.rawResponse, result.rawResponse)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.verifiedSettings.hashCode();
        int tokenHash = this.uploadTokens == null ? 0 : this.uploadTokens.hashCode();
        final int hashMultiplier = 31;
        result = result * hashMultiplier + tokenHash;
        result = result * hashMultiplier + this.metadata.hashCode();
        // uploadTokens and rawResponse may be null and then hash as 0; verifiedSettings and
        // metadata are dereferenced directly and must be non-null.
        return result * hashMultiplier + ((this.rawResponse != null ? this.rawResponse.hashCode() : 0));
    }

    @Override
    public String toString() {
        return "Success(verifiedSettings=" + this.verifiedSettings + ", uploadTokens=" + this.uploadTokens + ", metadata=" + this.metadata + ", rawResponse=" + this.rawResponse + ")";
    }
}
