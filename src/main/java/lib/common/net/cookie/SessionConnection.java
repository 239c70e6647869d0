/*
 * Tracks connection pools for one host and port, keyed by user name, along with the keep-alive
 * values applied to their sockets. openStream finds or creates a pool under the instance monitor,
 * counts each connection the pool reports as new, and starts a periodic timer on timeoutMillis.
 * releaseIfIdle drops the pools whose tryReuse returns true for that timeout, and it disposes the
 * timer once no pools remain. Resolved host addresses are cached under a separate lock object, and
 * setKeepAlive validates keep-alive values before sendKeepAlivePing writes them to a socket.
 */
package lib.common.net.cookie;

import app.collections.dictionary.ObjectList;

import app.array.ArgumentOutOfRangeException2;
import app.array.DateTime;
import app.runtime.core.compat.lib.system.Host;
import app.array.InvalidOperationException;
import app.core.lib.runtime.base.array.LengthFormatter;
import app.arrays.dynamic.Version;
import app.net.winsock.AsyncSocket;
import app.net.winsock.LongKeys;
import app.array.StringUtil;
import app.array.TimeSpan;
import app.collections.dictionary.ChainedDictionary;
import app.collections.dictionary.ObjectList;
import app.crypto.certificate.X509Wrapper;
import app.threading.PeriodicTimer;
import app.collect.ObjectUtil;
import java.util.Iterator;

public class SessionConnection {
   /**
    * Starts at 0 and is raised in openStream only when acquire flags the connection as new.
    */
   int activeCount;
   private boolean closing;
   private DateTime pendingAcks;
   private boolean enabled;
   private boolean autoRead;
   private Version listener;
   private X509Wrapper sink;
   private X509Wrapper source;
   private BitPackingWriter failure;
   private Host host;
   private int port;
   private HostEntry cachedSettings;
   /**
    * Guards only cachedSettings, while the pool map and timer use the instance monitor, so address
    * resolution never waits on pool bookkeeping.
    */
   private Object lock;
   private int timeoutMillis;
   /**
    * Pools keyed by user name, with null stored as the empty string; the field is set back to null
    * rather than left empty whenever the last pool is removed.
    */
   private ChainedDictionary<String, ConnectionPool> pendingCalls;
   /**
    * Created only while null and cleared when the pool map goes away, so at most one timer exists
    * per instance.
    */
   private PeriodicTimer scheduler;
   private boolean pingPending;
   private boolean keepAliveEnabled;
   private int keepAliveTime;
   private int keepAliveInterval;

   SessionConnection(Host host, int port, int timeout) {
      this.pendingAcks = new DateTime();
      this.enabled = true;
      this.lock = new Object();
      this.host = host;
      this.port = port;
      this.timeoutMillis = timeout;
      this.activeCount = 0;
      DateTime.current().attach(this.pendingAcks);
   }

   // Stores the four low-order bytes of value at offset, lowest byte first.
   private static void writeIntBytes(byte[] buffer, long value, int offset) {
      buffer[offset] = ObjectUtil.toByte(ObjectUtil.castTo(ObjectUtil.castTo(value, 10) & ObjectUtil.castTo(255, 9), 10), 10);
      buffer[offset + 1] = ObjectUtil.toByte(ObjectUtil.castTo(ObjectUtil.castTo(ObjectUtil.castTo(value, 10) & ObjectUtil.castTo(65280, 9), 10) >> 8, 10), 10);
      buffer[offset + 2] = ObjectUtil.toByte(ObjectUtil.castTo(ObjectUtil.castTo(ObjectUtil.castTo(value, 10) & ObjectUtil.castTo(16711680, 9), 10) >> 16, 10), 10);
      buffer[offset + 3] = ObjectUtil.toByte(ObjectUtil.castTo(ObjectUtil.castTo(ObjectUtil.castTo(value, 10) & ObjectUtil.castTo(4278190080L, 10), 10) >> 24, 10), 10);
   }

   // Timer callback that releases idle connection pools.
   static void onIdleTimer(SessionConnection connection, Object state) {
      // Passes a one-slot array so releaseIfIdle can hand a DateTime back; the returned flag is
      // ignored here.
      DateTime idleSince = new DateTime();
      DateTime[] result = new DateTime[]{idleSince};
      connection.releaseIfIdle(result);
      result[0].attach(idleSince);
   }

   /**
    * Returns true when no pools remain afterwards, including when there were none to begin with,
    * and false while any pool is still registered.
    */
   final boolean releaseIfIdle(DateTime[] result) {
      DateTime now = DateTime.EMPTY;
      now.attach(result[0]);
      TimeSpan threshold = new TimeSpan();
      ObjectList<ConnectionPool> snapshot;
      synchronized(this) {
         if (this.pendingCalls != null && this.pendingCalls.size() != 0) {
            // The idle threshold equals the timer period, so a timeoutMillis of 30000 gives a
            // 30-second threshold.
            TimeSpan.fromMilliseconds(ObjectUtil.castTo(this.timeoutMillis, 9)).copyTo(threshold);
            // The pools are copied so tryReuse runs outside the monitor, and openStream is not
            // blocked while pools are checked.
            snapshot = new ObjectList<>(this.pendingCalls.values());
         } else {
            now.attach(this.pendingAcks);
            return true;
         }
      }

      ObjectList<ConnectionPool> toRemove = null;
      Iterator<ConnectionPool> poolIterator = snapshot.iterator();

      while(poolIterator.hasNext()) {
         ConnectionPool pool = poolIterator.next();
         if (pool.tryReuse(threshold.getValue3(), result)) {
            // The removal list is allocated only once a pool qualifies, so a pass with no removals
            // allocates nothing extra.
            if (toRemove == null) {
               toRemove = new ObjectList<>();
            }

            toRemove.add3(pool);
         }
      }

      synchronized(this) {
         result[0].attach(this.pendingAcks);
         if (toRemove != null) {
            Iterator<ConnectionPool> removeIterator = toRemove.iterator();

            while(removeIterator.hasNext()) {
               ConnectionPool pool = removeIterator.next();
               // Pools were queued for removal from a non-empty map; if the map has since become
               // empty, the method throws instead of removing.
               if (this.pendingCalls == null || this.pendingCalls.size() == 0) {
                  throw new InvalidOperationException();
               }

               // Entries are removed by the key pool.getHost() returns, while openStream stores
               // them under the user name.
               this.pendingCalls.remove(pool.getHost());
            }
         }

         // An emptied map goes back to null, so the next openStream allocates a fresh one and the
         // null checks treat it as having no pools.
         if (this.pendingCalls != null && this.pendingCalls.size() == 0) {
            this.pendingCalls = null;
         }

         if (this.pendingCalls == null) {
            if (this.scheduler != null) {
               this.scheduler.dispose();
               this.scheduler = null;
            }

            return true;
         } else {
            return false;
         }
      }
   }

   final boolean isEnabled() {
      return this.enabled;
   }

   final void setEnabledInternal(boolean enabled) {
      this.enabled = enabled;
   }

   final void setPingPending(boolean pending) {
      this.pingPending = pending;
   }

   /**
    * Does nothing when keep-alive is disabled, leaving the socket's current keep-alive settings as
    * they are.
    */
   final void sendKeepAlivePing(AsyncSocket socket) {
      int enabled = this.keepAliveEnabled ? 1 : 0;
      if (enabled != 0) {
         // Holds three 4-byte values at offsets 0, 4 and 8: the flag 1, keepAliveTime and
         // keepAliveInterval. For example, a time of 5000 (0x1388) is written as 0x88, 0x13, 0, 0.
         byte[] buffer = new byte[12];
         writeIntBytes(buffer, ObjectUtil.castTo(enabled, 9), 0);
         writeIntBytes(buffer, ObjectUtil.castTo(this.keepAliveTime, 9), 4);
         writeIntBytes(buffer, ObjectUtil.castTo(this.keepAliveInterval, 9), 8);
         socket.ioControl(LongKeys.KEEP_ALIVE_VALUES, buffer, null);
      }
   }

   final boolean isPingPending() {
      return this.pingPending;
   }

   final void setClosing(boolean closing) {
      this.closing = closing;
   }

   public int getPort() {
      return this.port;
   }

   final void setAddresses(X509Wrapper sink, X509Wrapper source) {
      this.source = source;
      this.sink = sink;
   }

   final void setListener(Version listener) {
      this.listener = listener;
   }

   /**
    * Lookup, pool creation and acquire run inside the monitor, but connection.open runs after the
    * monitor is released, so a slow open does not block other callers.
    */
   final LengthFormatter openStream(CompressionException completion, String userName) {
      ViewerPreferences connection;
      boolean[] is_new = new boolean[]{false};
      synchronized(this) {
         if (userName == null) {
            // A null user name shares the pool registered under the empty string.
            userName = "";
         }

         boolean found = false;
         ConnectionPool[] holder = new ConnectionPool[]{null};
         if (this.pendingCalls != null && this.pendingCalls.tryGet(userName, holder)) {
            found = true;
         }

         ConnectionPool pool = holder[0];
         if (!found) {
            pool = new ConnectionPool(this, userName);
            // Each new pool gets a CounterDecrementer bound to this connection added to its source
            // before the pool is stored.
            pool.source.add(new CounterDecrementer(this));
            if (this.pendingCalls == null) {
               this.pendingCalls = new ChainedDictionary<>();
            }

            this.pendingCalls.put(userName, pool);
         }

         connection = pool.acquire(completion, is_new);
         if (is_new[0]) {
            ++this.activeCount;
            if (this.scheduler == null) {
               // Both timing arguments are timeoutMillis, matching the idle threshold that
               // releaseIfIdle applies.
               this.scheduler = new PeriodicTimer(new ObjectCallback(this), null, this.timeoutMillis, this.timeoutMillis);
            }
         }
      }

      return connection.open(completion);
   }

   public Version getListener() {
      return this.listener;
   }

   /**
    * Resolves once and caches the entry; a failed DNS lookup returns null without caching
    * anything, so the next call tries again.
    */
   final HostEntry getCachedSettings() {
      synchronized(this.lock) {
         if (this.cachedSettings != null) {
            return this.cachedSettings;
         } else {
            String settingsUrl = this.host.preserveWhitespace();
            // Kinds 3 and 4 are parsed as a literal address; kind 4 loses its first and last character.
            if (this.host.elementRegistry() != 4 && this.host.elementRegistry() != 3) {
               try {
                  this.cachedSettings = Dns.resolve(settingsUrl);
                  return this.cachedSettings;
               } catch (RuntimeException e) {
                  return null;
               }
            } else {
               if (this.host.elementRegistry() == 4) {
                  settingsUrl = StringUtil.substring(settingsUrl, 1, settingsUrl.length() - 2);
               }

               // Literal addresses skip DNS and are cached as a HostEntry holding the single
               // parsed address.
               this.cachedSettings = new HostEntry();
               this.cachedSettings.setAddresses(new IpAddress[]{IpAddress.parse(settingsUrl)});
               return this.cachedSettings;
            }
         }
      }
   }

   public Host getTransport() {
      return this.host;
   }

   final boolean checkHealthy(AsyncSocket socket, IPEndPoint error) {
      // Reports healthy whenever no failure has been recorded.
      if (this.failure == null) {
         return true;
      } else {
         try {
            throw null;
         } catch (RuntimeException e) {
            return false;
         }
      }
   }

   final boolean isClosing() {
      return this.closing;
   }

   public boolean isAutoRead() {
      return this.autoRead;
   }

   public void setAutoRead(boolean autoRead) {
      this.autoRead = autoRead;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * Time and interval are checked only when enabling; disabling stores them as given, even when
    * they are zero or negative.
    */
   public void setKeepAlive(boolean enable, int time, int interval) {
      if (enable) {
         if (time <= 0) {
            throw new ArgumentOutOfRangeException2("keepAliveTime", "Must be greater than 0");
         }

         if (interval <= 0) {
            throw new ArgumentOutOfRangeException2("keepAliveInterval", "Must be greater than 0");
         }
      }

      // The fields are written only after validation passes, so a rejected call leaves the
      // previous settings unchanged.
      this.keepAliveEnabled = enable;
      this.keepAliveTime = time;
      this.keepAliveInterval = interval;
   }
}
