package unnamed;

import java.security.GeneralSecurityException;

/** Parses one key type from its proto serialization (Tink's key parser). */
public interface ProtoParser {
    ParsedKey parse(SessionUploader2 serialization) throws GeneralSecurityException;
}
