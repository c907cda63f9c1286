/*
 * Holds a set of charts, each a four-corner Patch, joined by integer Transform conversions, and
 * derives from them a node lattice, boundary edges, cached positions, edge distances, linked chart
 * groups and a slot colouring. init rebuilds these derived lists and maps from charts and convs,
 * so it has to run again whenever either is replaced. neighborAt crosses chart seams through
 * convsByChart, and collectReachable uses it to list the placements an integer move can reach,
 * which reachableCache stores per placement. Only id, charts and convs are serialized.
 */
package app.curve;

import common.util.PreferenceUtil;

import app.chess.net.JsonCallback;
import app.game.model.Complex;
import app.game.model.Edge;
import app.game.model.Node;
import app.game.model.Placement;
import app.game.model.Transform;
import app.game.model.Vec;
import app.game.solver.constraint.ConstraintList;
import app.game.solver.constraint.PointGroup;
import app.util.function.LazyMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Mesh implements JsonCallback {
    /**
     * Position in this list is the chart index held by each Node.
     */
    public List<Patch> charts;
    /**
     * Per interior node, the shortest distance from its position to the lines through its edges;
     * unknown keys read as zero.
     */
    public LazyMap<Node, Double> distances;
    public List<Edge> edges;
    /**
     * Per chart index, the charts linked to it by conversions; linked indices may share one set
     * object.
     */
    public LazyMap<Integer, Set<Integer>> chartGroups;
    public List<Transform> convs;
    /**
     * Per source chart, its conversions plus the reverse entries that init derives.
     */
    public LazyMap<Integer, List<Transform>> convsByChart;
    public String id;
    public List<Node> interiorPoints;
    public List<Node> edgePoints;
    /**
     * The four corners of each chart plus both ends of every side with no neighbour across it.
     */
    public Set<Node> cornerPoints;
    /**
     * Filled by init; later corner edits through relaxPoint or Patch.transform do not refresh it.
     */
    public LazyMap<Node, Complex> pointPositions;
    public LazyMap<Placement, List<Placement>> reachableCache;
    public ConstraintList solver;

    public Mesh(String name) {
        this.id = name;
        this.charts = new ArrayList();
        this.convs = new ArrayList();
        this.solver = new ConstraintList(this);
        this.reachableCache = new LazyMap(new ReachableListFunction(this));
        init();
    }

    public static Mesh fromJson(JSONObject obj) throws JSONException {
        Mesh mesh = new Mesh(obj.getString("id"));
        mesh.charts = PreferenceUtil.toList(obj.getJSONArray("charts"),
                PatchDeserializer.INSTANCE);
        mesh.convs = PreferenceUtil.toList(obj.getJSONArray("convs"),
                ConvDeserializer.INSTANCE);
        // Needed because the constructor's init ran on empty lists, so every derived map is stale.
        mesh.init();
        return mesh;
    }

    @Override
    public void accept(JSONObject json) throws JSONException {
        // Derived fields are not written; fromJson rebuilds them with init.
        json.put("id", this.id);
        json.put("charts", PreferenceUtil.toJsonArray(this.charts));
        json.put("convs", PreferenceUtil.toJsonArray(this.convs));
    }

    public Complex positionOf(Node node) {
        Patch patch = this.charts.get(node.index);
        return patch.evaluate(node.position);
    }

    public void relaxPoint(Node node, Complex complex) {
        Patch patch = this.charts.get(node.index);
        Vec nodePos = node.position;
        // Same mapping as Patch.evaluate: x = -1 gives u = 0 and x = 2 * width - 1 gives u = 1.
        double u = (nodePos.x + 1) * 0.5 / patch.width;
        double w = (nodePos.y + 1) * 0.5 / patch.height;
        // Spread the offset over the corners with bilinear weights
        Complex dp = complex.minus(patch.evaluate(nodePos));
        // The point moves by dp times the sum of squared weights: at u = w = 0.5 that is 0.25, so
        // one call covers a quarter of the offset, and all of it only at a corner.
        Complex c0 = patch.corners[0];
        patch.corners[0] = c0.plus(dp.scale((1.0 - u) * (1.0 - w)));
        Complex c2 = patch.corners[1];
        patch.corners[1] = c2.plus(dp.scale(u * (1.0 - w)));
        Complex c4 = patch.corners[2];
        patch.corners[2] = c4.plus(dp.scale(u * w));
        Complex c6 = patch.corners[3];
        patch.corners[3] = c6.plus(dp.scale((1.0 - u) * w));
    }

    public Node locatePoint(Complex complex) {
        if (complex == null) {
            return null;
        }

        // Returns the first interior node, in list order, whose cell holds the point.
        for (Node node : this.interiorPoints) {
            int count = 0;
            // The point is inside when it lies on the same side of all four edges
            for (Vec v : Vec.DIRECTIONS) {
                Edge edge = node.edgeAt(v);

                Complex from = pointPositions.get(edge.from);
                Complex to = pointPositions.get(edge.to);
                Complex side = from.minus(to);
                Complex offset = complex.minus(to);
                int temp = count;
                int diff = 1;
                // A cross product of exactly zero counts as +1.
                if (((side.re * offset.im) - (side.im * offset.re)) < 0.0d) {
                    diff = -1;
                }
                count = temp + diff;

            }
            // Three +1 and one -1 give 2, so the node is rejected.
            if (Math.abs(count) == 4) {
                return node;
            }
        }
        return null;
    }

    public boolean isInside(Node node) {
        if (node == null) {
            return false;
        }
        Patch patch = this.charts.get(node.index);
        Vec pos = node.position;
        // For width 3 the accepted x range is -1 to 5, the span evaluate maps onto the patch.
        if (!(pos.x >= -1 && pos.x <= patch.width * 2 - 1 && pos.y >= -1 && pos.y <= patch.height * 2 - 1)) {
            return false;
        }
        return true;
    }

    public Placement neighborAt(Node node, Vec direction) {
        // A step that stays in the current chart wins, with offset Vec.UP; seams are tried only
        // otherwise.
        Node node2 = new Node(node.index, node.position.plus(direction));
        if (isInside(node2)) {
            return new Placement(node2, Vec.UP);
        }
        // The first conversion, in convsByChart order, whose mapped node lies inside its chart is
        // used.
        for (Transform conv : this.convsByChart.get(node.index)) {
            Node transformed = conv.apply(node2);
            if (isInside(transformed)) {
                return new Placement(transformed, Vec.UP.times(conv.rotation));
            }
        }
        // Null marks a side with nothing across it; init turns each such side into a boundary
        // edge.
        return null;
    }

    public void collectReachable(List<Placement> list, Set<Placement> state, Placement start, Vec vec) {
        // One visited set serves the whole walk, so each placement is expanded once and listed at
        // most once.
        if (!state.add(start)) {
            return;
        }
        if (vec.x == 0 && vec.y == 0) {
            list.add(start);
            return;
        }
        if (vec.x != 0) {
            // Composes this step's offset with the offset so far and multiplies the shortened
            // remainder by it, so a turn at a seam carries into later steps.
            Placement placement = neighborAt(start.node, vec.signX());
            if (placement != null) {
                collectReachable(list,
                        state,
                        new Placement(placement.node, placement.offset.times(start.offset)),
                        vec.minus(vec.signX()).times(placement.offset));
            }
        }
        // Trying y as well as x walks every ordering of steps: a remaining (1, 1) is tried x-first
        // and y-first.
        if (vec.y != 0) {
            Placement placement = neighborAt(start.node, vec.signY());
            if (placement != null) {
                collectReachable(list,
                        state,
                        new Placement(placement.node, placement.offset.times(start.offset)),
                        vec.minus(vec.signY()).times(placement.offset));
            }
        }
    }

    public Transform findConv(PointGroup point1, PointGroup point2) {
        ArrayList<Node> list = new ArrayList(point1.nodes);
        ArrayList<Node> list2 = new ArrayList(point2.nodes);
        int size = list.size();
        int size2 = list2.size();
        int i = 0;
        for (int first1 = 0; first1 < size; first1++) {
            for (int first2 = 0; first2 < size2; first2++) {
                // Pairs two nodes of the first group with two of the second, linking first to
                // first and second to second; the second test swaps the second-group ends.
                for (int second1 = first1 + 1; second1 < size; second1++) {
                    for (int second2 = first2 + 1; second2 < size2; second2++) {
                        Edge edge = new Edge(list.get(first1), list2.get(first2));
                        Edge edge2 = new Edge(list.get(second1), list2.get(second2));
                        if (Transform.isCompatible(edge, edge2) ||
                                Transform.isCompatible(new Edge(edge2.from, edge.to), new Edge(edge.from, edge2.to))) {

                            Transform temp = new Transform(edge, edge2);
                            int fromIndex = temp.fromIndex;
                            int toIndex = temp.toIndex;
                            // Counts conversions already stored from temp's source chart to its
                            // target, reverse entries from init included.
                            for (Transform conv : convsByChart.get(fromIndex)) {
                                if (conv.toIndex == toIndex) {
                                    i++;
                                }
                            }
                            // The first compatible pairing decides, returning null when three or
                            // more such conversions exist, without trying later pairs.
                            if (i < 3) {
                                return temp;
                            }
                            return null;
                        }
                    }
                }
            }
        }
        // Also the result when either group has fewer than two nodes.
        return null;
    }

    public void init() {
        // Caches built for earlier charts or conversions are dropped here.
        this.reachableCache = new LazyMap(new ReachableListFunction(this));
        this.interiorPoints = new ArrayList();
        this.edgePoints = new ArrayList();
        this.cornerPoints = new HashSet();
        this.edges = new ArrayList();
        this.pointPositions = new LazyMap((LazyMap.Factory) Complex::new);
        this.distances = new LazyMap(ZeroSupplier.INSTANCE);
        this.convsByChart = new LazyMap((LazyMap.Factory) ArrayList::new);
        this.chartGroups = new LazyMap((LazyMap.Factory) HashSet::new);
        for (int i = 0; i < this.charts.size(); i++) {
            List<Node> list = this.interiorPoints;
            Patch patch = this.charts.get(i);
            ArrayList arrayList = new ArrayList();
            for (int x = 0; x < patch.width; x++) {
                for (int y = 0; y < patch.height; y++) {
                    // Interior nodes sit on even coordinates: width 3 and height 2 give x 0, 2, 4
                    // and y 0, 2, six nodes.
                    Vec vec = new Vec(x * 2, y * 2);
                    arrayList.add(new Node(i, vec));
                }
            }
            list.addAll(arrayList);

            List<Node> points = this.edgePoints;
            Patch patch2 = this.charts.get(i);
            ArrayList arrayList2 = new ArrayList();
            for (int x = 0; x <= patch2.width; x++) {
                for (int y = 0; y <= patch2.height; y++) {
                    Vec vec2 = Vec.fromCell(x, y);
                    arrayList2.add(new Node(i, vec2));
                }
            }
            points.addAll(arrayList2);
            Set<Node> corners = this.cornerPoints;
            Patch patch3 = this.charts.get(i);
            corners.addAll(Arrays.asList(new Node[]{
                    new Node(i, Vec.fromCell(0, 0)),
                    new Node(i, Vec.fromCell(patch3.width, 0)),
                    new Node(i, Vec.fromCell(0, patch3.height)),
                    new Node(i, Vec.fromCell(patch3.width, patch3.height))
            }));
        }
        // Reverse entries go only into convsByChart, so convs and its saved form stay unchanged.
        for (Transform temp : this.convs) {
            this.convsByChart.get(temp.fromIndex).add(temp);
            List<Transform> groupList = this.convsByChart.get(temp.toIndex);
            int toIndex = temp.toIndex;
            int fromIndex = temp.fromIndex;
            Vec vec3 = temp.rotation;
            // Register the reverse conversion for the target chart
            Vec reversedRotation = new Vec(-vec3.x, vec3.y);
            Vec translation = temp.translation;
            int tx = -translation.x;
            int ty = -translation.y;
            // Rotation (1, 0) and translation (4, 2) give reversed rotation (-1, 0) and
            // translation ((0*-4 - 1*-2)/2, (1*-4 + 0*-2)/2) = (1, -2); integer division truncates
            // odd sums.
            groupList.add(new Transform(toIndex, fromIndex, reversedRotation,
                    new Vec((vec3.y * tx - vec3.x * ty) / 2,
                            (vec3.x * tx + vec3.y * ty) / 2)));
        }
        // Has to follow the conversion loop, since neighborAt needs convsByChart to see across
        // seams.
        for (Node node : this.interiorPoints) {
            for (Vec direction : Vec.DIRECTIONS) {
                if (neighborAt(node, direction) == null) {
                    Edge edge = node.edgeAt(direction);
                    this.edges.add(edge);
                    this.cornerPoints.add(edge.from);
                    this.cornerPoints.add(edge.to);
                }
            }
        }
        for (Node node : this.interiorPoints) {
            this.pointPositions.put(node, positionOf(node));
        }
        for (Node node : this.edgePoints) {
            this.pointPositions.put(node, positionOf(node));
        }
        for (Node node : this.interiorPoints) {
            LazyMap<Node, Double> distances = this.distances;
            Vec[] directions = Vec.DIRECTIONS;
            double d = 10000.0d;
            for (Vec direction : directions) {
                Edge edge = node.edgeAt(direction);

                Complex centre = this.pointPositions.get(node);
                Complex from = this.pointPositions.get(edge.from);
                Complex to = this.pointPositions.get(edge.to);
                Complex side = from.minus(to);
                Complex offset = centre.minus(to);
                // Subtracts the projection of offset onto side, leaving the perpendicular part:
                // side (2, 0) and offset (1, 1) give factor 0.5, remainder (0, 1) and distance 1.
                d = Math
                        .min(d,
                                offset.minus(
                                        side
                                                .scale(((offset.re * side.re) +
                                                        (offset.im * side.im))
                                                        / ((side.re * side.re) +
                                                        (side.im * side.im))))
                                        .abs());
            }
            distances.put(node, Double.valueOf(d));
        }
        for (int i2 = 0; i2 < this.charts.size(); i2++) {
            this.chartGroups.get(i2).add(i2);
        }
        for (int i2 = 0; i2 < this.charts.size(); i2++) {
            for (Transform curvilinearTransform : this.convsByChart.get(i2)) {
                int intValue = curvilinearTransform.toIndex;
                // Merges the target's group into the source's and points the target key at the
                // same set, so later merges through either index reach both.
                this.chartGroups.get(i2).addAll(this.chartGroups.get(intValue));
                this.chartGroups.put(intValue, this.chartGroups.get(i2));
            }
        }
        // slotNeighbours and slotColours are static in PreferenceUtil, so each init with charts
        // replaces any colouring another mesh left there.
        if (this.charts.size() != 0) {
            // Indices run to twice the chart count, and slotColours holds one slot per index.
            PreferenceUtil.slotNeighbours = new HashMap();
            for (int i3 = 0; i3 < this.charts.size() * 2; i3++) {
                PreferenceUtil.slotNeighbours.put(i3, new HashSet());
            }
            PreferenceUtil.slotColours = new int[(this.charts.size() * 2)];
            for (Node node : this.interiorPoints) {
                for (Vec direction : Vec.DIRECTIONS) {
                    Placement neighborAt = neighborAt(node, direction);
                    if (neighborAt != null) {
                        int neighbourSlot = PreferenceUtil.slotOf(neighborAt.node);
                        int slot = PreferenceUtil.slotOf(node);
                        PreferenceUtil.slotNeighbours.get(neighbourSlot).add(Integer.valueOf(slot));
                        PreferenceUtil.slotNeighbours.get(slot).add(Integer.valueOf(neighbourSlot));
                    }
                }
            }
            // Colour values 2 to 12 are offered in turn to every slot still at 0.
            for (int i4 = 2; i4 <= 12; i4++) {
                for (int i5 = 0; i5 < PreferenceUtil.slotColours.length; i5++) {
                    if (PreferenceUtil.slotColours[i5] == 0) {
                        PreferenceUtil.colourSlot(i5, i4);
                    }
                }
            }
            for (Node node : this.interiorPoints) {
                // An uncoloured slot gives -1 here, which the check below raises to 0.
                node.rank = PreferenceUtil.slotColours[PreferenceUtil.slotOf(node)] - 1;
                if (node.rank == -1) {
                    node.rank = 0;
                }
            }
        }
    }
}
