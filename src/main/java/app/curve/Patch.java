/*
 * Describes one chart as a width by height grid spread bilinearly over four corner points, which
 * Mesh reads through evaluate and edits through the corners array. transform pushes only the
 * corners through a map, so points between them still follow bilinear interpolation.
 */
package app.curve;

import common.util.PreferenceUtil;

import app.chess.board.PlaneMapping;
import app.chess.net.JsonCallback;
import app.game.model.Complex;
import app.game.model.Vec;

import org.json.JSONException;
import org.json.JSONObject;

public class Patch implements JsonCallback {
    public int width;
    public int height;
    public Complex[] corners;

    public Patch(int w, int h) {
        this.width = w;
        this.height = h;
        // Corners run (-,-), (+,-), (+,+), (-,+) at half of size / 6: width 6 and height 3 give
        // (±0.5, ±0.25).
        this.corners = new Complex[]{
                new Complex((-0.5d * ((double) w)) / 6.0d, (-0.5d * ((double) h)) / 6.0d),
                new Complex((0.5d * ((double) w)) / 6.0d, (-0.5d * ((double) h)) / 6.0d),
                new Complex((0.5d * ((double) w)) / 6.0d, (0.5d * ((double) h)) / 6.0d),
                new Complex((-0.5d * ((double) w)) / 6.0d, (0.5d * ((double) h)) / 6.0d)
        };
    }

    public void transform(PlaneMapping conformalMap) {
        for (int i = 0; i < 4; i++) {
            this.corners[i] = conformalMap.apply(this.corners[i]);
        }
    }

    public Complex evaluate(Vec vec) {
        double width = (double) (vec.x + 1);
        Double.isNaN(width);
        width *= 0.5d;
        double height = (double) (vec.y + 1);
        Double.isNaN(height);
        height *= 0.5d;
        // Corner 0 sits at fraction (0, 0), 1 at (1, 0), 2 at (1, 1) and 3 at (0, 1); for width 3,
        // x = 2 gives fraction 1.5 / 3 = 0.5.
        double d = height / ((double) this.height);
        return this.corners[0].lerp(this.corners[3], d).lerp(this.corners[1].lerp(this.corners[2], d), width / ((double) this.width));
    }

    @Override
    public void accept(JSONObject json) throws JSONException {
        json.put("w", this.width);
        json.put("h", this.height);
        json.put("p0", PreferenceUtil.toJson(this.corners[0]));
        json.put("p1", PreferenceUtil.toJson(this.corners[1]));
        json.put("p2", PreferenceUtil.toJson(this.corners[2]));
        json.put("p3", PreferenceUtil.toJson(this.corners[3]));
    }
}
