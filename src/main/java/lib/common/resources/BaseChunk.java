/*
 * Abstract image resource that fixes only the signature constant.
 */
package lib.common.resources;

import psd.header.ImageResource;

public abstract class BaseChunk extends ImageResource {

    @Override
    public int getSignature() {
        return 943868237;
    }
}
