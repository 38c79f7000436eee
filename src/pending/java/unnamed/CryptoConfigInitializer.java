/*
 * Fills shared registries with key managers, key manager factories, key templates for the AEAD,
 * MAC, signature and hybrid kinds, and primitive parsers. It first adds a primary set and then,
 * unless FIPS-only mode is on, a legacy set. The static initialiser runs this work when the class
 * is loaded, and registerConfigs can also be called directly. The class keeps no state of its own;
 * every change lands in the registry singletons.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

public abstract class CryptoConfigInitializer {
    /**
     * The FIPS check comes after the primary manager, templates and parser are registered. In
     * restricted mode, the legacy factory, templates and parser are never added.
     */
    public static void registerConfigs() throws GeneralSecurityException {
        // The proto and legacy key managers are registered unconditionally, even in FIPS-only
        // mode; the FIPS check gates only the later legacy factory, templates and parser.
        KeyManagerRegistry.registerKeyManager(ProtoKeyInitializer.keyManager);
        KeyManagerRegistry.registerKeyManager(LegacyKeyInitializer.keyManager);

        KeyManagerRegistry.registerKeyManagerFactory(new KeyTypeFactory(), true);

        TemplateEntry firstTemplate = KeyTemplates.aeadTemplate;
        KeyTypeRegistry.instance.addAeadTemplate(KeyTemplates.aeadTemplate);
        KeyTypeRegistry.instance.addMacTemplate(KeyTemplates.macTemplate);
        KeyTypeRegistry.instance.addSignatureTemplate(KeyTemplates.signatureTemplate);
        KeyTypeRegistry.instance.addHybridTemplate(KeyTemplates.hybridTemplate);

        PrimitiveRegistry.instance.register(KeyTypeFactory.primaryParser);
        if (FipsCheck.useOnlyFips()) {
            return;
        }
        // Unlike the primary factory, which uses the no-argument constructor, the legacy factory
        // is built for LegacyKeyProto from one ManagerEntry for NullImpl.
        ManagerEntry[] legacyEntries = {new ManagerEntry(NullImpl.class, 0)};
        KeyManagerRegistry.registerKeyManagerFactory(
                new KeyTypeFactory(LegacyKeyProto.class, legacyEntries, 0), true);
        KeyTypeRegistry.instance.addAeadTemplate(LegacyKeyTemplates.aeadTemplate);
        KeyTypeRegistry.instance.addMacTemplate(LegacyKeyTemplates.macTemplate);
        KeyTypeRegistry.instance.addSignatureTemplate(LegacyKeyTemplates.signatureTemplate);
        KeyTypeRegistry.instance.addHybridTemplate(LegacyKeyTemplates.hybridTemplate);
        PrimitiveRegistry.instance.register(KeyTypeFactory.legacyParser);
    }

    static {
        // Class initialisation runs registerConfigs once. A GeneralSecurityException becomes
        // ExceptionInInitializerError, after which this class cannot be initialised again in the
        // process.
        ManagerEntry[] managerEntryArr = {new ManagerEntry(NullImpl.class, 8)};
        // Entries are keyed by primitive class, so a second entry for the same class throws
        // IllegalArgumentException.
        HashMap hashMap = new HashMap();
        ManagerEntry managerInfo = managerEntryArr[0];
        Class primitiveClass = managerInfo.primitiveClass;
        if (hashMap.containsKey(primitiveClass)) {
            throw new IllegalArgumentException("KeyTypeManager constructed with duplicate factories for primitive " + primitiveClass.getCanonicalName());
        }
        hashMap.put(primitiveClass, managerInfo);
        Class firstPrimitiveClass = managerEntryArr[0].primitiveClass;
        Collections.unmodifiableMap(hashMap);
        int i = ProtoConstants.CONFIG_NAME_FIELD_NUMBER;
        try {
            // Registration runs only after the entry map is built, so a duplicate primitive stops
            // initialisation before any registry is touched.
            registerConfigs();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
