/*
 * Value for a successful fetch, holding a status code, an optional etag and response headers, and
 * compared field by field.
 */
package unnamed;

import java.util.Map;

public final class SuccessResult extends FetchResult
{
    public final int responseCode;
    public final String etag;
    public final Map responseHeaders;
    
    public SuccessResult(final int responseCode, final String etag, final Map responseHeaders) {
        // Headers must be non-null; etag may be null.
        KtUtils.checkNotNullParameter(responseHeaders, "responseHeaders");
        this.responseCode = responseCode;
        this.etag = etag;
        this.responseHeaders = responseHeaders;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SuccessResult)) {
            return false;
        }
        final SuccessResult successResult = (SuccessResult)o;
        return this.responseCode == successResult.responseCode && KtUtils.areEqual(this.etag, successResult.etag) && KtUtils.areEqual(this.responseHeaders, successResult.responseHeaders);
    }
    
    @Override
    public final int hashCode() {
        final int hashCode = Integer.hashCode(this.responseCode);
        final String etag = this.etag;
        // Combines the fields with multiplier 31, counting a null etag as 0: code 200, a null etag
        // and an empty map give (200*31 + 0)*31 + 0 = 192200.
        return (hashCode * 31 + ((etag == null) ? 0 : etag.hashCode()) | 0x0) * 31 + this.responseHeaders.hashCode() | 0x0;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        // Produces, for example, Success(responseCode=200, etag=null, responseHeaders={}).
        sb.append("Success(responseCode=");
        sb.append(this.responseCode);
        sb.append(", etag=");
        sb.append(this.etag);
        sb.append(", responseHeaders=");
        sb.append(this.responseHeaders);
        sb.append(')');
        return sb.toString();
    }
}
