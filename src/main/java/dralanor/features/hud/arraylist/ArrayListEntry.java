/*
 * Mutable state for one arraylist row: label, active flag, sort index, height, a fade animation
 * starting at 0 and a slide animation starting at the x passed in.
 */
package dralanor.features.hud.arraylist;

import dralanor.render.group_d.Animation;

public final class ArrayListEntry {

    public String label;
    public boolean active;
    public final Animation animation = new Animation(0.0f);
    public int index;
    public final Animation slideAnimation;
    public float height;

    public ArrayListEntry(float targetX) {
        this.slideAnimation = new Animation(targetX);
    }

    /**
     * Fills the result from the last character backward, XOR-ing characters alternately with two
     * fixed keys, so each key depends on distance from the end.
     */
    public static String decrypt(String text) {
        int direction = -(-4);
        char[] chars = new char[text.length()];
        int forward = 16;
        int backward = chars.length - 1;
        int mask = (direction << direction) ^ 5;
        while (backward >= 0) {
            chars[backward] = (char) (text.charAt(backward--) ^ mask);
            if (backward < 0) {
                break;
            }
            chars[backward] = (char) (text.charAt(backward--) ^ forward);
        }
        return new String(chars);
    }
}
