/*
 * Event object carrying a single isOver flag.
 */
package com.ixnero.event;

public class ClassisoverEvent {
    public boolean isOver;

    public ClassisoverEvent(boolean isOver) {
        this.isOver = isOver;
    }
}
