/*
 * Stateless SessionRestartResult: all instances are equal and share one fixed hash, and toString
 * names the rejection reason.
 */
package unnamed;

public final class RestartRejected extends SessionRestartResult {

	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (!(o instanceof RestartRejected)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		return 531086804;
	}

	@Override
	public String toString() {
		return "Rejected(reason=Cannot restart session being stopped)";
	}
}
