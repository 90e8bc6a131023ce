/*
 * The front panel's LED widget. NSystemLedsImpl finds LED n by the label "n" and stores the
 * intensity as given.
 */
package ej.fp.widget;

import ej.fp.Widget;

/**
 * MicroUI LED widget.
 */
public class MicroUILED extends Widget {

	/**
	 * The LED intensity.
	 */
	private int intensity;

	/**
	 * Creates a LED.
	 *
	 * @param label
	 *            the LED label: its number, from "0".
	 */
	public MicroUILED(String label) {
		setLabel(label);
	}

	/**
	 * Sets the LED intensity.
	 *
	 * @param intensity
	 *            the intensity.
	 */
	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}

	/**
	 * Returns the LED intensity.
	 *
	 * @return the intensity.
	 */
	public int getIntensity() {
		return intensity;
	}
}
