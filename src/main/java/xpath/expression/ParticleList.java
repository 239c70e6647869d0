package xpath.expression;

import java.util.ArrayList;

/**
 * An ordered list of schema objects, such as the particles of a group or the items of a schema
 * element.
 */
public class ParticleList extends ArrayList<ErrorReporter> {

    private ErrorReporter owner;

    public ParticleList() {
    }

    /**
     * A list whose items belong to owner.
     */
    public ParticleList(ErrorReporter owner) {
        this.owner = owner;
    }
}
