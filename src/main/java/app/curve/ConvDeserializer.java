/*
 * Reads the integers fromA and toA and the vector objects a and b of a JSON object into a new
 * Transform; Mesh.fromJson applies the shared instance to its convs array.
 */
package app.curve;

import app.chess.net.JsonConverter;
import app.game.model.Transform;
import app.game.model.Vec;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConvDeserializer implements JsonConverter {
	public static final ConvDeserializer INSTANCE = new ConvDeserializer();
	
	@Override
	public final Object get(Object obj) throws JSONException {
		JSONObject json = (JSONObject) obj;
		return new Transform(json.getInt("fromA"), json.getInt("toA"),
				Vec.fromJson(json.getJSONObject("a")), Vec.fromJson(json.getJSONObject("b")));
	}
}
