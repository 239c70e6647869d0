/*
 * Adds nothing to TextException; it only gives that type another name.
 */
package app.chart.model;

public class PlainShape extends TextException {

}
