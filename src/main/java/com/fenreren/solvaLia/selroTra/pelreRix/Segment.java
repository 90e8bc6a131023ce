package com.fenreren.solvaLia.selroTra.pelreRix;

import com.fenreren.solvaLia.FloatMath;

public class Segment {

	// lines perpendicular to the segment, through its start point (upper edge)
	// and through its end point (lower edge)
	private LinearFunction upperEdge = new LinearFunction();
	private LinearFunction lowerEdge = new LinearFunction();
	private float slope;
	private float intercept;
	private float angle;
	// corners of the band around the segment, computed by fillBounds
	private float x1, y1, x2, y2, x3, y3, x4, y4;

	// distance of the band's corners from the segment's endpoints
	private int midOffset;
	
	
	// segments endpoints
	private int x, y, endX, endY;
	private int margin;
	private int extent;

	public void configure(int x1, int y1, int x2, int y2, int margin,
			int extent) {
		this.x = x1;
		this.y = y1;
		this.endX = x2;
		this.endY = y2;
		this.margin = margin;
		this.extent = extent;

		// 斜率
		this.slope = (y2 - y1) / (1.0f * (x2 - x1));
		// y = slope * x + intercept
		this.intercept = y1 - (slope * x1);
		
		this.midOffset = margin + (extent >>1);

		if (y1 == y2) {
			this.angle = 0.0f;
		} else {
			this.angle = FloatMath.atan((y2 - y1) / (1.0f * (x2 - x1)));
		}
		// upper edge
		float inverseSlope = 1.0f / slope;
		float mt = -inverseSlope;
		this.upperEdge.setCoefficients(mt, inverseSlope * x1 + y1);
		// lower edge
		this.lowerEdge.setCoefficients(mt, inverseSlope * x2 + y2);
	}

	public int getMinX() {
		return FloatMath.min(x, endX);
	}

	public int getMinY() {
		return FloatMath.min(y, endY);
	}

	public int getMaxX() {
		return FloatMath.max(x, endX);
	}

	public int getMaxY() {
		return FloatMath.max(y, endY);
	}

	public int getMidOffset() {
		return midOffset;
	}

	public float getSlope() {
		return this.slope;
	}

	public float getIntercept() {
		return this.intercept;
	}

	public float getAngle() {
		return this.angle;
	}

	public int getMargin() {
		return this.margin;
	}

	public float getRequiredSize() {
		return FloatMath.abs((this.extent + 2 * this.margin)
				/ FloatMath.cos(this.angle)) + 2.0f;
	}

	// y = slope * x + intercept
	public float yAt(int x) {
		return slope * x + intercept;
	}

	public void fillBounds(Rectangle bounds) {
		float a, s, c;
		// four corners near each start and end

		// compute the offsets of the four possible points up and down.
		a = rightAngle();
		s = FloatMath.sin(a + this.angle);
		c = FloatMath.cos(a + this.angle);
		x1 = midOffset * c + x;
		y1 = midOffset * s + y;
		x3 = midOffset * c + endX;
		y3 = midOffset * s + endY;
		a = -a;
		s = FloatMath.sin(a + this.angle);
		c = FloatMath.cos(a + this.angle);
		x2 = midOffset * c + x;
		y2 = midOffset * s + y;
		x4 = midOffset * c + endX;
		y4 = midOffset * s + endY;

		int minX = (int) FloatMath.min(FloatMath.min(x1, x2),
				FloatMath.min(x3, x4));
		int minY = (int) FloatMath.min(FloatMath.min(y1, y2),
				FloatMath.min(y3, y4));
		int maxX = (int) FloatMath.max(FloatMath.max(x1, x2),
				FloatMath.max(x3, x4));
		int maxY = (int) FloatMath.max(FloatMath.max(y1, y2),
				FloatMath.max(y3, y4));
		bounds.setBounds(minX, minY, FloatMath.abs(maxX - minX),
				FloatMath.abs(maxY - minY));
	}

	private float rightAngle() {
		return 1.5708f;
	}

	public float distanceFrom(int x1, int y1) {
		float distance = 0.0f;
		if (slope != 0.0f) {
			// squared distance to the line: (m*x - y + c)^2 / (1 + m^2)
			// let's check for the lower and upper edges of the band segment
			float u = this.upperEdge.evaluate(x1);
			float l = this.lowerEdge.evaluate(x1);
			if (y < endY) {
				if (x1 >= FloatMath.min(this.x1, x3) && y1 >= l) {
					// beyond the end point: squared distance to it
					distance = FloatMath.square(x1 - endX)
							+ FloatMath.square(y1 - endY);
				} else if (x1 < FloatMath.max(x2, x4) && y1 < u) {
					// before the start point: squared distance to it
					distance = FloatMath.square(x1 - x)
							+ FloatMath.square(y1 - y);
				} else {
					distance = Float.isInfinite(slope) ? FloatMath.square(x1 - x) // vertical
							: FloatMath.square(slope * x1 - y1 + intercept) / (1.0f + FloatMath.square(slope));
				}
			} else {
				if (x1 >= FloatMath.min(x4, x2) && y1 <= l) {
					distance = FloatMath.square(x1 - endX)
							+ FloatMath.square(y1 - endY);
				} else if (x1 < FloatMath.max(this.x1, x3) && y1 >= u) {
					distance = FloatMath.square(x1 - x)
							+ FloatMath.square(y1 - y);
				} else {
					distance = Float.isInfinite(slope) ? FloatMath.square(x1 - x) // vertical
							: FloatMath.square(slope * x1 - y1 + intercept) / (1.0f + FloatMath.square(slope));
				}
			}
		} else { // horizontal segment
			if (slope == 0.0f) {
				distance = FloatMath.square(y1 - intercept);
			} else
				distance = 0.0f;
		}
		return distance;
	}
}
