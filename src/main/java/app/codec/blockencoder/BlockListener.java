package app.codec.blockencoder;

/**
 * encodeBlock and decodeBlock take identical arguments: component, buffer, start offset and region
 * size.
 */
public interface BlockListener {
   void encodeBlock(int component, byte[] imageData, int offset, int width, int height);

   void setSinks(ByteSink[] sinks);

   void decodeBlock(int component, byte[] imageData, int offset, int width, int height);

   void finish();
}
