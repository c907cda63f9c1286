/*
 * Complex-number arithmetic for positions in the plane, where each operation builds a new Complex
 * and leaves both operands unchanged. The real and imaginary parts are written and read under the
 * keys x and y, so the JSON form round-trips.
 */
package app.game.model;

import app.chess.net.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A point in the complex plane.
 */
public class Complex implements JsonCallback {
	public static final Complex ZERO = new Complex();
	public double re;
	public double im;

	public Complex(double re, double im) {
		this.re = re;
		this.im = im;
	}

  public Complex() {
  }

  public static Complex fromJson(JSONObject o) throws JSONException {
		return new Complex(o.getDouble("x"), o.getDouble("y"));
	}

	public static Complex midpoint(Complex a, Complex b) {
    // Interpolates halfway, so midpoint((0,0),(2,4)) is (1,2).
    return a.lerp(b, 0.5);
  }

	@Override public void accept(JSONObject object) throws JSONException {
		object.put("x", re);
		object.put("y", im);
	}

	public Complex plus(Complex o) {
		return new Complex(re + o.re, im + o.im);
	}

	public double abs() {
		return Math.hypot(re, im);
	}

	public Complex scale(double v) {
		return new Complex(re * v, im * v);
	}

  public Complex times(Complex o) {
    return new Complex(
        re * o.re - im * o.im,
        re * o.im + im * o.re);
  }

  /**
   * A t of 0 gives this point and a t of 1 gives o; values outside that range extrapolate along
   * the same line.
   */
  public Complex lerp(Complex o, double t) {
    Complex diff = o.minus(this);
    return new Complex(re + diff.re * t, im + diff.im * t);
  }

  public Complex minus(Complex o) {
    return new Complex(re - o.re, im - o.im);
  }

  public Complex divide(Complex o) {
    // Multiplies by the conjugate of o over its squared magnitude, so (1,0) divided by (0,1) gives
    // (0,-1); a zero divisor makes div infinite.
    double div = 1.0 / (o.re * o.re + o.im * o.im);
    return new Complex(
        (re * o.re + im * o.im) * div,
        (-re * o.im + im * o.re) * div);
  }

  @Override public String toString() {
		return "(" + re + ", " + im + ")";
	}
}
