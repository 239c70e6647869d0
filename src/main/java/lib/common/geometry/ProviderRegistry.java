/*
 * ProviderRegistry keeps one static list of 28 PaintHandler instances, filled once in a fixed
 * order by the static initializer. findHandler asks each handler through apply whether it accepts
 * the image and options, scanning from the last entry to the first and returning the first that
 * accepts. findFactory turns that match into an Encoder via createContext.
 */
package lib.common.geometry;

import app.gif.export.handlers.NoneCodecFactory;
import app.gif.export.handlers.PlainSvgCodecFactory;
import app.gif.export.handlers.SelectingExportProvider;
import app.gif.export.handlers.ShapeCodecFactory;
import app.gif.export.handlers.SvgExportFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 按图像和选项查找已注册的 {@link PaintHandler}。
 * 后注册的处理程序优先。
 */
public final class ProviderRegistry {

    /**
     * 已注册的处理程序
     */
    private static final List<PaintHandler> providers = new ArrayList<>();

    /**
     * Shared monitor for findHandler; every scan of the list happens while holding it.
     */
    private static Object lock = new Object();

    static {
        // Registration order sets priority: entries added further down are consulted earlier, so a
        // handler placed lower here overrides one above it when both accept the same input.
        providers.add(new app.gif.export.handlers.OptionsExportProvider());
        providers.add(new app.gif.export.handlers.CdrExportOptionsProvider());
        providers.add(new ShapeCodecFactory());
        providers.add(new app.gif.export.handlers.RasterOptionsHandler());
        providers.add(new app.gif.export.handlers.RasterExportProvider());
        providers.add(new app.gif.export.handlers.GifExportMatcher());
        providers.add(new app.gif.export.handlers.MetafileExportFactory());
        providers.add(new NoneCodecFactory());
        providers.add(new app.gif.export.handlers.ExportFlagsHandler());
        providers.add(new PlainSvgCodecFactory());
        providers.add(new SelectingExportProvider());
        providers.add(new app.gif.export.handlers.Jpeg2000ExportHandler());
        providers.add(new app.gif.export.handlers.RasterExportFactory());
        providers.add(new app.gif.export.handlers.ImageCodecFactory());
        providers.add(new app.gif.export.handlers.RasterExportFactory2());
        providers.add(new SvgExportFactory());
        providers.add(new app.gif.export.handlers.GifFrameMatcher());
        providers.add(new app.gif.export.handlers.Jpeg2000ExportFactory());
        providers.add(new app.gif.export.handlers.ImageOptionsHandler());
        providers.add(new app.gif.export.handlers.ExplicitExportProvider());
        providers.add(new app.gif.export.handlers.MetaImageMatcher());
        providers.add(new app.gif.export.handlers.RegionExportProvider());
        providers.add(new app.gif.export.handlers.PageExportFactory());
        providers.add(new app.gif.export.handlers.ExporterDescriptor());
        providers.add(new app.gif.export.handlers.MetaFileRasterHandler());
        providers.add(new app.gif.export.handlers.SvgImageCodecFactory());
        providers.add(new app.gif.export.handlers.GifPaletteMatcher());
        providers.add(new app.gif.export.handlers.DefaultExportProvider());
    }

    /**
     * 查找接受指定图像和选项的处理程序。
     *
     * @param image 图像
     * @param options 选项
     * @return 处理程序，没有则返回null
     */
    public static PaintHandler findHandler(BaseImage image,
                                         AbstractImageOptions options) {
        synchronized (lock) {
            // Starting at size() - 1 makes the newest entry win: with the 28 entries here, index
            // 27 (DefaultExportProvider) is tried first, then 26 (GifPaletteMatcher), down to 0
            // (OptionsExportProvider).
            for (int index = providers.size() - 1; index >= 0; index--) {
                final PaintHandler provider = providers.get(index);
                if (provider.apply(image, options)) {
                    return provider;
                }
            }
            // Null means no handler accepted the pair, so callers such as findFactory must check
            // for it.
            return null;
        }
    }

    /**
     * 通过找到的处理程序创建上下文。
     *
     * @param image 图像
     * @param options 选项
     * @return 创建的对象，没有处理程序则返回null
     */
    public static Encoder findFactory(BaseImage image,
                                      AbstractImageOptions options) {
        final PaintHandler provider = findHandler(image, options);
        // A new context is requested only when a handler was found; otherwise null is passed
        // through.
        return provider != null ? provider.createContext() : null;
    }
}
