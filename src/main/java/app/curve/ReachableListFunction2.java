package app.curve;

import app.game.model.Placement;
import app.util.function.LazyMap;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Same mapping as ReachableListFunction; the Mesh constructor uses it until init replaces the
 * cache.
 */
public final class ReachableListFunction2 implements LazyMap.Mapper {
    public final Mesh board;

    public ReachableListFunction2(Mesh mesh) {
        this.board = mesh;
    }

    @Override
    public final Object transform(Object obj) {
        Placement placement = (Placement) obj;
        ArrayList arrayList = new ArrayList();
        // A fresh visited set per call keeps cached results independent of each other.
        this.board.collectReachable(arrayList, new HashSet(), new Placement(placement.node), placement.offset);
        return arrayList;
    }
}
