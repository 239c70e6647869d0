package codec.model;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;

public abstract class BaseBuilder extends AbstractImageOptions {

    /**
     * Copy constructor for subclasses. It adds no state beyond AbstractImageOptions.
     */
    protected BaseBuilder(BaseBuilder copySource) {
        super(copySource);
    }

    protected BaseBuilder() {
    }

}
