package app.chess.board;

import app.game.model.Complex;

/**
 * Affine map of the complex plane, p -> p * center + shift; center scales and rotates, shift
 * translates.
 */
public class PlaneMapping {
    public Complex center;   // multiplier
    public Complex shift;

    public PlaneMapping() {
        center = new Complex(0.95, 0);
        shift = Complex.ZERO;
    }

    /**
     * given two pairs of points, defines a transformation from p1, p2 to p3, p4.
     * Solves (p1 * a + b, p2 * a + b) == (p3, p4) for center and shift
     */
    public static PlaneMapping fromPointPairs(Complex p1, Complex p2, Complex p3, Complex p4) {
        // Without both a source and a target point there is nothing to map, so the result is null.
        if (p1 == null || p3 == null) { return null; }
        else if (p2 == null || p4 == null) {
            // With one point per side, each is paired with itself plus 1, which gives a pure
            // translation (center 1).
            return fromPointPairs(p1, p1.plus(new Complex(1, 0)),
                                  p3, p3.plus(new Complex(1, 0)));
        }
        // Example: p1=0, p2=1, p3=2, p4=4 gives center 2 and shift 2. Equal p1 and p2 divide by
        // zero.
        Complex fraction = (p4.minus(p3)).divide(p2.minus(p1));
        Complex offset = p3.minus(fraction.times(p1));

        return new PlaneMapping(fraction, offset);
    }

    public PlaneMapping(Complex center, Complex shift) {
        this.center = center;
        this.shift = shift;
    }

    public Complex apply(Complex there) {
        if (there == null) { return null; }
        return there.times(center).plus(shift);
    }

    @Override public String toString() {
        return "p -> " + center + "p" + '+' + shift;
    }
}
