/*
 * Static color tables and small color helpers used by the board renderers. Base square colors feed
 * an HSV blend that yields six square shades and an eight-entry player palette.
 */
package app.chess.board;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

public class ChessColors {
    public static final int[] PALETTE = new int[]{
            Color.WHITE,
            Color.rgb(70, 70, 70),
            Color.parseColor("#03a1fc"),
            Color.parseColor("#fc9403"),
            Color.parseColor("#00a603"),
            Color.parseColor("#ff4242"),
            Color.parseColor("#c300d9"),
            Color.parseColor("#ffd900")
    };

    /**
     * The background fill that MeshRenderer.drawBackground uses.
     */
    public static final int DARK_SQUARE = Color.parseColor("#2d1a04");
    public static final int
        BORDER_COLOR = Color.parseColor("#8B4513"),
        LIGHT_SQUARE = Color.parseColor("#DEB887");

    /**
     * Six entries, matched to rank % 6 in MeshRenderer.drawPieces. These must stay below
     * BORDER_COLOR and LIGHT_SQUARE, because static fields initialize top-down and blendColors
     * reads them.
     */
    public static final int[] HIGHLIGHT_COLORS = new int[]{
        BORDER_COLOR,
        LIGHT_SQUARE,
        blendColors(.75f),
        blendColors(-.25f),
        blendColors(.25f),
        blendColors(1.25f)
    };

    /**
     * Uses color as the alpha (0 to 255) of cyan.
     */
    public static int tint(int color){
        return ColorUtils.setAlphaComponent(Color.CYAN, color);
    }

    /**
     * Interpolates each HSV channel from the border color toward the light square color. fromB 0
     * gives the border, 1 gives light, and values outside [0, 1] extrapolate, as -0.25 and 1.25 do
     * above.
     */
    public static int blendColors(float fromB){
        float[] fromHSV = new float[3],
            toHSV = new float[3],
            blendedHSV = new float[3];
        Color.colorToHSV(BORDER_COLOR, fromHSV);
        Color.colorToHSV(LIGHT_SQUARE, toHSV);
        for(int i=0; i<3; i++){
            blendedHSV[i] = (toHSV[i] - fromHSV[i]) * fromB + fromHSV[i];
        }
        return Color.HSVToColor(blendedHSV);
    }

    public static int paletteColor(int index){
        // index -1 has no palette entry
        if(index == -1) return Color.GRAY;
        // Any other index must lie in 0 to 7.
        return PALETTE[index];
    }

    /**
     * Oscillates between 0 and 1 once per time unit. Example: time 0.25 gives 1 and 0.75 gives 0.
     */
    public static double pulse(double time){
        return .5 * (1 + Math.sin(2 * Math.PI * time));
    }
}
