/*
 * Draws the board's marks, labels, pieces and arrows onto an Android Canvas through two chained
 * complex-affine maps. viewTransform pans, zooms and rotates mesh coordinates. boardTransform,
 * which attachCanvas sets from the canvas size, scales that plane to pixels. Subclasses call
 * attachCanvas first, then the draw methods, and these read the shared canvas and paint. fitView
 * adjusts viewTransform and clamps its zoom and pan.
 */
package app.chess.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import app.game.model.Complex;

import com.symevan.chness2.R;

public class BoardRenderer {
    /**
     * Each mapping has the form z -> center*z + shift, with center a complex rotation-and-scale
     * factor, as lineToTransformed writes out.
     */
    public PlaneMapping viewTransform, boardTransform;
    public Typeface typeface;
    /**
     * canvas, width and height are only valid after attachCanvas.
     */
    public Canvas canvas;
    public Paint paint;
    public int width, height;

    /**
     * Undoes each mapping by subtracting shift and dividing by center, board first and then view,
     * so a screen point returns to mesh coordinates. A null input gives null.
     */
    public Complex transformPoint(Complex pt) {
        final Complex
                boardSpace = pt == null ? null
                        : pt.minus(boardTransform.shift).divide(boardTransform.center),
                viewSpace = boardSpace == null ? null
                        : boardSpace.minus(viewTransform.shift).divide(viewTransform.center);
        return viewSpace;
    }

    /**
     * Applies the view mapping by an explicit complex multiply, (re + i·im)·center + shift, and
     * then the board mapping, and appends the resulting pixel point to the path.
     */
    public void lineToTransformed(Path p, double re, double im) {
        final Complex rot = viewTransform.center,
                shift = viewTransform.shift,
                trans = new Complex(
                        rot.re * re - rot.im * im + shift.re,
                        rot.im * re + rot.re * im + shift.im
                );
        final Complex screenPt = boardTransform.apply(trans);
        p.lineTo((float) screenPt.re, (float) screenPt.im);
    }

    /**
     * Sets the text size to twice the scaled radius. The text is centered by moving left half its
     * width and moving by the midpoint of ascent (negative) and descent, so the glyph's middle
     * lands on c.
     */
    public void drawLabel(String text, Complex c, double rad) {
        paint.setTextSize((float) (getScale(rad) * 2));
        float w2 = paint.measureText(text)/2f,
                bottom = paint.descent(),
                top = paint.ascent(),
                h2 = (top + bottom) / 2f;
        final Complex pos = boardTransform.apply(viewTransform.apply(c));
        canvas.drawText(text, (float) pos.re - w2, (float) pos.im - h2, paint);
    }

    /**
     * Converts a mesh-space length to pixels through both zooms. Example: 0.015 with view zoom 1
     * and board zoom 392 gives about 5.9 px.
     */
    public double getScale(double size) {
        return size * viewTransform.center.abs() * boardTransform.center.abs();
    }

    /**
     * Indexed by piece type, with entries 0 and 7 as plain letters. The black set holds the solid
     * glyphs and the white set the outlined ones.
     */
    public static final String[] BLACK_SYMBOLS = new String[]{
            "e", "\u265f", "\u265c", "\u265e", "\u265d", "\u265b", "\u265a", "p"},
            WHITE_SYMBOLS = new String[]{
                    "e", "\u2659", "\u2656", "\u2658", "\u2657", "\u2655", "\u2654", "p"};

    /**
     * Draws the solid glyph in whatever color the caller set, then the outlined glyph in black
     * over it, which edges the piece.
     */
    public void drawPiece(int type, Complex pos, double rad) {
        paint.setStyle(Paint.Style.FILL);


        drawLabel(BLACK_SYMBOLS[type], pos, rad);
        paint.setColor(Color.BLACK);
        drawLabel(WHITE_SYMBOLS[type], pos, rad);
    }

    /**
     * Fits the board to the shorter side with a small margin. Example: 1000×800 gives size 800,
     * zoom 392 and shift (500, 400), so mesh point 1 lands at x=892.
     */
    public void attachCanvas(Canvas c, double w, double h) {
        canvas = c;
        int size = (int) Math.min(w, h);
        width = (int) w;
        height = (int) h;
        boardTransform = new PlaneMapping(
                new Complex(size * 0.49, 0),
                new Complex(w * 0.5, h * 0.5)
        );
    }

    /**
     * Composes the mapping that carries from onto to, both given in screen points, into
     * viewTransform. A null mapping leaves the view unchanged.
     */
    public void fitView(Complex[] from, Complex[] to) {
        final PlaneMapping mapTransform = computeTransform(from, to);
        if (mapTransform != null) {
            final PlaneMapping adjusted = new PlaneMapping(
                    viewTransform.center.times(mapTransform.center),
                    viewTransform.center.times(mapTransform.shift).plus(viewTransform.shift)
            );
            // Installed before clamping; the clamps below reassign fields of this same object, so
            // they still take effect.
            viewTransform = adjusted;
            double scale = adjusted.center.abs();

            double maxZoom = 3, minZoom = 0.4;
            // Zoom is held within [0.4, 3]. Example: a zoom of 5 makes both center and shift scale
            // by 3/5, which keeps their ratio.
            double newScale = Math.max(minZoom, Math.min(maxZoom, scale));

            // This check skips the rescale for a degenerate zero center, which would divide by
            // zero.
            if (scale != 0) {
                adjusted.center = adjusted.center.scale(newScale / scale);
                adjusted.shift = adjusted.shift.scale(newScale / scale);
            }

            // Pan length is capped at 1.414 times the zoom, so the view cannot drift far off the
            // board.
            double shiftMag = adjusted.shift.abs(),
                    limit = 1.414 * adjusted.center.abs(),
                    newShift = Math.min(limit, shiftMag);

            if (shiftMag != 0) {
                adjusted.shift = adjusted.shift.scale(
                        newShift / shiftMag
                );
            }
        }
    }

    /**
     * Uses only the first two points of each array. They go from screen to mesh coordinates before
     * PlaneMapping.fromPointPairs solves for the mapping.
     */
    public PlaneMapping computeTransform(Complex[] from, Complex[] to) {
        final Complex
                fromA = transformPoint(from[0]),
                fromB = transformPoint(from[1]),
                toA = transformPoint(to[0]),
                toB = transformPoint(to[1]);

        return PlaneMapping.fromPointPairs(fromA, fromB, toA, toB);
    }

    /**
     * Draws in screen pixels. The unit direction shortens the start and end by the pixel offsets,
     * and the head is two barbs set ±head perpendicular to the line and back from the tip.
     */
    public void drawArrow(Complex from, Complex to, double startOffset, double endOffset) {
        float startX = (float) from.re,
                startY = (float) from.im,
                endX = (float) to.re,
                endY = (float) to.im;
        float dx = endX - startX, dy = endY - startY;
        float dist = (float) Math.hypot(dx, dy);
        dx /= dist;
        dy /= dist;
        startX += dx * startOffset;
        startY += dy * startOffset;
        endX -= dx * endOffset;
        endY -= dy * endOffset;
        // Head half-width and pull-back scale with zoom, so the arrow keeps its proportions.
        float head = (float) getScale(0.015);
        float back = -(float) getScale(0.03);
        float dx2 = dx * back;
        float dy2 = back * dy;

        Path arrowHead = new Path();
        arrowHead.moveTo(-dy * head + dx2 + endX, dx * head + dy2 + endY);
        arrowHead.lineTo(endX, endY);
        arrowHead.lineTo(dy * head + dx2 + endX, -dx * head + dy2 + endY);
        paint.setStrokeWidth((int) getScale(0.015));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.MITER);
        canvas.drawPath(arrowHead, paint);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    /**
     * Loads the piece font once for the shared paint. Both transforms start as default
     * PlaneMapping instances until attachCanvas and fitView replace them.
     */
    public BoardRenderer(Context c) {
        typeface = ResourcesCompat.getFont(c, R.font.chess_merida_unicode);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        viewTransform = new PlaneMapping();
        boardTransform = new PlaneMapping();
    }

    /**
     * Same mesh-to-pixel pipeline that drawLabel and MeshRenderer.getScreenPosition use.
     */
    public Complex toScreen(Complex pt) {
        return boardTransform.apply(viewTransform.apply(pt));
    }
}
