/*
 * Rebuilds a Patch from JSON by reading w and h for the constructor, then replacing its default
 * corners with p0 to p3, the keys and order Patch.accept writes.
 */
package app.curve;

import app.chess.net.JsonConverter;
import app.game.model.Complex;
import org.json.JSONException;
import org.json.JSONObject;

public final class PatchDeserializer implements JsonConverter {
	public static final PatchDeserializer INSTANCE = new PatchDeserializer();
	
	@Override
	public final Object get(Object obj) throws JSONException {
		JSONObject json = (JSONObject) obj;
		Patch patch = new Patch(json.getInt("w"), json.getInt("h"));
		patch.corners[0]=Complex.fromJson(json.getJSONObject("p0"));
		patch.corners[1]=Complex.fromJson(json.getJSONObject("p1"));
		patch.corners[2]=Complex.fromJson(json.getJSONObject("p2"));
		patch.corners[3]=Complex.fromJson(json.getJSONObject("p3"));
		return patch;
	}
}
