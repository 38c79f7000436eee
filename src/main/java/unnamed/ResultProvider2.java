/*
 * A SessionHandle that also exposes a result and runs a suspend lambda through process.
 */
package unnamed;

public interface ResultProvider2 extends SessionHandle {
    Object getResult();

    Object process(SuspendLambda block);
}
