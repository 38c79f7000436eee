package unnamed;

import java.security.SecureRandom;

import kotlin.jvm.functions.Function0;

/**
 * The pending accept of a ride offer: the booking id and the nonce that the launch intent
 * carries, set and cleared together under this object's lock. nonceFactory makes each nonce.
 */
public final class NonceGenerator {
    public static final SecureRandom random = new SecureRandom();

    public String bookingId;
    public String nonce;
    public final Function0<String> nonceFactory = SecureNonceFunction.instance;
}
