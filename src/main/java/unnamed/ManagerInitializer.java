package unnamed;

/**
 * Builds the lazy values of a VerificationManager. Kind 0 gives the upload settings of the SDK
 * state (a fresh UploadSettings when there are none yet); kind 1 gives the ConfigChecker that
 * reports a configuration error before any verification.
 */
public final class ManagerInitializer implements Supplier {
    public final VerificationManager manager;
    public final int kind;

    public ManagerInitializer(VerificationManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (this.kind == 0) {
            UploadSettings settings = AppHelper.getCoordinator().getUploadSettings();
            return settings == null ? new UploadSettings() : settings;
        }
        return new ConfigChecker(this.manager.context);
    }
}
