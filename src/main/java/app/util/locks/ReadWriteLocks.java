package app.util.locks;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * <i>Locks</i> on reads or writes.
 *
 */
public class ReadWriteLocks {

  //Read/write locks
  private final ReadWriteLock   w = new ReentrantReadWriteLock();
  /**
   * Both locks come from the same lock w, so readers and writers exclude each other. A thread
   * holding r that asks for r2 waits forever.
   */
  private final Lock r = w.readLock(),
                     r2 = w.writeLock();



  /**
   * Will <b>write</b> <i>lock</i> the scope.
   */
  public final void lockWrite() {
    r2.lock();
  }


  /*
   * Will <b>read lock</b> the scope.
   * Makes it possible for readings to happen in <i>parallel</i>.
   */
  public final void lockRead() {
    r.lock();
  }


  /*
   * Will <b>unlock</b> the <i>reads</i> of the <code>Lock</code>-callee.
   */
  public final void unlockRead() {
    r.unlock();

  }


  /**
   * Will <b>unlock</b> the <i>writes</i> of the <code>Lock</code>-callee.
   */
  public final void unlockWrite() {
    r2.unlock();

  }





}
