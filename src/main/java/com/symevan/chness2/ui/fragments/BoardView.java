/*
 * Draws a mesh board through a MeshRenderer and turns touch gestures into edits of that board.
 * Every redraw first relaxes each solver constraint and reinitializes the board. It then paints
 * the view border, chart squares shaded by rank and selection, candidate circles, springs in
 * distinct hues, and any selection in progress. Touch handling tracks pointer ids 0 and 1 in
 * paired current and previous slots. Mode 0 joins points into PointGroups and derives transforms,
 * mode 1 builds springs from two chosen edges, and mode 2 only reinitializes the board. setBoard
 * must run before any draw or touch, since those paths all dereference renderer.
 */
package com.symevan.chness2.ui.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.game.model.Complex;
import app.game.model.Edge;
import app.game.model.Node;
import app.game.model.Transform;
import app.curve.AdjacencyCheck;
import app.curve.Mesh;
import app.game.solver.constraint.Constraint;
import app.game.solver.constraint.ConstraintList;
import app.game.solver.constraint.PointGroup;
import app.game.solver.constraint.SpringConstraint;
import app.chess.board.MeshRenderer;
import app.chess.board.ChessColors;
import app.chess.board.PlaneMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * View of a board, which handles touch and manages some aspects of drawing.
 */
public class BoardView extends View {

    /**
     * Created by setBoard; null until then.
     */
    public MeshRenderer renderer;
    
    // 0: point mode, 1: edge mode, 2: atlas mode
    public int mode = 0;
    /**
     * Screen positions of pointers 0 and 1; null means that pointer is not down.
     */
    public Complex[] touchPoints = {null, null};
    /**
     * The touchPoints values from before the latest event, paired with them to compute scrolls and
     * drags.
     */
    public Complex[] previousTouchPoints = {null, null};
    /**
     * Index of the selected chart node, or -1 for none; it also keys chartGroups when drawing and
     * dragging.
     */
    public int selectedIndex = -1;
    /**
     * Candidate node picked by the finger; while non-null, moves drag its group (mode 0) or draw a
     * line to the finger (mode 1).
     */
    public Node selectedPiece = null;
    /**
     * First edge of a spring waiting for its second edge.
     */
    public Edge pendingSegment = null;
    /**
     * Nodes drawn as candidate circles and the only nodes nearestPiece may pick.
     */
    public List<Node> highlightedPieces = new ArrayList<>();

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the selection, the pending edge and both touch histories, then restores the
     * candidates for the mode: edge points in mode 1, corner points in mode 0, none in mode 2. Any
     * other mode keeps the old list.
     */
    public void resetSelection() {
        pendingSegment = null;
        selectedPiece = null;
        selectedIndex = -1;
        if (mode == 1) {
            highlightedPieces = new ArrayList<>(renderer.board.edgePoints);
        }
        else if (mode == 0) {
            highlightedPieces = new ArrayList<>(renderer.board.cornerPoints);
        }
        else if (mode == 2) {
            highlightedPieces = new ArrayList<>();
        }
        touchPoints[0] = touchPoints[1] = null;
        previousTouchPoints[0] = previousTouchPoints[1] = null;
        invalidate();
    }

    /**
     * Relaxing happens here, so a board edit only settles as the view redraws.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Every time we draw, re-solve the board
        ConstraintList solver = renderer.board.solver;
        // Each constraint gets one relax call per frame, and init afterwards rebuilds the board
        // data that drawing reads.
        for (Constraint constraint : solver.constraints) {
            constraint.relax(solver.solver);
        }
        renderer.board.init();

        renderer.attachCanvas(canvas, this.getWidth(), this.getHeight());
        renderer.drawBackground();

        // Mesh and view boundaries
        renderer.paint.setColor(Color.WHITE);
        // The width scales with the renderer, so the border keeps its proportion at any zoom.
        renderer.paint.setStrokeWidth((float)renderer.getScale(0.002));
        renderer.paint.setStyle(Paint.Style.STROKE);

        Path borderPath = new Path();
        PlaneMapping boardTransform = renderer.boardTransform;
        PlaneMapping viewTransform = renderer.viewTransform;
        // The corner (1, 1) through the view mapping, then through the board mapping
        double centerRe = viewTransform.center.re;
        double centerIm = viewTransform.center.im;
        // This multiplies viewTransform.center by 1+i and adds the shift; for example, center 2+0i
        // with zero shift gives 2+2i, which the board mapping below then multiplies and shifts the
        // same way.
        double viewRe = centerRe - centerIm + viewTransform.shift.re;
        double viewIm = centerIm + centerRe + viewTransform.shift.im;
        Complex corner = new Complex(
                boardTransform.center.re * viewRe - boardTransform.center.im * viewIm,
                boardTransform.center.im * viewRe + boardTransform.center.re * viewIm
        ).plus(boardTransform.shift);
        borderPath.moveTo((float)corner.re, (float)corner.im);
        // The other three corners of the square from -1 to 1 go through lineToTransformed, and
        // close() returns to the first corner.
        renderer.lineToTransformed(borderPath,1.0,-1.0);
        renderer.lineToTransformed(borderPath,-1.0,-1.0);
        renderer.lineToTransformed(borderPath,-1.0,1.0);
        borderPath.close();
        canvas.drawPath(borderPath, renderer.paint);

        // Coloring the selected chart
        Set<Integer> selectedGroup = renderer.board.chartGroups.get(selectedIndex);
        renderer.paint.setStyle(Paint.Style.FILL);
        renderer.paint.setStrokeWidth((float) renderer.getScale( 0.005));
        for (Node node : renderer.board.interiorPoints) {
            // Ranks cycle through six colors; for example, rank 7 uses entry 1.
            renderer.paint.setColor(ChessColors.HIGHLIGHT_COLORS[node.rank % 6]);
            renderer.drawSquare(node);
            if (selectedIndex == node.index) {
                renderer.paint.setColor(ChessColors.tint(90));
                renderer.drawSquare(node);
            } else if (selectedGroup.contains(node.index)) {
                renderer.paint.setColor(ChessColors.tint(30));
                renderer.drawSquare(node);
            }
        }
        // Boundary points (may be outside chart)
        renderer.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        renderer.paint.setStrokeWidth(3.0F);
        renderer.paint.setColor(ChessColors.tint(60));

        // The radius 24 matches nearestPiece's pick threshold of 24.
        for (Node node : highlightedPieces) {
            renderer.drawCircle(node, 24.0);
        }
        // Coloring the springs, each with its own hue
        List<SpringConstraint> springs = new ArrayList<>();
        // asSpring returns null for a constraint that is not a spring, so only springs are
        // collected.
        for (Constraint constraint : renderer.board.solver.constraints) {
            SpringConstraint spring = SpringConstraint.asSpring(constraint);
            if (spring != null) {
                springs.add(spring);
            }
        }
        for (int springNumber = 0; springNumber < springs.size(); springNumber++) {
            // Phases spread evenly over [0, 1) and the three channels are offset by a third; with
            // three springs the phases are 0, 1/3 and 2/3, each shifting the pulse by one channel.
            double phase = springNumber * 1.0 / springs.size();
            renderer.paint.setColor(Color.rgb(
                    (int) (ChessColors.pulse(phase) * 255.0),
                    (int) (ChessColors.pulse(0.3333333333333333 + phase) * 255.0),
                    (int) (ChessColors.pulse(phase + 0.6666666666666666) * 255.0)));
            SpringConstraint spring = springs.get(springNumber);
            if (spring != null) {
                // Each spring draws the endpoints and the line of every edge it holds.
                for (Edge edge : spring.springs) {
                    renderer.drawCircle(edge.from, 6.0);
                    renderer.drawCircle(edge.to, 6.0);
                    renderer.drawLine(edge.from, edge.to);
                }
            }
        }

        // Create Edge Mode highlight
        renderer.paint.setColor(Color.WHITE);
        // In mode 1 the first edge stays visible as a line while the second edge is chosen.
        if (pendingSegment != null) {
            if (mode == 0) {
                renderer.drawCircle(pendingSegment.from, 12.0);
                renderer.drawCircle(pendingSegment.to, 12.0);
            }
            else if (mode == 1) {
                renderer.drawCircle(pendingSegment.from, 12.0);
                renderer.drawCircle(pendingSegment.to, 12.0);
                renderer.drawLine(pendingSegment.from, pendingSegment.to);
            }
        }
        // Highlighting a selected point (mode 0) or the edge being drawn from it (mode 1)
        if (selectedPiece != null) {
            if (mode == 0) {
                renderer.drawCircle(selectedPiece, 12.0);
            }
            else if (mode == 1) {
                // This rubber band runs from the selected node's screen position to the current
                // finger position.
                Complex touch = touchPoints[0];
                renderer.canvas.drawCircle((float) touch.re, (float) touch.im, (float) 12.0, renderer.paint);
                renderer.drawCircle(selectedPiece, 12.0);
                Complex target = touchPoints[0];
                if (selectedPiece != null && renderer.paint != null) {
                    Complex position = renderer.getScreenPosition(selectedPiece);
                    renderer.canvas.drawLine((float) position.re, (float) position.im,
                            (float) target.re, (float) target.im, renderer.paint);
                }
            }
        }
    }
    
    /**
     * Copies each tracked pointer's position into the previous slot before updating, so moves can
     * be computed from the pair; on release the lifted pointer's slot becomes null (every slot on a
     * cancel).
     */
    public final void updateTouchPoints(MotionEvent event, boolean isRelease) {
        // Pointer ids of 2 or more are skipped, so only the first two fingers are tracked.
        for (int i = 0; i < event.getPointerCount(); i++) {
            int pointerId = event.getPointerId(i);
            if (pointerId >= 2) {
                continue;
            }
            previousTouchPoints[pointerId] = touchPoints[pointerId];
            // A lifting pointer clears only its own slot, while a cancel clears all of them; for
            // example, a second finger's POINTER_UP at action index 1 nulls slot 1 and keeps slot
            // 0.
            if (isRelease && (i == event.getActionIndex() || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
                touchPoints[pointerId] = null;
            } else {
                touchPoints[pointerId] = new Complex(
                        event.getX(i), event.getY(i)
                );
            }
        }
    }

    /**
     * In mode 0, each node in the selected piece's PointGroup is relaxed toward the finger, after
     * transformPoint converts it from screen to board coordinates; other modes change nothing.
     */
    public final void confirmMove() {
        // Relax the points tied to the selected piece to where the finger is
        if (mode == 0) {
            Mesh board = renderer.board;
            // This needs pointer 0 to be down, which holds during the moves that call it.
            Complex target = renderer.transformPoint(touchPoints[0]);
            PointGroup springPointTiedToSelected = board.solver.groupOf(selectedPiece);
            Mesh mesh = board.solver.solver;
            for (Node node : springPointTiedToSelected.nodes) {
                mesh.relaxPoint(node, target);
            }
            board.init();
            renderer.board.init();
        }
    }

    public final void scrollBoard() {
        // Scrolling can be switched off with the SCROLL_ENABLED preference, which defaults to on.
        if (!common.util.PreferenceUtil.getBoolean("SCROLL_ENABLED", true)) {
            return;
        }
        // fitView receives both pairs, so one finger pans and two can also change the fit.
        renderer.fitView(previousTouchPoints, touchPoints);
    }

    public void setBoard(Mesh board) {
        // The new renderer must exist before resetSelection reads the board's point lists.
        renderer = new MeshRenderer(getContext(), board);
        resetSelection();
    }

    /**
     * Switching mode drops any half-finished selection or edge.
     */
    public void setMode(int mode) {
        this.mode = mode;
        resetSelection();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action strips the pointer index, so a second finger arrives as
        // ACTION_POINTER_DOWN.
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN: {
                updateTouchPoints(event, false);
                // Only pointer 0 drives selection; a second finger just updates its slot.
                Complex point = touchPoints[0];
                if (point != null) {
                    // located is the chart node under the finger in board coordinates, while
                    // highlightedSelection is a candidate within 24 screen pixels.
                    Node located = renderer.board.locatePoint(renderer.transformPoint(point));
                    Node highlightedSelection = nearestPiece(highlightedPieces, point);
                    // Point mode: select a point and the corner points it may be joined with
                    if (mode == 0) {
                        if (highlightedSelection != null) {
                            selectedPiece = highlightedSelection;
                            selectedIndex = highlightedSelection.index;

                            Mesh board = renderer.board;
                            List<Node> highlightedNodes = new ArrayList<>();
                            List<PointGroup> groups = board.solver.groups();
                            // Corner points already grouped with the selection are skipped. When
                            // some group holds both indices, the corner is offered only if its
                            // group plus the selection has a findConv transform to some third
                            // group; unlinked corners are always offered.
                            for (Node cornerPoint : board.cornerPoints) {
                                PointGroup group = board.solver.groupOf(cornerPoint);
                                if (group.nodes.contains(highlightedSelection))
                                    continue;
                                int index1 = cornerPoint.index;
                                int index2 = highlightedSelection.index;
                                boolean linked = false;
                                for (PointGroup otherGroup : board.solver.groups()) {
                                    if (otherGroup.hasIndex(index1) && otherGroup.hasIndex(index2)) {
                                        linked = true;
                                        break;
                                    }
                                }
                                if (linked) {
                                    // Joining is only offered if it gives a transform to another group
                                    boolean exists = false;
                                    for (PointGroup otherGroup : groups) {
                                        if (otherGroup.nodes.contains(cornerPoint)) continue;
                                        if (otherGroup.nodes.contains(highlightedSelection)) continue;
                                        PointGroup proposal = new PointGroup();
                                        proposal.nodes.addAll(group.nodes);
                                        proposal.nodes.add(highlightedSelection);
                                        if (board.findConv(proposal, otherGroup) != null) {
                                            exists = true;
                                            break;
                                        }
                                    }
                                    if (!exists)
                                        continue;
                                }
                                highlightedNodes.add(cornerPoint);
                            }
                            highlightedPieces = highlightedNodes;
                        }
                        else if (located != null) {
                            selectedIndex = located.index;
                        }
                        else {
                            // A tap on empty space clears everything.
                            resetSelection();
                        }
                    }
                    // Edge mode
                    else if (mode == 1) {
                        if (highlightedSelection != null) {
                            selectedPiece = highlightedSelection;
                        }
                        else {
                            resetSelection();
                        }
                    }
                    // Atlas mode
                    else if (mode == 2) {
                        if (located != null) {
                            renderer.board.init();
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                updateTouchPoints(event, false);
                // Movement scrolls the board, moves the selected chart group or drags the selected point
                if (mode == 0) {
                    // With no chart selected the board scrolls; with a chart but no piece, the
                    // chart group moves; with a piece, its points are dragged.
                    if (selectedIndex == -1) {
                        scrollBoard();
                    }
                    else if (selectedPiece == null) {
                        Mesh mesh = renderer.board;
                        // computeTransform can return null, in which case nothing moves.
                        PlaneMapping move = renderer.computeTransform(previousTouchPoints, touchPoints);
                        if (move != null) {
                            // Every chart in the selected group gets the same mapping, so the
                            // group moves as one, and init then rebuilds the board.
                            for (int index : mesh.chartGroups.get(selectedIndex)) {
                                mesh.charts.get(index).transform(move);
                            }
                            mesh.init();
                        }
                    }
                    else {
                        confirmMove();
                    }
                }
                else if (mode == 1) {
                    if (selectedPiece == null) {
                        scrollBoard();
                    }
                    else {
                        confirmMove();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The position is saved first, because updateTouchPoints is about to null the
                // lifted slot and picking needs where the finger left.
                Complex pressedPoint = touchPoints[0];
                updateTouchPoints(event, true);
                // Nothing happens until a piece is selected and pointer 0 has lifted, so lifting
                // only a second finger keeps the gesture going; this early return skips
                // invalidate.
                if (selectedPiece == null || touchPoints[0] != null) {
                    return true;
                }
                Node highlightedSelection = nearestPiece(highlightedPieces, pressedPoint);
                // Releasing away from every candidate cancels the selection.
                if (highlightedSelection == null) {
                    resetSelection();
                    break;
                }
                Mesh board = renderer.board;
                if (mode == 1) {
                    // The first release stores an edge, unless both ends share a PointGroup. The
                    // second release pairs it with a new edge in a SpringConstraint.
                    if (pendingSegment == null) {
                        if (!board.solver.groupOf(selectedPiece).nodes.contains(highlightedSelection)) { // don't create an edge within a pointgroup
                            pendingSegment = new Edge(selectedPiece, highlightedSelection);
                        }
                    }
                    else {// Create a spring connecting the starting and ending points
                        Edge segment = new Edge(selectedPiece, highlightedSelection);
                        board.solver.add(new SpringConstraint(new AdjacencyCheck(board), pendingSegment, segment));
                        pendingSegment = null;
                    }
                    highlightedPieces = new ArrayList<>(renderer.board.edgePoints);
                }
                else if (mode == 0) {
                    // Joining two points creates a PointGroup. Each transform findConv gives
                    // between that group and another is stored in convs. Each corner point whose
                    // image lands inside the board is then grouped with that image.
                    if (!board.solver.groupOf(selectedPiece).nodes.contains(highlightedSelection)) {
                        board.solver.add(new PointGroup(selectedPiece, highlightedSelection));
                        PointGroup group = board.solver.groupOf(selectedPiece);
                        for (PointGroup otherGroup : board.solver.groups()) {
                            Transform transform = board.findConv(group, otherGroup);
                            if (transform != null) {
                                board.convs.add(transform);
                                for (Node node : board.cornerPoints) {
                                    if (board.isInside(transform.apply(node))) {
                                        board.solver.add(new PointGroup(node, transform.apply(node)));
                                    }
                                }
                                board.init();
                            }
                        }
                    }
                    // After joining, all corner points are eligible again
                    highlightedPieces = new ArrayList<>(renderer.board.cornerPoints);
                }
                // selectedIndex is kept, so the chart stays selected after the piece is released.
                selectedPiece = null;
                break;
            }
            default:
                // Other actions are consumed without a redraw.
                return true;
        }   
        invalidate();
        return true;
    }

    /**
     * Finds the point of the list nearest to the given screen point, within 24 pixels.
     *
     * @param points to choose from
     * @param pseudopoint on the screen
     * @return the nearest, or null if none is close enough
     */
    public Node nearestPiece(List<Node> points, Complex pseudopoint) {
        // The strict comparison below means a node exactly 24 pixels away is never picked, and on
        // a tie the earlier node in the list wins.
        double threshold = 24.0;
        double minimum = threshold;
        Node result = null;
        for (Node node : points) {
            Complex location = renderer.board.pointPositions.get(node);
            // Positions go through the view mapping, then the board mapping, the same order used
            // for the border corner in onDraw.
            location = renderer.viewTransform.apply(location);
            location = renderer.boardTransform.apply(location);
            double dist = location.minus(pseudopoint).abs();
            if (dist < minimum) {
                minimum = dist;
                result = node;
            }
        }
        return result;
    }
    
}
