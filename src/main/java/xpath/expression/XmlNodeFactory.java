package xpath.expression;

import java.util.ArrayList;
import java.util.List;

/**
 * The schemas a validating reader validates against, with the name table their names are
 * atomized in.
 */
final class XmlNodeFactory {
    private final NameTable nameTable;

    private final List<Object> schemas = new ArrayList<Object>();

    XmlNodeFactory(NameTable nameTable) {
        this.nameTable = nameTable;
    }

    /**
     * A collection of the same schemas, which later changes of this one leave as they are.
     */
    XmlNodeFactory copy() {
        XmlNodeFactory copy = new XmlNodeFactory(nameTable);
        copy.schemas.addAll(schemas);
        return copy;
    }

    int size() {
        return schemas.size();
    }
}
