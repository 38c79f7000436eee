/*
 * Single-method contract that maps one UploadSession to another.
 */
package unnamed;

public interface Transformer {
    UploadSession apply2(UploadSession session);
}
