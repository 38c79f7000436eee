package unnamed;

/**
 * Holds a waiting thread and a pointer to the next waiter to form a linked list.
 */
public final class Waiter {
  
  /**
   * Shared instance that records no thread.
   */
  public static final Waiter NONE = new Waiter(0);

  
  public volatile Thread thread;
  
  public volatile Waiter next;

  
  /**
   * The calling thread is stored through the atomic helper, not by a plain field write.
   */
  public Waiter() {
    AsyncFuture.ATOMIC_HELPER.setThread(this, Thread.currentThread());
  }

  // Creates an entry without recording a thread
  public Waiter(int i) {}
}
