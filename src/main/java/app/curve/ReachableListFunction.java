package app.curve;

import app.game.model.Placement;
import app.util.function.LazyMap;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Maps a placement to every placement reached by walking its offset from the placement's node.
 */
public final class ReachableListFunction implements LazyMap.Mapper {
    public final Mesh board;

    public ReachableListFunction(Mesh mesh) {
        this.board = mesh;
    }

    @Override
    public final Object transform(Object obj) {
        Placement placement = (Placement) obj;
        ArrayList arrayList = new ArrayList();
        // The walk starts from a placement built on the node alone, so the input offset is used
        // only as the step vector. A fresh visited set per call keeps cached results independent
        // of each other.
        this.board.collectReachable(arrayList, new HashSet(), new Placement(placement.node), placement.offset);
        return arrayList;
    }
}
