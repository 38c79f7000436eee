/*
 * Saved state of a suspended FileDataWriter.writeToFile call, holding the primary and temporary
 * output streams across suspension points.
 */
package unnamed;

import java.io.FileOutputStream;

public final class FileWriteContinuation
        extends AbstractContinuation
{
    public final FileDataWriter owner;
    public FileOutputStream primaryStream;
    public FileOutputStream tempStream;
    public Object result;
    public int label;
    
    public FileWriteContinuation(final FileDataWriter owner, final AbstractContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        // Sets label's sign bit, then re-enters writeToFile with this object, which carries
        // result.
        this.label |= Integer.MIN_VALUE;
        return this.owner.writeToFile(null, Coroutines.toKotlin(this));
    }
}
