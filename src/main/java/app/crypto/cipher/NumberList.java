package app.crypto.cipher;

/**
 * Provider options for creating a key: the flags added with add are or-ed together.
 */
public class NumberList
{
   private int flags;

   public NumberList()
   {
   }

   public void add(int flag)
   {
      this.flags |= flag;
   }
}
