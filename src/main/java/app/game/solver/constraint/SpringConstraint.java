/*
 * Keeps a set of edges pulled toward a common length. Relaxing averages the edges' current lengths
 * in the mesh, then moves each edge's ends so the edge keeps its midpoint and direction but takes
 * that average length. Two edges count as alike when their ends match under the adjacency tag in
 * either order, which drives both conflicts and merge.
 */
package app.game.solver.constraint;

import app.curve.AdjacencyCheck;
import app.curve.Mesh;
import app.game.model.Complex;
import app.game.model.Edge;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A group of edges whose endpoints are pulled so that each edge approaches the average length of
 * the edges in the group.
 */
public class SpringConstraint extends Constraint {
  public Set<Edge> springs;
  public Tag adjacency;

  public SpringConstraint(Tag adjacency, Edge... edges) {
    springs = new HashSet<>();
    this.adjacency = adjacency;
    springs.addAll(Arrays.asList(edges));
  }

  @Override
  public void relax(Mesh mesh) {
    double totalLength = 0;

    for (Edge e : springs) {
      totalLength += mesh.positionOf(e.from).minus(mesh.positionOf(e.to)).abs();
    }

    totalLength /= springs.size();

    for (Edge e : springs) {
      Complex a = mesh.positionOf(e.from);
      Complex b = mesh.positionOf(e.to);
      Complex p = a.lerp(b, 0.5);
      Complex prevAP = a.minus(p);
      // For an average length of 4 and an edge from (0,0) to (2,0), p is (1,0), delta is (-2,0),
      // and the targets are (-1,0) and (3,0), which are 4 apart.
      Complex delta = prevAP.scale(0.5 * totalLength / prevAP.abs());
      mesh.relaxPoint(e.from, p.plus(delta));
      mesh.relaxPoint(e.to, p.minus(delta));
    }
  }

  public boolean hasSimilar(Edge a, Set<Edge> edges) {
    for (Edge b : edges) {
      // The tag is cast to AdjacencyCheck, so it must be one.
      boolean sameOrder = ((AdjacencyCheck) adjacency).matches(a.from, b.from)
          && ((AdjacencyCheck) adjacency).matches(a.to, b.to);
      boolean backwardsOrder = !sameOrder
          && ((AdjacencyCheck) adjacency).matches(a.from, b.to)
          && ((AdjacencyCheck) adjacency).matches(a.to, b.from);

      if (sameOrder || backwardsOrder) {
        return true;
      }
    }

    return false;
  }

  public static SpringConstraint asSpring(Constraint c) {
    if (!(c instanceof SpringConstraint)) {
      return null;
    }

    return (SpringConstraint) c;
  }

  @Override
  public boolean conflicts(Constraint other) {
    SpringConstraint spring = asSpring(other);
    if (spring == null) {
      return false;
    }

    for (Edge e1 : spring.springs) {
      if (hasSimilar(e1, springs)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void merge(Constraint other) {
    SpringConstraint spring = asSpring(other);
    if (spring == null) {
      return;
    }

    Set<Edge> newSprings = new HashSet<>();

    // This constraint's edges go in first, so when two edges are alike the one from this set is
    // kept.
    for (Edge s: springs) {
      if (!hasSimilar(s, newSprings)) {
        newSprings.add(s);
      }
    }

    for (Edge s: spring.springs) {
      if (!hasSimilar(s, newSprings)) {
        newSprings.add(s);
      }
    }

    springs = newSprings;
  }
}
