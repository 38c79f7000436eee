/*
 * Value wrapper around a FetchResult: equal to another wrapper when the results are equal, and
 * hashing as the result does.
 */
package unnamed;

public final class RejectedWithResult {

	public final FetchResult result;


	public RejectedWithResult(FetchResult result) {
		this.result = result;
	}


	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (!(o instanceof RejectedWithResult)) return false;

			RejectedWithResult other = (RejectedWithResult) o;
			// result must be non-null; a null result throws NullPointerException here and in
			// hashCode.
			if (!this.result.equals(other.result)) return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return this.result.hashCode();
	}

	@Override
	public String toString() {
		return "Rejected(result=" + this.result + ")";
	}
}
