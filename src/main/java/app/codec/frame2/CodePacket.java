/*
 * Node storing one int code that reads 0 until set; setValue is only an alias for setCode, so both
 * write the field that getCode reads.
 */
package app.codec.frame2;

/**
 * 编码数据实体
 *
 */
public final class CodePacket extends BaseNode2 {

    // 构造方法
    public CodePacket() {
        super(40);
    }

    // 构造方法
    public CodePacket(BaseNode2 node) {
        super(node);

    }

    // 编码
    private int code;

    // 获取编码
    public final int getCode() {
        return code;
    }

    // 设置编码
    public final void setCode(int code) {
        this.code = code;
    }

    public final void setValue(int value) {
        setCode(value);
    }
}
