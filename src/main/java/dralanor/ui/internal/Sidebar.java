/*
 * Vertical navigation rail that lists every module category as an icon with a label, with a
 * configs entry pinned to the bottom. update computes hover state from the mouse position and
 * mouseClicked then reads it, so a click acts on the row that was hovered during the last update.
 * The selected category is marked by one shared rounded pill whose vertical offset and width are
 * animated on selection. Each change is reported to the consumer passed to the constructor.
 */
package dralanor.ui.internal;

import java.util.function.Consumer;

import lombok.Getter;

import dralanor.features.ModuleCategory;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.Fonts;
import dralanor.theme.ThemeManager;
import dralanor.ui.HoverHighlight;
import dralanor.ui.MaterialIcons;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

public class Sidebar extends UiComponent {
    @Getter
    private ModuleCategory moduleCategory;
    /**
     * One hover highlight per category, indexed by ordinal.
     */
    private final HoverHighlight[] categoryPills = new HoverHighlight[ModuleCategory.values().length];
    private final HoverHighlight configsPill = new HoverHighlight();
    /**
     * Offset of the selection pill from the rail top and the pill's width. Both are snapped on the
     * first update and animated after that.
     */
    private final Animation offsetAnimation = new Animation(0F);
    private final Animation widthAnimation = new Animation(0F);
    /**
     * Ordinal of the category row under the mouse, or -1 when there is none.
     */
    private int hoveredIndex = -1;
    private boolean initialized;
    private boolean configsHovered;
    private final Consumer<ModuleCategory> moduleCategoryConsumer;
    private final Runnable onConfigsClicked;

    public Sidebar(ModuleCategory moduleCategory,
                   Consumer<ModuleCategory> moduleCategoryConsumer,
                   Runnable onConfigsClicked) {
        this.moduleCategory = moduleCategory;
        this.moduleCategoryConsumer = moduleCategoryConsumer;
        this.onConfigsClicked = onConfigsClicked;

        for (int i = 0; i < categoryPills.length; i++) {
            categoryPills[i] = new HoverHighlight();
        }
    }

    private static float getPillWidth() {
        return 46F;
    }
    private static float getPillHeight() {
        return 26F;
    }
    private static float getRowSpacing() {
        return 50F;
    }
    private static float getLabelOffset() {
        return 36F;
    }

    /**
     * The selection pill is drawn first, so hover boxes, icons and labels sit on top of it. It is
     * centred using its animated width, so it grows outward from the middle of the rail.
     */
    @Override
    public void render(RenderContext context) {
        Render2D render2D = context.render2D;
        render2D.roundedRect(
                x + (width - widthAnimation.getValue()) / 2F,
                y + offsetAnimation.getValue() + 2F,
                widthAnimation.getValue(),
                getPillHeight(),
                Float.MAX_VALUE,
                context.palette().secondaryContainer()
        );

        for (ModuleCategory category : ModuleCategory.values()) {
            // Rows are placed by ordinal at 50-unit spacing, so the third category's row starts at
            // y + 100.
            int index = category.ordinal();
            float itemY = getCategoryY(index);
            float centerX = x + width / 2F;
            boolean selected = category == moduleCategory;

            categoryPills[index].drawHoverBox(
                    render2D,
                    x + (width - getPillWidth()) / 2F,
                    itemY + 2F,
                    getPillWidth(),
                    getPillHeight(),
                    Float.MAX_VALUE,
                    context.palette().onSurface()
            );

            int iconColor = selected
                    ? context.palette().onSecondaryContainer()
                    : context.palette().onSurfaceVariant();

            MaterialIcons.drawCategoryIcon(render2D, category, centerX, itemY + 2F + getPillHeight() / 2F, 16F, iconColor);

            int labelColor = selected
                    ? context.palette().onSurface()
                    : ThemeManager.withAlpha(context.palette().onSurfaceVariant(), 0.9F);

            render2D.drawTextCenteredVCentered(
                    Fonts.getLabelMedium(),
                    category.getDisplayName(),
                    centerX,
                    itemY + getLabelOffset(),
                    labelColor
            );
        }

        // The configs row takes the last 50 units of the rail, however many categories there are.
        float configsY = y + height - getRowSpacing();
        float centerX = x + width / 2F;

        configsPill.drawHoverBox(
                render2D,
                x + (width - getPillWidth()) / 2F,
                configsY + 2F,
                getPillWidth(),
                getPillHeight(),
                Float.MAX_VALUE,
                context.palette().onSurface()
        );

        render2D.drawIcon("\ue161",
                centerX,
                configsY + 2F + getPillHeight() / 2F,
                16F,
                context.palette().onSurfaceVariant()
        );

        render2D.drawTextCenteredVCentered(
                Fonts.getLabelMedium(),
                "Configs",
                centerX,
                configsY + getLabelOffset(),
                ThemeManager.withAlpha(context.palette().onSurfaceVariant(), 0.9F)
        );
    }

    /**
     * On the first call the pill is snapped to the current category, so it does not slide in from
     * the animations' starting offset and width of 0.
     */
    @Override
    public void update(RenderContext context) {
        super.update(context);

        if (!initialized) {
            initialized = true;
            offsetAnimation.set(getCategoryOffset(moduleCategory.ordinal()));
            widthAnimation.set(getPillWidth());
        }

        hoveredIndex = -1;
        configsHovered = false;

        // A row's hit area spans the full rail width and the whole 50-unit row, not just the pill.
        for (ModuleCategory category : ModuleCategory.values()) {
            int index = category.ordinal();
            boolean hovered = context.mouseX >= x && context.mouseX < x + width
                    && context.mouseY >= getCategoryY(index) && context.mouseY < getCategoryY(index) + getRowSpacing();
            if (hovered) {
                hoveredIndex = index;
            }
            categoryPills[index].updateHover(context.deltaMs, hovered, false);
        }

        // The configs hit area is tested on its own and can overlap a category row when the rail
        // is short. In that case mouseClicked gives configs priority.
        float configsY = y + height - getRowSpacing();
        configsHovered = context.mouseX >= x && context.mouseX < x + width
                && context.mouseY >= configsY && context.mouseY < configsY + getRowSpacing();
        configsPill.updateHover(context.deltaMs, configsHovered, false);

        offsetAnimation.update(context.deltaMs);
        widthAnimation.update(context.deltaMs);
    }

    /**
     * Handles only the primary button, and uses the hover flags from the latest update rather than
     * the given coordinates.
     */
    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        if (button != 0) {
            return false;
        }

        if (configsHovered) {
            onConfigsClicked.run();
            return true;
        }

        if (hoveredIndex < 0) {
            return false;
        }

        selectCategory(ModuleCategory.values()[hoveredIndex]);
        return true;
    }

    /**
     * Returns early when the category is already selected, so the consumer is not notified again.
     * Otherwise the pill slides to the new row over a duration of 300, in the same units as
     * deltaMs. Its width restarts at 60 percent (27.6) and grows back to 46.
     */
    public void selectCategory(ModuleCategory category) {
        if (moduleCategory == category) {
            return;
        }

        moduleCategory = category;
        offsetAnimation.animateTo(getCategoryOffset(category.ordinal()), 300F, Easings.SLIDE);
        widthAnimation.set(getPillWidth() * 0.6F).animateTo(getPillWidth(), 300F, Easings.SLIDE);
        moduleCategoryConsumer.accept(category);
    }

    private float getCategoryY(int index) {
        return y + getCategoryOffset(index);
    }

    private float getCategoryOffset(int index) {
        return index * getRowSpacing();
    }
}
