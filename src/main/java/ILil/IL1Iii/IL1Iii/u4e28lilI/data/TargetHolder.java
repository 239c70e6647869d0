package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

/**
 * Holds one Connector reference; the setter accepts null without checks.
 */
public final class TargetHolder extends Value {
    public void setTarget(Connector target) {
        this.target = target;
    }

    public Connector getTarget() {
        return target;
    }

    private Connector target;
}
