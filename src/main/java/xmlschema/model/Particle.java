package xmlschema.model;

import app.array.DateTimeType;

/**
 * Base of the content model particles. Each keeps its minimum and maximum occurrences; both are 1
 * unless a particle says otherwise.
 */
public abstract class Particle extends XmlSchemaAnnotated {

    private static Particle empty;

    private DateTimeType minOccurs = DateTimeType.of(1);

    private DateTimeType maxOccurs = DateTimeType.of(1);

    protected Particle() {
    }

    /**
     * The shared particle that stands for no content. It is compared by identity.
     */
    static Particle empty() {
        if (empty == null) {
            empty = new EmptyParticle();
        }
        return empty;
    }

    public DateTimeType getMinOccurs() {
        return minOccurs;
    }

    public DateTimeType getMaxOccurs() {
        return maxOccurs;
    }

    /**
     * The minimum that derivation checks use; the empty particle occurs zero times.
     */
    DateTimeType getActualMinOccurs() {
        return this == empty() ? DateTimeType.of(0) : minOccurs;
    }

    /**
     * True when the particle may be left out: it is the empty particle or needs no occurrence.
     */
    boolean isEmptiable() {
        return DateTimeType.areEqual(getActualMinOccurs(), DateTimeType.of(0));
    }

    abstract boolean checkParticle(BridgeBase eventLog, ListenerList listener, Chunk context, boolean isXsiNil);

    abstract boolean checkAfterChildren(BridgeBase eventLog, ListenerList listener, boolean isXsiNil);

    abstract boolean checkDerivation(Particle baseParticle, ListenerList listener, Chunk context, boolean isValidator);

    abstract boolean isEqualTo(Particle particle);

    abstract void validate(int ts, ListenerList listener, Chunk context);

    /**
     * The particle of no content: it matches nothing and is equal only to itself.
     */
    private static final class EmptyParticle extends Particle {

        @Override
        boolean checkParticle(BridgeBase eventLog, ListenerList listener, Chunk context, boolean isXsiNil) {
            return true;
        }

        @Override
        boolean checkAfterChildren(BridgeBase eventLog, ListenerList listener, boolean isXsiNil) {
            return true;
        }

        @Override
        boolean checkDerivation(Particle baseParticle, ListenerList listener, Chunk context, boolean isValidator) {
            return true;
        }

        @Override
        boolean isEqualTo(Particle particle) {
            return particle == this;
        }

        @Override
        void validate(int ts, ListenerList listener, Chunk context) {
        }
    }
}
