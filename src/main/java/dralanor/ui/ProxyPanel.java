/*
 * Shows a fixed-width proxy editor under a titled header, with a close button at the header's
 * right and a toast overlay over the whole panel. The constructor routes the editor's status and
 * error callbacks into the toast. onBoundsChanged lays out all three children from the panel's
 * bounds, so they are placed only once setBounds runs. Text and key input go straight to the
 * editor. render draws the background and title under the panel alpha, then the inherited render,
 * then the toast last.
 */
package dralanor.ui;

import lombok.Setter;

import dralanor.input.CharInput;
import dralanor.input.KeyInput;
import dralanor.render.Render2D;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.ui.internal.IconButton;
import dralanor.ui.internal.ProxyEditor;
import dralanor.ui.internal.UiToast;

public class ProxyPanel extends UiComponent {
    private static final float PADDING = 12;
    private static final float PANEL_WIDTH = 420;
    private static final float HEADER_HEIGHT = 46;
    private static final String TITLE = "Proxy";
    private static final float SPACING = 4;

    private final ProxyEditor proxyEditor = new ProxyEditor();
    private final IconButton closeButton;
    private final UiToast messages = new UiToast();

    @Setter
    private float alpha = 1F;

    public ProxyPanel(Runnable runnable) {
        width = PANEL_WIDTH;
        // The height leaves one PADDING below the editor, so the editor height set in
        // onBoundsChanged comes back to exactly preferredHeight().
        height = HEADER_HEIGHT + ProxyEditor.preferredHeight() + PADDING;

        closeButton = new IconButton("\ue5cd", runnable);
        proxyEditor.setStatusListener(messages::show);
        proxyEditor.setErrorListener(m -> messages.show(m, "\ue001"));

        uiComponents.add(closeButton);
        uiComponents.add(proxyEditor);
    }

    public float centerX() {
        return x + width / 2;
    }

    public float centerY() {
        return y + height / 2;
    }

    // Centers the panel within an area of the given size.
    public void centerAt(float areaWidth, float areaHeight) {
        // With an area 1000 wide, x = round((1000 - 420) / 2) = 290, and the rounding keeps the
        // panel on whole units.
        setBounds(Math.round((areaWidth - width) / 2), Math.round((areaHeight - height) / 2), width, height);
    }

    private float headerCenterY() {
        return y + HEADER_HEIGHT / 2;
    }

    @Override
    protected void onBoundsChanged() {
        // The 30x30 button sits PADDING in from the right edge, and its top is the header centre
        // minus half its height.
        closeButton.setBounds(
            x + width - PADDING - 30,
            headerCenterY() - 15,
            30,
            30
        );
        proxyEditor.setBounds(
            x + PADDING,
            y + HEADER_HEIGHT,
            width - PADDING * 2,
            height - HEADER_HEIGHT - PADDING
        );
        messages.setBounds(x, y, width, height);
    }

    public void reset() {
        proxyEditor.reset();
    }

    @Override
    public boolean charTyped(CharInput input) {
        return proxyEditor.charTyped(input);
    }

    @Override
    public boolean keyTyped(KeyInput input) {
        return proxyEditor.keyTyped(input);
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        // Any click inside the panel counts as handled even when no child takes it.
        return super.mouseClicked(mouseX, mouseY, button)
               || contains(mouseX, mouseY);
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);
        // The toast is not in uiComponents, so it has to be updated here by hand.
        messages.update(context);
    }

    @Override
    public void render(RenderContext context) {
        Render2D render2D = context.render2D;

        // The shadow and background get their own push/pop so the alpha stack is balanced before
        // the title pass.
        render2D.pushAlpha(alpha);
        render2D.shadow(x, y, width, height, 28, 3);
        render2D.roundedRect(x, y, width, height, 28,
            AlphaLevels.surfaceForLevel(2, context.palette()));
        render2D.popAlpha();

        render2D.pushAlpha(alpha);
        render2D.drawTextVCentered(
            Fonts.getTitleSmall(),
            TITLE,
            x + PADDING + SPACING,
            headerCenterY(),
            context.palette().onSurface()
        );
        super.render(context);
        render2D.popAlpha();

        // This is drawn after popAlpha, so toasts ignore the panel's alpha.
        messages.render(context);
    }
}
