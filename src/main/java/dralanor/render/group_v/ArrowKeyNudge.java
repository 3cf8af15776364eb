/*
 * Turns arrow-key presses into a one-step nudge vector, keeping each key's state from the previous
 * call so that only a key newly pressed since then counts.
 */
package dralanor.render.group_v;

import org.lwjgl.input.Keyboard;

public final class ArrowKeyNudge {
	private static final float STEP = 1;
	
	private boolean prevUp;
	private boolean prevDown;
	private boolean prevLeft;
	private boolean prevRight;
	
	// Yields one step per arrow key only on the frame it goes down, not while it is held.
	public float[] readDirection(boolean editMode) {
		// Outside edit mode every key reads as released, so a key already held when edit mode
		// turns on still counts as a fresh press on the next call.
		boolean left = editMode && Keyboard.isKeyDown(Keyboard.KEY_LEFT);
		boolean right = editMode && Keyboard.isKeyDown(Keyboard.KEY_RIGHT);
		boolean up = editMode && Keyboard.isKeyDown(Keyboard.KEY_UP);
		boolean down = editMode && Keyboard.isKeyDown(Keyboard.KEY_DOWN);
		
		float dx = 0, dy = 0;
		// Left and right pressed on the same call cancel to dx 0, and up moves y negative.
		if (left && !prevLeft)
			dx -= STEP;
		if (right && !prevRight)
			dx += STEP;
		if (up && !prevUp)
			dy -= STEP;
		if (down && !prevDown)
			dy += STEP;
		
		prevLeft = left;
		prevRight = right;
		prevUp = up;
		prevDown = down;
		
		// When nothing moved, the same shared {0, 0} array is returned on every such call, so
		// writing into a returned array would change later results.
		if (dx != 0 || dy != 0)
			return new float[] { dx, dy };
		return NO_DIRECTION;
	}
	
	private static final float[] NO_DIRECTION = { 0, 0 };
}
