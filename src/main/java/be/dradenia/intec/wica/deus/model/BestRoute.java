/*
 * Pairs an AccessPoint with a Trajectory in one mutable holder. The constructor and setters store
 * their arguments without checking them, so either field may be null.
 */
package be.dradenia.intec.wica.deus.model;

public class BestRoute {

	private AccessPoint ap;
	private Trajectory t;

	public BestRoute(AccessPoint ap, Trajectory t) {
		super();
		this.ap = ap;
		this.t = t;
	}

	public AccessPoint getAp() {
		return ap;
	}

	public void setAp(AccessPoint ap) {
		this.ap = ap;
	}

	public Trajectory getT() {
		return t;
	}

	public void setT(Trajectory t) {
		this.t = t;
	}

}
