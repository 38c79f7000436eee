package unnamed;

/** The parameters of a key type, without the key material. */
public abstract class ParametersBase {
}
