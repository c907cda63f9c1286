/*
 * Ties a GameTree to the list of users seated in it, the candidate moves and flags for started and
 * remote play, and reads and writes these as JSON. setGame keeps users the same length as the
 * tree's player count, padding with Player.DEFAULT or dropping from the end. fromJson rebuilds the
 * tree from a stored position, turn columns and replayed moves, then replaces the users with the
 * saved list.
 */
package app.game.rules;

import app.chess.net.JsonCallback;
import app.game.AiPlayer;
import app.game.ChangesDeserializer;
import app.game.GameSession;
import app.game.GameTree;
import app.game.model.History;
import app.game.model.Player;
import app.game.model.Tracker;

import common.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A match: a game tree together with its users, moves and started and remote flags
 *
 */
public class Match implements JsonCallback {

    public boolean started, remote;
    public GameTree game;
    public String id;
    public List<Tracker> moves;
    public List<Player> users;

    public Match(String id, GameTree game) {
        this.id = id;
        this.setGame(game);
    }

    @Override
    public void accept(JSONObject out) throws JSONException {
        out.put("id", id);
        out.put("remote", remote);
        out.put("started", started);
        out.put("users", PreferenceUtil.toValueArray(users, PreferenceUtil::toJson));
        out.put("game", PreferenceUtil.toJson(game));
    }

    /**
     * Moves whose ply is available in the current node
     */
    public List<Tracker> legalMoves() {
        List<Tracker> ls = new ArrayList<>();
        for (Tracker move : moves) {
            if (game.currentNode().turn.hasMover(move.ply))
                ls.add(move);
        }
        return ls;
    }

    /**
     * User at the position of the given number
     */
    public Player userAt(int ply) {
        // Looks up the ply's index in the board's numbers; a ply not listed gives index -1, and
        // get then throws IndexOutOfBoundsException.
        return users.get(game.board.numbers.indexOf(ply));
    }

    /**
     * Whether any legal move is an AiPlayer that is searching
     */
    public boolean isOver() {
        for (Tracker p : legalMoves())
            if (p instanceof AiPlayer && ((AiPlayer) p).searching)
                return true;
        return false;
    }


    public void setGame(GameTree game) {
        this.game = game;
        if (this.users == null) this.users = new ArrayList<>();
        while (this.users.size() > game.playerCount) this.users.remove(users.size() - 1);
        while (this.users.size() < game.playerCount) this.users.add(Player.DEFAULT);
    }

    public static Match fromJson(GameSession mContext, JSONObject src) throws JSONException {
        String id = src.getString("id");
        JSONObject src2 = src.getJSONObject("game");
        Board pos = mContext.loadPosition(src2.getString("posId"));
        List<List<Integer>> cols = PreferenceUtil.toList(src2.getJSONObject("ts").getJSONArray("cols"), IntegerListParser.INSTANCE);
        Pairing ts = new Pairing(cols);
        GameTree game = new GameTree(pos, ts);
        // Moves are replayed in their stored order through addMove.
        for (History move : PreferenceUtil.<History>toList(src2.getJSONArray("moves"), ChangesDeserializer.INSTANCE))
            game.addMove(move);
        Match match = new Match(id, game);
        // Replaces the padded list that setGame made in the constructor with the saved users.
        match.users = PreferenceUtil.toList(src.getJSONArray("users"), PlayerParser.INSTANCE);
        try {
            match.started = src.getBoolean("started");
        } catch (JSONException ignored) {
            // Fallback when started cannot be read as a boolean: a tree with one node and non-null
            // winners counts as not started, anything else as started.
            match.started = match.game.nodes.size() != 1 || match.game.winners == null;
        }
        match.remote = src.getBoolean("remote");
        return match;
    }
}
