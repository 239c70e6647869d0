package app.arrays.dynamic;

/**
 * The names of the well-known URI schemes.
 */
final class UriSchemes
{
    static final String FILE = "file";
    static final String FTP = "ftp";
    static final String GOPHER = "gopher";
    static final String HTTP = "http";
    static final String HTTPS = "https";
    static final String MAILTO = "mailto";
    static final String NEWS = "news";
    static final String NNTP = "nntp";
    static final String TELNET = "telnet";
    /**
     * The network news transfer protocol: the same scheme as NNTP, registered last with its port.
     */
    static final String NEWS_TRANSFER = NNTP;

    private UriSchemes()
    {
    }
}
