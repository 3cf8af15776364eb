/*
 * Shows one module's settings as a centered, scrollable column, with the module's bind ahead of
 * its own settings. Setting a different module clears the controls and scroll position, then
 * builds new controls through a setting list that also lays them out and draws dividers between
 * them.
 */
package dralanor.ui.internal;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import dralanor.features.Module;
import dralanor.theme.Fonts;
import dralanor.ui.RenderContext;
import dralanor.ui.ScrollList;

public class ModuleSettingsPanel extends ScrollList {

    private static final float MAX_WIDTH = 460f;

    @Getter
    private Module module;
    private final SettingList settingList = new SettingList();

    @Override
    public void render(RenderContext context) {
        // Nothing is drawn until a module is set.
        if (module == null) {
            return;
        }

        if (settingList.isEmpty()) {
            context.render2D.drawTextCenteredVCentered(
                    Fonts.BODY_SMALL,
                    "This module has no settings",
                    x + width / 2f,
                    y + height / 2f,
                    context.palette().onSurfaceVariant()
            );
            return;
        }

        super.render(context);
    }

    public void setModule(Module module) {
        // Reference check; passing the current module again keeps the controls and scroll
        // position.
        if (this.module == module) return;
        this.module = module;
        uiComponents.clear();
        settingList.clear();
        scrollOffset = 0f;
        animation.set(0f);

        if (module == null) {
            return;
        }

        List settings = new ArrayList<>();
        settings.add(module.getBind());
        settings.addAll(module.getSettings());
        settingList.setSettings(settings);
        uiComponents.addAll(settingList.getSettingControls());
    }

    @Override
    protected void renderBackground(RenderContext context) {
        settingList.drawDividers(context.render2D, getContentX(), getContentWidth(), context.palette().outlineVariant(), 1f);
    }

    @Override
    protected void updateLayout(RenderContext context) {
        // The setting list places controls from the scrolled top and returns the total height,
        // which becomes the scroll content height.
        contentHeight = settingList.layout(getContentX(), y - animation.getValue(), getContentWidth());
    }

    private float getContentX() {
        return x + (width - getContentWidth()) / 2f;
    }

    private float getContentWidth() {
        // Content is capped at 460 wide and centered, so a 300-wide panel gives width 288 starting
        // 6 pixels in.
        return Math.min(width - 12f, MAX_WIDTH);
    }
}
