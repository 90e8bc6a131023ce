/*
 * Abstract device type whose subclasses expose one object value through getValue.
 */
package com.fenreren.bosStackE.pelreRix;

import pelreRix.selroTra.AbstractDevice;

public abstract class ListElement extends AbstractDevice {

    public abstract Object getValue();
}
