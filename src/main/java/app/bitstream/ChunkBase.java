/*
 * A growable, in-memory stream of bits held in an int array and filled most-significant-bit first
 * within each 32-bit word. Bytes and partial bytes are written at a cursor (wordIndex, bitIndex)
 * by writeBitsCore, which either overwrites bits already held or appends and raises bitLength.
 * They are read back by readBitsInto, which stops at bitLength. getLength reports the cursor as an
 * absolute bit offset, and getPosition reports bitLength. close marks the stream closed, after
 * which most public operations throw ObjectDisposedException. The asynchronous operations and
 * setLength always throw UnsupportedOperationException.
 */
package app.bitstream;

import app.array.ArgumentOutOfRangeException;
import app.array.ArgumentOutOfRangeException2;
import app.array.ArrayCopier;
import app.array.Awaiter;
import app.array.InvalidOperationException;
import app.array.Node2;
import app.array.NullArgumentException;
import app.array.NumberParser;
import app.array.ObjectDisposedException;
import app.array.SystemArray;
import app.i18n.dates.LocaleConfig;
import app.files.stream.AsyncStream;

public class ChunkBase extends AsyncStream {
   // masks[n] has the lowest n bits set
   private static int[] masks = {
   		0, 1, 3,   7,  0xF,   0x1F,   0x3F,   0x7F,   0xFF,   0x1FF,   0x3FF, 
         0x7FF,   0xFFF, 0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF, 0x1FFFF, 0x3FFFF, 0x7FFFF,  0xFFFFF,
         0x1FFFFF, 0x3FFFFF, 0x7FFFFF, 0xFFFFFF, 0x1FFFFFF, 0x3FFFFFF, 0x7FFFFFF, 0xFFFFFFF,
         0x1FFFFFFF, 0x3FFFFFFF, 0x7FFFFFFF, 0xFFFFFFFF
   };
   /**
    * Bit offset of the cursor inside the current word, from 0 to 31, where 0 is the word's most
    * significant bit.
    */
   private int bitIndex;
   /**
    * Count of valid bits held; reads stop here, and writes at or past it extend it.
    */
   private int bitLength;
   /**
    * Index into buffer of the word the cursor is in; the absolute cursor bit is (wordIndex << 5) +
    * bitIndex.
    */
   private int wordIndex;
   private boolean open = true;
   /**
    * Starts with one word and is doubled by advanceWord each time every word holds valid bits.
    */
   private int[] buffer = new int[1];

   static {
      // Runs once, when the class is initialised, before any instance is built.
      LocaleConfig.init();
   }

   public ChunkBase() {
   }

   /**
    * Copies the whole of another stream into a new bit buffer, 8 bits per byte. The input's length
    * is narrowed to int, and its position is restored after the read.
    */
   public ChunkBase(AsyncStream input) {
      this();
      if (input == null) throw new NullArgumentException("bits","ArgumentNull_BitBuffer");

      // The whole input is copied in, and its position is left as it was.
      byte[] buffer = new byte[(int)input.getLength()];
      long oldPosition = input.getPosition();
      input.setPosition(0);
      input.read(buffer, 0, (int)input.getLength());
      // Resets Position
      input.setPosition(oldPosition);
      // write appends each byte through putByte, so the cursor ends just after the last copied
      // bit.
      write(buffer, 0, (int)input.getLength());
   }

   // Advances the bitIndex by i.
   private void advanceBit(int i)
   {
       int freeBits;
       bitIndex += i;

       // Landing exactly on 32 moves to bit 0 of the next word. A step that would cross a word
       // boundary throws instead, so callers never advance past the end of the current word in one
       // call.
       if((freeBits = bitIndex) == 32)
       {
           wordIndex++;
           bitIndex = 0;
       }
       else if(freeBits > 32)
       {
           throw new InvalidOperationException("InvalidOperation_BitIndexGreaterThan32");
       }
   }
   
   // Advances the bitIndex by i and doubles the buffer when its last word is full
   private void advanceWord(int i)
   {
       int freeBits;
       bitIndex += i;
       
       // Same rollover rule as advanceBit, but on rolling into a new word the array may also grow.
       if((freeBits = bitIndex) == 32)
       {
           wordIndex++;
           bitIndex = 0;
           int[] temp = null;
           
           // Grows only when bitLength fills every word. Example: buffer length 1, and 32 bits
           // written gives 32 >> 5 = 1, so a 2-word array is made and the old word copied into it.
           if(buffer.length == (bitLength >> 5))
           {
               temp = new int[buffer.length << 1];

               int length = buffer.length;

               if(length < temp.length )
               {
           		// The count passed is length << 2, which is length × 4.
           		ArrayCopier.copy(SystemArray.asVector(buffer), 0, SystemArray.asVector(temp), 0, length << 2);
               }
               else
               {
           		ArrayCopier.copy(SystemArray.asVector(buffer), 0, SystemArray.asVector(temp), 0, temp.length << 2);
               }
               
               buffer = temp;
           }
       }
       else if( freeBits > 32)
       {
           throw new InvalidOperationException("InvalidOperation_BitIndexGreaterThan32");
       }
   }
   
   // Grows the streams bitLength by i
   private void growLength(int i)
   {
       bitLength += i;
   }
   
   /**
    * Writes countToWrite bits of value, taken from bit position bitIndex upward, at the cursor,
    * one word at a time. Example: an empty stream and putByte((byte)0xAB) give bitsFree 32 and
    * shift 32 - 8 = 24, so 0xAB << 24 is ORed into word 0 and bitLength becomes 8. If the cursor
    * sits at bit 28 instead, bitsFree is 4 and shift is -4, so 0xAB >> 4 = 0xA fills the word's
    * low 4 bits. The loop then moves to the next word with 4 bits left, where masks[4] keeps 0xB
    * and it is stored as 0xB << 28.
    */
   private void writeBitsCore(int value, int bitIndex, int countToWrite)
   {
       int bitsFree;
       int amountToRead;
       int shiftAmount;
       int shift;
       int temp;
       
       while (true) { 
           // Absolute bit offset of the cursor, recomputed on each pass because advanceWord moves
           // it.
           temp = (wordIndex << 5) + this.bitIndex;
           
           amountToRead = bitLength >> 5;
           // Keeps only the bits still to be written. On later passes countToWrite has shrunk, so
           // the bits already stored are masked off.
           value &= masks[countToWrite] << (bitIndex & 0x1f);

           bitsFree = 32 - this.bitIndex;
           int amount;

           // A negative shift means the bits overrun this word. Only the top bitsFree of them go
           // here, right-aligned, and the rest are handled on the next pass.
           if ((shift = bitsFree - (bitIndex + countToWrite)) < 0) {
               amount = value >> Math.abs(shift);
           } else {
               amount = value << (shift & 0x1F);
           }

           // The cursor is inside data already written, so the target bits are cleared first;
           // otherwise the OR below would merge old and new bits.
           if (this.bitLength >= temp + 1) {
               shift = bitsFree - countToWrite;

               if (shift < 0) {
                   // Example: 8 bits with 4 free gives masks[8] >> 4 = 0xF, and inverting it
                   // clears just the word's low 4 bits.
                   buffer[this.wordIndex] &= (masks[countToWrite] >> Math.abs(shift)) ^ 0xFFFFFFFF;
               } else {
                   buffer[this.wordIndex] &= (masks[countToWrite] << (shift & 0x1F)) ^ 0xFFFFFFFF;
               }

               // Only in the last word holding data can an overwrite run past bitLength. bitLength
               // is then raised to the end of the bits written in this word.
               if (amountToRead == this.wordIndex) {
                   if (bitsFree >= countToWrite) {
                       amountToRead = (temp + countToWrite);
                   } else {
                       amountToRead = (temp + bitsFree);
                   }

                   if (amountToRead > bitLength) {
                       growLength(amountToRead - bitLength);
                   }
               }
           } else {
               // Appending: bitLength grows by the bits that fit in this word, which is the
               // smaller of bitsFree and countToWrite.
               if (bitsFree >= countToWrite) {
                   growLength(countToWrite);
               } else {
                   this.growLength(bitsFree);
               }
           }

           // OR is enough because the target bits are either beyond bitLength, where they are
           // still zero, or were just cleared above.
           buffer[this.wordIndex] |= amount;

           if (bitsFree >= countToWrite) {
               this.advanceWord(countToWrite);
               return;
           }

           // Fills the rest of this word, rolls to the next one (growing the array if needed), and
           // loops for the remaining bits.
           this.advanceWord(bitsFree);
           countToWrite -= bitsFree;
       }
   }
   
   /**
    * Reads up to howMuch[0] bits at the cursor into buffer[0], right-aligned and then shifted left
    * by bitIndex[0]. It returns the number of bits actually read, which is clamped at bitLength,
    * so it returns 0 at the end of the data. The single-element arrays act as in and out
    * parameters.
    */
   private int readBitsInto(int[] buffer, int[] bitIndex, int[] howMuch)
   {
       int temp = (wordIndex << 5) + this.bitIndex;
       int amountToRead = howMuch[0];

       // Clamps the read so it never passes the last valid bit.
       if(this.bitLength < temp + amountToRead)
       {
           amountToRead = (this.bitLength - temp);
       }
       
       int bitsFree = 32 - (this.bitIndex + amountToRead);

       // A negative bitsFree is the number of bits that lie in the next word. Example: cursor bit
       // 28 reading 8 gives -4.
       if(bitsFree < 0)
       {
           // the bits span two words: read the rest from the next word
           bitsFree = Math.abs(bitsFree);
           // Continuing the example: masks[8] >> 4 keeps the low 4 bits of this word, and << 4
           // makes room for the 4 bits still to come, giving 0xA0 for 0xA.
           buffer[0] = (((this.buffer[this.wordIndex] & (masks[amountToRead] >> bitsFree)) << bitsFree));
           // Moves to exactly the end of the word, so advanceBit rolls to the next word instead of
           // throwing.
           advanceBit(amountToRead - bitsFree);
           int[] rest = new int[]{0};
           // The recursive call reads the remaining bits from the start of the next word, for
           // example 0xB, which is ORed in to give 0xAB.
           readBitsInto(rest, new int[]{0} , new int[]{ bitsFree });
           buffer[0] |= rest[0];
       }
       else
       {
           // Example: cursor bit 0 reading 8 gives bitsFree 24, so the mask is 0xFF000000 and >>>
           // 24 brings the top byte down to 0xAB.
           buffer[0] = (((this.buffer[this.wordIndex] & (masks[amountToRead] << (bitsFree & 0x1F))) >>> bitsFree));
           advanceBit(amountToRead);
       }

       // Places the value at the caller's starting bit, so a 6-bit read with bitIndex 2 fills bits
       // 2 to 7.
       buffer[0] <<= (bitIndex[0]& 0x1F);
       return amountToRead;
   }
   
   @Override
   public void setLength(long dedoc)
   {
       throw new UnsupportedOperationException("NotSupported_SetLength");
   }

   @Override
   public int read()
   {
       int readOne;
       byte[] temp = new byte[] { (byte)0x0 };
       readOne = readOneByte(temp);
       // readOneByte returns the bit count, so 0 means no data was left; any partial final byte is
       // still returned.
       return (readOne != 0) ? temp[0] &  0xff: -1;
   }

   /**
    * Reads bitsToGet bits as bytes. A multiple of 8 is read byte by byte through read. Otherwise,
    * one bit per boolean is read through writeBitArray, which replaces each element with the next
    * bit read, and the bits are packed from the last read bit upward into ceil(bitsToGet / 8)
    * bytes.
    */
   public byte[] readBitsToBytes(int bitsToGet)
   {
       byte[] input;
       
       if(bitsToGet % 8 == 0)
       {
           input = new byte[bitsToGet/8];
           this.read(input, 0, input.length);
       } 
       else
       {
           input = new byte[bitsToGet/8+1];
           boolean[] ret = new boolean[bitsToGet];
           
           writeBitArray(ret);
           int index = 0;
           int index2 = 0;
           
           // Example with 10 bits: ret[9] to ret[2] go to bits 0 to 7 of input[0], and ret[1] and
           // ret[0] go to bits 0 and 1 of input[1].
           for(int i = ret.length-1; i>=0;i--)
           {
               if(ret[i])
               {
                   input[index] |= (byte) (1 << index2);
               }
                
               if(++index2 == 8)
               {
                   index2 = 0;
                   index++;
               }
           }
       }
       
       return input;
   }

   /**
    * Reads 8 bits into howMuch[0] and returns how many were read, which is fewer than 8 near the
    * end.
    */
   public int readOneByte(byte[] howMuch)
   {
       return this.readByteBits(howMuch, 0x0, 0x8);
   }

   @Override
   public void flush()
   {
       // Discards all data, so the next write starts a new array.
       buffer = new int[0];
       bitLength = wordIndex = 0;
   }

   @Override
   public Awaiter beginWrite(byte[] buffer, int bitIndex, int howMuch, Node2 callback, Object state) {
       throw new UnsupportedOperationException("NotSupported_AsyncOps");
   }

   @Override
   public Awaiter beginRead(byte[] buffer, int bitIndex, int howMuch, Node2 callback, Object state) {
       throw new UnsupportedOperationException("NotSupported_AsyncOps");
   }

   @Override
   public boolean canWrite()
   {
       return open;
   }

    public void putByte(byte value) {
        // The byte is written as 8 bits starting from its bit 0, that is, the whole byte.
        putBits(value, 0, 8);
    }

   /**
    * Reads one bit into result[0]. It returns 1, or 0 once the cursor has reached bitLength.
    */
   public int readBit(boolean[] result)
   {
       if (!open) 
       {
           throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
       }
       else
       {
           int[] bit = new int[]{ 0x0 };
           int read = readBitsInto(bit, new int[]{0x0}, new int[]{0x1} );
           result[0] = NumberParser.toBoolean(bit[0]);
           return read;
       }
   }

   public int writeBitArray(boolean[] bits)
   {
       if (!open) 
       {
           throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
       }
       else if(bits == null)
       {
           throw new NullArgumentException("bits","ArgumentNull_BitBuffer");
       }
       else
       {
           return writeBitRange(bits, 0, bits.length);
       }
   }

   @Override
   public int endRead(Awaiter async) {
       throw new UnsupportedOperationException("NotSupported_AsyncOps");
   }

   @Override
   public void close()
   {
       // Resets the cursor but keeps the data; since open is now false, canRead and canWrite
       // report false and most public methods throw.
       open = false;
       wordIndex = 0;
       bitIndex =  0;
   }

   public void putBits(byte word, int bitIndex, int howMany)
   {
       if (!open) 
       {
           throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
       }
       else if(bitIndex < 0)
       {
       		throw new  ArgumentOutOfRangeException2("bitIndex", "ArgumentOutOfRange_NegativeParameter");
       }
       else if(howMany < 0)
       {
           throw new ArgumentOutOfRangeException2("count","ArgumentOutOfRange_NegativeParameter");
       }
       else if(howMany > 8- bitIndex)
       {
           // 0 <= count <= 8, and 0<= bitIndex <=7, then count = 8 and bitIndex = 0 is valid.
           throw new ArgumentOutOfRangeException("Argument_InvalidCountOrBitIndex_Byte");
       }
       
       // The & 0xFF stops a negative byte from sign-extending. Example: (byte)0xAB is -85, and &
       // 0xFF gives 171.
       writeBitsCore(word & 0xFF, bitIndex, howMany);
   }

   /**
    * Each element in the range is replaced by the next bit read through readBit, and the total of
    * bits read is returned, so elements past the end of the data count 0.
    */
   public int writeBitRange(boolean[] bits, int start, int howMuchToWrite)
   {
       if (!open) 
       {
           throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
       }
       else if(bits == null)
       {
           throw new NullArgumentException("bits","ArgumentNull_BitBuffer");
       }
       else if(start < 0)
       {
           throw new ArgumentOutOfRangeException2("offset","ArgumentOutOfRange_NegativeParameter");
       }
       else if(howMuchToWrite < 0)
       {
           throw new  ArgumentOutOfRangeException2("count","ArgumentOutOfRange_NegativeParameter");
       }
       else if(howMuchToWrite > (bits.length - start))
       {
           throw new  ArgumentOutOfRangeException("Argument_InvalidCountOrOffset");
       }
       else
       {
           boolean[] temp;
           int total = 0;
           for(int i = start, q = start + howMuchToWrite; i < q; ++i)
           {
               temp = new boolean[]{ bits[i] };
               total += readBit(temp);
               bits[i] = temp[0];
           }
           return total;
       }
   }

   @Override
   public long getLength()
   {
       if(!open) throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
       else
       {
           // The cursor as an absolute bit offset. Example: word 1, bit 5 gives 37.
           return ((wordIndex << 5) + bitIndex);
       }
   }

   /**
    * Reads howMany bits into where[0], placed from bit bitIndex upward, and returns the number of
    * bits read. bitIndex + howMany must not exceed 8.
    */
   public int readByteBits(byte[] where, int bitIndex, int howMany)
   {
       int[] temp1;
       int amount;
       
       if(!open)
       {
           throw new ObjectDisposedException("1");
       }
       else if(bitIndex < 0)
       {
           throw new ArgumentOutOfRangeException2("bitIndex","");
       }
       else if(howMany < 0)
       {
           throw new ArgumentOutOfRangeException2("count","");
       }
       else if(howMany > 8 - bitIndex)
       {
           throw new ArgumentOutOfRangeException("");
       }
       else
       {
           amount = readBitsInto(temp1 = new int[]{0}, new int[]{ bitIndex }, new int[]{howMany});
           where[0] = (byte) temp1[0];
       }
       return amount;
   }

   /**
    * Fills each byte with the next 8 bits. The return value is a count of bits, not bytes.
    * Example: two bytes with 12 bits left return 8 + 4 = 12.
    */
   @Override
   public int read(byte[] destArray, int startHere, int howMuchToRead)
   {
       int count = 0;
       
       if (!open) 
       {
           throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
       }
       else if(destArray == null)
       {
           throw new NullArgumentException("bits","ArgumentNull_BitBuffer");
       }
       else if(startHere < 0)
       {
           throw new ArgumentOutOfRangeException2("offset","ArgumentOutOfRange_NegativeParameter");
       }
       else if(howMuchToRead < 0)
       {
           throw new ArgumentOutOfRangeException2("count","ArgumentOutOfRange_NegativeParameter");
       }
       else if(howMuchToRead > (destArray.length - startHere))
       {
           throw new ArgumentOutOfRangeException("Argument_InvalidCountOrOffset");
       }
       else
       {
           byte[] temp;
           for(int i = startHere, q = i + howMuchToRead; i < q; i++)
           {
               temp = new byte[]{ destArray[i] };
               count += this.readOneByte(temp);
               destArray[i] = temp[0];
           }
       }

       return count;
   }

   @Override
   public boolean canSeek()
   {
       return false;
   }

   /**
    * Like readByteBits but for up to 32 bits, with the value shifted left by bitIndex into
    * resultantValue[0].
    */
   public int readUInt(int[] resultantValue, int bitIndex, int howMany)
   {
       if (!open) 
       {
           throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
       }
       else if(bitIndex < 0)
       {
           throw new  ArgumentOutOfRangeException2("bitIndex","ArgumentOutOfRange_NegativeParameter");       
       }
       else if(howMany < 0)
       {
           throw new  ArgumentOutOfRangeException2("count","ArgumentOutOfRange_NegativeParameter");       
       }
       else if(howMany > 32 - bitIndex)
       {
           throw new  ArgumentOutOfRangeException("Argument_InvalidCountOrBitIndex_UInt32");
       }
       else
       {
           int[] ret;
           int result = readBitsInto(ret = new int[]{0}, new int[]{ bitIndex }, new int[]{howMany});
           resultantValue[0] = ret[0];
           return result;
       }
   }

   @Override
   public void endWrite(Awaiter async) {
       throw new UnsupportedOperationException("NotSupported_AsyncOps");
   }

   @Override
   public long getPosition()
   {
       if (!open) 
       {
           throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
       }
       else
       {
           // Returns the count of bits held, not the cursor; getLength reports the cursor.
           return this.bitLength;
       }
   }

   @Override
   public void writeByte(byte value) {
       putByte(value);
   }

   @Override
   public boolean canRead()
   {
       return open;
   }

   @Override
   public void write(byte[] buffer, int offset, int howMuch)
   {
       if (!open)
       {
           throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
       }
       else if(buffer == null)
       {
           throw new NullArgumentException("bits","ArgumentNull_BitBuffer");
       }
       else if(offset < 0)
       {
           throw new ArgumentOutOfRangeException2("offset","ArgumentOutOfRange_NegativeParameter");
       }
       else if(howMuch < 0)
       {
           throw new ArgumentOutOfRangeException2("count","ArgumentOutOfRange_NegativeParameter");
       }
       else if(howMuch > (buffer.length - offset))
       {
           throw new ArgumentOutOfRangeException("Argument_InvalidCountOrOffset");
       }
       else
       {
           // Each byte is written as 8 bits at the cursor, overwriting and then appending as
           // writeBitsCore decides.
           for (int i = offset, q = i + howMuch; i < q; i++) {
               this.putByte(buffer[i]);
           }
       }
   }

    @Override
    public long seek(long offset, int whence) {
        // whence 0 is absolute, 1 is relative to the cursor bit (getLength), and 2 is relative to
        // the bit count (getPosition). setPosition rejects any target that is negative or at or
        // beyond bitLength, so an out-of-range seek throws rather than being clamped. The return
        // value is the new cursor bit.
        switch (whence) {
            case 0: // from the start
                setPosition(offset);
                break;
            case 1: // from the current bit
                setPosition(offset + getLength());
                break;
            case 2: // from the end
                setPosition(offset + getPosition());
                break;
            default:
                throw new ArgumentOutOfRangeException2("origin");
        }

        if (getLength() < 0) {
            setPosition(0);
        }

        if (getLength() >= getPosition()) {
            // clamp to the last valid bit
            setPosition(getPosition() - 1);
        }

        return getLength();
    }


    @Override
    public void setPosition(long value) {
        int i;
       if (!open) 
       {
           throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
       }
       else if(value < 0)
       {
           throw new  ArgumentOutOfRangeException2("value","ArgumentOutOfRange_NegativePosition");
       }
       else if(this.bitLength < (i = (int) value) + 1)
       {
           throw new  ArgumentOutOfRangeException2("value","ArgumentOutOfRange_InvalidPosition");
       }
       else
       {
           // Splits an absolute bit offset into word and bit. Example: 37 gives wordIndex 1 and
           // bitIndex 5.
           this.wordIndex = (i >> 5);
           i &= 31;

           if(i > 0)
           {
               bitIndex = i;    
           }
           else
           {
               bitIndex = 0;
           }
       }
    }
}
