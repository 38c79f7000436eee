/*
 * Passes its fragment and label straight to TargetBase and adds nothing else.
 */
package unnamed;

public final class ErrorDetail extends TargetBase {
    public ErrorDetail(Fragment fragment, String label) {
        super(fragment, label);
    }
}
