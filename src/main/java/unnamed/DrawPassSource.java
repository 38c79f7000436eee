package unnamed;

/** Where a capture gets its draw passes from (CaptureOptions.drawPassProvider). */
public interface DrawPassSource {
}
