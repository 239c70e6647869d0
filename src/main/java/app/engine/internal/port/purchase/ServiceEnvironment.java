package app.engine.internal.port.purchase;

/**
 * The installation of the subscription service that the settings address.
 */
public final class ServiceEnvironment
{
}
