package app.emf.handler;

import lib.common.geometry.Bounds;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.SizeF;
import app.codec.frame2.ArrayNode;
import app.codec.frame2.BagHolder;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.Board;
import app.codec.frame2.BufferOnlyPacket;
import app.codec.frame2.CellArrayNode;
import app.codec.frame2.CellMatrixNode;
import app.codec.frame2.CodePacket;
import app.codec.frame2.CounterB;
import app.codec.frame2.FilterNode;
import app.codec.frame2.ItemArrayPacket;
import app.codec.frame2.ItemListPacket;
import app.codec.frame2.LayerStack;
import app.codec.frame2.LinkNode;
import app.codec.frame2.ManaBlock;
import app.codec.frame2.MapRecord;
import app.codec.frame2.MatrixPacket;
import app.codec.frame2.NamedTokenNode;
import app.codec.frame2.PointGrid;
import app.codec.frame2.RefNode;
import app.codec.frame2.ReferenceRecord;
import app.codec.frame2.Size5Node;
import app.codec.frame2.TileGrid;
import app.codec.frame2.TimerA;
import app.codec.frame2.TrailNode;
import app.render.impl.DefaultPainter;
import app.graphics.emf.PathPainter;
import app.graphics.text.Matrix2;
import app.image.codec2.StyleCodes;
import app.jpeg.convert.PointConverter;
import app.render.impl.RasterPainter;
import codec.model.MarkerWriter;

/**
 * Plays EMF records into a {@link PathPainter}: drawing records add shapes, object records fill
 * its object table, and state records change its transform and saved states. Records that change
 * nothing visible are skipped.
 */
public final class EmfRecordProcessor {
    private final PathPainter painter;

    public EmfRecordProcessor(NamedTokenNode source, PathPainter painter, int imageIndex, MarkerWriter options,
            RasterPainter raster) {
        this.painter = painter;
    }

    /**
     * Plays the records already cached in the list, in order.
     */
    public void processAll(DefaultPainter records) {
        for (Object record : records) {
            processRecord((BaseNode2) record);
        }
    }

    public void processRecord(BaseNode2 record) {
        switch (record.getType()) {
            case 2: // PolyBezier
                painter.addPoints(PointConverter.fromDoublePoints(((CellArrayNode) record).getCells()));
                break;
            case 3: // Polygon
                painter.addPolygon(PointConverter.fromDoublePoints(((TileGrid) record).getTiles()));
                break;
            case 4: // Polyline
                painter.addPolyline(PointConverter.fromDoublePoints(((LayerStack) record).getLayers()));
                break;
            case 7: // PolyPolyline
                painter.addPolylines(PointConverter.fromDoublePointGroups(((Board) record).getGrid()));
                break;
            case 8: // PolyPolygon
                painter.addPolylineGroups(PointConverter.fromDoublePointGroups(((PointGrid) record).getGrid()));
                break;
            case 19: // SetPolyFillMode
                painter.getMapView().setWindingRule(StyleCodes.toFlag(((CounterB) record).getCount()));
                break;
            case 27: // MoveToEx
                painter.setPoint(((ReferenceRecord) record).getPoint());
                break;
            case 54: // LineTo
                painter.addLine(painter.printLayout().getPoint(),
                        PointConverter.fromDoublePoint(((MapRecord) record).getPoint()));
                painter.setPoint(((MapRecord) record).getPoint());
                break;
            case 33: // SaveDC
                painter.saveState();
                break;
            case 34: // RestoreDC: a negative count of levels
                painter.restoreStates(((ManaBlock) record).getMana());
                break;
            case 35: // SetWorldTransform
                painter.getMapView().setAppendPath(toMatrix(((FilterNode) record).getTag()));
                break;
            case 36: { // ModifyWorldTransform: 1 identity, 2 left multiply, 3 right multiply, 4 set
                Size5Node node = (Size5Node) record;
                switch (node.getSize5()) {
                    case 1:
                        painter.getMapView().clearPaths();
                        break;
                    case 2:
                    case 3:
                        painter.getMapView().addPath(toMatrix(node.getTag()), node.getSize5() == 2 ? 0 : 1);
                        break;
                    case 4:
                        painter.getMapView().setAppendPath(toMatrix(node.getTag()));
                        break;
                }
                break;
            }
            case 37: // SelectObject
                painter.getState().selectObject(((TimerA) record).getTicks());
                break;
            case 38: // CreatePen
                painter.getState().putObject(((LinkNode) record).getIndex(), ((LinkNode) record).getTarget());
                break;
            case 39: // CreateBrushIndirect
                painter.getState().putObject(((RefNode) record).getCount(), ((RefNode) record).getRef());
                break;
            case 40: // DeleteObject
                painter.getState().deleteObject(((CodePacket) record).getCode());
                break;
            case 42: // Ellipse
                painter.addPoint(FloatRectangle.fromRectangle(((BufferOnlyPacket) record).getBuffer()));
                break;
            case 43: // Rectangle
                painter.addMarker(FloatRectangle.fromRectangle(((BagHolder) record).getBag()));
                break;
            case 44: { // RoundRect
                TrailNode node = (TrailNode) record;
                painter.addCircleOverlay(FloatRectangle.fromRectangle(node.getPath()),
                        new SizeF(node.getTrail().getWidth(), node.getTrail().getHeight()));
                break;
            }
            case 59: // BeginPath
                painter.beginBatch();
                break;
            case 60: // EndPath
                painter.endBatch();
                break;
            case 61: // CloseFigure
                painter.closeFlaggedGroup();
                break;
            case 62: // FillPath
                painter.flushToActive();
                break;
            case 63: // StrokeAndFillPath
                painter.commitCurrent();
                break;
            case 64: // StrokePath
                painter.commitPending();
                break;
            case 85: // PolyBezier16
                painter.addPoints(PointConverter.fromDoublePoints(((ItemArrayPacket) record).getItems()));
                break;
            case 86: // Polygon16
                painter.addPolygon(PointConverter.fromDoublePoints(((ArrayNode) record).getItems()));
                break;
            case 87: // Polyline16
                painter.addPolyline(PointConverter.fromDoublePoints(((ItemListPacket) record).getItems()));
                break;
            case 90: // PolyPolyline16
                painter.addPolylines(PointConverter.fromDoublePointGroups(((MatrixPacket) record).getGrid()));
                break;
            case 91: // PolyPolygon16
                painter.addPolylineGroups(PointConverter.fromDoublePointGroups(((CellMatrixNode) record).getMatrix()));
                break;
            default:
                break;
        }
    }

    private static Matrix2 toMatrix(Bounds b) {
        return new Matrix2(b.getScaleX(), b.getShearY(), b.getShearX(), b.getScaleY(), b.getTranslateX(),
                b.getTranslateY());
    }
}
