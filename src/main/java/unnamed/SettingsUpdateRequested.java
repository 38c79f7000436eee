/*
 * Session event recording a settings update: the raw JSON, optional verified settings, and the
 * wall-clock time in milliseconds at which the event was built. Equality and hashing cover all
 * three fields.
 */
package unnamed;

import org.json.JSONObject;

public final class SettingsUpdateRequested extends SessionEvent {

	public final JSONObject rawSettings;

	public final VerifiedSettings verifiedSettings;

	public final long timestamp;


	public SettingsUpdateRequested(JSONObject rawSettings, VerifiedSettings verifiedSettings) {
		// The time is captured once per instance and is part of equality, so two events built from
		// the same settings in different milliseconds never compare equal.
		long now = System.currentTimeMillis();
		// rawSettings is required; verifiedSettings may be null, and equals and hashCode handle
		// that.
		Preconditions.checkParameterNotNull(rawSettings, "rawSettings");

		this.rawSettings = rawSettings;
		this.verifiedSettings = verifiedSettings;
		this.timestamp = now;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SettingsUpdateRequested)) {
			return false;
		}

		SettingsUpdateRequested that = (SettingsUpdateRequested) o;
		if (!Preconditions.areEqual(this.rawSettings, that.rawSettings)) return false;
		if (!Preconditions.areEqual(this.verifiedSettings, that.verifiedSettings)) return false;
		return this.timestamp == that.timestamp;
	}

	@Override
	public int hashCode() {
		int result = this.rawSettings.hashCode();
		// Standard 31-multiplier chain: the rawSettings hash, then verifiedSettings (0 when null),
		// then the timestamp through Long.hashCode.
		result = 31 * result + (this.verifiedSettings == null ? 0 : this.verifiedSettings.hashCode());
		result = 31 * result + Long.hashCode(this.timestamp);
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SettingsUpdateRequested(rawSettings=");
		sb.append(this.rawSettings);
		sb.append(", verifiedSettings=");
		sb.append(this.verifiedSettings);
		sb.append(", timestamp=");
		return StringFormatter.appendAndFinish(sb, this.timestamp, ')');
	}
}
