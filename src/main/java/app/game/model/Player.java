/*
 * Describes a player for display and JSON, choosing an icon from whether it is a robot or matches
 * the DEFAULT player.
 */
package app.game.model;

import app.chess.net.JsonCallback;

import com.symevan.chness2.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A player on the client.
 */
public class Player implements JsonCallback {
	public static Player DEFAULT;
	public String playerId;
	public String name;
	public static Player ROBOT = new Player("", "4-Ply Robot", true);
	public boolean robot;

	public Player(String id, String name, boolean robot) {
		this.playerId = id;
		this.name = name;
		this.robot = robot;
	}

	@Override public void accept(JSONObject object) throws JSONException {
		object.put("id", playerId);
		object.put("name", name);
		object.put("robot", robot);
	}

	public int iconRes() {
		if (robot) {
			return R.drawable.ic_robot;
		} else if (isAi()) {
			return R.drawable.ic_human;
		} else {
			return R.drawable.ic_globe;
		}
	}

  public boolean isAi() {
    // Robots return true without reading DEFAULT; any other player is compared by id with DEFAULT,
    // which must already be assigned.
    return robot || playerId.equals(DEFAULT.playerId);
  }
}
