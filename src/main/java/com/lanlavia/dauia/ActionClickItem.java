/*
 * Single-method callback that holds a deferred action, run later through runClick.
 */
package com.lanlavia.dauia;

public interface ActionClickItem {
    public void runClick();
}
