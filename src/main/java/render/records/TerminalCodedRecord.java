package render.records;

final class TerminalCodedRecord extends BoundedScaledRecord {
   @Override
   public final int getType() {
      return 84;
   }

   @Override
   protected final boolean isWide() {
      return false;
   }
}
