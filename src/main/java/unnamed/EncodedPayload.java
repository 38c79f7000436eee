/*
 * Holds one encoded payload with its raw form, key id, status, prefix type, primitive set id,
 * ciphertext and plan, all fixed at construction. The key id array is copied, so later changes to
 * the caller's array do not reach it, and a null key id throws NullPointerException; every other
 * reference is stored as given.
 */
package unnamed;

import java.util.Arrays;

public final class EncodedPayload {
  public final Object _payload;
  public final Object _rawPayload;
  public final byte[] _encodedKeyId;
  public final PayloadStatus _status;
  public final OutputPrefixType _prefixType;
  public final int _primitiveSetId;
  public final String _ciphertext;
  public final ViewUtils2 _plan;

  public EncodedPayload(Object payload, Object rawPayload, byte[] encodedKeyId, PayloadStatus status, OutputPrefixType prefixType, int primitiveSetId, String ciphertext, ViewUtils2 plan) {
    this._payload = payload;
    this._rawPayload = rawPayload;
    this._encodedKeyId = Arrays.copyOf(encodedKeyId, encodedKeyId.length);
    this._status = status;
    this._prefixType = prefixType;
    this._primitiveSetId = primitiveSetId;
    this._ciphertext = ciphertext;
    this._plan = plan;
  }
}
