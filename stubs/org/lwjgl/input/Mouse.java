// Stand-in for LWJGL 2 (not served by any registry): only the members the client calls. It has no device; input is fed in through its queue.
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;

public class Mouse {
    private static final boolean[] DOWN = new boolean[16];
    /** Queued events, each {button or -1, button down 1/0, x, y, wheel}. */
    private static final Deque<int[]> EVENTS = new ArrayDeque<>();
    private static int[] current = {-1, 0, 0, 0, 0};

    /** Device side: a button goes down or up. */
    public static synchronized void setButton(int button, boolean down) {
        DOWN[button] = down;
        EVENTS.add(new int[]{button, down ? 1 : 0, x, y, 0});
    }

    public static synchronized boolean next() {
        // Needs no Mouse.create(); LWJGL's next() throws IllegalStateException before it. Only
        // setButton and setCursorPosition fill the queue.
        int[] event = EVENTS.poll();
        if (event == null) return false;
        current = event;
        return true;
    }

    public static synchronized int getEventButton() {
        return current[0];
    }

    public static synchronized boolean getEventButtonState() {
        return current[1] != 0;
    }

    public static synchronized int getEventX() {
        return current[2];
    }

    public static synchronized int getEventY() {
        return current[3];
    }

    public static synchronized boolean isButtonDown(int button) {
        return button >= 0 && button < DOWN.length && DOWN[button];
    }

    public static synchronized int getEventDWheel() {
        return current[4];
    }

    private static int x;
    private static int y;

    /** Moves the pointer, in display pixels with y growing upward. */
    public static synchronized void setCursorPosition(int newX, int newY) {
        x = newX;
        y = newY;
        EVENTS.add(new int[]{-1, 0, x, y, 0});
    }

    public static synchronized int getX() {
        return x;
    }

    public static synchronized int getY() {
        return y;
    }
}
