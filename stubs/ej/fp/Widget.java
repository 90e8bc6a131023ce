/*
 * Plain stand-in for the host simulator's widget base class, which can't be had. It only carries
 * the label by which Device.getWidget finds a widget.
 */
package ej.fp;

/**
 * Base class of the front panel widgets.
 */
public class Widget {

    /**
     * The widget label.
     */
    private String label;

    /**
     * Returns the widget label.
     *
     * @return the label; <code>null</code> when none was set.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the widget label.
     *
     * @param label
     *            the label.
     */
    public void setLabel(String label) {
        this.label = label;
    }
}
