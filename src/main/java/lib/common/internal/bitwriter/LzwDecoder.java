package lib.common.internal.bitwriter;

import app.buffer.view.NamedEntry;

public abstract class LzwDecoder extends LzwCodeTable {

	private FrameFlags[] entries;
	private int previousCode;
	private int entryCount;
	private boolean firstCall = true;
	private int pendingCount;
	private int pendingStart;
	private int initialCount;

	protected LzwDecoder(int tableBitsSize, int padBits) {
		super(tableBitsSize, padBits);
	}

	private byte writeString(int index, byte[] target, int[] targetOffset, int targetCount) {
		FrameFlags sample = this.entries[index].copy();
		int encoded = 1;
		int offset = targetOffset[0] + sample.value;
		encoded += sample.value;
		if (offset >= targetCount) {
			// The string does not fit; remember the rest for the next call.
			this.pendingCount = offset - targetCount + 1;
			encoded -= this.pendingCount;
			this.pendingStart = index;

			while (offset >= targetCount) {
				--offset;
				index -= sample.length;
				if (index < 0) {
					break;
				}

				this.entries[index].copyTo(sample);
			}
		} else {
			this.pendingCount = 0;
			target[offset] = sample.kind;
			index -= sample.length;
			--offset;
		}

		while (index >= 0) {
			this.entries[index].copyTo(sample);
			target[offset] = sample.kind;
			index -= sample.length;
			--offset;
		}

		byte lastByte = target[targetOffset[0]] = sample.flag;
		targetOffset[0] += encoded;
		return lastByte;
	}

	private static void addEntry(byte first, FrameFlags[] entries, int[] entryCount, int code,
			int initCodesCount) {
		if (entryCount[0] < entries.length) {
			if (code >= initCodesCount) {
				FrameFlags sample = entries[code - initCodesCount].copy();
				FrameFlags newEntry = new FrameFlags();
				newEntry.kind = first;
				newEntry.value = sample.value + 1;
				newEntry.length = entryCount[0] - (code - initCodesCount);
				newEntry.flag = sample.flag;
				newEntry.copyTo(entries[entryCount[0]++]);
			} else if (code >= 0) {
				FrameFlags newEntry = new FrameFlags();
				newEntry.kind = first;
				newEntry.length = entryCount[0] + code + 1;
				newEntry.value = 1;
				newEntry.flag = (byte) code;
				newEntry.copyTo(entries[entryCount[0]++]);
			}

		}
	}

	public NamedEntry decode(byte[] result, int maxLength) {
		boolean bitConversionResult;
		int encoded;
		String message;
		if (this.firstCall) {
			NamedEntry output = this.readCode();
			bitConversionResult = true;
			message = null;
			if (!output.enabled) {
				message = output.label;
				bitConversionResult = false;
			} else {
				encoded = output.index;
				if (encoded == this.getClearCode()) {
					this.resetCodeBits();
					this.entries = new FrameFlags[4096 - this.getFirstFreeCode()];

					for (int i = 0; i < this.entries.length; ++i) {
						this.entries[i] = new FrameFlags();
					}

					this.entryCount = 0;
					this.previousCode = -1;
					this.initialCount = 1 << this.getMinCodeSize();
				} else {
					if (encoded != this.getEndCode()) {
						message = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
						bitConversionResult = false;
					} else {
						bitConversionResult = true;
						maxLength = 0;
					}
				}
			}

			this.firstCall = false;
			encoded = 0;
		} else {
			int[] encodedBuf = new int[] { 0 };
			if (this.pendingCount > 0) {
				// Write out what is left of the string from the previous call.
				FrameFlags sample = this.entries[this.pendingStart].copy();
				int index = this.pendingStart;
				int skipped = 0;

				while (this.pendingCount > maxLength) {
					--this.pendingCount;
					index -= sample.length;
					++skipped;
					if (index < 0) {
						break;
					}

					this.entries[index].copyTo(sample);
				}

				encodedBuf[0] = this.pendingCount - 1;
				while (encodedBuf[0] >= 0) {
					result[encodedBuf[0]--] = sample.kind;
					index -= sample.length;
					if (index < 0) {
						break;
					}

					this.entries[index].copyTo(sample);
				}

				encodedBuf[0] = this.pendingCount;
				this.pendingCount = skipped;
			}

			encoded = encodedBuf[0];
			message = null;
			bitConversionResult = true;
		}

		if (bitConversionResult) {
			while (encoded < maxLength) {
				if (this.entryCount >= this.getNextCode()) {
					this.increaseCodeSize();
				}

				NamedEntry codeEntry = this.readCode();
				if (!codeEntry.enabled) {
					message = codeEntry.label;
					bitConversionResult = false;
					break;
				}

				int code = codeEntry.index;
				if (code == this.getClearCode()) {
					this.resetCodeBits();
					this.previousCode = -1;
					this.entryCount = 0;
				} else {
					if (code == this.getEndCode()) {
						break;
					}

					if (code < this.getClearCode()) {
						result[encoded] = (byte) code;
						int[] entryCountBuf = new int[] { this.entryCount };
						addEntry((byte) code, this.entries, entryCountBuf, this.previousCode, this.initialCount);
						this.entryCount = entryCountBuf[0];
						this.previousCode = code;
						++encoded;
					} else {
						code -= this.getFirstFreeCode();
						int oldCount = this.entryCount;
						if (code < oldCount) {
							int[] encodedBuf = new int[] { encoded };
							byte temp = this.writeString(code, result, encodedBuf, maxLength);
							encoded = encodedBuf[0];
							int[] entryCountBuf = new int[] { this.entryCount };
							addEntry(temp, this.entries, entryCountBuf, this.previousCode, this.initialCount);
							this.entryCount = entryCountBuf[0];
						} else {
							if (this.previousCode >= this.initialCount) {
								FrameFlags sample = this.entries[this.previousCode - this.initialCount]
										.copy();
								int[] entryCountBuf = new int[] { this.entryCount };
								addEntry(sample.flag, this.entries, entryCountBuf, this.previousCode,
										this.initialCount);
								this.entryCount = entryCountBuf[0];
							} else {
								if (this.previousCode < 0) {
									message = "The first compressed code is incorrect. String table is not created yet.";
									bitConversionResult = false;
									break;
								}

								int[] entryCountBuf = new int[] { oldCount };
								addEntry((byte) this.previousCode, this.entries, entryCountBuf, this.previousCode,
										this.initialCount);
								this.entryCount = entryCountBuf[0];
							}

							int[] encodedBuf = new int[] { encoded };
							writeString(this.entryCount - 1, result, encodedBuf, maxLength);
							encoded = encodedBuf[0];
							code = oldCount;
						}

						this.previousCode = this.initialCount + code;
					}
				}
			}
		}

		NamedEntry output = new NamedEntry();
		output.enabled = bitConversionResult;
		output.index = encoded;
		output.label = message;
		return output;
	}

	public void reset() {
	}

	protected abstract NamedEntry readCode();
}
