/*
 * Plain stand-in for the host simulator's device class, which can't be had. The last device
 * constructed is the current one. It keeps its widgets in the order they were added and owns the
 * event queue that the input pump drains.
 */
package ej.fp;

import java.util.ArrayList;
import java.util.List;

/**
 * The simulated device: its widgets and its event queue.
 */
public class Device {

    /**
     * The current device.
     */
    private static Device current;

    /**
     * The widgets, in the order they were added.
     */
    private final List<Widget> widgets = new ArrayList<>();

    /**
     * The event queue of the device.
     */
    private final EventQueue eventQueue = new EventQueue();

    /**
     * Creates an empty device and makes it the current one.
     */
    public Device() {
        current = this;
    }

    /**
     * Returns the current device.
     *
     * @return the current device; <code>null</code> when none was created.
     */
    public static Device getDevice() {
        return current;
    }

    /**
     * Adds a widget to the device.
     *
     * @param widget
     *            the widget.
     * @return this device.
     */
    public Device add(Widget widget) {
        widgets.add(widget);
        return this;
    }

    /**
     * Returns the widgets of the given type, in the order they were added.
     *
     * @param type
     *            the widget class.
     * @return the widgets that are instances of <code>type</code>.
     */
    public List<Widget> getWidgets(Class<?> type) {
        List<Widget> result = new ArrayList<>();
        for (Widget widget : widgets) {
            if (type.isInstance(widget)) {
                result.add(widget);
            }
        }
        return result;
    }

    /**
     * Returns the first widget of the given type with the given label.
     *
     * @param type
     *            the widget class.
     * @param label
     *            the widget label.
     * @return the widget; <code>null</code> when there is none.
     */
    public Widget getWidget(Class<?> type, String label) {
        for (Widget widget : getWidgets(type)) {
            if (label.equals(widget.getLabel())) {
                return widget;
            }
        }
        return null;
    }

    /**
     * Returns the event queue of the device.
     *
     * @return the event queue.
     */
    public EventQueue getEventQueue() {
        return eventQueue;
    }
}
