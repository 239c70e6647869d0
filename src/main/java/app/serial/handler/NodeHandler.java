package app.serial.handler;

import app.path.geometry.PdfDocumentContext;
import app.imaging.geometry.Orientation;
import app.graphics.stroke.PathSink;

/**
 * 节点处理
 */
public interface NodeHandler {
    /**
     * @param pipie 管道
     * @param scale 形状缩放
     * @param offset 偏移量
     */
    void writeTo(PathSink pipie, PdfDocumentContext scale, Orientation.Side offset);

    /**
     * @param pipie 管道
     * @param scale 形状缩放
     * @param offset 偏移量
     */
    void readFrom(PathSink pipie, PdfDocumentContext scale, Orientation.Side offset);
}
