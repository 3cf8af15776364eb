/*
 * Shows a setting group split into tabs: a segmented selector at the top and, below it, the
 * settings of the chosen child group, indented and marked by a vertical guide line. Each child
 * group gets its own SettingList, built once in the constructor. Switching tabs swaps which list's
 * controls sit in uiComponents, so renderContent draws only the visible tab's controls. update
 * stores the height returned by the active list's layout, and contentHeight and renderContent then
 * read it.
 */
package dralanor.ui.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import dralanor.history.Setting;
import dralanor.history.SettingGroup;
import dralanor.history.TabbedSettingGroup;
import dralanor.render.group_e.FontStyle;
import dralanor.theme.Fonts;
import dralanor.theme.ThemeManager;
import dralanor.ui.RenderContext;

public final class TabbedGroupControl extends SettingControl {
    private static final float GAP = 8F;
    private static final float INDENT = 13F;

    private final SegmentedControl segmentedControl;
    private final List<SettingList> settingLists = new ArrayList<>();
    private SettingList settingList;
    private float contentHeight;

    public TabbedGroupControl(TabbedSettingGroup tabbedSettingGroup) {
        super(tabbedSettingGroup);

        // Only children that are SettingGroup instances become tabs, and other child settings are
        // ignored. The tab labels must match the resulting count one to one, or construction
        // fails.
        List<SettingGroup> groups = tabbedSettingGroup.getSettings().stream()
                .filter(SettingGroup.class::isInstance)
                .map(SettingGroup.class::cast)
                .toList();

        List<String> tabs = tabbedSettingGroup.getTabs();
        if (tabs.size() != groups.size()) {
            throw new IllegalArgumentException("Tabbed setting labels must match child groups");
        }

        for (SettingGroup group : groups) {
            List<Setting> settings = new ArrayList<>();
            // A group's enabled toggle, when present, is listed first in its tab.
            if (group.getEnabled() != null) {
                settings.add(group.getEnabled());
            }
            settings.addAll(group.getSettings());

            SettingList settingList = new SettingList();
            settingList.setSettings(settings);
            settingLists.add(settingList);
        }

        // Out-of-range indices are ignored. The previous tab's controls are removed before the new
        // ones are added, so no control is held or rendered twice.
        IntConsumer showTab = index -> {
            if (index < 0 || index >= settingLists.size()) {
                return;
            }

            if (settingList != null) {
                uiComponents.removeAll(settingList.getSettingControls());
            }

            settingList = settingLists.get(index);
            uiComponents.addAll(settingList.getSettingControls());
        };

        segmentedControl = new SegmentedControl(tabs.toArray(String[]::new), showTab);
        uiComponents.add(segmentedControl);

        // With no groups, no tab is shown and settingList stays null.
        if (!settingLists.isEmpty()) {
            showTab.accept(0);
        }
    }

    @Override
    protected FontStyle getLabelFont() {
        return Fonts.TITLE_SMALL;
    }

    @Override
    protected float contentHeight(RenderContext context) {
        if (settingLists.isEmpty()) {
            return getLabelRowHeight();
        }

        // The total is the label row, the selector and the 8-unit gap, then the laid-out list
        // height. The bottom padding of 6 is added only when the list is not effectively empty.
        return getContentY() - y + contentHeight
                + (contentHeight > 0.5F ? 6F : 0F);
    }

    @Override
    protected void renderContent(RenderContext context, float alpha) {
        drawLabel(context, width);

        // The guide line and dividers use the height and positions computed by the last layout in
        // update.
        if (settingList != null && contentHeight > 0.5F) {
            context.render2D.rect(
                    x + 3F,
                    getContentY(),
                    1F,
                    contentHeight,
                    ThemeManager.withAlpha(context.palette().outlineVariant(), alpha * 0.7F)
            );
            settingList.drawDividers(
                    context.render2D,
                    getContentX(),
                    getContentWidth(),
                    context.palette().outlineVariant(),
                    alpha
            );
        }

        for (var component : uiComponents) {
            component.render(context);
        }
    }

    /**
     * Positions the selector and lays out the active list before the base update, so the children
     * already have this frame's bounds.
     */
    @Override
    public void update(RenderContext context) {
        segmentedControl.setBounds(getContentX(), getSegmentY(), getContentWidth(), SegmentedControl.DEFAULT_HEIGHT);
        contentHeight = settingList == null
                ? 0F
                : settingList.layout(getContentX(), getContentY(), getContentWidth());
        super.update(context);
    }

    /**
     * Only the selector and the active tab's controls receive clicks, and the selector is tried
     * first.
     */
    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        if (!isFullyVisible()) {
            return false;
        }

        if (segmentedControl.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }

        if (settingList != null) {
            for (SettingControl control : settingList.getSettingControls()) {
                if (control.mouseClicked(mouseX, mouseY, button)) {
                    return true;
                }
            }
        }

        return false;
    }

    private float getSegmentY() {
        return y + getLabelRowHeight();
    }

    private float getContentY() {
        return getSegmentY() + SegmentedControl.DEFAULT_HEIGHT + GAP;
    }

    private float getContentX() {
        return x + INDENT;
    }

    private float getContentWidth() {
        // Clamped so a control narrower than the indent gets a content width of zero instead of a
        // negative one.
        return Math.max(0F, width - INDENT);
    }
}
