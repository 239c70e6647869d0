package app.css.query;

final class ReadWriteEvaluator extends PseudoEvaluator {

    public ReadWriteEvaluator() {
        super("read-write");
    }

}
