package app.model.observable;

/**
 * Defines kinded capabilities
 */
public interface DocumentSource extends Kinded {
	
	
}
