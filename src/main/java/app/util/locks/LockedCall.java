package app.util.locks;

import app.functions.Function3;
import app.functions.Function5;

/**
 * Runs calls on a <code>target</code> object while holding
 * a <b>read</b> or a <b>write</b> lock.
 *
 * <br><br>The locks belong to this instance, not to the <code>target</code>
 * itself. Calls run under the read lock may execute in parallel, a call
 * under the write lock runs alone.
 *
 * <br><br>The lock is always released when the call returns or throws.
 *
 * @param <T> type the calls operate on
 */
public class LockedCall<T> {


  private final ReadWriteLocks locks = new ReadWriteLocks();


  /**
   * The <code>object</code> being operated in the <i>protected <br>scope</i>.
   */
  private final Object target;


  /**
   * <b>Initialize</b> the instance with the <code>object</code>
   * it will <i>operate</i> via <b>locks</b>.
   *
   * @param target to operate
   */
  public LockedCall( Object target ) {
    this.target = target;
  }


  /**
   * Will <i>lock the scope</i> for writing and <b>run the call</b>,
   * so it may alter the <i>accessed fields</i>.
   *
   * @param call to lock
   */
  public final <T1, T2> void runUnderWriteLock( Function3<T, T1, T2> call, T1 data1, T2 data2 ) {
    // The lock is taken before the try, so a call that fails to get the lock never reaches the
    // finally block and never releases a lock it does not hold.
    locks.lockWrite();
    try {
      call.apply(target, data1, data2);
    } finally {
      // The lock is released here even when the call throws. Without this, the lock would stay
      // held and every later reader or writer on this instance would block.
      locks.unlockWrite();
    }
  }

  /**
   * Will <i>lock the scope</i> (while running the <code>call</code>),
   * but only disallows the methods <b>altering the scope</b>.
   *
   * <br><br>By that we mean that several <i>reader methods</i> (while
   * on that <i>same instance</i>) can be executed <i>in parallel</i>.
   *
   * @param call to lock
   */
  public final <T1, T2> void runUnderReadLock( Function3<T, T1, T2> call, T1 data1, T2 data2 ) {
    // This waits only while a writer holds the lock. Readers on the same instance share it.
    locks.lockRead();
    try {
      call.apply(target, data1, data2);
    } finally {
      locks.unlockRead();
    }
  }


  /**
   * Runs a call with four arguments under the <b>read lock</b>.
   *
   * @param call to lock
   */
  public final <T1, T2, T3, T4> void runUnderReadLock(Function5<T, T1, T2, T3, T4> call, T1 d1, T2 d2, T3 d3, T4 d4) {
    locks.lockRead();
    try {
      call.apply(target, d1, d2, d3, d4);
    } finally {
      locks.unlockRead();
    }
  }

}
