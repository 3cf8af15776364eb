/*
 * Edits swing keyframe values through a side panel with two rows of segments, one picking the
 * keyframe (Start or End) and one picking the channel. Below them is a SettingList of the three
 * axis settings for that choice, plus Reset and Done buttons, a hint line and a readout of the
 * live values. The selection lives in static fields, so it survives new screen instances, and
 * render code can read it through previewWeight() and channel(). Each drawScreen rebuilds the list
 * when the selection key changes and records the segment rectangles. mouseClicked hit-tests those
 * rectangles, so clicks act on the layout of the last drawn frame.
 */
package dralanor.patch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Keyboard;

import dralanor.core.OnyxClient;
import dralanor.features.render.Hand;
import dralanor.features.render.SwingAnimation;
import dralanor.history.internal.NumberSetting;
import dralanor.render.Render2D;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;
import dralanor.ui.ButtonMode;
import dralanor.ui.RenderContext;
import dralanor.ui.internal.SettingControl;
import dralanor.ui.internal.SettingList;
import dralanor.ui.internal.UiButton;

/**
 * An editor for the first person swing keyframes: pick the start or end of the swing, pick
 * position, rotation or scale, and adjust the values with the sliders of a {@link SettingList}.
 * <p>
 * When the start is selected and a stored {@link SwingKeyframe} exists, the editor works on that
 * keyframe; otherwise it edits the settings of the swing animation itself. The first person hand
 * render blends toward the start while keyframe zero is selected (see {@link #previewWeight()}).
 */
public final class AnimationRecorderScreen extends GuiScreen {

    /* the selectable channels */
    public static final int POSITION = 0;
    /**
     * Any channel value other than POSITION or ROTATION takes the scale branch in currentSettings
     * but the plain two-decimal format in readout.
     */
    public static final int ROTATION = 1;
    public static final int SCALE = 2;

    /**
     * Glyph strings passed to drawIcon: CHECK marks the selected segment, and CLOSE is the icon
     * that mouseClicked hit-tests at the top right.
     */
    private static final String CHECK = "\uE5CA";    // check
    private static final String CLOSE = "\uE5CD";    // close

    /**
     * PAD is the panel margin. ROW_H is the segment row height, and half of it is the corner
     * radius, so each row is drawn as a pill.
     */
    private static final float PAD = 16f;
    private static final float ROW_H = 30f;

    /* the selection, kept across screen instances */
    private static boolean open;
    /**
     * Keyframe 0 is the start and 1 the end; the defaults select the end and ROTATION.
     */
    private static int keyframe = 1;
    private static int channel = 1;

    private final GuiScreen parent;
    private final Render2D render2D = new Render2D();
    private final UiButton resetButton;
    private final UiButton doneButton;
    /* drawn segments for hit testing: {x, y, width, height, group, index} */
    private final List<float[]> segments = new ArrayList<>();
    private SettingList settingList = new SettingList();
    /**
     * Holds keyframe * 3 + channel for the current list; -1 never matches a real key, so it forces
     * a rebuild.
     */
    private int builtFor = -1;
    /**
     * Zero means no previous frame has been timed.
     */
    private long lastFrame;
    /**
     * Kept from the last draw because mouseClicked needs it for the close icon hit box.
     */
    private float panelWidth;

    /**
     * Creates the editor for the given parent screen.
     *
     * @param parent the screen to return to on close
     */
    public AnimationRecorderScreen(GuiScreen parent) {
        this.parent = parent;
        this.resetButton = new UiButton(ButtonMode.TEXT, "Reset", this::resetChannel);
        this.doneButton = new UiButton(ButtonMode.TONAL, "Done", this::close);
    }

    /** @return true while the editor is (still) open */
    public static boolean isOpen() {
        return open;
    }

    /** @return the channel currently being edited */
    public static int channel() {
        return channel;
    }

    /**
     * The preview weight the first person hand render should apply: zero for the start of the swing,
     * one for the end.
     *
     * @return the weight
     */
    public static float previewWeight() {
        // Only keyframe 0 yields zero; any other value yields one.
        return keyframe == 0 ? 0f : 1f;
    }

    /** Switches the selected segments. */
    static void select(int keyframe, int channel) {
        // builtFor is left as is; the next drawScreen sees the new key and rebuilds the list.
        AnimationRecorderScreen.keyframe = keyframe;
        AnimationRecorderScreen.channel = channel;
    }

    @Override
    public void initGui() {
        open = true;
        // Resetting both fields makes the first frame use the 16 ms default delta and build a
        // fresh SettingList.
        lastFrame = 0;
        builtFor = -1;
    }

    @Override
    public void onGuiClosed() {
        open = false;
    }

    @Override
    public boolean doesGuiPauseGame() {
        // The world keeps running behind the panel, so the hand preview stays live.
        return false;
    }

    private void close() {
        mc.displayGuiScreen(parent);
    }

    /** The settings behind the current segment selection. */
    private List<NumberSetting> currentSettings() {
        SwingAnimation swing = OnyxClient.moduleManager.hand.swingAnimation;
        // The stored start keyframe is used only while Start is selected. With none stored, Start
        // and End both edit the swing animation's own settings.
        SwingKeyframe stored = SwingPatches.start();
        if (keyframe == 0 && stored != null) {
            return switch (channel) {
                case POSITION -> List.of(stored.positionX, stored.positionY, stored.positionZ);
                case ROTATION -> List.of(stored.rotationX, stored.rotationY, stored.rotationZ);
                default -> List.of(stored.scaleX, stored.scaleY, stored.scaleZ);
            };
        }
        return switch (channel) {
            case POSITION -> List.of(swing.positionX, swing.positionY, swing.positionZ);
            case ROTATION -> List.of(swing.rotationX, swing.rotationY, swing.rotationZ);
            default -> List.of(swing.scaleX, swing.scaleY, swing.scaleZ);
        };
    }

    private void rebuildIfNeeded() {
        // For example, End with Scale gives 1 * 3 + 2 = 5; keyframes 0–1 and channels 0–2 map to
        // distinct keys 0–5.
        final int key = keyframe * 3 + channel;
        if (key == builtFor)
            return;
        builtFor = key;
        settingList = new SettingList();
        // A fresh SettingList gets new controls, fed a mutable copy of the immutable List.of
        // result.
        settingList.setSettings(new ArrayList<>(currentSettings()));
    }

    private void resetChannel() {
        // Resets only the three settings behind the current selection, which are the ones shown.
        for (NumberSetting setting : currentSettings()) {
            setting.reset();
        }
    }

    private float frameDelta() {
        final long now = System.nanoTime();
        // The delta is in milliseconds, with 16 on the first frame. Gaps are capped, so a 250 ms
        // stall yields 100.
        final float delta = lastFrame == 0 ? 16f : Math.min((now - lastFrame) / 1_000_000f, 100f);
        lastFrame = now;
        return delta;
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        rebuildIfNeeded();
        final float deltaTime = frameDelta();
        final Palette palette = ThemeManager.getPalette();

        render2D.beginFrame();
        // a left panel over the world, keeping the player visible on the right so the preview reads
        panelWidth = Math.min(Math.max(width * 0.46f, 250f), 380f);
        render2D.rect(0, 0, panelWidth, height, AlphaLevels.surfaceForLevel(2, palette));

        render2D.drawTextVCentered(Fonts.TITLE_SMALL, "Record animation", PAD, PAD + 10f,
                palette.onSurface());
        // This position must stay in step with the close hit box in mouseClicked, centred at
        // panelWidth - PAD - 6 and PAD + 10.
        render2D.drawIcon(CLOSE, panelWidth - PAD - 6f, PAD + 10f, 18f, palette.onSurfaceVariant());

        final float buttonW = 62f;
        final float buttonH = 28f;
        final float buttonY = PAD - buttonH / 2f + 10f;
        // Done starts at panelWidth - 106. Reset starts at panelWidth - 168 and is 56 wide, so it
        // ends 6 pixels before Done.
        doneButton.setBounds(panelWidth - PAD - 28f - buttonW, buttonY, buttonW, buttonH);
        resetButton.setBounds(panelWidth - PAD - 34f - buttonW - 56f, buttonY, 56f, buttonH);

        segments.clear();
        final float contentW = panelWidth - PAD * 2f;
        float y = PAD + 36f;
        // Group 0 is the keyframe row and group 1 the channel row; mouseClicked uses the group to
        // decide which field a click sets.
        drawSegments(palette, PAD, y, contentW, new String[]{"Start", "End"}, keyframe, 0, mouseX, mouseY);
        y += ROW_H + 8f;
        drawSegments(palette, PAD, y, contentW, new String[]{"Position", "Rotation", "Scale"}, channel,
                1, mouseX, mouseY);
        y += ROW_H + 14f;

        final RenderContext context = new RenderContext(render2D, deltaTime, mouseX, mouseY);
        // Controls are updated before layout and rendering, so the drawn state reflects this
        // frame's mouse position and delta.
        for (SettingControl control : settingList.getSettingControls()) {
            control.update(context);
        }
        final float listTop = y;
        // The returned list height places the hint line below the last control.
        final float listHeight = settingList.layout(PAD, listTop, contentW);
        settingList.drawDividers(render2D, PAD, contentW, palette.outlineVariant(), 1f);
        for (SettingControl control : settingList.getSettingControls()) {
            control.render(context);
        }

        // says what is being previewed, or how to turn the preview on
        final Hand hand = OnyxClient.moduleManager.hand;
        final String hint = hand.isEnabled() && hand.swingAnimation.isEnabled()
                ? (keyframe == 0 ? "Previewing the start of the swing" : "Previewing the end of the swing")
                : "Turn on Hand and its Animation section to see the preview";
        render2D.drawText(Fonts.LABEL_SMALL, hint, PAD, listTop + listHeight + 14f,
                ThemeManager.withAlpha(palette.onSurfaceVariant(), 0.8f));

        resetButton.update(context);
        doneButton.update(context);
        resetButton.render(context);
        doneButton.render(context);

        // a readout of the live values, docked over the preview area on the right
        final String readout = readout();
        // This is the middle of the area right of the panel; with width 1000 and panel 380 it is
        // 690.
        final float previewCenter = panelWidth + (width - panelWidth) / 2f;
        final float readoutW = render2D.getTextWidth(Fonts.BODY_LARGE, readout) + 28f;
        render2D.roundedRect(previewCenter - readoutW / 2f, height - 46f, readoutW, 30f, 15f,
                ThemeManager.withAlpha(palette.surfaceContainerHighest(), 0.92f));
        render2D.drawTextCenteredVCentered(Fonts.BODY_LARGE, readout, previewCenter,
                height - 31f, palette.onSurface());
        render2D.clearScissors();
    }

    private String readout() {
        final List<NumberSetting> settings = currentSettings();
        // Rotation is shown as whole degrees and scale with a trailing x.
        final String format = switch (channel) {
            case ROTATION -> "%.0fdeg";
            case SCALE -> "%.2fx";
            default -> "%.2f";
        };
        StringBuilder text = new StringBuilder();
        for (NumberSetting setting : settings) {
            // Three spaces separate values; none go before the first.
            if (!text.isEmpty())
                text.append("   ");
            // Locale.ROOT keeps a dot as the decimal mark whatever the system locale.
            text.append(String.format(Locale.ROOT, format, setting.getValue()));
        }
        return text.toString();
    }

    private void drawSegments(Palette palette, float x, float y, float width, String[] labels,
                              int selectedIndex, int group, int mouseX, int mouseY) {
        final float radius = ROW_H / 2f;
        render2D.roundedOutline(x, y, width, ROW_H, radius, 1f, palette.outline());
        // The row is split evenly; a 348 wide row with three labels gives 116 per segment.
        final float segmentWidth = width / labels.length;
        for (int i = 0; i < labels.length; i++) {
            final float segmentX = x + segmentWidth * i;
            final boolean selected = i == selectedIndex;
            // The ranges are half-open, so a shared edge between two segments counts for only one
            // of them.
            final boolean hovered = mouseX >= segmentX && mouseX < segmentX + segmentWidth
                    && mouseY >= y && mouseY < y + ROW_H;
            if (selected) {
                render2D.roundedRect(segmentX + 2f, y + 2f, segmentWidth - 4f, ROW_H - 4f, radius - 2f,
                        palette.secondaryContainer());
            } else if (hovered) {
                render2D.roundedRect(segmentX + 2f, y + 2f, segmentWidth - 4f, ROW_H - 4f, radius - 2f,
                        ThemeManager.withAlpha(palette.onSurface(), 0.06f));
            }
            final int color = selected ? palette.onSecondaryContainer() : palette.onSurfaceVariant();
            final float labelWidth = render2D.getTextWidth(Fonts.LABEL_MEDIUM, labels[i]);
            final float checkSpace = selected ? 16f : 0f;
            // Centres the label plus 16 pixels of check space when selected; the check sits at
            // startX + 6 and the label starts after the space.
            final float startX = segmentX + segmentWidth / 2f - (labelWidth + checkSpace) / 2f;
            if (selected) {
                render2D.drawIcon(CHECK, startX + 6f, y + ROW_H / 2f, 14f, color);
            }
            render2D.drawTextVCentered(Fonts.LABEL_MEDIUM, labels[i], startX + checkSpace,
                    y + ROW_H / 2f, color);
            // Group and index are stored as floats in the same array and cast back to int in
            // mouseClicked.
            segments.add(new float[]{segmentX, y, segmentWidth, ROW_H, group, i});
        }
    }

    @Override
    protected void mouseClicked(int x, int y, int button) throws IOException {
        // Only the left button picks segments or closes; the first segment containing the point
        // wins and consumes the click.
        if (button == 0) {
            for (float[] segment : segments) {
                if (x >= segment[0] && x < segment[0] + segment[2]
                        && y >= segment[1] && y < segment[1] + segment[3]) {
                    if (segment[4] == 0) keyframe = (int) segment[5];
                    else channel = (int) segment[5];
                    return;
                }
            }
            // The close hit box is a 20 by 20 square around the icon centre.
            if (Math.abs(x - (panelWidth - PAD - 6f)) <= 10 && Math.abs(y - (PAD + 10f)) <= 10) {
                close();
                return;
            }
        }
        // The click goes to the setting controls first, then the buttons; the first one that
        // reports it handled stops the chain.
        for (SettingControl control : settingList.getSettingControls()) {
            if (control.mouseClicked(x, y, button))
                return;
        }
        if (resetButton.mouseClicked(x, y, button) || doneButton.mouseClicked(x, y, button))
            return;
        super.mouseClicked(x, y, button);
    }

    @Override
    protected void mouseReleased(int mouseX, int mouseY, int state) {
        // The release goes to every control and button without an early exit, so any drag in
        // progress ends.
        for (SettingControl control : settingList.getSettingControls()) {
            control.mouseReleased(mouseX, mouseY, state);
        }
        resetButton.mouseReleased(mouseX, mouseY, state);
        doneButton.mouseReleased(mouseX, mouseY, state);
        super.mouseReleased(mouseX, mouseY, state);
    }

    @Override
    protected void mouseClickMove(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        for (SettingControl control : settingList.getSettingControls()) {
            // Both drag deltas are passed as zero.
            if (control.mouseDragged(mouseX, mouseY, clickedMouseButton, 0f, 0f))
                return;
        }
        super.mouseClickMove(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
    }

    @Override
    protected void keyTyped(char typedChar, int keyCode) throws IOException {
        // Escape returns to the parent screen; other keys are ignored, and super is not called.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            close();
        }
    }
}
