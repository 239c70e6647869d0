/*
 * Stores a TabbedStringFormat as one byte array under the key "StringFormatData" and reads it
 * back. The handler registered in the constructor encodes the value into an in-memory buffer with
 * the registry codec for TabbedStringFormat. read decodes those bytes through the same codec
 * lookup.
 */
package app.codec.model;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.io.streams.ByteBuffer2;
import app.reflect.fixup.ElementWriter;
import app.reflect.fixup.ObjectFactory;
import app.reflect.fixup.ValueHolder;
import app.reflect.fixup.ValueTransformer;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import lib.common.internal.converter.ConverterBase;
import lib.common.geometry.TabbedStringFormat;

public class StringFormatDataAdapter extends ConverterBase {
		
	public StringFormatDataAdapter() {
		register(TabbedStringFormat.class, new StringFormatDataHandler());
	}
		
	static final class StringFormatDataHandler implements ValueTransformer {

		private StringFormatDataHandler() { }
		
		@Override
		public final void write(Object value, 
				ElementWriter writer, ValueHolder options) {			
			TabbedStringFormat sfd;
			// When the cast yields null, nothing is put into the writer.
			if ((sfd = TypeUtil.cast(value, TabbedStringFormat.class)) == null)
				return;

			ByteBuffer2 buffer = new ByteBuffer2();

			try {
				ValueCodec codec = SerializerRegistry.findSerializer(
						TypeUtil.typeOf(TabbedStringFormat.class));
				
				codec.encode(sfd, new BinaryWriter(buffer));
				// The bytes are taken out before the finally block disposes the buffer.
				writer.putObject("StringFormatData", buffer.toByteArray());
			}
			finally { buffer.dispose(); }
		}

		@Override
		public final Object read(Object obj0, ElementWriter reader, 
				ValueHolder options, ObjectFactory settings) {
			final byte[] bytes;
			// When the cast of the stored entry yields null, read returns null without decoding.
			if ((bytes = TypeUtil.cast(reader.get("StringFormatData", 
					TypeUtil.typeOf(byte[].class)),
					byte[].class)) == null)
				return null;

			ByteBuffer2 buffer = new ByteBuffer2(bytes);

			try {
				ValueCodec codec = SerializerRegistry.findSerializer(
						TypeUtil.typeOf(TabbedStringFormat.class));

				return codec.decode(new BinaryReader(buffer));
			}
			finally { buffer.dispose(); }
		}
		
	}
	
}
