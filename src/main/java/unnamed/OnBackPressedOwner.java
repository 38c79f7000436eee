package unnamed;

/**
 * LifecycleOwner that also exposes the dispatcher handling back presses.
 */
public interface OnBackPressedOwner extends LifecycleOwner, DispatchGate {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
