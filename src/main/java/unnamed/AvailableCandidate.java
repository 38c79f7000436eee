/*
 * Wraps one FragmentTagCandidate as a value whose equality follows the candidate and whose hash
 * follows the candidate's screenName.
 */
package unnamed;

public final class AvailableCandidate {

	public final FragmentTagCandidate candidate;

	public AvailableCandidate(FragmentTagCandidate candidate) {
		this.candidate = candidate;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AvailableCandidate)) {
			return false;
		}

		AvailableCandidate that = (AvailableCandidate) o;
		if (!Preconditions.areEqual(this.candidate, that.candidate)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		FragmentTagCandidate candidate = this.candidate;
		if (candidate == null) {
			return 0;
		}

		// Only the screen name feeds the hash, so candidates that differ in other fields collide;
		// a null candidate hashes to 0.
		return candidate.screenName.hashCode();
	}

	@Override
	public String toString() {
		return "Available(candidate=" + this.candidate + ")";
	}
}
