/*
 * A contract for types that report the PixelFormat they are keyed by.
 */
package app.codec.rowdecoder;

interface KeyProvider
{
    PixelFormat key();
}
