/*
 * Tracks whether a connection group over a ConnectionPool is in use, together with a lease
 * DateTime that the shared DateTime scheduler renews. tryAcquire and close change the active flag
 * while holding the lock of the pool's SessionConnection, so every group of one pool synchronizes
 * on the same monitor. On acquiring, the lease is renewed through a scheduler built from a span of
 * days; on close, it is renewed on the default scheduler.
 */
package lib.common.net.cookie;

import app.collect.ObjectUtil;
import app.array.DateTime;
import app.array.TimeSpan;

class ConnectionGroup {
	private ConnectionPool settings;
	private ViewerPreferences stateHandler;
	private DateTime groupLease;
	private boolean isActive;
	
	public ConnectionGroup(ConnectionPool settings) {
		this.groupLease = new DateTime();
		this.settings = settings;
		DateTime.getScheduler().renew(this.groupLease);
		this.stateHandler = new ViewerPreferences(this, settings.session);
	}
	
	/**
	 * Close this.
	 */
	public void close(){
		synchronized (getServicePoint()) {
			boolean flag=false;
			this.isActive = flag;
			DateTime.getScheduler().renew(this.groupLease);
		}
	}
	public boolean isActive(){
		return this.isActive;
	}
	
	/**
	 * Tries to mark this group as active.
	 * @return false if it was already active.
	 */
	public boolean tryAcquire() {
		synchronized (getServicePoint()) {
			boolean flag=false;
			// A caller that finds the group already active gets false and leaves the lease
			// untouched, so only one caller at a time wins the group.
			if(this.isActive)return flag;
			this.isActive=true;
			DateTime.schedule(DateTime.getScheduler(), TimeSpan.fromDays(ObjectUtil.castTo(3650, 9))).renew(this.groupLease);
			return true;
		}
	}
	
	public ConnectionPool getPool(){
		return this.settings;
	}
	
	public DateTime getGroupLease() {
		return this.groupLease;
	}	

	/**
	 * This is the monitor that close and tryAcquire lock on, and it is shared by all groups of the
	 * same pool.
	 */
	public SessionConnection getServicePoint() {
		return this.getPool().session;
	}

	public ViewerPreferences getStateHandler() {
		return stateHandler;
	}
}
