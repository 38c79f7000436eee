/*
 * Registers AES-SIV support when the class first loads. The static block builds a map from
 * primitive class to factory, rejecting duplicates, then calls register. A
 * GeneralSecurityException from register is wrapped in ExceptionInInitializerError, so the class
 * fails to load. register always installs the deterministic AEAD wrapper. Unless only FIPS is
 * allowed, it also installs the AES-SIV key manager and its serializers and parsers.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class KeyManagerRegistration {
    static {
        int fieldNumber;
        PrimitiveFactory[] factories = new PrimitiveFactory[]{
                new PrimitiveFactory(BytesCipher.class, 6)
        };
        Map registered = new HashMap();
        int index = 0;
        while (index < factories.length) {
            PrimitiveFactory factory = factories[index];
            Class cls = factory.primitiveClass;

            // A second factory for the same primitive class aborts class loading with an
            // IllegalArgumentException that names that class.
            if (registered.containsKey(cls)) {
                StringBuilder sb = new StringBuilder();
                sb.append("KeyTypeManager constructed with duplicate factories for primitive ");
                sb.append(cls.getCanonicalName());
                String msg = sb.toString();

                throw new IllegalArgumentException(msg);
            }
            registered.put(cls, factory);
            index++;
        }
        if (factories.length > 0) {
            Class firstPrimitive = factories[0].primitiveClass;
        }
        Collections.unmodifiableMap(registered);
        fieldNumber = RegistryConfigProto.CONFIG_NAME_FIELD_NUMBER;

        try {
            register();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public KeyManagerRegistration() {}
    public static void register() throws GeneralSecurityException {
        KeyRegistry.registerPrimitiveWrapper(DeterministicAeadWrapper.INSTANCE);
        // In FIPS-only mode the method returns right after installing the wrapper, so no AES-SIV
        // key manager or serializer is registered.
        if (FipsCheck.useOnlyFips()) {
            return;
        }
        Object shared = KeyTypeManagerImpl.SHARED;
        PrimitiveFactory[] factories = new PrimitiveFactory[]{
                new PrimitiveFactory(BytesCipher.class, 6)
        };
        KeyTypeManagerImpl manager = new KeyTypeManagerImpl(AesSivKeyProto.class, factories, 6);
        KeyRegistry.registerKeyManager(manager, true);
        SerializerEntry keyManager = AesSivRegistry.aesSivKeyManager;
        SerializationRegistry registry = SerializationRegistry.INSTANCE;

        // Four entries go into the shared serialization registry: the parameters serializer and
        // parser, then the key serializer and parser.
        registry.registerParametersSerializer(AesSivRegistry.aesSivKeyManager);
        registry.registerParametersParser(AesSivRegistry.aesSivCatalogue);
        registry.registerKeySerializer(AesSivRegistry.aesSivKeyCreator);
        registry.registerKeyParser(AesSivRegistry.aesSivKeyTemplateBuilder);
    }
}
