/*
 * Immutable value describing a logged event: its name, a raw session time and optional parameters,
 * with value equality over all three fields.
 */
package unnamed;

import java.util.HashMap;

public final class EventLogged extends ScreenUtils {

	public final String name;

	public final long rawSessionTimeUs;

	public final HashMap params;

	public EventLogged(String name, long rawSessionTimeUs, HashMap params) {
		// name is required; params may be null, and equals and hashCode both handle that.
		Preconditions.checkParameterNotNull(name, "name");
		this.name = name;
		this.rawSessionTimeUs = rawSessionTimeUs;
		this.params = params;
	}


	@Override
	public boolean equals(Object other) {
		// Identical references skip every field check and fall through to true.
		if (this != other) {
			if (!(other instanceof EventLogged)) return false;

			EventLogged eventLogged = (EventLogged) other;
			if (!Preconditions.areEqual(this.name, eventLogged.name)) return false;
			if (this.rawSessionTimeUs != eventLogged.rawSessionTimeUs) return false;
			if (!Preconditions.areEqual(this.params, eventLogged.params)) return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int nameHash = this.name.hashCode();
		// The hash chains the fields: the name hash times 31 is folded with the time by
		// combineHash, then the params hash (0 when null) is added.
		int hash = Preconditions.combineHash(31 * nameHash, this.rawSessionTimeUs);
		HashMap hashMap = this.params;
		return hash + (hashMap == null ? 0 : hashMap.hashCode());
	}

	@Override
	public String toString() {
		return "EventLogged(name=" + this.name + ", rawSessionTimeUs=" + this.rawSessionTimeUs +
				", params=" + this.params + ")";
	}
}
