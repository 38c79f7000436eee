/*
 * Value holding a crash's thread snapshots, exception chain, screen name and time. toJson converts
 * each thread through KtUtils and each exception into a name/message/trace object. equals,
 * hashCode and toString cover all four fields.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashEvidence {
  /**
   * Elements must be ThreadSnapshot, because toJson casts each one and throws ClassCastException
   * otherwise.
   */
  public final ArrayList threads;
  /**
   * Elements must be CaughtException, cast the same way in toJson.
   */
  public final ArrayList exceptionChain;
  public final String screen;
  public final double time;

  public CrashEvidence(ArrayList threads, ArrayList exceptionChain, String str, double d) {
    // Only screen is null-checked here. The two lists are used without checks by toJson, equals
    // and hashCode.
    Preconditions.requireNotNull(str, "screen");
    this.threads = threads;
    this.exceptionChain = exceptionChain;
    this.screen = str;
    this.time = d;
  }

  /**
   * The crash data of a crash report: {"threads": [{"name", "state", "frames"}], "exceptions":
   * [{"name", "message", "trace"}], "screen", "time"}, threads and causes in the order collected.
   */
  public final JSONObject toJson() throws JSONException {
    JSONArray threadArray = new JSONArray();
    for (Object thread : this.threads) {
      threadArray.put(KtUtils.toJson((ThreadSnapshot) thread));
    }
    JSONArray exceptionArray = new JSONArray();
    for (Object item : this.exceptionChain) {
      CaughtException exception = (CaughtException) item;
      // The trace is wrapped in a JSONArray so it serializes as a JSON array, not as a single
      // string.
      exceptionArray.put(new JSONObject().put("name", exception.name).put("message", exception.message).put("trace", new JSONArray(exception.trace)));
    }
    return new JSONObject().put("threads", threadArray).put("exceptions", exceptionArray).put("screen", this.screen).put("time", this.time);
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    if (!(object instanceof CrashEvidence)) return false;
    CrashEvidence that = (CrashEvidence) object;
    if (!threads.equals(that.threads)) return false;
    if (!exceptionChain.equals(that.exceptionChain)) return false;
    if (!Preconditions.areEqual(screen, that.screen)) return false;
    // Double.compare counts NaN as equal to itself and tells 0.0 from -0.0, which keeps equals
    // consistent with Double.hashCode.
    if (Double.compare(time, that.time) != 0) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // This is a 31-multiplier chain over threads, exceptionChain, screen and time in that order,
    // with screen folded in by HashCombiner.mix.
    int i = this.threads.hashCode() * 31;
    int a = HashCombiner.mix((this.exceptionChain.hashCode() + i) * 31, this.screen);
    return Double.hashCode(this.time) + a;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("CrashEvidence(threads=");
    sb.append(this.threads);
    sb.append(", exceptionChain=");
    sb.append(this.exceptionChain);
    sb.append(", screen=");
    sb.append(this.screen);
    sb.append(", time=");
    sb.append(this.time);
    sb.append(')');
    return sb.toString();
  }
}
