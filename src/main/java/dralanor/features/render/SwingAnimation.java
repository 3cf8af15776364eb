package dralanor.features.render;

import dralanor.history.SettingSection;
import dralanor.history.internal.ActionSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.patch.SwingKeyframe;
import dralanor.patch.SwingPatches;

/**
 * The Hand module's swing section: the end pose of the swing, the start pose it eases from, and
 * the button that opens the animation recorder.
 */
public class SwingAnimation extends SettingSection {
    /**
     * Defaults form the identity pose, so turning the section on leaves the swing as it was.
     */
    public final NumberSetting positionX = position("X");
    public final NumberSetting positionY = position("Y");
    public final NumberSetting positionZ = position("Z");
    public final NumberSetting rotationX = rotation("Rotation X");
    public final NumberSetting rotationY = rotation("Rotation Y");
    public final NumberSetting rotationZ = rotation("Rotation Z");
    public final NumberSetting scaleX = scale("Scale X");
    public final NumberSetting scaleY = scale("Scale Y");
    public final NumberSetting scaleZ = scale("Scale Z");
    public final SwingKeyframe start = SwingPatches.createStart(this);
    public final ActionSetting record = SwingPatches.createRecordButton(this);

    public SwingAnimation() {
        super("Animation");
        describe("Pose the swing ends in; edit it with Record animation");
    }

    private static NumberSetting position(String name) {
        return new NumberSetting(name, 0.0, -2.0, 2.0, 0.01);
    }

    private static NumberSetting rotation(String name) {
        return new NumberSetting(name, 0.0, -720.0, 720.0, 1.0).withSuffix("deg");
    }

    private static NumberSetting scale(String name) {
        return new NumberSetting(name, 1.0, 0.1, 3.0, 0.01);
    }
}
