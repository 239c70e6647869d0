/*
 * Deep-copies an object by serializing it into an in-memory buffer and deserializing it back; a
 * null argument throws.
 */
package app.buffer.view;

import app.exceptions.ArgumentNullException;
import app.io.streams.ByteBuffer2;
import app.serialization.BinarySerializer;

public final class ObjectCloner {
    public static Object deepCopy(Object cloningObject) {
        if (cloningObject == null) {
            throw new ArgumentNullException("cloningObject");
        }
        BinarySerializer serializer = new BinarySerializer();
        ByteBuffer2 ms = new ByteBuffer2();
        try {
            serializer.writeObject(ms, cloningObject);
            // Rewinds to the start so readObject sees the bytes just written; the buffer is
            // disposed in finally whether or not either step throws.
            ms.seek(0L, 0);
            return serializer.readObject(ms);
        } finally {
            ms.dispose();
        }
    }
}
