/*
 * Shows a mode setting as a segmented control, with the selected mode's settings nested below it.
 * The constructor builds one SettingList for each ModeOption, in the order of the setting's
 * children, so options, settingLists and the segments share the same indices. Picking a segment
 * calls select on that option and swaps its list's controls into uiComponents. update follows the
 * setting's value, lays out the segments and the nested list, and stores the list's height for
 * contentHeight and renderContent.
 */
package dralanor.ui.internal;

import java.util.ArrayList;
import java.util.List;

import dralanor.history.ModeOption;
import dralanor.history.ModeSetting;
import dralanor.history.Setting;
import dralanor.theme.ThemeManager;
import dralanor.ui.RenderContext;

/**
 * A choice of modes as segments under the label; the selected mode's own settings are listed
 * below, indented like a group. Only that mode's controls are in uiComponents.
 */
public class ModeControl<T extends ModeOption> extends SettingControl {
    private static final float GAP = 8F;
    private static final float INDENT = 13F;

    private final ModeSetting<T> modeSetting;
    private final List<ModeOption> options = new ArrayList<>();
    private final List<SettingList> settingLists = new ArrayList<>();
    private final SegmentedControl segmentedControl;
    private SettingList settingList;
    private float contentHeight;

    public ModeControl(ModeSetting<T> modeSetting) {
        super(modeSetting);
        this.modeSetting = modeSetting;
        List<String> labels = new ArrayList<>();
        for (Setting setting : modeSetting.getSettings()) {
            // Every child of the ModeSetting is cast to ModeOption; a child of any other type
            // throws ClassCastException here.
            ModeOption option = (ModeOption) setting;
            options.add(option);
            labels.add(option.getName());
            SettingList list = new SettingList();
            list.setSettings(option.getSettings());
            settingLists.add(list);
        }
        // A picked segment selects its mode and shows its controls.
        segmentedControl = new SegmentedControl(labels.toArray(String[]::new), index -> {
            options.get(index).select();
            showControls(index);
        });
        uiComponents.add(segmentedControl);
        // If the current value is not among the options, indexOf returns -1. showControls then
        // shows nothing, and the segmented control is given -1.
        int selected = options.indexOf(modeSetting.getValue());
        showControls(selected);
        segmentedControl.setSelectedIndex(selected);
    }

    /** Swaps the controls of the mode at index in; an index of no mode leaves them as they are. */
    private void showControls(int index) {
        if (index < 0 || index >= options.size()) {
            return;
        }
        if (settingList != null) {
            // The previous mode's controls are removed first, so uiComponents holds the segmented
            // control and one mode's controls at a time.
            uiComponents.removeAll(settingList.getSettingControls());
        }
        settingList = settingLists.get(index);
        uiComponents.addAll(settingList.getSettingControls());
    }

    @Override
    protected float contentHeight(RenderContext context) {
        // The nested block adds GAP above and 6 below only when it has height. For a list laid out
        // at 60, the result is label row + segment height + 8 + 60 + 6.
        return getSegmentY() - y + SegmentedControl.DEFAULT_HEIGHT + (contentHeight > 0.5F ? GAP + contentHeight + 6F : 0F);
    }

    @Override
    public void update(RenderContext context) {
        // A mode chosen elsewhere (a config, undo) moves the selection here too.
        int selected = options.indexOf(modeSetting.getValue());
        if (selected >= 0 && selected != segmentedControl.getSelectedIndex()) {
            segmentedControl.setSelectedIndex(selected);
        }
        segmentedControl.setBounds(x, getSegmentY(), width, SegmentedControl.DEFAULT_HEIGHT);
        // The list is laid out INDENT to the right, under the segments, and its returned height is
        // stored. The width is clamped at zero, so a row narrower than 13 never passes a negative
        // width.
        contentHeight = settingList == null ? 0F : settingList.layout(x + INDENT, getContentY(), Math.max(0F, width - INDENT));
        super.update(context);
    }

    @Override
    protected void renderContent(RenderContext context, float alpha) {
        drawLabel(context, width);
        if (settingList != null && contentHeight > 0.5F) {
            // A 1-unit vertical line, 3 in from the left, marks the nested block; it is drawn at
            // 70% of the given alpha.
            context.render2D.rect(x + 3F, getContentY(), 1F, contentHeight,
                    ThemeManager.withAlpha(context.palette().outlineVariant(), alpha * 0.7F));
            settingList.drawDividers(context.render2D, x + INDENT, Math.max(0F, width - INDENT), context.palette().outlineVariant(), alpha);
        }
        // Every child is rendered here directly: the segments and the current mode's controls.
        for (var component : uiComponents) {
            component.render(context);
        }
    }

    private float getSegmentY() {
        return y + getLabelRowHeight();
    }

    private float getContentY() {
        return getSegmentY() + SegmentedControl.DEFAULT_HEIGHT + GAP;
    }
}
