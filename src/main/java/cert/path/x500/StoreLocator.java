/*
 * Maps store names to DirectoryStore objects rooted in subdirectories of a base path, and keeps
 * one cached store for the Trust subdirectory.
 */
package cert.path.x500;

import app.array.NullArgumentException;
import app.files.stream.Directory;
import app.files.stream.PathUtil;

public class StoreLocator
{
   // ** fields
   private String baseName;

   private DirectoryStore trustStore;

   // ** public methods

   StoreLocator(String baseName)
   {
      this.baseName = baseName;
   }

   public DirectoryStore getStore(String name, boolean create)
   {
      if (name == null)
         throw new NullArgumentException("storeName");

      String dirName = PathUtil.join(this.baseName, name);

      // With create false, a missing directory yields null; otherwise a new DirectoryStore is
      // returned on each call, with no caching.
      if (create == false)
         if (Directory.directoryExists(dirName) == false)
            return null;

      return new DirectoryStore(dirName, true);
   }

   public DirectoryStore getTrustStore()
   {
      // Built on the first call and reused afterwards.
      if (this.trustStore == null)
      {
         String dirName = PathUtil.join(this.baseName, "Trust");

         this.trustStore = new DirectoryStore(dirName, true);
      }

      return this.trustStore;
   }
}
