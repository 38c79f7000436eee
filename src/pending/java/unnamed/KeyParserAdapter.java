/*
 * Routes callbacks from Firebase task chains, Firebase component setup, Data Transport and SQLite
 * cursor code to fixed helpers, with the single kind value chosen at construction deciding which
 * helper each callback uses. Most of the work happens in parse. It takes a serialized key record
 * (type URL, proto bytes, output prefix type and an Integer) and returns a typed key object for
 * one of eight key types, after checking the version, the sizes and the prefix. Each key is built
 * in two steps: first a parameters object, then a key builder that holds those parameters, the raw
 * key bytes and the Integer. The only state is the final kind field, so calls do not depend on one
 * another or on the order in which they are made.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.List;
import java.util.Map;

import me.carda.awesome_notifications.core.databases.SQLitePrimitivesDB;

/**
 * One object serves many single-method interfaces. kind selects the branch each method takes. A
 * method called with a kind it does not list falls through to its last branch, where a cast of the
 * wrong type throws ClassCastException.
 */
public final class KeyParserAdapter implements ProtoParser, ComponentRegistrarProcessor, com.google.android.datatransport.Transformer, Continuation, LibraryVersionComponent.VersionExtractor, SuccessContinuation, CursorReader, ContentValuesBinder2, CursorValueReader {
    /**
     * Every interface method reads this one value, so the meaning of a kind depends on which
     * interface the caller uses. For example, an instance with kind 4 parses AES-GCM keys through
     * parse, but as a Continuation it goes to FcmBroadcastProcessor.c, and as a VersionExtractor
     * it goes to FirebaseCommonRegistrar.a.
     */
    public final int kind;

    /**
     * Kinds 18 and 19 pick their own FirebaseRemoteConfig helper. Every other kind treats obj as a
     * FetchResponse.
     */
    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        int i = this.kind;
        if (i != 18) {
            // Kind 19 is the only kind that expects a ConfigContainer. Kind 18 and, say, kind 0
            // both cast obj to FetchResponse but reach different helpers: g for 18 and f for 0. A
            // mismatched obj fails with ClassCastException before any helper runs.
            return i != 19 ? FirebaseRemoteConfig.f((ConfigFetchHandler.FetchResponse) obj) : FirebaseRemoteConfig.d((ConfigContainer) obj);
        }
        return FirebaseRemoteConfig.g((ConfigFetchHandler.FetchResponse) obj);
    }

    /**
     * Kind 10 goes to b, 11 to f and 12 to d. Any other kind goes to FcmBroadcastProcessor.c.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        int i = this.kind;
        // The ternaries are checked from the outside in. For kind 11, the first test (not 10)
        // passes and the second (not 11) fails, so DefaultFirebaseAppCheck.f receives the task.
        return i != 10 ? i != 11 ? i != 12 ? FcmBroadcastProcessor.c(task) : FcmBroadcastProcessor.d(task) : DefaultFirebaseAppCheck.f(task) : DefaultFirebaseAppCheck.b(task);
    }

    /**
     * kind is fixed here and is never checked against a known set, so unknown values reach the
     * fallback branches.
     */
    public KeyParserAdapter(int i) {
        // No other field exists, so two instances built with the same kind behave identically in
        // every method.
        this.kind = i;
    }

    /**
     * store holds the type URL, retryStore the serialized proto, and counter the OutputPrefixType.
     * The Integer in handles is passed to the key unchanged.
     */
    private final ParsedKey parseChaCha20Poly1305Key(SessionUploader2 sessionUploader2) throws GeneralSecurityException {
        // The type URL check sits outside the try, so a mismatch reaches callers as
        // IllegalArgumentException, not GeneralSecurityException.
        if (!((String) sessionUploader2.store).equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
            throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
        }
        try {
            // Decoding uses an empty extension registry, so proto extensions are not resolved.
            // Malformed bytes raise InvalidProtocolBufferException, which the catch below turns
            // into GeneralSecurityException.
            ChaCha20Poly1305KeyProto parseFrom = ChaCha20Poly1305KeyProto.parseFrom((ByteString) sessionUploader2.retryStore, ExtensionRegistry.empty());
            // Any version other than 0 is rejected before key bytes are read.
            if (parseFrom.getVersion() == 0) {
                // counter must hold an OutputPrefixType. Any other type throws ClassCastException,
                // which the catch below does not handle.
                OutputPrefixType outputPrefixType = (OutputPrefixType) sessionUploader2.counter;
                int ordinal = outputPrefixType.ordinal();
                // Ordinal 1 gives TINK, 2 and 4 give CRUNCHY, and 3 gives NO_PREFIX. Ordinal 0 and
                // anything above 4 yield null and are rejected below.
                PrefixVariant prefixVariant = ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? null : PrefixVariant.CRUNCHY_6 : PrefixVariant.NO_PREFIX_6 : PrefixVariant.CRUNCHY_6 : PrefixVariant.TINK_6;
                if (prefixVariant != null) {
                    byte[] byteArray = parseFrom.getKeyValue().toByteArray();
                    // The prefix variant comes first and the handles Integer last. The key bytes
                    // come from ByteString.toByteArray, which returns a new array, so later
                    // changes to the proto do not reach it.
                    return LegacyKeyAdapter.create(prefixVariant, new KeyBytesHolder(Bytes.copyFrom(byteArray), 29), (Integer) sessionUploader2.handles);
                }
                // The message reports the enum's proto number from getNumber, not the ordinal used
                // for the mapping above.
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
            }
            throw new GeneralSecurityException("Only version 0 keys are accepted");
        } catch (InvalidProtocolBufferException unused) {
            // Only decode failures are converted here. Unlike the AES-CMAC and HMAC cases, an
            // IllegalArgumentException raised while building the key propagates unchanged.
            throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
        }
    }

    /**
     * Kind 14 goes to c, 15 to b and 16 to d. Every other kind goes to a.
     */
    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String extract(Object obj) {
        int i = this.kind;
        // obj must be a Context for every kind. For example, kind 15 calls
        // FirebaseCommonRegistrar.b, and kind 0 or 17 falls through to a.
        return i != 14 ? i != 15 ? i != 16 ? FirebaseCommonRegistrar.a((Context) obj) : FirebaseCommonRegistrar.d((Context) obj) : FirebaseCommonRegistrar.b((Context) obj) : FirebaseCommonRegistrar.c((Context) obj);
    }

    /**
     * Ignores kind and returns the registrar's own component list.
     */
    @Override // com.google.firebase.components.ComponentRegistrarProcessor
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Returns whatever list the registrar supplies, with no filtering or copying.
        return componentRegistrar.getComponents();
    }

    /**
     * Kinds 1 to 7 each parse one key type. Every other value, including 0 and negatives, parses
     * an HMAC key. Each case keeps the same order: check the type URL, parse the proto, require
     * version 0, validate sizes, map the output prefix, then build params before the key that
     * wraps them.
     */
    @Override // unnamed.ProtoParser
    public ParsedKey parse(SessionUploader2 sessionUploader2) throws GeneralSecurityException {
        int i = this.kind;
        switch (i) {
            case 1:
                if (!((String) sessionUploader2.store).equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
                }
                try {
                    AesCmacKeyProto parseFrom = AesCmacKeyProto.parseFrom((ByteString) sessionUploader2.retryStore, ExtensionRegistry.empty());
                    if (parseFrom.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    RequestBuilder requestBuilder = new RequestBuilder(2, false);
                    // Both fields start cleared and tags starts as NO_PREFIX_0. Once the tag size
                    // passes its check, tags is replaced with the variant derived from the prefix
                    // type.
                    requestBuilder.first = null;
                    requestBuilder.second = null;
                    requestBuilder.tags = PrefixVariant.NO_PREFIX_0;
                    // Key size comes from the actual key byte length, so params and key bytes
                    // cannot disagree.
                    requestBuilder.setKeySize(parseFrom.getKeyValue().size());
                    int tagSize = parseFrom.getParams().getTagSize();
                    // Tag size must lie in 10..16 inclusive. For example, 9 or 17 is rejected
                    // here, before the builder sees it.
                    if (tagSize < 10 || 16 < tagSize) {
                        throw new GeneralSecurityException(StringFormatter.withPrefix(tagSize, "Invalid tag size for AesCmacParameters: "));
                    }
                    // second is set only after the range check, so the params builder never
                    // receives an out-of-range tag size from this path.
                    requestBuilder.second = tagSize;
                    // If fromOutputPrefix throws IllegalArgumentException for an unsupported
                    // prefix, the catch below reports it as GeneralSecurityException.
                    requestBuilder.tags = AesCmacVariants.fromOutputPrefix((OutputPrefixType) sessionUploader2.counter);
                    AesCmacParams params = requestBuilder.buildAesCmacParams();
                    // The same builder class is reused for the key. Here first holds the params,
                    // second the key bytes and tags the handles Integer, so field meanings depend
                    // on the builder's role.
                    RequestBuilder keyBuilder = new RequestBuilder(1, false);
                    keyBuilder.second = null;
                    keyBuilder.tags = null;
                    keyBuilder.first = params;
                    byte[] byteArray = parseFrom.getKeyValue().toByteArray();
                    keyBuilder.second = new KeyBytesHolder(Bytes.copyFrom(byteArray), 29);
                    keyBuilder.tags = (Integer) sessionUploader2.handles;
                    return keyBuilder.buildAesCmacKey();
                } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    // The tag-size error is a GeneralSecurityException and is not caught here, so
                    // it reaches the caller with its own message. Only decode and argument errors
                    // are reworded.
                    throw new GeneralSecurityException("Parsing AesCmacKey failed");
                }
            case 2:
                if (!((String) sessionUploader2.store).equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey");
                }
                try {
                    AesCtrHmacAeadKeyProto parseFrom2 = AesCtrHmacAeadKeyProto.parseFrom((ByteString) sessionUploader2.retryStore, ExtensionRegistry.empty());
                    if (parseFrom2.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    ParamsBuilder paramsBuilder = new ParamsBuilder(0);
                    paramsBuilder.aesKeySize = null;
                    paramsBuilder.hmacKeySize = null;
                    paramsBuilder.tagSize = null;
                    paramsBuilder.hashType = null;
                    // prefixVariant starts as NO_PREFIX_2 and is reassigned only for TINK or
                    // CRUNCHY prefixes.
                    PrefixVariant prefixVariant = PrefixVariant.NO_PREFIX_2;
                    paramsBuilder.variant = prefixVariant;
                    int aesKeySize = parseFrom2.getAesKey().getKeyValue().size();
                    // InvalidAlgorithmParameterException extends GeneralSecurityException, so
                    // callers see a size failure under the declared exception type. For example, a
                    // 20-byte AES key is rejected here.
                    if (aesKeySize != 16 && aesKeySize != 24 && aesKeySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(aesKeySize)));
                    }
                    paramsBuilder.aesKeySize = aesKeySize;
                    int hmacKeySize = parseFrom2.getHmacKey().getKeyValue().size();
                    // Only a lower bound is enforced: a 15-byte HMAC key fails, and a 64-byte one
                    // passes.
                    if (hmacKeySize < 16) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; HMAC key must be at least 16 bytes", Integer.valueOf(hmacKeySize)));
                    }
                    paramsBuilder.hmacKeySize = hmacKeySize;
                    int tagSize = parseFrom2.getHmacKey().getParams().getTagSize();
                    // The tag size has a minimum of 10 but no maximum in this method. Any upper
                    // limit is up to buildAesCtrHmacAeadParams.
                    if (tagSize < 10) {
                        throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", Integer.valueOf(tagSize)));
                    }
                    paramsBuilder.tagSize = tagSize;
                    // The hash type comes from the nested HMAC params, the same source as the tag
                    // size.
                    paramsBuilder.hashType = AesCtrHmacHashes.toHashType(parseFrom2.getHmacKey().getParams().getHashType());
                    OutputPrefixType outputPrefixType = (OutputPrefixType) sessionUploader2.counter;
                    int ordinal = outputPrefixType.ordinal();
                    // Ordinal 3 keeps the NO_PREFIX value assigned above. Ordinal 0 and values
                    // beyond 4 are rejected.
                    if (ordinal == 1) {
                        prefixVariant = PrefixVariant.TINK_2;
                    } else if (ordinal == 2 || ordinal == 4) {
                        prefixVariant = PrefixVariant.CRUNCHY_2;
                    } else if (ordinal != 3) {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                    }
                    paramsBuilder.variant = prefixVariant;
                    // Params are built before the key builder, because the key builder takes the
                    // finished params as first.
                    AesCtrHmacAeadParams params = paramsBuilder.buildAesCtrHmacAeadParams();
                    // second holds the AES key bytes and third the HMAC key bytes, in that order.
                    StatsEvents keyBuilder = new StatsEvents(1, false);
                    keyBuilder.second = null;
                    keyBuilder.third = null;
                    keyBuilder.callback = null;
                    keyBuilder.first = params;
                    byte[] aesKeyBytes = parseFrom2.getAesKey().getKeyValue().toByteArray();
                    keyBuilder.second = new KeyBytesHolder(Bytes.copyFrom(aesKeyBytes), 29);
                    byte[] hmacKeyBytes = parseFrom2.getHmacKey().getKeyValue().toByteArray();
                    keyBuilder.third = new KeyBytesHolder(Bytes.copyFrom(hmacKeyBytes), 29);
                    keyBuilder.callback = (Integer) sessionUploader2.handles;
                    return keyBuilder.buildAesCtrHmacAeadKey();
                } catch (InvalidProtocolBufferException unused) {
                    // Only decode failures are reworded here. Size and prefix errors keep their
                    // specific messages.
                    throw new GeneralSecurityException("Parsing AesCtrHmacAeadKey failed");
                }
            case 3:
                if (!((String) sessionUploader2.store).equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
                }
                try {
                    AesEaxKeyProto parseFrom3 = AesEaxKeyProto.parseFrom((ByteString) sessionUploader2.retryStore, ExtensionRegistry.empty());
                    if (parseFrom3.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // The NO_PREFIX default is kept when the ordinal is 3.
                    PrefixVariant prefixVariant2 = PrefixVariant.NO_PREFIX_3;
                    int keySize = parseFrom3.getKeyValue().size();
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    int ivSize = parseFrom3.getParams().getIvSize();
                    // The IV size is the only parameter read from the proto params besides the key
                    // bytes. For example, 12 and 16 pass, and 8 fails.
                    if (ivSize != 12 && ivSize != 16) {
                        throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(ivSize)));
                    }
                    OutputPrefixType outputPrefixType2 = (OutputPrefixType) sessionUploader2.counter;
                    int ordinal2 = outputPrefixType2.ordinal();
                    if (ordinal2 == 1) {
                        prefixVariant2 = PrefixVariant.TINK_3;
                    } else if (ordinal2 == 2 || ordinal2 == 4) {
                        prefixVariant2 = PrefixVariant.CRUNCHY_3;
                    } else if (ordinal2 != 3) {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType2.getNumber());
                    }
                    // The third argument is fixed at 16 rather than read from the proto. Only key
                    // size, IV size and prefix vary.
                    AesEaxParams params = new AesEaxParams(keySize, ivSize, 16, prefixVariant2);
                    RequestBuilder keyBuilder = new RequestBuilder(3, false);
                    keyBuilder.second = null;
                    keyBuilder.tags = null;
                    keyBuilder.first = params;
                    byte[] byteArray = parseFrom3.getKeyValue().toByteArray();
                    keyBuilder.second = new KeyBytesHolder(Bytes.copyFrom(byteArray), 29);
                    keyBuilder.tags = (Integer) sessionUploader2.handles;
                    return keyBuilder.buildAesEaxKey();
                } catch (InvalidProtocolBufferException unused2) {
                    // Any other exception from the builders or conversions propagates unchanged.
                    throw new GeneralSecurityException("Parsing AesEaxcKey failed");
                }
            case 4:
                if (!((String) sessionUploader2.store).equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
                }
                try {
                    AesGcmKeyProto parseFrom4 = AesGcmKeyProto.parseFrom((ByteString) sessionUploader2.retryStore, ExtensionRegistry.empty());
                    if (parseFrom4.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    PrefixVariant prefixVariant3 = PrefixVariant.NO_PREFIX_4;
                    // Unlike the EAX case, no IV size is read from the proto. The key size,
                    // checked against 16, 24 or 32, is the only size taken from the key record.
                    int keySize = parseFrom4.getKeyValue().size();
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    OutputPrefixType outputPrefixType3 = (OutputPrefixType) sessionUploader2.counter;
                    int ordinal3 = outputPrefixType3.ordinal();
                    if (ordinal3 == 1) {
                        prefixVariant3 = PrefixVariant.TINK_4;
                    } else if (ordinal3 == 2 || ordinal3 == 4) {
                        prefixVariant3 = PrefixVariant.CRUNCHY_4;
                    } else if (ordinal3 != 3) {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType3.getNumber());
                    }
                    // Both middle arguments are fixed at 12 and 16. The proto supplies only the
                    // key size and prefix.
                    AesGcmParams params = new AesGcmParams(keySize, 12, 16, prefixVariant3);
                    RequestBuilder keyBuilder = new RequestBuilder(4, false);
                    keyBuilder.second = null;
                    keyBuilder.tags = null;
                    keyBuilder.first = params;
                    byte[] byteArray = parseFrom4.getKeyValue().toByteArray();
                    keyBuilder.second = new KeyBytesHolder(Bytes.copyFrom(byteArray), 29);
                    keyBuilder.tags = (Integer) sessionUploader2.handles;
                    // The key builder follows the same layout as the other AES cases: params, key
                    // bytes, then the handles Integer.
                    return keyBuilder.buildAesGcmKey();
                } catch (InvalidProtocolBufferException unused3) {
                    throw new GeneralSecurityException("Parsing AesGcmKey failed");
                }
            case 5:
                if (!((String) sessionUploader2.store).equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
                }
                try {
                    AesGcmSivKeyProto parseFrom5 = AesGcmSivKeyProto.parseFrom((ByteString) sessionUploader2.retryStore, ExtensionRegistry.empty());
                    if (parseFrom5.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    PrefixVariant prefixVariant4 = PrefixVariant.NO_PREFIX_5;
                    int keySize = parseFrom5.getKeyValue().size();
                    // GCM-SIV accepts only 16 or 32 bytes, unlike the GCM case, which also takes
                    // 24.
                    if (keySize != 16 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    OutputPrefixType outputPrefixType4 = (OutputPrefixType) sessionUploader2.counter;
                    int ordinal4 = outputPrefixType4.ordinal();
                    if (ordinal4 == 1) {
                        prefixVariant4 = PrefixVariant.TINK_5;
                    } else if (ordinal4 == 2 || ordinal4 == 4) {
                        prefixVariant4 = PrefixVariant.CRUNCHY_5;
                    } else if (ordinal4 != 3) {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType4.getNumber());
                    }
                    // The variant has already been mapped, so the constructor receives only a
                    // checked size and a non-null prefix variant.
                    AesGcmSivParams params = new AesGcmSivParams(keySize, prefixVariant4);
                    RequestBuilder keyBuilder = new RequestBuilder(5, false);
                    keyBuilder.second = null;
                    keyBuilder.tags = null;
                    keyBuilder.first = params;
                    byte[] byteArray = parseFrom5.getKeyValue().toByteArray();
                    keyBuilder.second = new KeyBytesHolder(Bytes.copyFrom(byteArray), 29);
                    keyBuilder.tags = (Integer) sessionUploader2.handles;
                    return keyBuilder.buildAesGcmSivKey();
                } catch (InvalidProtocolBufferException unused4) {
                    throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
                }
            case 6:
                if (!((String) sessionUploader2.store).equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters");
                }
                try {
                    AesSivKeyProto parseFrom6 = AesSivKeyProto.parseFrom((ByteString) sessionUploader2.retryStore, ExtensionRegistry.empty());
                    if (parseFrom6.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    int keySize = parseFrom6.getKeyValue().size();
                    // Accepted sizes here are 32, 48 and 64, not the 16, 24 and 32 of the other
                    // AES cases.
                    if (keySize != 32 && keySize != 48 && keySize != 64) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", Integer.valueOf(keySize)));
                    }
                    OutputPrefixType outputPrefixType5 = (OutputPrefixType) sessionUploader2.counter;
                    // An absent prefix type reports "Unable to parse", while a prefix mapped to
                    // null reports "Variant is not set".
                    Map variants = AesSivVariants.BY_OUTPUT_PREFIX;
                    // The prefix is mapped through a lookup table instead of the ordinal checks
                    // used by the other AES cases.
                    if (!variants.containsKey(outputPrefixType5)) {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType5.getNumber());
                    }
                    AesSivVariant variant = (AesSivVariant) variants.get(outputPrefixType5);
                    if (variant == null) {
                        throw new GeneralSecurityException("Variant is not set");
                    }
                    // keySize has already passed the 32, 48 or 64 check, and variant is non-null
                    // at this point.
                    AesSivParams params = new AesSivParams(keySize, variant);
                    RequestBuilder keyBuilder = new RequestBuilder(6, false);
                    keyBuilder.second = null;
                    keyBuilder.tags = null;
                    keyBuilder.first = params;
                    byte[] byteArray = parseFrom6.getKeyValue().toByteArray();
                    keyBuilder.second = new KeyBytesHolder(Bytes.copyFrom(byteArray), 29);
                    keyBuilder.tags = (Integer) sessionUploader2.handles;
                    return keyBuilder.buildAesSivKey();
                } catch (InvalidProtocolBufferException unused5) {
                    throw new GeneralSecurityException("Parsing AesSivKey failed");
                }
            case 7:
                // Delegates with the same record, so the type URL rule and the exception behaviour
                // match that helper.
                return parseChaCha20Poly1305Key(sessionUploader2);
            // Reached by every kind not listed above, not only one dedicated HMAC kind.
            default:
                if (!((String) sessionUploader2.store).equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    HmacKeyProto parseFrom7 = HmacKeyProto.parseFrom((ByteString) sessionUploader2.retryStore, ExtensionRegistry.empty());
                    if (parseFrom7.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    StatsEvents statsEvents = new StatsEvents(6, false);
                    statsEvents.first = null;
                    statsEvents.second = null;
                    statsEvents.third = null;
                    // callback starts as NO_PREFIX_11 and is replaced below with the variant
                    // mapped from the prefix type.
                    statsEvents.callback = PrefixVariant.NO_PREFIX_11;
                    // No size, tag or hash limits are checked in this method. Whatever limits
                    // apply come from buildHmacParams.
                    statsEvents.first = parseFrom7.getKeyValue().size();
                    statsEvents.second = parseFrom7.getParams().getTagSize();
                    statsEvents.third = HmacHashes.toHashTypeName(parseFrom7.getParams().getHashType());
                    // Any IllegalArgumentException from these conversions or the builders is
                    // rethrown below as GeneralSecurityException.
                    statsEvents.callback = HmacHashes.fromOutputPrefix((OutputPrefixType) sessionUploader2.counter);
                    // Any validation failure inside buildHmacParams that surfaces as
                    // IllegalArgumentException is reported as "Parsing HmacKey failed".
                    HmacParams build = statsEvents.buildHmacParams();
                    RequestBuilder keyBuilder = new RequestBuilder(13, false);
                    keyBuilder.second = null;
                    keyBuilder.tags = null;
                    keyBuilder.first = build;
                    byte[] byteArray = parseFrom7.getKeyValue().toByteArray();
                    keyBuilder.second = new KeyBytesHolder(Bytes.copyFrom(byteArray), 29);
                    keyBuilder.tags = (Integer) sessionUploader2.handles;
                    // The key builder gets the params first, then its own copy of the key bytes,
                    // then the handles Integer.
                    return keyBuilder.buildHmacKey();
                } catch (InvalidProtocolBufferException | IllegalArgumentException unused6) {
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
        }
    }

    /**
     * Ignores kind. obj must be a Boolean.
     */
    @Override // unnamed.ContentValuesBinder2
    public void bind(ContentValues contentValues, Object obj) {
        // Passing anything other than a Boolean throws ClassCastException before
        // SQLitePrimitivesDB.f runs.
        SQLitePrimitivesDB.f(contentValues, (Boolean) obj);
    }

    /**
     * Kind 9 goes through DataTransportCrashlyticsReportSender.a, and 21 serializes a PerfMetric.
     * Every other kind serializes a MessagingClientEventExtension.
     */
    @Override
    public Object apply(Object obj) {
        int i = this.kind;
        // The default branch serves most kinds. For example, kind 0 casts obj to
        // MessagingClientEventExtension and returns its serialized bytes, so a PerfMetric passed
        // with kind 0 fails on the cast.
        return i != 9 ? i != 21 ? ((MessagingClientEventExtension) obj).toByteArray() : ((PerfMetric) obj).toByteArray() : DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
    }

    /**
     * Column 1 is the second column, since cursor indices start at 0. Kind 26 reads it as an
     * Integer and all others as a String.
     */
    @Override // unnamed.CursorReader
    public Object read(Cursor cursor) {
        // getInt and getString follow Cursor's own conversion rules for the stored column type.
        // Kind 26 returns a boxed Integer.
        return this.kind != 26 ? cursor.getString(1) : Integer.valueOf(cursor.getInt(1));
    }

    /**
     * Ignores kind. The column index comes from the caller.
     */
    @Override // unnamed.CursorValueReader
    public Object readValue(Cursor cursor, int i) {
        // The value is boxed so it fits the Object return type. The caller must pass a valid
        // column index for this cursor.
        return Integer.valueOf(cursor.getInt(i));
    }
}
