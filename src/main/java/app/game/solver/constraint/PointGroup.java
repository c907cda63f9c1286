/*
 * Groups nodes that should share a position: two groups conflict when they hold a common node,
 * merging takes the union, and relaxing moves each node toward the group's mean position in the
 * mesh. Constraints of other types never conflict and are ignored by merge.
 */
package app.game.solver.constraint;

import app.curve.Mesh;
import app.game.model.Complex;
import app.game.model.Node;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A constraint that pulls a set of points toward their average position.
 */
public class PointGroup extends Constraint {
	/**
	 * Membership uses Node equality, so nodes match by index and position.
	 */
	public Set<Node> nodes;

	public PointGroup(Node... nodes) {
		super();
		this.nodes = new HashSet<>();
		this.nodes.addAll(Arrays.asList(nodes));
	}

  public PointGroup() {
    this.nodes = new HashSet<>();
  }

  public static PointGroup asGroup(Constraint c) {
		if (!(c instanceof PointGroup)) {
			return null;
		}

		return (PointGroup) c;
	}

	@Override public boolean conflicts(Constraint other) {
		PointGroup group = asGroup(other);
		if (group == null) {
			return false;
		}

		for (Node n : nodes) {
			if (group.nodes.contains(n)) {
				return true;
			}
		}

		return false;
	}

	@Override public void merge(Constraint other) {
		PointGroup group = asGroup(other);
		if (group == null) {
			return;
		}

		this.nodes.addAll(group.nodes);
	}

	@Override public void relax(Mesh s) {
		Complex avg = new Complex(0, 0);
		for (Node n : nodes) {
			avg = avg.plus(s.positionOf(n));
		}

		// The mean of positions (0,0) and (2,0) is (1,0), which then becomes the target passed to
		// relaxPoint for each node.
		avg = avg.scale(1.0 / nodes.size());

		for (Node n: nodes) {
			s.relaxPoint(n, avg);
		}
	}

  public boolean hasIndex(int index) {
    for (Node n: nodes) {
      if (n.index == index) {
        return true;
      }
    }

    return false;
  }
}
