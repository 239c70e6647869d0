package charset.gb18030;

/**
 * Code page 20924.
 */
public final class IDisposableStream extends CodePageDataEncoding {

    public IDisposableStream() {
        super(20924);
    }
}
