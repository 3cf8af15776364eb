/*
 * Holds nine numeric settings for the swing's start pose, grouped under one "Start pose" section:
 * position, rotation and scale on each axis. The static factories fix every range. Positions
 * default to 0 and run from -2 to 2 in 0.01 steps, and rotations default to 0 and run from -720 to
 * 720 degrees in 1-degree steps.
 */
package dralanor.patch;

import dralanor.history.SettingSection;
import dralanor.history.internal.NumberSetting;

/**
 * The swing's start pose: the first keyframe of the animation. {@link SwingPatches}
 * eases from here to the swing animation's end pose as the swing progresses.
 */
public final class SwingKeyframe extends SettingSection {
    public final NumberSetting positionX = position("Start X");
    public final NumberSetting positionY = position("Start Y");
    public final NumberSetting positionZ = position("Start Z");
    public final NumberSetting rotationX = rotation("Start rotation X");
    public final NumberSetting rotationY = rotation("Start rotation Y");
    public final NumberSetting rotationZ = rotation("Start rotation Z");
    public final NumberSetting scaleX = scale("Start scale X");
    public final NumberSetting scaleY = scale("Start scale Y");
    public final NumberSetting scaleZ = scale("Start scale Z");

    public SwingKeyframe() {
        super("Start pose");
        describe("Pose the swing starts from; edit it with Record animation");
    }

    public static NumberSetting position(String name) {
        return new NumberSetting(name, 0.0, -2.0, 2.0, 0.01);
    }

    public static NumberSetting rotation(String name) {
        return new NumberSetting(name, 0.0, -720.0, 720.0, 1.0).withSuffix("deg");
    }

    public static NumberSetting scale(String name) {
        // A default of 1 leaves the item at its normal size until edited. The 0.1 floor keeps
        // every axis scale above zero.
        return new NumberSetting(name, 1.0d, 0.1d, 3.0, 0.01);
    }
}
