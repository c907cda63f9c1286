/*
 * On click, refits the board mesh in place and then animates the view toward a default mapping.
 * fitMapping first moves the pending segment, if any, onto 0 to 1, then scales the charts'
 * bounding box into the square from -1 to 1 and reinitialises the mesh. The mapping it returns
 * always scales by 0.95 with no shift. PreferenceUtil.animate gets a duration argument of 500, and
 * ApplyTransformAction sets that mapping on the renderer.
 */
package app.ui.listeners;

import android.view.View;

import com.symevan.chness2.ui.activities.BoardActivity;
import com.symevan.chness2.ui.fragments.BoardView;

import app.chess.board.ApplyTransformAction;
import app.chess.board.ArcMoveAnimation;
import app.chess.board.BoardRenderer;
import app.chess.board.PlaneMapping;
import app.game.model.Complex;
import app.game.model.Edge;
import app.curve.Mesh;
import app.curve.Patch;

import common.util.PreferenceUtil;

public final class BoardFitViewListener implements View.OnClickListener {
    public final BoardActivity activity;

    @Override public final void onClick(View view) {
        BoardActivity activity = this.activity;
        BoardView boardView = activity.boardView;
        PlaneMapping center =
                fitMapping(boardView.renderer.board, boardView.pendingSegment);
        BoardRenderer renderer = activity.boardView.renderer;
        PreferenceUtil.animate(500, new ArcMoveAnimation(
                renderer, renderer.viewTransform, center, activity.boardView),
                new ApplyTransformAction(renderer, center));
    }

    // moves the segment onto 0..1, then scales the mesh's bounding box into the square from -1 to 1
    private PlaneMapping fitMapping(Mesh mesh, Edge start) {
        // With no pending segment the first step uses the default mapping, so the charts are
        // scaled by 0.95 rather than left as they are. Otherwise, a segment from 2 to 4 gives
        // multiplier 0.5 and shift -1, sending 2 to 0 and 4 to 1.
        PlaneMapping mapping = start == null ? new PlaneMapping()
                : PlaneMapping.fromPointPairs(
                        mesh.solver.solver.positionOf(start.from),
                        mesh.solver.solver.positionOf(start.to),
                        Complex.ZERO, new Complex(1, 0));
        for (Patch chart : mesh.charts) { chart.transform(mapping); }

        // The box starts inverted, so the first corner read replaces both bounds.
        Complex p0 = new Complex(100, 100);
        Complex p1 = new Complex(-100, -100);
        for (Patch chart : mesh.solver.solver.charts) {
            for (int i = 0; i < 4; i++) {
                Complex corner = chart.corners[i];
                p0 = new Complex(Math.min(p0.re, corner.re), Math.min(p0.im, corner.im));
                p1 = new Complex(Math.max(p1.re, corner.re), Math.max(p1.im, corner.im));
            }
        }
        Complex mid = Complex.midpoint(p0, p1);
        // Taking the larger side keeps the box square, so the aspect ratio is kept. A box 4 wide
        // and 2 tall gets w = 4 and a multiplier of 0.5, filling -1..1 only horizontally.
        double w = Math.max(p1.re - p0.re, p1.im - p0.im);
        // The map sends the top-right corner to (1,1) and the bottom-left to (-1,-1), so the board
        // is fitted without turning.
        mapping = PlaneMapping.fromPointPairs(
                new Complex(mid.re + w / 2, mid.im + w / 2),
                new Complex(mid.re - w / 2, mid.im - w / 2),
                new Complex(1, 1), new Complex(-1, -1));
        for (Patch chart : mesh.charts) { chart.transform(mapping); }

        mesh.init();
        return new PlaneMapping();
    }

    public BoardFitViewListener(BoardActivity activity) {
        this.activity = activity;
    }
}
