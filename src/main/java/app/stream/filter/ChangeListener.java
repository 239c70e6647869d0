package app.stream.filter;

import app.array.BaseSpan;

/**
 * 当解码后的流发生任何更改时的回调
 */
public abstract class ChangeListener extends BaseSpan {

    /**
     * 触发事件
     */
    public abstract void onChange();
}
