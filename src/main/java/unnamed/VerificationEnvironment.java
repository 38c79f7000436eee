package unnamed;

/** The environment part of a verification request. */
public final class VerificationEnvironment {
    public final EnvironmentValue value;

    public VerificationEnvironment(EnvironmentValue value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "VerificationEnvironment(value=" + this.value + ")";
    }
}
