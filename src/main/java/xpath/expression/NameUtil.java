package xpath.expression;

final class NameUtil {

    private NameUtil() {
    }

    /**
     * The xs:int the collapsed value reads as.
     */
    static Integer wrap(UniversalName name) {
        return ValueConverter.toInt32(name.text);
    }
}
