/*
 * TempFile is an OffsetStream over a FileStream obtained from FileUtil.createTempFile, and it
 * remembers that stream's path. Instances are built only through the package-private open, which
 * rejects a null or empty location with an ArgumentException. onClose ends by delegating to the
 * base close logic.
 */
package lib.common.geometry;

import app.arrays.dynamic.SystemStrings;
import app.array.ArgumentException;
import app.dex.io.FileUtil;
import app.io.streams.FileStream;

/**
 * 基于文件流的临时文件。
 */
public final class TempFile extends OffsetStream {

    /**
     * 临时文件路径
     */
    private final String path;

    /**
     * 是否关闭时删除临时文件
     */
    private final boolean deleteOnClose = false;

    private boolean opened = false;

    /**
     * 构造
     *
     * @param stream 文件流
     */
    private TempFile(FileStream stream,
                     boolean navig,
                     boolean revive,
                     boolean independent,
                     boolean enrMF) {
        super(stream, true, enrMF);
        path = stream.getPath();
    }

    /**
     * 为指定的文件位置创建{@link TempFile}。
     *
     * @param path        指定文件的位置。
     * @param deleteOnClose 未使用
     * @return 文件流为指定的文件位置
     */
    static TempFile open(String path,
                         boolean deleteOnClose) {
        if (SystemStrings.isNullOrEmpty(path)) {
            throw new ArgumentException("fileLocation");
        }
        return new TempFile(FileUtil.createTempFile(path, 3, 3, 3),
                false,
                false,
                true,
                true);
    }

    @Override
    protected final void onClose() {
        // Deletion runs only when both deleteOnClose and opened are true, and opened is reset so a
        // second close does not delete again; super.onClose runs in every case.
        if (deleteOnClose && opened) {
            FileUtil.delete(path);
            opened = false;
        }
        super.onClose();
    }
}
