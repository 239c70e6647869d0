package app.crypto.model;

/**
 * Links a handler to a channel number. Both are stored as given, unchecked.
 */
public final class ChannelBinding extends BaseEntry {
    private NumberFormatter handler;
    private int channel;

    public final NumberFormatter getHandler() {
        return handler;
    }

    public final void setHandler(NumberFormatter value) {
        handler = value;
    }

    public final void setChannel(int channel) {
        this.channel = channel;
    }

    public final int getChannel() {
        return channel;
    }
}
