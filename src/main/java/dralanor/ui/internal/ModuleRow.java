/*
 * Draws one module as a rounded card with its name, its description and a toggle switch at the
 * right, and handles clicks on it. The card color eases between two palette colors depending on
 * whether the module is enabled, and a hover overlay fades in while the pointer is over the card
 * but not over the switch. The switch gets each click first; a left click elsewhere on the card
 * toggles the module, and a right click hands the module to the consumer given by the owner. The
 * switch is placed again whenever the row's bounds change.
 */
package dralanor.ui.internal;

import java.util.function.Consumer;

import lombok.Getter;

import dralanor.features.Module;
import dralanor.render.Render2D;
import dralanor.render.group_d.ColorAnimation;
import dralanor.render.group_d.Easings;
import dralanor.theme.Fonts;
import dralanor.theme.ThemeManager;
import dralanor.ui.HoverHighlight;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

public class ModuleRow extends UiComponent {

    @Getter
    private final Module module;
    private final ToggleSwitch toggleSwitch;
    /**
     * Starts at 0 but is snapped to the real target on the first update, so the card does not fade
     * in from that color.
     */
    private final ColorAnimation colorAnimation = new ColorAnimation(0);
    private final HoverHighlight hoverOverlay = new HoverHighlight();
    private boolean colorInitialized;
    private final Consumer<Module> moduleConsumer;

    public ModuleRow(Module module, Consumer<Module> moduleConsumer) {
        this.module = module;
        this.moduleConsumer = moduleConsumer;
        this.height = getRowHeight();

        // The switch reads and writes the module's enabled state directly, so it stays in step
        // with toggles made by clicking the card.
        this.toggleSwitch = new ToggleSwitch(module::isEnabled, module::setEnabled);

        // Added as a child so the base class handles it; super.render draws it after the card's
        // text.
        uiComponents.add(this.toggleSwitch);
    }

    public static float getRowHeight() {
        return 46f;
    }

    private static float getPadding() {
        return 12f;
    }

    @Override
    public void render(RenderContext context) {
        Render2D render2D = context.render2D;
        boolean enabled = module.isEnabled();

        context.render2D.roundedRect(x, y, width, height, 12f, colorAnimation.getCurrentColor());
        hoverOverlay.drawHoverBox(render2D, x, y, width, height, 12f, context.palette().onSurface());

        int titleColor = enabled ? context.palette().onSecondaryContainer() : context.palette().onSurface();
        int categoryColor = enabled
                ? ThemeManager.withAlpha(context.palette().onSecondaryContainer(), 0.72f)
                : context.palette().onSurfaceVariant();

        float leftPadding = getPadding();
        // Title and description sit at 32% and 70% of the height; with height 46 that is about
        // 14.7 and 32.2 pixels below the top.
        float topY = y + height * 0.32f;
        float bottomY = y + height * 0.7f;
        // Both lines are cut to end 8 pixels left of the switch.
        float rightLimit = toggleSwitch.getX() - 8f;
        float titleWidth = rightLimit - (x + leftPadding);
        render2D.drawTextVCentered(
                Fonts.getLabelLarge(),
                render2D.trimToWidth(Fonts.getLabelLarge(), module.getName(), titleWidth),
                x + leftPadding,
                topY,
                titleColor
        );
        render2D.drawTextVCentered(
                Fonts.getLabelSmall(),
                render2D.trimToWidth(Fonts.getLabelSmall(), module.getDescription(), titleWidth),
                x + leftPadding,
                bottomY,
                categoryColor
        );

        super.render(context);
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);

        int target = module.isEnabled() ? context.palette().secondaryContainer()
                : context.palette().surfaceContainerHigh();

        // On the first update the color jumps straight to the target; after that animateTo eases
        // toward it over 250 ms, so toggling fades the card.
        if (!colorInitialized) {
            colorInitialized = true;
            colorAnimation.snapTo(target);
        }
        colorAnimation.animateTo(target, 250f, Easings.HOVER);
        colorAnimation.update(context.deltaMs);
        // Hovering the switch turns off the card's hover overlay, so the card is not highlighted
        // while the switch is hovered.
        hoverOverlay.updateHover(context.deltaMs, hovered && !toggleSwitch.isHovered(), pressed);
    }

    @Override
    protected void onBoundsChanged() {
        toggleSwitch.setEnabled(true);
        // The switch is right-aligned with 12 pixels of padding and centered vertically; for a row
        // at x 0 and width 300 its left edge is 300 - TRACK_WIDTH - 12.
        toggleSwitch.setBounds(
                x + width - ToggleSwitch.TRACK_WIDTH - getPadding(),
                y + (height - ToggleSwitch.TRACK_HEIGHT) / 2f,
                ToggleSwitch.TRACK_WIDTH,
                ToggleSwitch.TRACK_HEIGHT
        );
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        // If the switch consumes the click, the card does not also toggle the module.
        if (toggleSwitch.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }

        if (!contains(mouseX, mouseY)) {
            return false;
        }

        // Left click toggles the module, right click opens its settings
        if (button == 0) {
            // pressed is set during a left press and cleared on any release; update passes it to
            // the hover overlay.
            super.pressed = true;
            module.toggle();
            return true;
        } else if (button == 1) {
            moduleConsumer.accept(this.module);
            return true;
        }
        // Other buttons are not consumed.
        return false;
    }

    @Override
    public boolean mouseReleased(float mouseX, float mouseY, int button) {
        // Pressed is cleared on every release, even outside the row, before the base class handles
        // it.
        super.pressed = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }
}
