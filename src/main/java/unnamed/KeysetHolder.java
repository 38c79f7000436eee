package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

/**
 * Kind 19: a keyset being built, to which keys made from templates are added. Kind 8: a reader of
 * a serialized encrypted keyset. Made with a registry, it is the manager of the keyset that the
 * registry read or created (its attachListener), sharing that keyset.
 */
public final class KeysetHolder {
    /** Held while a stored keyset is read, created or written. */
    public static final Object lock = new Object();

    private static final SecureRandom RANDOM = new SecureRandom();

    public final ProtoBuilder keysetBuilder;
    public final InputStream inputStream;
    public final int kind;

    public KeysetHolder(ProtoBuilder keysetBuilder, int kind) {
        this.keysetBuilder = keysetBuilder;
        this.inputStream = null;
        this.kind = kind;
    }

    public KeysetHolder(InputStream inputStream, int kind) {
        this.keysetBuilder = null;
        this.inputStream = inputStream;
        this.kind = kind;
    }

    public KeysetHolder(SensitiveViewRegistryImpl registry) {
        KeysetHolder manager = (KeysetHolder) registry.attachListener;
        this.keysetBuilder = manager.keysetBuilder;
        this.inputStream = null;
        this.kind = manager.kind;
    }

    /** The keyset as built so far. */
    public final synchronized KeysetHandleWrapper keysetHandle() {
        return KeysetHandleWrapper.fromKeyset((KeysetProto) this.keysetBuilder.build());
    }

    /** Adds an enabled key made from template under a new id; the primary key is unchanged. */
    public final synchronized KeysetHolder add(KeyTemplate template) throws GeneralSecurityException {
        KeysetProto.KeyData keyData = newKeyData(template);
        ProtoBuilder keyBuilder = KeysetProto.Key.newBuilder();
        keyBuilder.copyOnWrite();
        KeysetProto.Key.setKeyData((KeysetProto.Key) keyBuilder.instance, keyData);
        keyBuilder.copyOnWrite();
        KeysetProto.Key.setKeyId((KeysetProto.Key) keyBuilder.instance, newKeyId());
        keyBuilder.copyOnWrite();
        KeysetProto.Key.setStatus((KeysetProto.Key) keyBuilder.instance, PayloadStatus.ENABLED);
        keyBuilder.copyOnWrite();
        KeysetProto.Key.setOutputPrefixType((KeysetProto.Key) keyBuilder.instance, template.outputPrefixType);
        KeysetProto.Key key = (KeysetProto.Key) keyBuilder.build();
        this.keysetBuilder.copyOnWrite();
        KeysetProto.addKey((KeysetProto) this.keysetBuilder.instance, key);
        return this;
    }

    /** Kind 8: the encrypted keyset in the stream. */
    public final EncryptedKeysetProto readEncrypted() throws IOException {
        return EncryptedKeysetProto.parseFromBytes(this.inputStream.readAllBytes(), ExtensionRegistry.empty());
    }

    /** A random positive id that no key of the keyset has yet. */
    private int newKeyId() {
        KeysetProto keyset = (KeysetProto) this.keysetBuilder.instance;
        while (true) {
            int keyId = RANDOM.nextInt() & 0x7fffffff;
            if (keyId == 0) {
                continue;
            }
            boolean used = false;
            for (int i = 0; i < keyset.getKeyCount(); i++) {
                if (keyset.getKey(i).keyId() == keyId) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return keyId;
            }
        }
    }

    /**
     * New symmetric key material for the template's key type: a serialized key of that type
     * (version 0) holding fresh random key bytes, as many as its key format asks.
     */
    private static KeysetProto.KeyData newKeyData(KeyTemplate template) throws GeneralSecurityException {
        int keySize;
        int keyValueField;
        switch (template.typeUrl) {
            case "type.googleapis.com/google.crypto.tink.AesGcmKey":
                // AesGcmKeyFormat: key_size is field 2; AesGcmKey: key_value is field 3.
                keySize = formatKeySize(template.value, 2);
                keyValueField = 3;
                break;
            case "type.googleapis.com/google.crypto.tink.AesSivKey":
                // AesSivKeyFormat: key_size is field 1; AesSivKey: key_value is field 2.
                keySize = formatKeySize(template.value, 1);
                keyValueField = 2;
                break;
            case "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key":
                keySize = 32;
                keyValueField = 3;
                break;
            case "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key":
                keySize = 32;
                keyValueField = 2;
                break;
            default:
                throw new GeneralSecurityException("No key manager found for key type " + template.typeUrl);
        }
        byte[] keyValue = new byte[keySize];
        RANDOM.nextBytes(keyValue);
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        key.write((keyValueField << 3) | 2);
        writeVarint(key, keySize);
        key.write(keyValue, 0, keyValue.length);
        byte[] serializedKey = key.toByteArray();

        ProtoBuilder keyData = KeysetProto.KeyData.newBuilder();
        keyData.copyOnWrite();
        KeysetProto.KeyData.setTypeUrl((KeysetProto.KeyData) keyData.instance, template.typeUrl);
        keyData.copyOnWrite();
        KeysetProto.KeyData.setValue((KeysetProto.KeyData) keyData.instance, ByteString.c(0, serializedKey.length, serializedKey));
        keyData.copyOnWrite();
        // SYMMETRIC
        KeysetProto.KeyData.setKeyMaterialType((KeysetProto.KeyData) keyData.instance, 2);
        return (KeysetProto.KeyData) keyData.build();
    }

    /** The varint field keySizeField of a serialized key format. */
    private static int formatKeySize(byte[] format, int keySizeField) throws GeneralSecurityException {
        CodedInput input = new CodedInput(format, 0, format.length);
        int keySize = 0;
        try {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                int wireType = tag & 7;
                if (tag >>> 3 == keySizeField && wireType == 0) {
                    keySize = (int) input.readVarint64();
                } else if (wireType == 0) {
                    input.readVarint64();
                } else if (wireType == 1) {
                    input.readFixed64();
                } else if (wireType == 2) {
                    input.readBytes();
                } else if (wireType == 5) {
                    input.readFixed32();
                } else {
                    throw InvalidProtocolBufferException.f();
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("invalid key format", e);
        }
        return keySize;
    }

    private static void writeVarint(ByteArrayOutputStream out, int value) {
        while ((value & ~0x7f) != 0) {
            out.write((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
