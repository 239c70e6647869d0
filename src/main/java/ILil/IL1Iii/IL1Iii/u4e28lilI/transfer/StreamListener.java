/*
 * Callbacks CountingStream fires after flushing and before closing its wrapped stream.
 */
package ILil.IL1Iii.IL1Iii.u4e28lilI.transfer;

public interface StreamListener {
    public void onFlush();

    public void onClose();
}
