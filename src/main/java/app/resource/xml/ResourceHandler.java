/*
 * Adds writeResource to Handler2 so the first pass can deliver decoded resource bytes.
 */
package app.resource.xml;

interface ResourceHandler extends Handler2 {

    public void writeResource(int id, byte[] data);

}
