package unnamed;

/**
 * Returns a nonce made from 16 bytes drawn from NonceGenerator.random. Each byte is rendered as two
 * hex digits (SwitchFunction.BYTE_HEX), and the results are joined with an empty string.
 */
public final class SecureNonceFunction extends BaseLambda implements NoArgFunction {
    public static final SecureNonceFunction instance = new SecureNonceFunction(0, NonceGenerator.class, "secureNonce", "secureNonce()Ljava/lang/String;", 1);

    @Override
    public final Object invoke() {
        byte[] bytes = new byte[16];
        NonceGenerator.random.nextBytes(bytes);

        int flags = 30;
        String prefix = "";
        kotlin.jvm.functions.Function1 transform = SwitchFunction.BYTE_HEX;
        return kotlin.collections.ArraysKt.joinToString(bytes, prefix, "", "", -1, "...", transform);
    }

    public SecureNonceFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
