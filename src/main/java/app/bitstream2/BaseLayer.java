package app.bitstream2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import app.thread.ThreadFlag;
import app.codec.exception.StreamLimitException;

/**
 * Класс кодека плоского двухмерного изображения.
 */
public abstract class BaseLayer
    extends StreamAccessor {

  /**
   * Whole-image byte buffer supplied by setBuffer. In RLE mode it is written to the stream in one
   * piece, instead of the buffer decoded in each call.
   */
  private byte[] buffer;
  /**
   * Partly filled byte left at the end of a row. It is merged into the first byte of the next call
   * when that call starts mid-byte.
   */
  private byte carry;
  /**
   * One mask per pixel slot of a byte, with the first pixel in the high bits. It stays null for
   * depths of 8 bits and more.
   */
  private int[] masks;

  /**
   * Создаёт экземпляр объекта.
   * @param file исходный файл изображения.
   * @param stream поток вывода.
   * @param shapePath параметры записи.
   */
  protected BaseLayer(
      BmpImage file,
      OffsetStream stream,
      ShapePath shapePath) {

    super(file, stream, shapePath);

    int bitsCount = file.getBitCount() & 0xFFFF;

    // Создание масок используемых при кодировании в 1, 2 и 4-х битах.
    if (bitsCount < 8) {

      int itemsInByte = 8 / bitsCount;

      int resultMask = (1 << bitsCount) - 1;

      this.masks = new int[itemsInByte];

      for (int i = 0; i < itemsInByte; i++) {

        int shiftCount = itemsInByte - i - 1;
        // With 2 bits per pixel: 4 slots, base mask 3, masks 0xC0, 0x30, 0x0C, 0x03.
        this.masks[i] = resultMask << (bitsCount * shiftCount);

      }
    }
  }

  /**
   * ORs the slots of patchBuffer[offset], from maskIndex onward, into carry, one slot per pixel
   * until regionBits runs out. The merged byte goes back into the buffer and carry is cleared only
   * when the byte is full or the row ends. Otherwise carry keeps the bits for the next call.
   */
  private void accumulateBits(
      int currentBitsCount,
      int maskIndex,
      int regionBits,
      byte[] patchBuffer,
      int offset,
      boolean isLast) {

    // Объединяем биты пикселов байта, выбранные масками, с накопленными битами.
    for (;
         maskIndex < masks.length && regionBits > 0;
         maskIndex += 1,
             regionBits -= currentBitsCount) {

      int acc = carry & 0xFF;
      int ptrn = patchBuffer[offset] & 0xFF;
      carry = (byte) (acc | (byte) (ptrn & masks[maskIndex]) & 0xFF);

    }

    // Записываем накопленные биты в буфер, если:
    // 1) пройдены все маски байта;
    // 2) это последний байт строки.
    if (maskIndex == masks.length || isLast) {

      patchBuffer[offset] = carry;
      carry = 0;

    }
  }

  /**
   * Writes height rows, taken back to back from buffer, to startAddress, startAddress + stride,
   * and so on. A buffer whose length is not byteCount * height is read with byteLength-sized rows
   * instead.
   */
  private void writeRows(
      byte[] buffer,
      int byteCount,
      int byteLength,
      long startAddress,
      long stride,
      int height) {

    ThreadFlag isCancellationRequested = ThreadFlag.current();

    if (buffer.length != byteCount * height) {
      byteCount = byteLength;
    }

    OffsetStream stream = getStream();

    for (int i = 0; i < height; i += 1,
          startAddress += stride) {

      // Проверка флага прерывания каждые 0x40 строк.
      if ((i & 0x3F) == 0) {

        if (isCancellationRequested.isEnabled()) {

          throw new StreamLimitException("The operation has been interrupted.");

        }
      }

      stream.seekTo(startAddress);

      int offset = i * byteCount;

      stream.write(buffer, offset, byteCount);

    }
  }

  /**
   * Возвращает буфер байт-пикселов, записываемый в поток целиком в режиме RLE.
   * @return массив байт. 
   */
  public byte[] getBuffer2() {
    return buffer;
  }
  
  /**
   * Преобразует целочисленные пикселы в байты.
   * @param buffer буфер записи пикселов.
   * @param pixels исходные пикселы изображения.
   * @param region область изображения.
   * @param layout размещение пикселов в байтах.
   */
  protected abstract void decodePixels(
      byte[] buffer,
      int[] pixels,
      IntRectangle region,
      BitLocation layout);

  /**
   * Сохраняет ссылку на буфер данных.
   * @param buffer массив байт-пикселов. 
   */
  public void setBuffer(byte[] buffer) {
    this.buffer = buffer;
  }

  /**
   * Записывает пикселы указанной области изображения.
   * @param region область изображения.
   * @param pixels исходные пикселы изображения.
   */
  public void decodeRegion(IntRectangle region, int[] pixels) {

    BitLocation layout = computeLayout(region);

    // One spanBytes-long row for each line of the region.
    byte[] pixelBuffer = new byte[layout.spanBytes * region.getHeight()];

    // The region starts mid-byte, so the first byte is seeded with the bits carried from the
    // previous call.
    if (layout.bitIndex != 0) {
      pixelBuffer[0] = this.carry;
    }

    decodePixels(pixelBuffer, pixels, region, layout);

    boolean isRleEnabled = getContainer().isRle();

    // In RLE mode the buffer set by setBuffer is written, not the freshly decoded pixelBuffer.
    byte[] patchBuffer = isRleEnabled ? getBuffer2() : pixelBuffer;

    if (!layout.aligned) {

      // Последний неполный байт строки не записывается.
      layout.spanBytes--;

      // Сохраняем последний байт для переноса в следующий вызов.
      this.carry = patchBuffer[patchBuffer.length - 1];

    }

    // Only the row-by-row path uses the reduced spanBytes. The RLE path writes the whole buffer.
    if (isRleEnabled) {

      // Запись патчей на поток вывода.
      getStream().write(patchBuffer);

    } else {

      // Иначе запись изображения в поток производится построчно.
      this.writeRows(
          patchBuffer,
          layout.spanBytes,
          layout.byteCount,
          layout.byteOffset,
          layout.stride,
          region.getHeight());

    }
  }

  /**
   * Записывает пикселы в указанном прямоугольнике.
   * @param region структура прямоугольника.
   * @param buffer буфер с данными пикселов.
   * @param offset смещение в буфере.
   */
  public void decodePartialRegion(
      IntRectangle region,
      byte[] buffer,
      int offset) {

    IntRectangle clippingRect = region.copy();

    BitLocation layout = computeLayout(clippingRect).copy();

    int regionMaxX = region.getMaxX();
    int containerWidth = getContainer().getWidth();
    // When the region reaches the right edge of the image, the row's last byte is flushed even if
    // it is not full.
    boolean isLast = regionMaxX == containerWidth;

    boolean wasBitIndex = false;

    // Область начинается не с границы байта: первый байт объединяется
    // с битами, перенесёнными с прошлого вызова.
    if (layout.bitIndex != 0) {

      int regionPixelsCount = region.getWidth();
      int currentBitsCount = getContainer().getBitCount() & 0xFFFF;
      int regionBits = regionPixelsCount * currentBitsCount;
      // Slot where the region starts. For example, bitIndex 4 at 2 bits per pixel gives slot 2
      // (mask 0x0C).
      int maskIndex = layout.bitIndex / currentBitsCount;

      accumulateBits(currentBitsCount, maskIndex, regionBits, buffer, offset, isLast);

      wasBitIndex = true;

    }

    if (!layout.aligned) {

      // Последний неполный байт строки не записывается.
      layout.spanBytes--;

      int currentBitsCount = getContainer().getBitCount() & 0xFFFF;

      // Начальный байт области в строке.
      int regionX = region.getX();
      int startAddressInBits = regionX * currentBitsCount;
      int byteOffset = startAddressInBits / 8;

      // Конечный бит области в строке.
      int maxXInBits = region.getMaxX() * currentBitsCount;

      // Позиция в буфере байта с последними пикселами области.
      int patchAddress = ((maxXInBits - 1) / 8) - byteOffset + offset;

      // Этот байт уже обработан выше, если он совпадает с первым байтом области.
      if (!wasBitIndex || patchAddress != offset) {

        int byteItemsCount = maxXInBits % 8;

        // Число бит байта перед областью, может быть отрицательным.
        int gapPixels = byteItemsCount - region.getWidth() * currentBitsCount;

        int emptyBitsNumber = gapPixels >= 0
            ? gapPixels
            : 0;

        // Число пропускаемых масок.
        int skipBits = emptyBitsNumber / currentBitsCount;

        int width = byteItemsCount - emptyBitsNumber;

        accumulateBits(currentBitsCount, skipBits, width, buffer, patchAddress, isLast);

      }
    }

    // Запись патчей на поток вывода.
    this.writeRows(
        buffer,
        layout.spanBytes,
        layout.byteCount,
        layout.byteOffset,
        layout.stride,
        region.getHeight());

  }

}
