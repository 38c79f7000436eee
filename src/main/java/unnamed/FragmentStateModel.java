package unnamed;

/** The view model that keeps a fragment manager's state across configuration changes. */
public final class FragmentStateModel extends ViewModel {
    public final boolean stateAutomaticallySaved;

    public FragmentStateModel(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
