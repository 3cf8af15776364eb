package dralanor.features.render;

import org.lwjgl.input.Keyboard;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.ui.ClickGuiScreen;

public class ClickGUI extends Module {
    public ClickGUI() {
        super("ClickGUI", "Opens the module menu", ModuleCategory.RENDER, Keyboard.KEY_RSHIFT);
    }

    @Override
    protected void onEnable() {
        mc.displayGuiScreen(new ClickGuiScreen(this, mc.currentScreen));
    }

    /** Binds are not read while a screen is open, so a held bind would close the screen on the next tick. */
    @Override
    public boolean allowsHold() {
        return false;
    }

    /** Turning the module off by any other way (its own row, a config) closes the screen too. */
    @Override
    protected void onDisable() {
        if (mc.currentScreen instanceof ClickGuiScreen) {
            mc.displayGuiScreen(null);
        }
    }
}
