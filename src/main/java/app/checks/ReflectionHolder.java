package app.checks;

public class ReflectionHolder {

   /**
    * Set once in the static initializer and never null.
    */
   private static final ReflectionFactory factory;

   private static final app.reflect.ClassRef[] emptyClassArray;

   // Falls back to the plain factory when the full reflection implementation is absent.
   static {
      ReflectionFactory impl = null;
      try {
         impl = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
      } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
      }
      factory = impl == null ? new ReflectionFactory() : impl;
      emptyClassArray = new app.reflect.ClassRef[0];
   }

   public static final String kotlinClassOf(KClassRef cls) {
      return factory.createKClass(cls);
   }
}
