package app.crypto.cipher;

import app.arrays.dynamic.ArrayUtils2;
import app.crypto.rsa.BlockBuffer2;
import app.exceptions.ObjectDisposedException;

/**
 * Message authentication code computed with TripleDES.
 */
public class TripleDESMac extends KeyedCipherBase {
	private boolean disposed;

	private TripleDES tripleDES;
	private BlockBuffer2 hashAlgorithm;

	/** Creates a new instance of the <code>TripleDESMac</code> object. */
	public TripleDESMac() {
		// With a null key, the MAC keeps whatever key the TripleDES instance returns from getKey.
		initialize("TripleDES", null);
	}

	private void initialize(String name, byte[] key) {
		this.tripleDES = TripleDES.getInstance(name);
		// Must run before the key is read, because the buffer built below wraps this configured
		// cipher.
		tripleDES.setMode(3);
		if (key != null)
			tripleDES.setKey(key);
		// The MAC size equals the cipher block size.
		this.hashSizeBits = tripleDES.getBlockSize();
		setKey(tripleDES.getKey());
		this.hashAlgorithm = new BlockBuffer2(tripleDES);
		this.disposed = false;
	}

	@Override
	protected final void disposeCore(boolean disposing) {
		if (!disposed) {
			// Zeroes the key bytes before dropping the reference, so the array does not keep key
			// material.
			if (key != null)
				ArrayUtils2.clearBytes(key, 0, key.length);
			if (tripleDES != null)
				this.tripleDES.clear();
			// A non-disposing call clears the data but keeps the references. It still marks the
			// object disposed, so later calls throw.
			if (disposing) {
				key = null;
				tripleDES = null;
			}
			super.disposeCore(disposing);
			disposed = true;
		}
	}

	@Override
	protected final byte[] computeHash() {
		if (disposed) {
			throw new ObjectDisposedException("MACTripleDES");
		}
		// State 0 makes the next hashCore rekey the buffer, so the next message starts fresh.
		state = 0;
		return hashAlgorithm.doFinal();
	}

	/**
	 * Feeds the specified region of the specified byte array into the MAC.
	 * 
	 * @throws ObjectDisposedException
	 *             if disposed
	 */
	@Override
	protected final void hashCore(byte[] rgb, int ib, int cb) {
		if (disposed)
			throw new ObjectDisposedException("MACTripleDES");
		// The first update after a reset or a finished hash rekeys the buffer before feeding data.
		if (state == 0) {
			this.reset();
			state = 1;
		}
		hashAlgorithm.update(rgb, ib, cb);
	}

	/**
	 * Resets the state and rekeys the block buffer.
	 */
	@Override
	public void reset() {
		if (disposed)
			throw new ObjectDisposedException("MACTripleDES");
		state = 0;
		hashAlgorithm.setKey(key);
	}
}
