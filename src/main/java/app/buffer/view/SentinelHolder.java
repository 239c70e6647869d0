package app.buffer.view;

/**
 * Empty placeholder class.
 */
class SentinelHolder 
{
}
