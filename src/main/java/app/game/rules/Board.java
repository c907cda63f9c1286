/*
 * Keeps a position as a map from nodes to cell snapshots, with derived indexes of occupied nodes
 * and of nodes per owner and per group. updateCell is the path that keeps those indexes matched to
 * cells, and the constructor that takes a map fills the board through it. Rules are stored by id
 * and resolved through the game session when reading JSON.
 */
package app.game.rules;

import app.chess.net.JsonCallback;
import app.curve.Mesh;
import app.game.GameSession;
import app.game.model.Node;
import app.game.model.Snapshot;
import app.util.function.LazyMap;

import common.util.PreferenceUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cell states of a game position, indexed by occupancy, owner and group
 *
 */
public class Board implements JsonCallback {

    /**
     * Keyed by a snapshot's ply and turn values respectively; sets emptied by updates stay in
     * these maps.
     */
    public final LazyMap<Integer, Set<Node>> positionsByGroup, positionsByOwner;
    public final LazyMap<Node, Snapshot> cells;
    public Mesh rules;
    public Set<Node> occupied;
    public MoveGenerator generator;
    public String id;

    /**
     * Reads a board from JSON, loading its rules by id
     */
    public static Board fromJson(GameSession mContext, JSONObject src) throws JSONException {
        String id = src.getString("id");
        Mesh rules = mContext.loadSetup(src.getString("bId"));
        JSONObject src2 = src.getJSONObject("map");
        LazyMap<Node, Snapshot> cells = new LazyMap<>(Snapshot::new);
        Iterator<String> it = src2.keys();
        while (it.hasNext()) {
            String key = it.next();
            // Each key of map is the JSON text of a node, matching the string form that accept
            // writes.
            cells.put(Node.fromJson(new JSONObject(key)),
                    Snapshot.fromJson((JSONObject) src2.get(key)));
        }
        return new Board(id, rules, cells);
    }

    @Override
    public void accept(JSONObject out) throws JSONException {
        out.put("id", id);
        out.put("bId", rules.id);
        JSONObject map = new JSONObject();
        for (Map.Entry<Node, Snapshot> entry : cells.entrySet())
            map.put(PreferenceUtil.toJson(entry.getKey()).toString(), PreferenceUtil.toJson(entry.getValue()));
        out.put("map", map);
    }

    /**
     * The order matters: the old snapshot's index entries are removed before put, then the stored
     * snapshot is read back to add the new ones.
     */
    public void updateCell(Node pos, Snapshot update) {
        Snapshot old = cells.get(pos);
        if (!old.isEdgePly()) occupied.remove(pos);
        positionsByOwner.get(old.turn).remove(pos);
        positionsByGroup.get(old.ply).remove(pos);
        cells.put(pos, update);
        Snapshot st2 = cells.get(pos);
        if (!st2.isEdgePly()) occupied.add(pos);
        positionsByOwner.get(st2.turn).add(pos);
        positionsByGroup.get(st2.ply).add(pos);
    }

    public Board(String id, Mesh rules, LazyMap<Node, Snapshot> map) {
        this(id, rules);
        // Cells go through updateCell to fill the indexes; rebuildMoves runs again so the
        // generator is built from the filled board, not the empty one.
        for (Node node : map.keySet())
            updateCell(node, map.get(node));
        rebuildMoves();
    }

    /**
     * Creates an empty board with the given rules
     */
    public Board(String id, Mesh rules) {
        this.id = id;
        this.rules = rules;
        this.cells = new LazyMap<>(Snapshot::new);
        this.occupied = new HashSet<>();
        this.positionsByOwner = new LazyMap<>((LazyMap.Factory) HashSet::new);
        this.positionsByGroup = new LazyMap<>((LazyMap.Factory) HashSet::new);
        rebuildMoves();
    }

    public Set<Node> positionsOf(int player) {
        return positionsByOwner.get(player);
    }

    public Snapshot stateOf(Node node) {
        return cells.get(node);
    }

    public int groupOf(Node node) {
        return stateOf(node).ply;
    }

    public int ownerOf(Node node) {
        return stateOf(node).turn;
    }

    /**
     * Owner -1 and owners with emptied sets are skipped; e.g. after owner 2's only node passes to
     * owner -1, neither 2 nor -1 is returned.
     */
    public Set<Integer> nonEmptyOwners() {
        Set<Integer> ret = new HashSet<>();
        for (Map.Entry<Integer, Set<Node>> e : this.positionsByOwner.entrySet()) {
            if (!e.getValue().isEmpty() && e.getKey() != -1)
                ret.add(e.getKey());
        }
        return ret;
    }

    /**
     * Replaces the generator with one built from this board in its current state.
     */
    public void rebuildMoves() {
        this.generator = new MoveGenerator(this);
    }


}
