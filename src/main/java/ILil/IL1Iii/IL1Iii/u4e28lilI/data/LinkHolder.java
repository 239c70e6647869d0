package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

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
