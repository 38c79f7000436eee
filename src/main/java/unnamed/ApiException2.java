package unnamed;

/** A capture failure that reports a short reason code (e.g. "flutter_idle"). */
public interface ApiException2 {
    String getCode();
}
