/*
 * Groups the options of an interface-replacing HUD module into nested setting sections: one for
 * each part of the screen, plus font options for the game's own text. Every section is a public
 * final field built with the module, so code that reads a setting can keep a reference to it.
 * Nothing here draws or animates; the values only describe how drawing should behave. Disabling
 * the module resets CustomGuiRenderer. TextWeight turns the user's weight choice into a
 * FontWeight, and CustomGuiMode picks bars or icons for the status bars.
 */
package dralanor.features.hud;

import lombok.Getter;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.DisplayNamed;
import dralanor.history.SettingGroup;
import dralanor.history.SettingSection;
import dralanor.history.internal.BooleanSetting;
import dralanor.history.internal.EnumSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.render.group_w.CustomGuiRenderer;

public class CustomGui extends Module {
    public final Hotbar hotbar = new Hotbar();
    public final StatusBars statusBars = new StatusBars();
    public final BossBar bossBar = new BossBar();
    public final Scoreboard scoreboardSettings = new Scoreboard();
    public final Title titleSettings = new Title();
    public final Chat chat = new Chat();
    public final ChatAnimation chatAnimationSettings = new ChatAnimation();
    public final ScreenDim screenDim = new ScreenDim();
    public final Containers containers = new Containers();
    public final GuiAnimation guiAnimation = new GuiAnimation();
    /** The font the game's own text is drawn in. */
    public final Text customFont = new Text();

    public CustomGui() {
        // Registers under the HUD category, with the name and description passed to Module.
        super("CustomGui", "Replaces the game's interface with a custom one", ModuleCategory.HUD);
    }

    @Override
    protected void onDisable() {
        // The elements leave the snap registry, so dragged HUD elements no longer snap to them.
        CustomGuiRenderer.reset();
    }

    public static class Hotbar extends SettingSection {
        /**
         * The arguments read as default, minimum, maximum and step: the hotbar starts at normal
         * size and scales from half to double in 0.05 steps.
         */
        public final NumberSetting scale = new NumberSetting("Scale", 1, 0.5, 2, 0.05);
        public final BooleanSetting blur = new BooleanSetting("Blur", false);
        public final BooleanSetting slotGlide = new BooleanSetting("Slot glide", true);
        public final BooleanSetting itemPop = new BooleanSetting("Item pop", true);

        /**
         * Package-private, so sections are created only inside this package, here once per module.
         */
        Hotbar() {
            super("Hotbar", true);
        }
    }

    public static class StatusBars extends SettingSection {
        /**
         * Starts on flat bars rather than icon rows.
         */
        public final EnumSetting<CustomGuiMode> mode = new EnumSetting<>("Mode", CustomGuiMode.BARS);
        public final BooleanSetting animate = new BooleanSetting("Animate", true);
        public final BooleanSetting damageTrail = new BooleanSetting("Damage trail", true);

        StatusBars() {
            super("Status bars", true);
        }
    }

    /**
     * Positions are percentages of the travel across the screen, as the draggable elements store
     * them.
     */
    public static class BossBar extends SettingSection {
        /**
         * The defaults of 50 across and 0 down centre the bar horizontally against the top edge.
         */
        public final NumberSetting positionX = new NumberSetting("Position X", 50, 0, 100, 0.1);
        public final NumberSetting positionY = new NumberSetting("Position Y", 0, 0, 100, 0.1);
        public final NumberSetting scale = new NumberSetting("Scale", 1, 0.5, 2, 0.05);
        public final BooleanSetting segments = new BooleanSetting("Segments", false);

        BossBar() {
            super("Boss bar", true);
        }
    }

    public static class Scoreboard extends SettingSection {
        /**
         * The defaults of 100 across and 50 down hold the board against the right edge, centred
         * vertically.
         */
        public final NumberSetting positionX = new NumberSetting("Position X", 100, 0, 100, 0.1);
        public final NumberSetting positionY = new NumberSetting("Position Y", 50, 0, 100, 0.1);
        public final NumberSetting scale = new NumberSetting("Scale", 1, 0.5, 2, 0.05);
        /**
         * A lower bound on the board's width, from 40 to 200 in whole steps, starting at 80.
         */
        public final NumberSetting minWidth = new NumberSetting("Min width", 80, 40, 200, 1);
        /**
         * Background strength in percent, from 0 to 100, starting at 60.
         */
        public final NumberSetting background = new NumberSetting("Background", 60, 0, 100, 1).withSuffix("%");
        public final BooleanSetting blur = new BooleanSetting("Blur", false);

        Scoreboard() {
            super("Scoreboard", true);
        }
    }

    public static class Title extends SettingSection {
        public final NumberSetting positionX = new NumberSetting("Position X", 50, 0, 100, 0.1);
        /**
         * A default of 35 down places the title a little above the middle of the screen.
         */
        public final NumberSetting positionY = new NumberSetting("Position Y", 35, 0, 100, 0.1);
        public final NumberSetting scale = new NumberSetting("Scale", 1, 0.5, 2, 0.05);

        Title() {
            super("Title", true);
        }
    }

    public static class Chat extends SettingSection {
        public final BooleanSetting smoothCaret = new BooleanSetting("Smooth caret", true);

        Chat() {
            super("Chat", true);
        }
    }

    /**
     * Opening the chat lifts the hotbar by hotbarLift over duration.
     */
    public static class ChatAnimation extends SettingSection {
        /**
         * Runs from 50 to 1000 ms in 10 ms steps, with 200 by default.
         */
        public final NumberSetting duration = new NumberSetting("Duration", 200, 50, 1000, 10).withSuffix(" ms");
        /**
         * A lift of 0 leaves the hotbar in place while chat opens.
         */
        public final NumberSetting hotbarLift = new NumberSetting("Hotbar lift", 14, 0, 40, 1);

        ChatAnimation() {
            super("Chat animation", true);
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

    /**
     * Unlike the other sections, this is a SettingGroup, built from its name alone.
     */
    public static class Containers extends SettingGroup {
        public final BooleanSetting centeredContainers = new BooleanSetting("Centered containers", true);

        Containers() {
            super("Containers");
        }
    }

    /**
     * Containers and the pause menu open growing from scaleFrom, fading in when fade is on.
     */
    public static class GuiAnimation extends SettingSection {
        public final NumberSetting duration = new NumberSetting("Duration", 250, 50, 1000, 10).withSuffix(" ms");
        public final BooleanSetting fade = new BooleanSetting("Fade", true);
        /**
         * Ranges from 0.5 to 1; at 1 the screen opens at full size with no growth.
         */
        public final NumberSetting scaleFrom = new NumberSetting("Scale from", 0.92, 0.5, 1, 0.01);

        GuiAnimation() {
            super("GUI animation", true);
        }
    }

    public static class Text extends SettingSection {
        public final BooleanSetting shadow = new BooleanSetting("Shadow", true);
        /**
         * Negative values, down to -1, pull letters closer; 0 keeps the font's own spacing.
         */
        public final NumberSetting letterSpacing = new NumberSetting("Letter spacing", 0, -1, 2, 0.05);
        public final NumberSetting size = new NumberSetting("Size", 1, 0.5, 2, 0.05);
        /**
         * Defaults to REGULAR, which maps to FontWeight.REGULAR.
         */
        public final EnumSetting<TextWeight> weight = new EnumSetting<>("Weight", TextWeight.REGULAR);

        Text() {
            super("Custom font", true);
        }
    }

    /**
     * Each constant pairs the label shown in the settings with the FontWeight that is drawn.
     */
    public enum TextWeight implements DisplayNamed {
        REGULAR("Regular", FontWeight.REGULAR),
        MEDIUM("Medium", FontWeight.MEDIUM),
        SEMI_BOLD("Semi-bold", FontWeight.SEMI_BOLD),
        BOLD("Bold", FontWeight.BOLD);

        private final String label;
        /** The font weight drawn. */
        @Getter
        private final FontWeight fontWeight;

        TextWeight(String label, FontWeight fontWeight) {
            this.label = label;
            this.fontWeight = fontWeight;
        }

        @Override
        public String getDisplayName() {
            // Returns the readable label, such as "Semi-bold" for SEMI_BOLD.
            return label;
        }
    }
}
