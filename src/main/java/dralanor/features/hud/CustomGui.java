package dralanor.features.hud;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.SettingSection;
import dralanor.history.internal.BooleanSetting;
import dralanor.history.internal.NumberSetting;

public class CustomGui extends Module {
    public final Chat chat = new Chat();
    public final ScreenDim screenDim = new ScreenDim();
    public final SettingSection mainPart = new SettingSection("Main part", true) {
    };
    public final Containers containers = new Containers();
    public final SettingSection statusBars = new SettingSection("Status bars", true) {
    };
    public final SettingSection scoreboard = new SettingSection("Scoreboard", true) {
    };
    public final SettingSection title = new SettingSection("Title", true) {
    };
    public final SettingSection bossBar = new SettingSection("Boss bar", true) {
    };

    public CustomGui() {
        super("CustomGui", "Replaces the game's interface with a custom one", ModuleCategory.HUD);
    }

    public static class Chat extends SettingSection {
        public final BooleanSetting smoothCaret = new BooleanSetting("Smooth caret", true);

        Chat() {
            super("Chat", true);
        }
    }

    public static class ScreenDim extends SettingSection {
        /**
         * How much of the game's screen dimming is kept, in percent.
         */
        public final NumberSetting keepDim = new NumberSetting("Keep dim", 40, 0, 100, 1).withSuffix("%");

        ScreenDim() {
            super("Screen dim", true);
        }
    }

    public static class Containers extends SettingSection {
        public final BooleanSetting centeredContainers = new BooleanSetting("Centered containers", true);

        Containers() {
            super("Containers", true);
        }
    }
}
