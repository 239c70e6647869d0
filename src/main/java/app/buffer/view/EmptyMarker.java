package app.buffer.view;

/**
 * Empty placeholder class.
 */
final class EmptyMarker 
{
}
