/*
 * Groups the Hand module's swing settings: nine pose numbers for position, rotation and scale made
 * by SwingKeyframe's factories, plus a start keyframe and a record button that SwingPatches builds
 * with this section passed in.
 */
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
    public final NumberSetting positionX = SwingKeyframe.position("X");
    public final NumberSetting positionY = SwingKeyframe.position("Y");
    public final NumberSetting positionZ = SwingKeyframe.position("Z");
    public final NumberSetting rotationX = SwingKeyframe.rotation("Rotation X");
    public final NumberSetting rotationY = SwingKeyframe.rotation("Rotation Y");
    public final NumberSetting rotationZ = SwingKeyframe.rotation("Rotation Z");
    public final NumberSetting scaleX = SwingKeyframe.scale("Scale X");
    public final NumberSetting scaleY = SwingKeyframe.scale("Scale Y");
    public final NumberSetting scaleZ = SwingKeyframe.scale("Scale Z");
    /**
     * Field initializers run from top to bottom, so the nine pose settings already exist when this
     * is handed to createStart and createRecordButton; the constructor body, including describe,
     * has not run yet.
     */
    public final SwingKeyframe start = SwingPatches.createStart(this);
    public final ActionSetting record = SwingPatches.createRecordButton(this);

    public SwingAnimation() {
        super("Animation");
        describe("Pose the swing ends in; edit it with Record animation");
    }
}
