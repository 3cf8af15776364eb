package dralanor.ui.internal;

import java.util.function.IntConsumer;

import lombok.Generated;

import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.Fonts;
import dralanor.ui.HoverHighlight;
import dralanor.ui.MaterialIcons;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

public class SegmentedControl extends UiComponent {

    private static final float PADDING_TOP = 14.0F;
    private static final float INNER_GAP = 2.0F;
    private static final float CORNER_PADDING = 5.0F;

    public static final float DEFAULT_HEIGHT = 30.0F;

    private final String[] labels;
    private final IntConsumer onSelect;
    private final Animation indicatorX = new Animation(0.0F);
    private final Animation indicatorWidth = new Animation(0.0F);
    private final Animation iconOffset = new Animation(0.0F);
    private final HoverHighlight[] segmentHovers;

    private int selectedIndex;
    private int hoveredIndex = -1;
    private boolean initialized;

    public SegmentedControl(
            String[] labels,
            IntConsumer onSelect
    ) {
        this.labels = labels;
        this.onSelect = onSelect;
        this.height = DEFAULT_HEIGHT;
        this.segmentHovers =
                new HoverHighlight[labels.length];

        for (int i = 0; i < labels.length; i++) {
            segmentHovers[i] =
                    new HoverHighlight();
        }
    }

    private int indexAt(
            float mouseX,
            float mouseY
    ) {
        if (!contains(mouseX, mouseY)) {
            return -1;
        }

        int segment =
                (int) ((mouseX - x - INNER_GAP)
                        / segmentWidth());

        return Math.clamp(
                segment,
                0,
                labels.length - 1
        );
    }

    @Override
    public boolean mouseClicked(
            float mouseX,
            float mouseY,
            int button
    ) {
        int index =
                indexAt(mouseX, mouseY);

        if (button != 0 || index < 0) {
            return false;
        }

        setSelectedIndex(index);
        return true;
    }

    @Override
    public void update(
            RenderContext context
    ) {
        super.update(context);

        if (!initialized) {
            initialized = true;

            indicatorX.set(
                    segmentX(selectedIndex)
            );

            indicatorWidth.set(
                    segmentWidth()
            );

            iconOffset.set(19.0F);
        }

        hoveredIndex =
                indexAt(
                        context.mouseX,
                        context.mouseY
                );

        for (int index = 0;
             index < segmentHovers.length;
             index++) {

            segmentHovers[index]
                    .updateHover(
                            context.deltaMs,
                            index == hoveredIndex,
                            false
                    );
        }

        indicatorX.update(
                context.deltaMs
        );

        indicatorWidth.update(
                context.deltaMs
        );

        iconOffset.update(
                context.deltaMs
        );
    }

    @Override
    public void render(
            RenderContext context
    ) {
        Render2D render2D =
                context.render2D;

        render2D
                .roundedOutline(
                        x,
                        y,
                        width,
                        height,
                        Float.MAX_VALUE,
                        1.0F,
                        context.palette().outline()
                );

        render2D
                .roundedRect(
                        indicatorX.getValue(),
                        y + INNER_GAP,
                        indicatorWidth.getValue(),
                        height - INNER_GAP * 2,
                        Float.MAX_VALUE,
                        context.palette().secondaryContainer()
                );

        for (int index = 0;
             index < labels.length;
             index++) {

            boolean selected =
                    index == selectedIndex;

            segmentHovers[index]
                    .drawHoverBox(
                            render2D,
                            segmentX(index),
                            y + INNER_GAP,
                            segmentWidth(),
                            height - INNER_GAP * 2,
                            Float.MAX_VALUE,
                            context.palette().onSurface()
                    );

            int textColor =
                    selected
                            ? context
                            .palette()
                            .onSecondaryContainer()
                            : context
                            .palette()
                            .onSurfaceVariant();

            float currentIconOffset =
                    selected
                            ? iconOffset.getValue()
                            : 0.0F;

            float textWidth =
                    render2D.getTextWidth(
                            Fonts.LABEL_LARGE,
                            labels[index]
                    );

            float contentX =
                    segmentX(index)
                            + (segmentWidth()
                            - textWidth
                            - currentIconOffset) / 2.0F;

            float centerY =
                    y + height / 2.0F;

            // the selection icon is revealed by widening the scissor area
            if (currentIconOffset > 0.5F) {
                render2D.pushScissor(
                        contentX,
                        y,
                        currentIconOffset,
                        height
                );

                MaterialIcons.drawSelectionIcon(
                        render2D,
                        contentX + 7.0F,
                        centerY,
                        14.0F,
                        textColor
                );

                render2D.popScissor();
            }

            render2D
                    .drawTextVCentered(
                            Fonts.LABEL_LARGE,
                            labels[index],
                            contentX
                                    + currentIconOffset,
                            centerY,
                            textColor
                    );

            if (index > 0
                    && index != selectedIndex
                    && index - 1
                    != selectedIndex) {

                render2D.rect(
                        segmentX(index),
                        y + INNER_GAP,
                        1.0F,
                        height - INNER_GAP * 2,
                        context.palette().outline()
                );
            }
        }

        if (hoveredIndex >= 0) {
            render2D.usePointerCursor();
        }
    }

    public void setSelectedIndex(
            int selectedIndex
    ) {
        if (selectedIndex == this.selectedIndex) {
            return;
        }

        this.selectedIndex =
                selectedIndex;

        indicatorX.animateTo(
                segmentX(selectedIndex),
                300.0F,
                Easings.STATE_CHANGE
        );

        indicatorWidth.animateTo(
                segmentWidth(),
                300.0F,
                Easings.STATE_CHANGE
        );

        iconOffset
                .set(0.0F)
                .animateTo(
                        19.0F,
                        300.0F,
                        Easings.STATE_CHANGE
                );

        onSelect.accept(selectedIndex);
    }

    private float segmentWidth() {
        return (width - INNER_GAP * 2)
                / labels.length;
    }

    private float segmentX(
            int index
    ) {
        return x + INNER_GAP
                + segmentWidth() * index;
    }

    @Generated
    public int getSelectedIndex() {
        return selectedIndex;
    }
}
