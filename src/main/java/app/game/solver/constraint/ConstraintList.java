/*
 * Keeps constraints so that each newly added one absorbs every existing constraint it conflicts
 * with; groupOf and groups then read the PointGroups among them.
 */
package app.game.solver.constraint;

import app.curve.Mesh;
import app.game.model.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of constraints in which conflicting constraints are merged.
 */
public class ConstraintList {
	public List<Constraint> constraints;
	public Mesh solver;

  public ConstraintList(Mesh c) {
    constraints = new ArrayList<>();
    solver = c;
  }

  public void add(Constraint c) {
    List<Constraint> newList = new ArrayList<>();

    // Conflicting entries are merged into c and dropped; the rest keep their order, and c goes
    // last.
    for (Constraint other : constraints) {
			if (c.conflicts(other)) {
				c.merge(other);
			} else {
				newList.add(other);
			}
		}

		newList.add(c);
		constraints = newList;
	}
	
	public PointGroup groupOf(Node n) {
    // Adding a one-node group first either merges n into the group already holding it or creates a
    // new one, so the scan below finds the group containing n; each call changes the list.
    add(new PointGroup(n));

    for (Constraint c : constraints) {
      PointGroup g = PointGroup.asGroup(c);

			if (g != null) {
        if (g.nodes.contains(n)) {
          return g;
        }
      }
		}
    return null;
	}

	public List<PointGroup> groups() {
		List<PointGroup> list = new ArrayList<>();

    for (Constraint c : constraints) {
      PointGroup g = PointGroup.asGroup(c);
			if (g != null) {
				list.add(g);
			}
		}

		return list;
	}
}
