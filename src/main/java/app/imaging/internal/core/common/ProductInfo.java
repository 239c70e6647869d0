package app.imaging.internal.core.common;

/**
 * Facts about the product build. The version is not recorded and stays empty.
 */
public final class ProductInfo {

    public static final String version = "";

    private ProductInfo() {
    }
}
