package render.records;

/**
 * The paint stage that every renderer ends with, after any stage its creator adds.
 */
final class Codec implements PaintStage {
    static final Codec INSTANCE = new Codec();

    private Codec() {
    }
}
