/*
 * Exposes, through getSource, the Node2 an implementing object is tied to.
 */
package app.chart.model;

public interface Buildable {

    Node2 getSource();
}
