/*
 * Memberless marker type; BinaryXmlParser only tests its listener field for null.
 */
package app.resource.xml;

interface ParseListener {

}
