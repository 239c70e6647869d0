package app.buffer.view;

import java.util.concurrent.atomic.AtomicInteger;

import app.arrays.dynamic.ObjectChecks;
import app.dex.io.FileUtil;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ObjectDisposedException;
import app.io.streams.AsyncStream;
import app.io.streams.FileStream;
import lib.common.geometry.OffsetStream;
import engine.api.Provider;
import engine.api.ValueSupplier;
import flags.Pending;
import flags.TaskBase;

/**
 * Forwards every stream call to a wrapped AsyncStream and counts references to it. When a call
 * fails with ObjectDisposedException, it reopens a file-backed stream and retries.
 */
public final class RefCountedStream extends AsyncStream implements Provider, ValueSupplier {
   private final boolean closeStream;
   private final Object lock;
   private final AtomicInteger refCount;
   private AsyncStream stream;
   private boolean disposed;

   public RefCountedStream(AsyncStream stream0, boolean closeStream0) {
      // The count starts at 1 for the creator. Dispose never lowers it, so decrementRefCount must
      // bring it to 0 before close or dispose actually takes effect.
      this.refCount = new AtomicInteger(1);
      if (stream0 == null) {
         throw new ArgumentNullException("stream");
      } else {
         this.stream = stream0;
         // If the inner stream supplies its own lock, it is shared here, so every wrapper of that
         // stream synchronizes on one monitor.
         this.lock = findLock(stream0, new Object());
         this.closeStream = closeStream0;
      }
   }

   private void checkNotDisposed() {
      if (this.disposed) {
         throw new ObjectDisposedException(TypeUtil.getType(this).getName());
      }
   }

   public static Object findLock(AsyncStream stream, Object defaultLock) {
      ValueSupplier supplier = ObjectChecks.as(stream, ValueSupplier.class);
      return supplier != null ? supplier.getValue() : defaultLock;
   }

   /**
    * A stream that supplies no lock gets a new Object on each call, so two calls never share a
    * monitor.
    */
   public static Object lockOf(AsyncStream stream) {
      return findLock(stream, new Object());
   }

   // Replaces a disposed file stream with a freshly opened one on the same path.
   private boolean reopenStream() {
      synchronized (this.lock) {
         RefCountedStream[] wrapper = new RefCountedStream[1];
         // Starting from this, findWrapper always stops at this writer itself, so the path comes
         // from the current inner stream.
         if (findWrapper(this, wrapper)) {
            FileStream fs = ObjectChecks.as(wrapper[0].stream, FileStream.class);
            if (fs != null) {
               // Only a FileStream can be reopened. Any other stream returns false and the caller
               // rethrows.
               this.stream = FileUtil.open(fs.getPath(), 3, 1, 1);
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Walks down through nested OffsetStreams to the first RefCountedStream. If none is found, or
    * the input is null, it falls back to the StreamPool lookup on the original argument.
    */
   public static RefCountedStream ofStream(AsyncStream stream) {
      RefCountedStream result = null;
      AsyncStream target = stream;

      while(target != null) {
         if (ObjectChecks.is(target, OffsetStream.class)) {
            target = ObjectChecks.as(target, OffsetStream.class).getStream();
         } else {
            if (ObjectChecks.is(target, RefCountedStream.class)) {
               result = (RefCountedStream)target;
               break;
            }

            target = null;
         }
      }

      return result == null ? StreamPool.getInstance().find(stream) : result;
   }

   /**
    * Same walk as ofStream, but the answer goes into result[0], which therefore needs length at
    * least 1. A null, or a stream that is neither kind, yields null and false.
    */
   public static boolean findWrapper(Object obj, RefCountedStream[] result) {
      while(true) {
         Object target = obj;
         if (obj == null) {
            result[0] = null;
            return false;
         }

         if (ObjectChecks.is(obj, OffsetStream.class)) {
            target = ObjectChecks.as(obj, OffsetStream.class).getStream();
         } else {
            if (ObjectChecks.is(obj, RefCountedStream.class)) {
               result[0] = (RefCountedStream)obj;
               return true;
            }

            target = null;
         }

         obj = target;
      }
   }

   @Override
   public final void setLength(long value) {
      // Disposal is checked again on every pass, so a retry after reopening never runs on a
      // disposed writer. The loop ends on success or when reopening fails.
      while(true) {
         this.checkNotDisposed();

         try {
            this.stream.setLength(value);
            return;
         } catch (ObjectDisposedException e) {
            if (!this.reopenStream()) {
               throw e;
            }
         }
      }
   }

   @Override
   public final Object getValue() {
      return findLock(this.stream, this.lock);
   }

   @Override
   public final void flush() {
      while(true) {
         this.checkNotDisposed();

         try {
            this.stream.flush();
            return;
         } catch (ObjectDisposedException e) {
            if (!this.reopenStream()) {
               throw e;
            }
         }
      }
   }

   @Override
   public final Pending beginWrite(
      byte[] buffer, int offset, int count, TaskBase callback, Object state
   ) {
      // There is no reopen-and-retry for the async calls. An ObjectDisposedException from the
      // inner stream reaches the caller directly.
      this.checkNotDisposed();
      return this.stream.beginWrite(buffer, offset, count, callback, state);
   }

   @Override
   public final Pending beginRead(byte[] buffer, int offset, int count, TaskBase callback, Object state) {
      this.checkNotDisposed();
      return this.stream.beginRead(buffer, offset, count, callback, state);
   }

   @Override
   public final boolean canWrite() {
      while(true) {
         this.checkNotDisposed();

         boolean result;
         try {
            result = this.stream.canWrite();
         } catch (ObjectDisposedException e) {
            if (this.reopenStream()) {
               continue;
            }

            throw e;
         }

         return result;
      }
   }

   @Override
   public final long getLength() {
      while(true) {
         this.checkNotDisposed();

         long result;
         try {
            result = this.stream.getLength();
         } catch (ObjectDisposedException e) {
            if (this.reopenStream()) {
               continue;
            }

            throw e;
         }

         return result;
      }
   }

   @Override
   public final int endRead(Pending asyncResult) {
      this.checkNotDisposed();
      return this.stream.endRead(asyncResult);
   }

   public final int incrementRefCount() {
      return this.refCount.incrementAndGet();
   }

   @Override
   public final void close() {
      this.dispose();
   }

   @Override
   public final void write(byte[] buffer, int offset, int count) {
      while(true) {
         this.checkNotDisposed();

         try {
            this.stream.write(buffer, offset, count);
            return;
         } catch (ObjectDisposedException e) {
            if (!this.reopenStream()) {
               throw e;
            }
         }
      }
   }

   @Override
   public final void dispose() {
      this.releaseHandle(true);
   }

   @Override
   protected final void finalize() {
      // If the writer is already disposed, releaseHandle returns at its own check without doing
      // anything.
      this.releaseHandle(!this.disposed);
   }

   @Override
   public final int readByte() {
      while(true) {
         this.checkNotDisposed();

         int result;
         try {
            result = this.stream.readByte();
         } catch (ObjectDisposedException e) {
            if (this.reopenStream()) {
               continue;
            }

            throw e;
         }

         return result;
      }
   }

   @Override
   public final long seek(long offset, int origin) {
      while(true) {
         this.checkNotDisposed();

         long result;
         try {
            result = this.stream.seek(offset, origin);
         } catch (ObjectDisposedException e) {
            if (this.reopenStream()) {
               continue;
            }

            throw e;
         }

         return result;
      }
   }

   @Override
   public final boolean canSeek() {
      while(true) {
         this.checkNotDisposed();

         boolean result;
         try {
            result = this.stream.canSeek();
         } catch (ObjectDisposedException e) {
            if (this.reopenStream()) {
               continue;
            }

            throw e;
         }

         return result;
      }
   }

   public final boolean isDisposed() {
      return this.disposed;
   }

   @Override
   public final void endWrite(Pending asyncResult) {
      this.checkNotDisposed();
      this.stream.endWrite(asyncResult);
   }

   @Override
   public final void writeByte(byte value) {
      while(true) {
         this.checkNotDisposed();

         try {
            this.stream.writeByte(value);
            return;
         } catch (ObjectDisposedException e) {
            if (!this.reopenStream()) {
               throw e;
            }
         }
      }
   }

   @Override
   public final int read(byte[] buffer, int offset, int count) {
      while(true) {
         this.checkNotDisposed();

         int result;
         try {
            result = this.stream.read(buffer, offset, count);
         } catch (ObjectDisposedException e) {
            if (this.reopenStream()) {
               continue;
            }

            throw e;
         }

         return result;
      }
   }

   @Override
   public final long getPosition() {
      while(true) {
         this.checkNotDisposed();

         long result;
         try {
            result = this.stream.getPosition();
         } catch (ObjectDisposedException e) {
            if (this.reopenStream()) {
               continue;
            }

            throw e;
         }

         return result;
      }
   }

   @Override
   public final boolean canRead() {
      while(true) {
         this.checkNotDisposed();

         boolean result;
         try {
            result = this.stream.canRead();
         } catch (ObjectDisposedException e) {
            if (this.reopenStream()) {
               continue;
            }

            throw e;
         }

         return result;
      }
   }

   @Override
   public final AsyncStream getSource() {
      return this.stream;
   }

   public final AsyncStream getStream() {
      return this.stream;
   }

   public final Object getLockObject() {
      return this.getValue();
   }

   public final Object getSyncRoot() {
      return this.getValue();
   }

   public final int decrementRefCount() {
      return this.refCount.decrementAndGet();
   }

   // The wrapped stream is only released once no references remain.
   @Override
   protected final void releaseHandle(boolean disposing) {
      // Locks the same monitor as getValue. The nested block re-enters it, which Java monitors
      // allow.
      synchronized (this.getValue()) {
         if (!this.disposed) {
            try {
               if (disposing) {
                  synchronized (this.getValue()) {
                     // The pool release happens on every disposing call, even while references
                     // remain.
                     StreamPool.getInstance().release(this);
                     // The inner stream is closed only when this writer owns it (closeStream) and
                     // no references remain. Otherwise it stays open for the other holders.
                     if (this.stream != null && !this.disposed && this.refCount.get() <= 0) {
                        if (this.closeStream) {
                           this.stream.dispose();
                        }

                        this.stream = null;
                     }
                  }
               }
            } finally {
               // Set in finally so the flag is updated even if the release throws. While the count
               // is above 0 the writer stays usable.
               this.disposed = this.refCount.get() <= 0;
            }
         }
      }
   }

   @Override
   public final void setPosition(long value) {
      while(true) {
         this.checkNotDisposed();

         try {
            this.stream.setPosition(value);
            return;
         } catch (ObjectDisposedException e) {
            if (!this.reopenStream()) {
               throw e;
            }
         }
      }
   }

   /**
    * Two chunks are equal when they share a file path or wrap equal streams. A FileStream must
    * report a non-null path, or the hash line throws.
    */
   public static class StreamKey {
      public final AsyncStream stream;
      String path;
      private int hash;

      StreamKey(AsyncStream stream) {
         if (stream == null) {
            throw new ArgumentNullException("stream");
         } else {
            this.stream = stream;
            if (stream instanceof FileStream) {
               this.path = ((FileStream)stream).getPath();
               this.hash = this.path.hashCode();
            } else {
               this.hash = stream.hashCode();
            }
         }
      }

      @Override
      public boolean equals(Object obj) {
         if (!(obj instanceof StreamKey)) {
            return false;
         } else {
            StreamKey o = (StreamKey)obj;
            // A path match is tried first, so two distinct FileStream objects on one path compare
            // equal.
            return this.path != null && this.path.equals(o.path) || this.stream.equals(o.stream);
         }
      }

      @Override
      public int hashCode() {
         return this.hash;
      }
   }
}
