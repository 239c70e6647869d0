package app.image.convert;

// RGB 转 RGBA 转换器 - 将 RGB 图像转换为 RGBA（添加完全不透明的 Alpha）
class Indexed24ToPackedConverter extends AbstractColorConverter {

    @Override
    protected final void convertRows(byte[] src, int srcPos, int x, int width, int rows, byte[] dst, int dstPos, int stride) {
        // 逐行处理
        for (int y = 0; y < rows; y++) {
            int srcOffset = srcPos + srcLineSize * y;
            int dstOffset = dstPos + stride * y;

            // 逐像素处理，每个 RGB 像素扩展为 4 字节（RGBA）
            for (int px = 0; px < width; px++) {
                // 读取 R 分量
                int r = px * 3;
                byte red = src[srcOffset + r];

                // 读取 G 分量
                int g = px * 3 + 1;
                byte green = src[srcOffset + g];

                // 读取 B 分量
                int b = px * 3 + 2;
                byte blue = src[srcOffset + b];

                // 写入 RGB
                dst[dstOffset] = red;
                dst[dstOffset + 1] = green;
                dst[dstOffset + 2] = blue;

                // 写入 Alpha（完全不透明，0xFF）
                dst[dstOffset + 3] = (byte) -1;

                dstOffset += 4;
            }
        }
    }
}
