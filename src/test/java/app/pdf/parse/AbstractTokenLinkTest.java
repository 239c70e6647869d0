package app.pdf.parse;

import app.factory.PdfFactory;
import app.files.stream.ByteArrayStream;
import app.host.tags.Node2;
import org.junit.Test;

public class AbstractTokenLinkTest {

    @Test
    public void disposeOfChainReturns() {
        ObjectReader lexer = new ObjectReader(new ByteArrayStream(), 0, false);
        new ChainedTokenReader(lexer, (Node2) PdfFactory.createObjectOfType(5))
                .chain(new ChainedTokenReader(lexer, (Node2) PdfFactory.createObjectOfType(1)))
                .dispose();
    }
}
