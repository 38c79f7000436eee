package unnamed;

/** The link between a parent job and one child: the child's cancellation is reported through it. */
public interface ChildLink extends Disposable {
    SessionHandle getParent();

    boolean childCancelled(Throwable cause);
}
