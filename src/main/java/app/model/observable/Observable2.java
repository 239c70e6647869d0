package app.model.observable;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

public abstract class Observable2
{
	public Observable2()
	{
		// the binder installs its forwarder as this object's observer
		new ObservableBinder(this);
	}

	public abstract int getKind();

	/**
	 * Only one observer is held: the forwarder the binder installed. If it is null, nothing is
	 * notified.
	 */
	public final void notifyObservers()
	{
		AbstractVisitor no = observer;
		if (no != null)
		{
			no.visit(this, Sentinel2.INSTANCE);
		}
	}

	/**
	 * Package-private so that ObservableBinder can install its forwarder here.
	 */
	AbstractVisitor observer;
}
