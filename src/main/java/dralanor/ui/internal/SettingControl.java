/*
 * Base for one row in a settings list. It maps each setting type to its control, animates the
 * row's height and opacity as the setting's visibility flips, and supplies the shared label,
 * description and body layout. Subclasses provide contentHeight and renderContent. update must run
 * before render each frame: its first call snaps both animations, and later calls animate changes.
 * Rendering, input gating and the alpha helpers all read the visibility animation, so a hidden row
 * neither draws nor takes clicks.
 */
package dralanor.ui.internal;

import lombok.Getter;

import dralanor.history.ModeSetting;
import dralanor.history.Setting;
import dralanor.history.SettingGroup;
import dralanor.history.TabbedSettingGroup;
import dralanor.history.internal.ActionSetting;
import dralanor.history.internal.BlockSetSetting;
import dralanor.history.internal.BooleanSetting;
import dralanor.history.internal.ColorSetting;
import dralanor.history.internal.EnumSetting;
import dralanor.history.internal.KeybindSetting;
import dralanor.history.internal.MultiEnumSetting;
import dralanor.history.internal.MultiSelectSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.history.internal.RangeSetting;
import dralanor.history.internal.TextSetting;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.render.group_e.FontStyle;
import dralanor.theme.Fonts;
import dralanor.theme.ThemeManager;
import dralanor.theme.internal.ColorUtils;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

public abstract class SettingControl extends UiComponent {

    public static final float MIN_HEIGHT = 15.0F;
    protected static final float ROW_HEIGHT = 13.5F;
    protected static final float PADDING = 6.0F;
    protected static final float ROW_GAP = 3.0F;
    protected static final FontStyle LABEL_FONT = Fonts.BODY_SMALL;
    protected static final FontStyle SMALL_FONT = Fonts.LABEL_SMALL;

    private final Animation heightAnimation = new Animation(0.0F);
    private final Animation visibilityAnimation = new Animation(0.0F);

    @Getter
    protected final Setting setting;
    private boolean wasVisible;
    private boolean initialized;

    protected SettingControl(Setting setting) {
        this.setting = setting;
    }

    /**
     * Cases are tested top to bottom, so a case for a subtype must stay above any case for a type
     * it extends; null or an unmatched type yields null, which callers must handle.
     */
    public static SettingControl create(Setting setting) {
        return switch (setting) {
            case BooleanSetting booleanSetting ->
                    new CheckboxControl(booleanSetting);
            case NumberSetting numberSetting ->
                    new SliderControl(numberSetting);
            case RangeSetting rangeSetting ->
                    new RangeControl(rangeSetting);
            case EnumSetting enumSetting ->
                    new EnumControl<>(enumSetting);
            case MultiSelectSetting multiSelectSetting ->
                    new MultiSelectControl<>(multiSelectSetting);
            case MultiEnumSetting multiEnumSetting ->
                    new MultiEnumControl<>(multiEnumSetting);
            case ColorSetting colorSetting ->
                    new ColorControl(colorSetting);
            case ActionSetting actionSetting ->
                    new ActionControl(actionSetting);
            case KeybindSetting keybindSetting ->
                    new KeybindControl(keybindSetting);
            case BlockSetSetting blockSetSetting ->
                    new BlockListControl(blockSetSetting);
            case TextSetting textSetting ->
                    new TextControl(textSetting);
            case ModeSetting modeSetting ->
                    new ModeControl<>(modeSetting);
            case TabbedSettingGroup tabbedSettingGroup ->
                    new TabbedGroupControl(tabbedSettingGroup);
            case SettingGroup settingGroup ->
                    new GroupControl(settingGroup);
            case null, default -> null;
        };
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);
        boolean visible = setting.isVisible();
        float targetHeight = contentHeight(context);

        // The first call snaps to the current state, so rows that start visible appear without
        // animating open.
        if (!initialized) {
            initialized = true;
            wasVisible = visible;
            heightAnimation.set(visible ? targetHeight : 0.0F);
            visibilityAnimation.set(visible ? 1.0F : 0.0F);
        }

        // Hiding collapses the height to 0 over 300 and fades opacity over 200. While hidden,
        // content-height changes are not followed; showing again animates to the height current at
        // that moment.
        if (visible != wasVisible) {
            wasVisible = visible;
            heightAnimation.animateTo(visible ? targetHeight : 0.0F, 300.0F, Easings.STATE_CHANGE);
            visibilityAnimation.animateTo(visible ? 1.0F : 0.0F, 200.0F, Easings.HOVER);
        } else if (visible && heightAnimation.isFinished() && heightAnimation.getTarget() != targetHeight) {
            // content height changed while idle, so follow it without animating
            heightAnimation.set(targetHeight);
        }

        // Advanced after any retarget above, so a new target applies in the same frame.
        heightAnimation.update(context.deltaMs);
        visibilityAnimation.update(context.deltaMs);
    }

    protected abstract float contentHeight(RenderContext context);

    public float getAnimatedHeight() {
        return heightAnimation.getValue();
    }

    public float getOpacity() {
        return visibilityAnimation.getValue();
    }

    @Override
    public void render(RenderContext context) {
        float visibility = visibilityAnimation.getValue();

        // Nearly transparent rows skip drawing entirely.
        if (visibility <= 0.01F) {
            return;
        }

        renderContent(context, visibility);
    }

    protected abstract void renderContent(RenderContext context, float visibility);

    protected float getVisibilityProgress() {
        return visibilityAnimation.getValue();
    }

    /**
     * Input is accepted only above 0.95 visibility, so a row that is fading in or out ignores
     * clicks and keys.
     */
    protected boolean isFullyVisible() {
        if (visibilityAnimation.getValue() > 0.95F) {
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {

        if (isFullyVisible() && super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return false;
    }

    /**
     * Scales the colour's own alpha by visibility: an opaque colour at half visibility gets alpha
     * 0.5, and a colour already at 0.85 gets 0.425.
     */
    protected int applyAlpha(int color) {
        return ThemeManager.withAlpha(color, getVisibilityProgress() * (ColorUtils.alpha(color) / 255.0F));
    }


    /**
     * The control row starts ROW_HEIGHT below the body top.
     */
    protected float getControlTop() {
        return getBodyTop() + ROW_HEIGHT;
    }

    protected float getLabelRowHeight() {
        return getBodyTop() - y + PADDING;
    }

    protected FontStyle getLabelFont() {
        return LABEL_FONT;
    }

    /**
     * Layout chain: the label top is y + PADDING, its bottom adds the ascent, and the description
     * starts descent + ROW_GAP lower. For example, with ascent 8, descent 2 and a small-font
     * ascent of 7, the label bottom is y + 14, the description is at y + 19, the body top is y +
     * 26 and the control top is y + 39.5.
     */
    protected float getLabelBottom() {
        return y
                + PADDING
                + getLabelFont().ascent();
    }

    /**
     * Middle of the label's ascent band, used to align text placed beside the label, such as a
     * value at the right.
     */
    protected float getCenterY() {
        return y
                + PADDING
                + getLabelFont().ascent() / 2.0F;
    }

    protected float getDescriptionY() {
        return getLabelBottom()
                + getLabelFont().descent()
                + ROW_GAP;
    }

    protected float getBodyTop() {
        if (hasDescription()) {
            return getDescriptionY() + SMALL_FONT.ascent();
        }

        return getLabelBottom();
    }

    /**
     * A description row is laid out and drawn only when the description text is non-empty.
     */
    protected boolean hasDescription() {
        if (setting.getDescription().isEmpty() == Boolean.FALSE) {
            return true;
        }

        return false;
    }

    /**
     * Name and description are trimmed to the same maxWidth, so subclasses can reserve space at
     * the right for their own content.
     */
    protected void drawLabel(RenderContext context, float maxWidth) {
        context.render2D.drawTextTop(getLabelFont(), context.render2D.trimToWidth(getLabelFont(), setting.getName(), maxWidth), x, y + PADDING, applyAlpha(context.palette().onSurface()));

        drawDescription(context, maxWidth);
    }

    protected void drawDescription(RenderContext context, float maxWidth) {
        if (hasDescription() == false) {
            return;
        }

        // The colour first gets 85% alpha, and applyAlpha then scales it by visibility.
        context.render2D.drawTextTop(SMALL_FONT, context.render2D.trimToWidth(SMALL_FONT, setting.getDescription(), maxWidth), x, getDescriptionY(), applyAlpha(ThemeManager.withAlpha(context.palette().onSurfaceVariant(), 0.85F)));
    }
}
