package xpath.expression;

import app.collections2.HashTable;
import java.util.ArrayList;
import java.util.List;
import xml.schema.errors.XmlSchemaException;

/**
 * The model of a document type: its name, public and system ids and internal subset, the entity
 * and notation declarations, the external entities loaded so far and the errors found. It also
 * holds the shared content sets that validation moves through: the empty set that cannot match,
 * the full set that may only end, and the data set that accepts anything.
 */
final class PdfDocumentContext {

    private final NameTable settings;

    private final String name;

    private final String publicId;

    private final String systemId;

    private final String internalSubset;

    private final String value;

    private final TypeSetOperations operations;

    private final TypeSet emptySet;

    private final TypeSet fullSet;

    private final TypeSet dataSet;

    private final EntityTable entities;

    private final NotationDeclarations attributeRefs;

    private final GroupTable elementDeclarations;

    private final HashTable externalEntities = new HashTable();

    private final List<XmlSchemaException> errors = new ArrayList<XmlSchemaException>();

    PdfDocumentContext(NameTable nameTable, String name, String publicId, String systemId, String internalSubset,
            String value) {
        this.settings = nameTable;
        this.name = name;
        this.publicId = publicId;
        this.systemId = systemId;
        this.internalSubset = internalSubset;
        this.value = value;
        this.operations = new TypeSetOperations(this);
        this.emptySet = new InvalidTypeSet(this);
        this.fullSet = new SimpleStep(this);
        this.dataSet = new AnyTypeSet(this);
        this.entities = new EntityTable(this);
        this.attributeRefs = new NotationDeclarations(this);
        this.elementDeclarations = new GroupTable(this);
    }

    /**
     * The name table names are atomized in.
     */
    final NameTable getSettings() {
        return settings;
    }

    final String getName() {
        return name;
    }

    final String getTypeName() {
        return publicId;
    }

    final String getNamespaceUri() {
        return systemId;
    }

    final String getFixedValue() {
        return internalSubset;
    }

    /**
     * The text the model was read from, such as the text of an external entity.
     */
    final String getValue() {
        return value;
    }

    final TypeSetOperations getOperations() {
        return operations;
    }

    final TypeSet getEmptySet() {
        return emptySet;
    }

    final TypeSet getFullSet() {
        return fullSet;
    }

    final TypeSet getDataSet() {
        return dataSet;
    }

    final EntityTable getEntities() {
        return entities;
    }

    final NotationDeclarations getAttributeRefs() {
        return attributeRefs;
    }

    /**
     * The attribute lists declared for elements, by element name.
     */
    final GroupTable getElementDeclarations() {
        return elementDeclarations;
    }

    /**
     * The text of each external entity loaded so far, by resolved URI.
     */
    final HashTable getExternalEntities() {
        return externalEntities;
    }

    /**
     * Records an error found in the document type; reading goes on.
     */
    final void report(XmlSchemaException error) {
        errors.add(error);
    }
}
