package unnamed;

/** Base of the results that say a WebView's content was withheld from capture. */
public abstract class WithheldBase {
}
