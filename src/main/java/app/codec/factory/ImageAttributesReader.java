/*
 * Reads a unit record in fixed wire order: a timing block, then a run of 32-bit integers and
 * floats, and finally a nested container. Reordering any call would shift every later field.
 */
package app.codec.factory;

import app.dex.io.BinaryReader;
import app.crypto.model.Unit;
import app.numeric2.Shorts;

public class ImageAttributesReader {
    public static Unit readImageAttributes(BinaryReader binaryReader) {
        Unit unit = new Unit();
        unit.setTiming(FontSource.createTiming(binaryReader));
        unit.setTimestamp(binaryReader.readInt32());
        // Flags and speed, like speed below, are read as full 32-bit values and then narrowed
        // through the short helper.
        unit.setFlags(Shorts.fromInt(binaryReader.readInt32()));
        unit.setSlot(binaryReader.readInt32());
        unit.setIndex(binaryReader.readInt32());
        unit.setLevel(binaryReader.readInt32());
        unit.setSpeed(Shorts.fromInt(binaryReader.readInt32()));
        unit.setAngle(binaryReader.readSingle());
        unit.setArmor(binaryReader.readInt32());
        unit.setRadius(binaryReader.readSingle());
        unit.setWeight(binaryReader.readSingle());
        unit.setScale(binaryReader.readSingle());
        unit.setScore(binaryReader.readInt32());
        unit.setCount(binaryReader.readInt32());
        unit.setMode(binaryReader.readInt32());
        // The container is read last, and its reader receives the unit with every earlier field
        // already set.
        unit.setTarget(new ContainerFactory(unit).createContainer(binaryReader));
        return unit;
    }
}
