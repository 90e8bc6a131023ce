/*
 * An empty interface: it declares no methods, so implementing it adds no behaviour.
 */
package com.fenreren.engine.io;

public interface Resource {
}
