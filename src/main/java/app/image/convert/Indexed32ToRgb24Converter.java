package app.image.convert;

// 移除 Alpha 转换器 - 将 RGBA 图像转换为 RGB（丢弃 Alpha 通道）
class Indexed32ToRgb24Converter extends AbstractColorConverter {

    @Override
    protected final void convertRows(byte[] src, int srcPos, int x, int width, int rows, byte[] dst, int dstPos, int stride) {
        // 逐行处理
        for (int y = 0; y < rows; y++) {
            int srcOffset = srcPos + srcLineSize * y;
            int dstOffset = dstPos + stride * y;

            // 逐像素复制 RGB 分量（跳过 Alpha）
            for (int px = 0; px < width; px++) {
                // Source pixels are always 4 bytes and the fourth byte is dropped, so destination
                // pixels are 3 packed bytes.
                int base = srcOffset + px * 4;  // RGBA 每像素 4 字节
                byte r = src[base];
                byte g = src[base + 1];
                byte b = src[base + 2];

                // 输出 RGB 三个分量
                dst[dstOffset++] = r;
                dst[dstOffset++] = g;
                dst[dstOffset++] = b;
            }
        }
    }
}
