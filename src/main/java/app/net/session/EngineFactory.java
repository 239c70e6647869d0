package app.net.session;

import flags.Option;
import pkcs12.store.ArgumentException2;

/**
 * Subclasses build a SessionResult from the given argument; no behaviour is defined here.
 */
public abstract class EngineFactory extends Option
  {
	public abstract SessionResult createEngine(ArgumentException2 arg);
  }
