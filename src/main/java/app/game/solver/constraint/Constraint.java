package app.game.solver.constraint;

import app.curve.Mesh;

/**
 * An abstract constraint.
 */
public abstract class Constraint {
	/** Returns true if merge can be called on these constraints. */
	public abstract boolean conflicts(Constraint other);

	/**
	 * Combines the other constraint into this one.
   *
   * After this method, {@code other} may be removed.
	 */
	public abstract void merge(Constraint other);

	/** Adjusts the mesh to make it closer to the constraint being met. */
	public abstract void relax(Mesh s);

	/**
	 * An attribute associated with a constraint that can be used to determine if two
   * constraints conflict.
   */
	public interface Tag {
	}
}
