package lib.common.resources;

import lib.common.geometry.OffsetStream;
import app.spline.Alignment;
import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.array.Disposable2;
import app.dex.util.access.TypeUtil;
import app.mapping.IntMap;
import app.tags.BooleanTag;
import app.tags.IntTag;

public class ElementTable extends RawBytesDescriptor {
    private String[] names = new String[]{"Vrsn", "Brgh", "Cntr", "means", "Lab ", "useLegacy", "Auto"};
    private IntMap<String, KeyedElement> elementsById = new IntMap<>(7);

    public ElementTable() {
        // The first four entries hold integers, the remaining ones booleans
        int i;
        for (i = 0; i < 4; i++) {
            String name = this.names[i];
            this.elementsById.put(name, new IntTag(new ClassIdentifier(name)));
        }
        for (i = 4; i < this.names.length; i++) {
            String name = this.names[i];
            this.elementsById.put(name, new BooleanTag(new ClassIdentifier(name)));
        }
        ((IntTag) this.elementsById.get("means")).setValue(127);
        ((IntTag) this.elementsById.get("Vrsn")).setValue(1);
    }

    @Override
    public final int getLength() {
        int total = 22;
        IntMap<String, KeyedElement> m = this.elementsById;
        if (m != null) {
            IntMap.SimpleCollection.EntryIterator<String, KeyedElement> itValues = m.values().iterator();
            try {
                while (itValues.hasNext()) {
                    KeyedElement e = itValues.next();
                    if (e != null) {
                        total += e.getDataLength();
                    }
                }
            } finally {
                if (TypeUtil.isInstanceOf(itValues, Disposable2.class)) {
                    itValues.dispose();
                }
            }
        }
        return Alignment.align4(total);
    }

    @Override
    public final int getId() {
        return 1130841444;
    }

    public final void addElement(KeyedElement element) {
        this.elementsById.set(element.getKey().asString(), element);
    }

    @Override
    public final void writeBody(OffsetStream stream, int length) {
        writeHeader(stream);
        long start = stream.getPosition();
        stream.write(ByteCodec.intToBytes(16));
        PsdIo.writeUnicodeString(stream, "\u0000");
        new ClassIdentifier("null").writeTo(stream);
        stream.write(ByteCodec.intToBytes(this.elementsById.size()));
        IntMap.SimpleCollection.EntryIterator<String, KeyedElement> elements = this.elementsById.values().iterator();
        while (elements.hasNext()) {
            elements.next().writeWithKey(stream);
        }
        // Pad the written body to a 4-byte boundary
        if ((stream.getPosition() - start) % 4 != 0) {
            stream.write(new byte[((int) (4 - ((stream.getPosition() - start) % 4)))]);
        }
        Alignment.padTo4(stream, start);
    }

    public final int getBrightness() {
        return ((IntTag) this.elementsById.get("Brgh")).getValue();
    }

    public final int getContrast() {
        return ((IntTag) this.elementsById.get("Cntr")).getValue();
    }

    /**
     * True when the table changes nothing: zero brightness and zero contrast.
     */
    public final boolean isNeutral() {
        return getBrightness() == 0 && getContrast() == 0;
    }

    public final boolean isUseLegacy() {
        return ((BooleanTag) this.elementsById.get("useLegacy")).getValue();
    }

    /**
     * Same as addElement.
     */
    public final void add(KeyedElement element) {
        this.addElement(element);
    }
}
