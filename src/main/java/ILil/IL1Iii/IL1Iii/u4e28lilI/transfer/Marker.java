/*
 * Declares an empty class with no fields or methods.
 */
package ILil.IL1Iii.IL1Iii.u4e28lilI.transfer;

public class Marker {
}
