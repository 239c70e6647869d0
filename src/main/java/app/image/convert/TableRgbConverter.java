package app.image.convert;

// 查找表 RGB 转换器 - 使用预计算查找表加速 RGB 到 YCbCr 转换
class TableRgbConverter extends YccFixedPointTable {

    @Override
    protected final void convertRows(byte[] src, int srcPos, int x, int width, int rows, byte[] dst, int dstPos, int stride) {
        // 逐行处理
        for (int y = 0; y < rows; y++) {
            int srcOffset = srcPos + srcLineSize * y;
            int dstOffset = dstPos + stride * y;

            // 逐像素处理
            for (int px = 0; px < width; px++) {
                // 读取 RGB 分量（无符号）
                int red = src[srcOffset++] & 0xFF;
                int green = src[srcOffset++] & 0xFF;
                int blue = src[srcOffset++] & 0xFF;
                // 跳过每像素的第四个字节
                srcOffset++;

                // 使用查找表将 RGB 转换为 YCbCr
                // Y = table[R] + table[G+256] + table[B+512]
                // Cb = table[R+768] + table[G+1024] + table[B+1280]
                // Cr = table[R+1280] + table[G+1536] + table[B+1792]
                dst[dstOffset++] = (byte) (table[red] + table[green + 256] + table[blue + 512] >> 16);
                dst[dstOffset++] = (byte) (table[red + 768] + table[green + 1024] + table[blue + 1280] >> 16);
                dst[dstOffset++] = (byte) (table[red + 1280] + table[green + 1536] + table[blue + 1792] >> 16);
            }
        }
    }
}
