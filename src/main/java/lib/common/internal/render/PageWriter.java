/*
 * Turns a page into SVG text and writes it to an output stream, either as raw UTF-8 bytes or,
 * depending on the default provider's license state, rasterized through writeImage. Each instance
 * holds the stream and decoder that writePage uses, while writeImage is static and receives its
 * stream, options and image explicitly, managing a drawing context and possibly a temporary SVG
 * document.
 */
package lib.common.internal.render;

import app.array.ArgumentException;
import app.buffer.view.ProviderFactory;
import app.rendering.engine.core.internal.common.licensing.LicenseState;
import app.chart.model.ShapeAnchor;
import app.svg.parser.TextDecoder;
import com.privetor.core.lib.app.svg.parser.SvgWriter;
import app.rendering.engine.core.drawing.PdfDocumentContext;
import codec.model.Box;
import codec.model.ImageState;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.rendering.engine.core.geometry.Chunk;
import lib.common.geometry.Size;
import lib.common.geometry.BaseImage;
import app.svg.parse.SvgDocument;
import app.dex.util.access.TypeUtil;
import encoding.charset.CodePage;
import app.errors.ValueError;

/**
 * Renders documents into output stream
 */
public class PageWriter
{
    /**
     * Destination for writePage; the constructor rejects null.
     */
    private AsyncStream stream;
    /**
     * Passed to SvgWriter.convert each time a page is turned into SVG.
     */
    private TextDecoder resources;

    /**
     * Creates page renderer for the stream
     * 
     * @param stream
     *            Output stream
     * @param resources
     *            Resource manager
     */
    public PageWriter(AsyncStream stream, TextDecoder resources)
    {
        this.stream = stream;
        this.resources = resources;

        if (stream == null)
            throw new ArgumentException("stream");
    }

    /**
     * Renders an image into the stream
     * 
     * @param image
     *            Image document
     * @param data
     *            Image data
     * @param stream
     *            Output stream
     * @param options
     *            Preferences
     */
    public static void writeImage(BaseImage image, byte[] data, AsyncStream stream, Box options)
    {
        if (image == null)
            throw new ValueError("Image can not be empty");

        // When the cast yields null, a document is parsed from data further down instead.
        SvgDocument svgDocument = TypeUtil.cast(image, SvgDocument.class);
        PdfDocumentContext context = new PdfDocumentContext();

        // Null options skip configuration of the context entirely.
        if (options != null)
            options.configure(context);

        try
        {
            context.setSize(Size.of(image.getSize()));

            // Records whether this method built svgDocument itself, which decides disposal in the
            // inner finally.
            final boolean created;

            if (svgDocument == null)
            {
                created = true;
                ByteBuffer2 buffer = new ByteBuffer2();
                try
                {
                    buffer.write(data, 0, data.length);
                    // Rewinds after writing so parsing starts at the first byte rather than at the
                    // end.
                    buffer.setPosition(0);
                    svgDocument = SvgDocument.fromStream(buffer);
                    // Carries the original image's tag over to the parsed document.
                    svgDocument.setTag(image.getTag());
                }
                finally
                {
                    // The buffer is released whether parsing succeeded or threw; the parsed
                    // document is kept.
                    buffer.dispose();
                }
            }
            else
            {
                created = false;
            }

            try
            {
                // The context, holding options and size, is attached before the renderer is
                // fetched and rasterized.
                svgDocument.setOptions(context);
                Chunk root = (Chunk)svgDocument.getRenderer();
                ImageState state = new ImageState();
                state.initialize(context);
                image.getCanvas();
                SvgDocument.rasterize(stream, root, state);
            }
            finally
            {
                // Only a document built here from the data is disposed here
                if (created)
                    svgDocument.dispose();
            }
        }
        finally
        {
            // Runs last, after any owned document is disposed, whether rendering succeeded or
            // threw.
            context.close();
        }
    }

    public final void writePage(ShapeAnchor page, boolean randomAccess, SvgDocument image, Box options)
    {
        if (page == null)
            throw new ArgumentException("page");

        String svg = SvgWriter.convert(page, false, resources, randomAccess);
        // The SVG is built with this writer's decoder, then encoded as UTF-8 for either output
        // path.
        byte[] result = CodePage.getUTF8().encodeString(svg);
        
        // Licensed: the SVG data is written as is
        if (ProviderFactory.getDefaultProvider() == LicenseState.Licensed)
        {
            stream.write(result, 0, result.length);
        }
        else
        {
            // The encoded SVG and the given image go to writeImage, which throws ValueError when
            // image is null.
            writeImage(image, result, stream, options);
        }
    }
}
