/*
 * A settings row that pairs the setting's label with a tonal button; clicking the button calls the
 * ActionSetting's run. update measures and places the button before calling super.update, so its
 * width follows the current label and font. renderContent trims the label to leave room for the
 * button.
 */
package dralanor.ui.internal;

import dralanor.history.internal.ActionSetting;
import dralanor.ui.ButtonMode;
import dralanor.ui.RenderContext;

/**
 * The setting's label with a button at its right that runs the action.
 */
public class ActionControl extends SettingControl {
    private final UiButton uiButton;
    private float buttonWidth;

    public ActionControl(ActionSetting actionSetting) {
        super(actionSetting);
        this.uiButton = new UiButton(ButtonMode.TONAL, actionSetting.getButtonLabel(), actionSetting::run);
        uiComponents.add(uiButton);
    }

    @Override
    protected float contentHeight(RenderContext context) {
        // The height is at least the button height plus PADDING, so the button still fits when the
        // label row is shorter.
        return Math.max(getLabelRowHeight(), UiButton.DEFAULT_HEIGHT + PADDING);
    }

    @Override
    public void update(RenderContext context) {
        buttonWidth = uiButton.measureWidth(context.render2D);
        // Centred on the row, so it stays level with the label when the row has a description.
        uiButton.setBounds(x + width - buttonWidth, y + (height - UiButton.DEFAULT_HEIGHT) / 2.0F, buttonWidth, UiButton.DEFAULT_HEIGHT);
        super.update(context);
    }

    @Override
    protected void renderContent(RenderContext context, float visibility) {
        // Keeps 12 units between the label and the button. buttonWidth is the value measured in
        // the last update, and it is zero before the first update.
        drawLabel(context, width - buttonWidth - 12.0F);
        context.render2D.pushAlpha(visibility);
        uiButton.render(context);
        context.render2D.popAlpha();
    }
}
