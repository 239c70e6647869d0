package xmlschema.model;

/**
 * The pattern that restricts the values of a mapped type; kept with its TypeMapping.
 */
class MappingSource {
}
