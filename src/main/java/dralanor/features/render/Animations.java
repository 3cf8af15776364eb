package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.BooleanSetting;
import dralanor.history.internal.EnumSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.patch.BlockAnimations;
import dralanor.patch.BlockStyle;

public class Animations extends Module {
    /**
     * Declared first: createStyle hides this setting, and BlockAnimations.sync keeps it in step
     * with the style.
     */
    public final EnumSetting<BlockMode> block = new EnumSetting<>("Block mode", BlockMode.SMOOTH);
    public final EnumSetting<BlockStyle> style = BlockAnimations.createStyle(this);
    public final NumberSetting height = BlockAnimations.createHeight(this);
    public final BooleanSetting rotating = BlockAnimations.createRotating(this);

    public Animations() {
        super("Animations", "Changes the sword blocking animation", ModuleCategory.RENDER);
    }
}
