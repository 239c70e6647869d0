/*
 * Reads one resource block from a stream. It checks a four-byte signature, reads a type id and a
 * length-prefixed name padded to even size, then reads a four-byte data length and that many data
 * bytes, skipping one pad byte when the length is odd. The data goes to the parser stored for the
 * type id, or to the raw fallback parser. The resulting block is then stamped with the name and
 * id. The static initializer passes each of the 26 parsers to handlers.replace under its own
 * getTypeId().
 */
package app.codec.rowdecoder;

import app.buffer.view.ByteCodec;
import encoding.charset.CodePage;
import app.mapping.IntMap;
import app.exceptions.ArgumentNullException;
import app.decode.table.BooleanFlagParser;
import app.decode.table.CaptionDigestParser;
import app.decode.table.ColorHalftoneParser;
import app.decode.table.ColorTableParser;
import app.decode.table.ColorTableParser2;
import app.decode.table.ColorTransferDecoder;
import app.decode.table.DocumentIdsDecoder;
import app.decode.table.GlobalAltitudeParser;
import app.decode.table.GlobalAngleParser;
import app.decode.table.GridAndGuidesParser;
import app.decode.table.IccUntaggedParser;
import app.decode.table.LayerStateParser;
import app.decode.table.PixelAspectRatioParser;
import app.decode.table.PrintFlagsParser;
import app.decode.table.PrintScaleParser;
import app.decode.table.QuickMaskParser;
import app.decode.table.RawBytesParser;
import app.decode.table.RawResourceParser;
import app.decode.table.ResolutionInfoParser;
import app.decode.table.ResourceBlockParser;
import app.decode.table.ShortArrayParser;
import app.decode.table.SingleValueParser;
import app.decode.table.TextDataDecoder;
import app.decode.table.ThumbnailParser;
import app.decode.table.TransparencyIndexParser;
import app.decode.table.UrlListParser;
import app.decode.table.VersionedInfoParser;
import app.errors.ParamError;
import lib.common.geometry.OffsetStream;
import lib.common.blocks.Block;

public final class ResourceBlockReader
{
    /**
     * Values are stored as Object and cast to BinaryLoader on lookup, so each stored parser must
     * implement BinaryLoader or the cast fails with ClassCastException.
     */
    private static final IntMap<Integer, Object> handlers = new IntMap<>();

    /**
     * This parser is used for any type id that has no entry in handlers.
     */
    private static final RawResourceParser defaultReader = new RawResourceParser();

    static {

        GridAndGuidesParser r = new GridAndGuidesParser();

        ThumbnailParser t = new ThumbnailParser();

        ColorTableParser c = new ColorTableParser();

        TransparencyIndexParser ti = new TransparencyIndexParser();

        ResourceBlockParser bnr = new ResourceBlockParser();

        ResolutionInfoParser rri = new ResolutionInfoParser();

        CaptionDigestParser is = new CaptionDigestParser();

        PrintScaleParser ps = new PrintScaleParser();

        GlobalAngleParser ga = new GlobalAngleParser();

        GlobalAltitudeParser gh = new GlobalAltitudeParser();

        PrintFlagsParser pf = new PrintFlagsParser();

        ColorHalftoneParser ch = new ColorHalftoneParser();

        ColorTransferDecoder ct = new ColorTransferDecoder();

        LayerStateParser sts = new LayerStateParser();

        ShortArrayParser tns = new ShortArrayParser();

        RawBytesParser rb = new RawBytesParser();

        ColorTableParser2 ccv = new ColorTableParser2();

        UrlListParser l = new UrlListParser();

        PixelAspectRatioParser par = new PixelAspectRatioParser();

        IccUntaggedParser f = new IccUntaggedParser();

        DocumentIdsDecoder ids = new DocumentIdsDecoder();

        VersionedInfoParser vs = new VersionedInfoParser();

        QuickMaskParser qms = new QuickMaskParser();

        BooleanFlagParser ich = new BooleanFlagParser();

        SingleValueParser ich2 = new SingleValueParser();

        TextDataDecoder dash = new TextDataDecoder();

        handlers.replace(r.getTypeId(), r);
        handlers.replace(t.getTypeId(), t);
        handlers.replace(c.getTypeId(), c);
        handlers.replace(ti.getTypeId(), ti);
        handlers.replace(bnr.getTypeId(), bnr);
        handlers.replace(rri.getTypeId(), rri);
        handlers.replace(is.getTypeId(), is);
        handlers.replace(ps.getTypeId(), ps);
        handlers.replace(ga.getTypeId(), ga);
        handlers.replace(gh.getTypeId(), gh);
        handlers.replace(pf.getTypeId(), pf);
        handlers.replace(ch.getTypeId(), ch);
        handlers.replace(ct.getTypeId(), ct);
        handlers.replace(sts.getTypeId(), sts);
        handlers.replace(tns.getTypeId(), tns);
        handlers.replace(rb.getTypeId(), rb);
        handlers.replace(ccv.getTypeId(), ccv);
        handlers.replace(l.getTypeId(), l);
        handlers.replace(par.getTypeId(), par);
        handlers.replace(f.getTypeId(), f);
        handlers.replace(ids.getTypeId(), ids);
        handlers.replace(vs.getTypeId(), vs);
        handlers.replace(qms.getTypeId(), qms);
        handlers.replace(ich.getTypeId(), ich);
        handlers.replace(ich2.getTypeId(), ich2);
        handlers.replace(dash.getTypeId(), dash);
    }


    public static Block readResourceBlock(final OffsetStream stream) {
        if (stream == null) {throw new ArgumentNullException("stream");}

        // A seven-byte header: four bytes of signature, two of type id and one of name length.
        byte[] bytes2 = new byte[(4 + 2 + 1)];
        readFully(stream, bytes2, null);
        int signature = ByteCodec.readInt(bytes2, 0);

        if (signature != 0x3842_494d) {
            throw new ParamError("The resouce block signature is invalid. Expected: 0x3842494D", null);
        }

        short typeId = ByteCodec.readShort(bytes2, 4);
        // Masking with 0xff turns the signed byte into a length from 0 to 255.
        int len = bytes2[(4 + 2)] & 0xff;

        // the name together with its length byte is padded to an even size
        if ((len + 1) % 2 != 0) {len++;}
        // Examples: a length of 5 gives 5+1=6, which is even, so 5 bytes are read; a length of 4
        // gives 5, which is odd, so 5 bytes are read including a pad byte; a length of 0 reads one
        // pad byte.
        byte[] bytes = new byte[(len)];
        readFully(stream, bytes, null);
        // Only the unpadded length taken from the header byte is decoded, so a pad byte never
        // becomes part of the name.
        String name = CodePage.getUTF8().decodeToString(bytes, 0, (bytes2[(4 + 2)] & 0xff));
        // The header buffer is replaced with a four-byte buffer that holds the data length.
        bytes2 = new byte[(4)];
        readFully(stream, bytes2, null);
        int dataLen = ByteCodec.readInt(bytes2, 0);

        // Zero is accepted and yields an empty data array; only negative values are rejected.
        if (dataLen < 0) {
            throw new ParamError("Incorrect resource block data size. Expected positive integer.", null);
        }


        bytes = new byte[(dataLen)];
        readFully(stream, bytes, null);

        // the data is padded to an even size
        if (dataLen % 2 != 0) {
            // Seeking by 1 with origin 1 skips the pad byte. For example, with dataLen 7 the code
            // reads 7 bytes and skips 1, so the next block starts 8 bytes after the data began.
            stream.seek(1L, 1);
        }

        final Block block;
        // The signed short is widened to int for the lookup, so a type id above 0x7FFF becomes a
        // negative int key.
        if (handlers.containsKey((int) typeId)) {
            block = ((BinaryLoader) handlers.get((int) typeId)).load(bytes);
        }
        else {
            block = defaultReader.load(bytes);
        }
        // Name and id are set on every returned block, including those from the fallback parser.
        block.setName(name);
        block.setId(typeId);
        return block;
    }

    /**
     * Any exception from stream.read is rethrown as ParamError with the original exception kept as
     * its cause.
     */
    private static void readFully(final OffsetStream stream, final byte[] bytes, final Block block) {
        try {
            stream.read(bytes);
        }
        catch (final Exception e) {
            throw new ParamError("Cannot load resource block header data.", null, e);
        }
    }
}
