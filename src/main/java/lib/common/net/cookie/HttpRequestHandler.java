/*
 * Holds the state of one request to a URI of the required scheme and drives two asynchronous
 * steps, each completing a ResultFuture whose value is the handler itself. completeResponse, once
 * a send or receive has started, waits until cancelPending signals, then lazily builds the
 * response connection. completeRequestStream lazily builds the request stream and marks sending as
 * started. Failures reach the future as its result through queueSpawnTask rather than as thrown
 * exceptions.
 */
package lib.common.net.cookie;

import app.array.ArgumentOutOfRangeException2;
import app.array.CookieValue;
import app.runtime.core.compat.lib.system.Host;
import app.array.SystemException;
import app.files.stream.AsyncStream;
import app.threading.ManualResetEvent;
import app.threading.ParameterizedAction;
import app.threading.ResettableEvent;
import app.threading.WaitHandleBase;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequestHandler extends NumberFormatter {
   ManualResetEvent pendingState;
   boolean useDirect;
   AbstractTask connection;
   AsyncStream pooledConnection;
   boolean sendStarted;
   boolean receiveStarted;
   private static ParameterizedAction pointFactory = new ForwardingConsumer();
   private static ParameterizedAction fallbackFactory = new Row();
   private static final List<String> safeMethods = Arrays.asList(new String[]{"GET", "CONNECT", "HEAD"});
   private String method;
   private int bufferSize;
   private AtomicInteger activeCount;
   Host uri;
   int phase;
   private HeaderCollection state;

   /**
    * Completes the future with a FontNameComparator built from the error's message and the error
    * itself, so callers receive the failure as the result.
    */
   static void queueSpawnTask(ResultFuture future, SystemException error) {
      future.setResult(new FontNameComparator(error.getMessage(), error));
   }

   /**
    * A failure after the future has already completed cannot be delivered through it, so it is
    * rethrown wrapped in a SystemException.
    */
   static void runHandler(ResultFuture future, Throwable error) {
      if (future.isCompleted()) {
         throw new SystemException(error);
      }
   }

   static void completeResponse(Object context) {
      ResultFuture future = (ResultFuture)context;
      HttpRequestHandler request = (HttpRequestHandler)future.getValue();
      // The flags are checked again under the lock because cancelPending clears sendStarted under
      // the same lock; the fresh unsignalled event is then awaited until cancelPending sets it.
      if (request.receiveStarted || request.sendStarted) {
         synchronized(request) {
            if (request.receiveStarted || request.sendStarted) {
               request.pendingState = new ManualResetEvent(false);
            }
         }
      }

      WaitHandleBase pending = request.pendingState;
      if (pending != null) {
         pending.await();
      }

      try {
         if (request.connection == null) {
            request.connection = new ContentStream(request, request.uri, request.phase, !request.useDirect);
         }
      } catch (SystemException e) {
         queueSpawnTask(future, e);
         return;
      }

      future.setResult(request.connection);
   }

   static void completeRequestStream(Object context) {
      ResultFuture future = (ResultFuture)context;
      HttpRequestHandler request = (HttpRequestHandler)future.getValue();
      SystemException failure;
      try {
         // Only the first call creates the stream, moves phase from 1 to 2 and completes the
         // future; a later call returns without touching the future.
         if (request.pooledConnection == null) {
            RequestStream stream = new RequestStream(request, request.uri.getAddress(), 2, 2, 1);
            request.pooledConnection = stream;
            request.phase = 2;
            request.sendStarted = true;
            future.setResult(stream);
         }

         return;
      } catch (Exception e) {
         runHandler(future, e);
         failure = new SystemException(e);
      } catch (OutOfMemoryError e) {
         runHandler(future, e);
         failure = new SystemException(e);
      } catch (StackOverflowError e) {
         runHandler(future, e);
         failure = new SystemException(e);
      }

      queueSpawnTask(future, failure);
   }

   protected final void cancelPending() {
      synchronized(this) {
         // Clears sendStarted under the lock that completeResponse checks it with, then wakes any
         // thread waiting there.
         this.sendStarted = false;
         ResettableEvent pending = this.pendingState;
         if (pending != null) {
            pending.set();
         }
      }
   }

   protected final boolean isActive() {
      return this.activeCount.get() != 0;
   }

   protected HttpRequestHandler(Host uri) {
      this.method = "GET";
      this.bufferSize = 100000;
      this.activeCount = new AtomicInteger();
      // A URI whose scheme differs from CookieValue.SCHEME is rejected; otherwise phase starts at
      // 1, which completeRequestStream later advances to 2.
      if (!uri.getScheme().equals(CookieValue.SCHEME)) {
         throw new ArgumentOutOfRangeException2("uri");
      } else {
         this.uri = uri;
         this.phase = 1;
         this.state = new HeaderCollection(9);
      }
   }
}
