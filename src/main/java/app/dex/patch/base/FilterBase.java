/*
 * Abstract contract for filters over Sized states: subclasses implement applyState, taking a
 * state, writer and counter, and readState, taking a state array, reader and CropState.
 */
package app.dex.patch.base;

import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.patch.context.Sized;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

public abstract class FilterBase<T extends Sized> {

	public abstract void applyState(T state, BinaryWriter writer, Counter counter);

	public abstract boolean readState(T[] list, BinaryReader reader, CropState type);
}
