package lib.common.data;

/**
 * Holds one Connector reference; the setter accepts null without checks.
 */
public final class LinkHolder extends Value {
    public void setLink(Connector link) {
        this.link = link;
    }

    public Connector getLink() {
        return link;
    }

    private Connector link;
}
