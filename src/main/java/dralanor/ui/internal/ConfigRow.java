/*
 * One entry in the config list, showing the name, a status line, a Load/Save button and a menu
 * icon button. Whether the row counts as loaded is asked of configManager on each call. That state
 * drives the button label and icon, the background colour and which callback the button calls.
 * Clicks go to the buttons first; a left click elsewhere on the row loads and a right click opens
 * the menu.
 */
package dralanor.ui.internal;

import java.util.function.Consumer;

import lombok.Getter;

import dralanor.core.OnyxClient;
import dralanor.render.Render2D;
import dralanor.render.group_d.ColorAnimation;
import dralanor.render.group_d.Easings;
import dralanor.theme.Fonts;
import dralanor.theme.ThemeManager;
import dralanor.ui.ButtonMode;
import dralanor.ui.HoverHighlight;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

public class ConfigRow extends UiComponent {
    public static final float ROW_HEIGHT = 50.0F;
    private static final float PADDING = 8.0F;
    private static final float GAP = 6.0F;
    private static final float BUTTON_WIDTH = 76.0F;
    private final HoverHighlight hoverHighlight = new HoverHighlight();
    private final ColorAnimation colorAnimation = new ColorAnimation(0);
    @Getter
    private final String configName;
    private final UiButton uiButton;
    private final IconButton menuButton;
    private final Consumer<ConfigRow> loadConsumer;
    private final Consumer<ConfigRow> saveConsumer;
    private final Consumer<ConfigRow> menuConsumer;
    /**
     * Lets the first update snap to the target colour instead of fading in from 0.
     */
    private boolean colorInitialized;

    public ConfigRow(String configName, Consumer<ConfigRow> loadConsumer, Consumer<ConfigRow> saveConsumer, Consumer<ConfigRow> menuConsumer) {
        this.configName = configName;
        this.loadConsumer = loadConsumer;
        this.saveConsumer = saveConsumer;
        this.menuConsumer = menuConsumer;
        // The loaded state is checked when the button is pressed: a loaded config is saved, any
        // other one is loaded.
        this.uiButton = new UiButton(ButtonMode.TEXT, "Load", "\ue2c4", () -> {
            if (this.isLoaded()) {
                saveConsumer.accept(this);
            } else {
                loadConsumer.accept(this);
            }

        });
        this.menuButton = new IconButton("\ue5d4", () -> menuConsumer.accept(this));
        // Fixed height; ConfigList also spaces rows by ROW_HEIGHT.
        this.height = ROW_HEIGHT;
        this.uiComponents.add(this.uiButton);
        this.uiComponents.add(this.menuButton);
    }

    @Override
    protected void onBoundsChanged() {
        // A 30 px square menu button sits 8 px from the right edge, vertically centred (y + 10 at
        // the 50 px row height); the load button is 76 px wide and 6 px to its left.
        this.menuButton.setBounds(this.x + this.width - 8.0F - 30.0F, this.y + (this.height - 30.0F) / 2.0F, 30.0F, 30.0F);
        this.uiButton.setBounds(this.menuButton.getX() - 6.0F - 76.0F, this.y + (this.height - 30.0F) / 2.0F, 76.0F, 30.0F);
    }

    @Override
    public void update(RenderContext ctx) {
        boolean loaded = this.isLoaded();
        // Label and icon are refreshed every frame, as the loaded state can change outside this
        // row.
        this.uiButton.setLabel(loaded ? "Save" : "Load");
        this.uiButton.setIcon(loaded ? "\ue161" : "\ue2c4");
        super.update(ctx);
        int targetColor = loaded ? ctx.palette().secondaryContainer() : ctx.palette().surfaceContainerHigh();
        if (!this.colorInitialized) {
            this.colorInitialized = true;
            this.colorAnimation.snapTo(targetColor);
        }

        // From here on the colour eases toward the target over 250 ms when the loaded state flips.
        this.colorAnimation.animateTo(targetColor, 250.0F, Easings.HOVER);
        this.colorAnimation.update(ctx.deltaMs);
        // The row highlight is suppressed while either child button is hovered. pressed, set on
        // press, is passed through as well.
        this.hoverHighlight.updateHover(ctx.deltaMs, this.hovered && !this.uiButton.isHovered() && !this.menuButton.isHovered(), this.pressed);
    }

    @Override
    public void render(RenderContext ctx) {
        Render2D r2D = ctx.render2D;
        boolean loaded = this.isLoaded();
        r2D.roundedRect(this.x, this.y, this.width, this.height, 12.0F, this.colorAnimation.getCurrentColor());
        this.hoverHighlight.drawHoverBox(r2D, this.x, this.y, this.width, this.height, 12.0F, ctx.palette().onSurface());
        float textX = this.x + 12.0F;
        // The text area ends 6 px left of the load button, and the title is trimmed to that width.
        float textRight = this.uiButton.getX() - 6.0F;
        float textWidth = textRight - textX;
        String sub = loaded ? "Loaded" : "Saved config";
        int titleColor = loaded ? ctx.palette().onSecondaryContainer() : ctx.palette().onSurface();
        int subColor = loaded ? ThemeManager.withAlpha(ctx.palette().onSecondaryContainer(), 0.72F) : ctx.palette().onSurfaceVariant();
        String title = r2D.trimToWidth(Fonts.getLabelLarge(), this.configName, textWidth);
        // Title sits at 33% of the row height and the status line at 70%.
        r2D.drawTextVCentered(Fonts.getLabelLarge(), title, textX, this.y + this.height * 0.33F, titleColor);
        r2D.drawTextVCentered(Fonts.getLabelSmall(), sub, textX, this.y + this.height * 0.7F, subColor);
        // Child buttons are drawn last, on top of the row background and text.
        super.render(ctx);
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        // Buttons are offered the click first, so pressing one does not also trigger the row's own
        // load.
        if (this.uiButton.mouseClicked(mouseX, mouseY, button)) {
            return true;
        } else if (this.menuButton.mouseClicked(mouseX, mouseY, button)) {
            return true;
        } else if (!this.contains(mouseX, mouseY)) {
            return false;
        } else if (button == 0) {
            // A left click on the row only ever loads; it never saves an already loaded config.
            // pressed stays set until the next release.
            this.pressed = true;
            if (!this.isLoaded()) {
                this.loadConsumer.accept(this);
            }

            return true;
        } else if (button == 1) {
            this.menuConsumer.accept(this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean mouseReleased(float mouseX, float mouseY, int button) {
        // Any button release clears the pressed state before children handle it.
        this.pressed = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private boolean isLoaded() {
        return OnyxClient.configManager.isLoaded(this.configName);
    }

    public UiComponent getMenuButton() {
        return this.menuButton;
    }
}
