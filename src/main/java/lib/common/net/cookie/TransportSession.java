package lib.common.net.cookie;

import app.array.Awaiter;
import app.array.NotSupportedException;
import app.array.StringUtil;
import app.files.stream.AsyncStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The stream of one request on its connection. What is written is kept until the request
 * headers are sent and then goes out as the body; reads give the response as the connection
 * receives it.
 */
final class TransportSession extends AsyncStream {
   final ViewerPreferences connection;
   final CompressionException request;
   /** The response read has started. */
   boolean ready;
   /** The body has been written. */
   boolean finished;
   /** The body is sent chunked, so no length is known when the headers go out. */
   boolean closeOnEnd;
   private boolean headersSent;
   private boolean requestWritten;
   private final ByteArrayOutputStream writeBuffer = new ByteArrayOutputStream();

   TransportSession(ViewerPreferences connection, CompressionException request) {
      this.connection = connection;
      this.request = request;
   }

   static void setReady(TransportSession session, boolean ready) {
      session.ready = ready;
   }

   /** Marks the request as written: nothing more goes out as its body. */
   static void access$8800(TransportSession session, boolean written) {
      session.requestWritten = written;
   }

   final boolean isCompleted() {
      return this.finished;
   }

   /**
    * Sends the request headers: the request line, Host and, when setLength is set and the body is
    * not chunked, the length of the kept body. Returns false when they were already sent;
    * otherwise result completes once they are written.
    */
   static boolean tryAcquire(TransportSession session, CompletableCall result, boolean setLength) {
      if (session.headersSent) {
         return false;
      }
      session.headersSent = true;
      if (setLength && !session.closeOnEnd) {
         session.request.contentLength = session.writeBuffer.size();
      }
      String path = session.request.getHost().getPath();
      StringBuilder head = new StringBuilder();
      head.append(session.request.method).append(' ').append(StringUtil.isNullOrEmpty(path) ? "/" : path).append(" HTTP/1.1\r\n");
      head.append("Host: ").append(session.request.getHost().getAuthority()).append("\r\n");
      if (session.closeOnEnd) {
         head.append("Transfer-Encoding: chunked\r\n");
      } else if (session.request.contentLength >= 0) {
         head.append("Content-Length: ").append(session.request.contentLength).append("\r\n");
      }
      head.append("\r\n");
      byte[] bytes = head.toString().getBytes(StandardCharsets.ISO_8859_1);
      session.connection.send(session.request, bytes, 0, bytes.length, new WriteHeadersHandler(session, result), null);
      return true;
   }

   /**
    * Sends the kept body after the headers. Returns false when the request was already written or
    * its body is chunked; otherwise result completes once the body is written.
    */
   final boolean scheduleWrite(CompletableCall result) {
      if (this.requestWritten) {
         return false;
      }
      this.requestWritten = true;
      if (this.closeOnEnd) {
         return false;
      }
      byte[] body = this.writeBuffer.toByteArray();
      CompletableCall.execute(new BoolTaskAdapter(this, true), new PayloadWriter(this, result, body.length, body));
      return true;
   }

   /**
    * Sends what was written since the headers went out; before that it is kept.
    */
   final void flushPending() {
      if (!this.headersSent || this.writeBuffer.size() == 0) {
         return;
      }
      byte[] body = this.writeBuffer.toByteArray();
      this.writeBuffer.reset();
      this.connection.send(this.request, body, 0, body.length, new FrameForwarder(this), null);
   }

   /**
    * A body write ended: the request is marked finished, and the waiting call given as state, if
    * any, completes, or fails with the write's failure.
    */
   static void handleAwaiter(TransportSession session, Awaiter awaiter) {
      CompletableCall write = (CompletableCall) awaiter;
      CompletableCall waiting = (CompletableCall) awaiter.getResult();
      if (write.hasFailure()) {
         if (waiting != null) {
            waiting.fail(false, write.getFailure());
         }
         return;
      }
      session.finished = true;
      if (waiting != null) {
         waiting.complete(false);
      }
   }

   /**
    * A read ended: the waiting state given as state takes the count read, or the failure.
    */
   static void access$7700(TransportSession session, Awaiter awaiter) {
      OperationState read = (OperationState) awaiter;
      OperationState waiting = (OperationState) awaiter.getResult();
      if (read.hasFailure()) {
         waiting.fail(false, read.getFailure());
         return;
      }
      waiting.finishWithCount(false, read.getBytesTransferred());
      waiting.complete();
   }

   /**
    * The response was read to its end: the connection takes the next request, or closes when the
    * read failed.
    */
   static void dispatch(TransportSession session, Awaiter awaiter) {
      if (((CompletableCall) awaiter).hasFailure()) {
         session.connection.setInUse(true);
      } else {
         session.connection.next();
      }
   }

   /**
    * Stops the response: the connection is closed and goes on with the next request.
    */
   final void cancel() {
      this.finished = true;
      this.connection.setInUse(true);
   }

   @Override
   public boolean canRead() {
      return true;
   }

   @Override
   public boolean canWrite() {
      return !this.requestWritten;
   }

   @Override
   public boolean canSeek() {
      return false;
   }

   @Override
   public int read(byte[] buffer, int offset, int count) {
      try {
         return this.connection.read(buffer, offset, count);
      } catch (IOException e) {
         throw new FontNameComparator("Error reading response", e, 3);
      }
   }

   @Override
   public void write(byte[] buffer, int offset, int count) {
      if (this.requestWritten) {
         throw new FontNameComparator("The request was already sent", null, 4);
      }
      this.writeBuffer.write(buffer, offset, count);
   }

   @Override
   public void flush() {
      flushPending();
   }

   @Override
   public long getLength() {
      throw new NotSupportedException();
   }

   @Override
   public void setLength(long value) {
      throw new NotSupportedException();
   }

   @Override
   public long getPosition() {
      throw new NotSupportedException();
   }

   @Override
   public void setPosition(long value) {
      throw new NotSupportedException();
   }

   @Override
   public long seek(long offset, int origin) {
      throw new NotSupportedException();
   }
}
