/*
 * Text field with a floating label: the placeholder sits centred when the field is empty and
 * unfocused, and moves to a small label at the top once it is focused or filled, with the typed
 * text drawn lower. The constructor wires the inherited text editor's text-change, Enter and
 * Escape hooks to the optional stringConsumer, to runnable and to unfocusing. update advances the
 * hover highlight, and render layers the background, hover tint, focus-animated outline, label and
 * text.
 */
package dralanor.ui.internal;

import java.util.function.Consumer;

import lombok.Setter;

import dralanor.render.Render2D;
import dralanor.render.group_d.ColorAnimation;
import dralanor.render.group_e.FontStyle;
import dralanor.theme.Fonts;
import dralanor.theme.ThemeManager;
import dralanor.ui.HoverHighlight;
import dralanor.ui.RenderContext;

public class SearchField extends TextInput {

    /**
     * Run on Enter. It may stay null, and the lambda reads the field only when it is called, so it
     * can be set after construction.
     */
    @Setter
    private Runnable runnable;

    /**
     * With the default height of 40, the typed text sits at y + 29 once the label is raised.
     */
    private static final float TEXT_BOTTOM_OFFSET = 11.0F;
    private static final float PADDING_RIGHT = 12.0F;
    private static final float LINE_HEIGHT = 12.0F;
    private static final float LABEL_TOP_OFFSET = 9.0F;
    private static final float FOCUS_BORDER = 1.0F;
    private static final float BORDER_WIDTH = 2.0F;
    public static final float DEFAULT_HEIGHT = 40.0F;

    private final String placeholder;
    private final HoverHighlight hover = new HoverHighlight();

    /**
     * Receives each text change from the editor hook; while null, changes are not forwarded.
     */
    @Setter
    private Consumer<String> stringConsumer;

    public SearchField(String placeholder) {
        this.placeholder = placeholder;
        this.height = DEFAULT_HEIGHT;

        textEditor.setStringConsumer(
                text -> {
                    if (stringConsumer != null) {
                        stringConsumer.accept(text);
                    }
                }
        );

        textEditor.setOnEnter(() -> {
            if (runnable != null) {
                runnable.run();
            }
        });

        // Escape drops focus, which returns the placeholder to the centre if no text is present.
        textEditor.setOnEscape(
                () -> setFocused(false)
        );
    }

    @Override
    protected FontStyle getFont() {
        return Fonts.getBodySmall();
    }

    /**
     * A 12 inset on each side bounds the text area.
     */
    @Override
    protected float getTextLeft() {
        return x + PADDING_RIGHT;
    }

    @Override
    protected float getRight() {
        return x + width - PADDING_RIGHT;
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);

        hover.updateHover(
                context.deltaMs,
                hovered,
                false
        );
    }

    @Override
    public void render(RenderContext context) {
        Render2D render2D = context.render2D;

        // The inherited animation value is used as focus progress from 0 to 1. It drives the
        // outline width from 1 to 2 and the colour blend from outline to primary, and it turns the
        // raised label primary past 0.5.
        float focusValue = animation.getValue();

        // the label moves to the top while focused or while text is present
        boolean showDecoration =
                isFocused() || !textEditor.isEmpty();

        render2D
                .roundedRect(
                        x,
                        y,
                        width,
                        height,
                        4.0F,
                        context.palette().surfaceContainerHighest()
                );

        hover.drawHoverBox(
                render2D,
                x,
                y,
                width,
                height,
                4.0F,
                context.palette().onSurface()
        );

        render2D
                .roundedOutline(
                        x,
                        y,
                        width,
                        height,
                        4.0F,
                        FOCUS_BORDER + FOCUS_BORDER * focusValue,
                        ColorAnimation.blendColors(
                                context.palette().outline(),
                                context.palette().primary(),
                                focusValue
                        )
                );

        if (showDecoration) {
            render2D
                    .drawTextVCentered(
                            Fonts.getLabelSmall(),
                            placeholder,
                            getTextLeft(),
                            y + LABEL_TOP_OFFSET,
                            focusValue > 0.5F
                                    ? context.palette().primary()
                                    : context.palette().onSurfaceVariant()
                    );
        } else {
            // When empty and unfocused, the placeholder uses the field's own font at 70% alpha, so
            // it reads as a hint rather than as text.
            render2D
                    .drawTextVCentered(
                            getFont(),
                            placeholder,
                            getTextLeft(),
                            y + height / 2.0F,
                            ThemeManager.withAlpha(
                                    context.palette().onSurfaceVariant(),
                                    0.7F
                            )
                    );
        }

        float textY =
                showDecoration
                        ? y + height - TEXT_BOTTOM_OFFSET
                        : y + height / 2.0F;

        renderContent(
                context,
                textY,
                LINE_HEIGHT,
                context.palette().onSurface()
        );

        // Shows a text cursor over the whole field, not only over the text.
        if (hovered) {
            render2D.useTextCursor();
        }
    }
}
