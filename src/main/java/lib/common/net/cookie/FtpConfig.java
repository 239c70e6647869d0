/*
 * Holds the settings for one FTP connection to a host: idle and timeout limits, keep-alive,
 * passive and binary flags, the transfer command, a session count, a text encoding and a cookie
 * policy. The constructor fills each setting with a default, apart from the host, which it takes
 * from the caller.
 */
package lib.common.net.cookie;

import app.collect.StringIndex;
import app.array.CookieValue;
import app.array.text.CodePageEncoding;

public final class FtpConfig extends NumberFormatter {
   /**
    * The array is in alphabetical order. The commandSet index below adds CWD and RNFR and leaves
    * out RMD.
    */
   private static final String[] commands = new String[]{"APPE", "DELE", "LIST", "MDTM", "MKD", "NLST", "PWD", "RENAME", "RETR", "RMD", "SIZE", "STOR", "STOU"};
   private static final StringIndex commandSet = new StringIndex(new String[]{"RETR", "NLST", "LIST", "APPE", "STOR", "STOU", "SIZE", "MDTM", "PWD", "MKD", "RENAME", "DELE", "CWD", "RNFR"});
   private int idleLimit;
   private int timeoutMs;
   private long startTime;
   private boolean keepAlive;
   private boolean closed;
   private boolean passive;
   private boolean binary;
   private String transferCommand;
   private Object monitor;
   private int sessionCount;
   private Outcome policy;
   private CodePageEncoding clock;
   private CookieValue host;

   /**
    * The timeout 300000 ms is five minutes. Defaults are passive mode, non-binary transfer, RETR
    * as the transfer command and UTF-8 encoding.
    */
   FtpConfig(CookieValue host) {
      this.idleLimit = 100000;
      this.timeoutMs = 300000;
      this.startTime = 0L;
      this.keepAlive = true;
      this.closed = false;
      this.passive = true;
      this.binary = false;
      this.transferCommand = "RETR";
      // Each instance creates its own monitor object, so it is not shared with other instances.
      this.monitor = new Object();
      this.sessionCount = 0;
      this.clock = CodePageEncoding.getUtf8Encoding();
      this.host = host;
      // Uses the lenient cookie policy from LegacyFactory.
      this.policy = LegacyFactory.createLenient();
   }
}
