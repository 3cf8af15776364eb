/*
 * Draws one selectable row for each value of an enum setting, and clicking a row sets that value.
 * A ring marks every row, and a filled dot grows inside the ring of the selected row. update must
 * run before mouseClicked: it recomputes hoveredIndex from the mouse each frame, and the click
 * acts only on that cached index. update also moves each row's animation toward 1 for the selected
 * value and 0 for the others, and renderContent draws the dot from it.
 */
package dralanor.ui.internal;

import java.util.ArrayList;
import java.util.List;

import dralanor.history.internal.EnumSetting;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.Fonts;
import dralanor.ui.HoverHighlight;
import dralanor.ui.RenderContext;

/**
 * Radio-style list with one row per value of the setting. animations and itemHighlights are filled
 * once in the constructor, parallel to getValues(), and the loops index all three with the same i.
 */
public class EnumControl<E extends Enum<E>> extends SettingControl {
	/**
	 * Vertical step between rows, used for hit testing, layout and total height alike.
	 */
	private static final float ITEM_HEIGHT = 24.0F;
	private static final float LABEL_OFFSET = 4.0F;
	private static final float INDICATOR_HEIGHT = 1.5F;
	/**
	 * Serves as the ring radius, the hover box corner radius and the hover box's extra width.
	 */
	private static final float ITEM_PADDING = 8.0F;
	private final EnumSetting<E> enumSetting;
	private final List<Animation> animations = new ArrayList<>();
	private final List<HoverHighlight> itemHighlights = new ArrayList<>();
	/**
	 * -1 means no row is under the mouse, so a click is ignored.
	 */
	private int hoveredIndex = -1;
	/**
	 * Stays false until the first update has finished, so every row snaps on that first pass.
	 */
	private boolean initialized;

	@Override
    protected float contentHeight(final RenderContext renderContext) {
		// Works out to 2 px below the last row's bottom. Example: with a label row of 20 and 3
		// values, 20 - 1.5 + 72 - 8 + 6 = 88.5.
		return this.getContentTop() - y + this.enumSetting.getValues().size() * ITEM_HEIGHT - ITEM_PADDING + 6.0F;
	}

	@Override
    public void update(final RenderContext renderContext) {
		super.update(renderContext);
		// Reset each frame so a stale index can't survive when the mouse leaves every row.
		this.hoveredIndex = -1;

		for (int i = 0; i < this.enumSetting.getValues().size(); i++) {
			final boolean selected = this.enumSetting.getValue() == this.enumSetting.getValues().get(i);
			// The bounds are half-open, so adjacent rows never both count as hovered.
			final boolean hovered = renderContext.mouseX >= x
					&& renderContext.mouseX < x + width
					&& renderContext.mouseY >= getItemY(i)
					&& renderContext.mouseY < getItemY(i) + ITEM_HEIGHT;
			if (hovered) {
				this.hoveredIndex = i;
			}

			final Animation itemAnimation = this.animations.get(i);
			// The first update snaps to the current selection instead of animating
			if (!this.initialized) {
				itemAnimation.set(selected ? 1.0F : 0.0F);
			} else if (itemAnimation.getTarget() != (selected ? 1.0F : 0.0F)) {
				itemAnimation.animateTo(selected ? 1.0F : 0.0F, 200.0F, Easings.STATE_CHANGE);
			}

			itemAnimation.update(renderContext.deltaMs);
			this.itemHighlights.get(i).updateHover(renderContext.deltaMs, hovered, false);
		}

		this.initialized = true;
	}

	/** The bottom of the label row with its description and padding. */
	private float getRowBottom() {
		return y + this.getLabelRowHeight();
	}

	private float getContentTop() {
		return getRowBottom() - INDICATOR_HEIGHT;
	}

	/**
	 * Each row gets an Animation starting at 0 and a HoverHighlight, so both list sizes are fixed
	 * here to getValues().size().
	 */
	public EnumControl(final EnumSetting<E> enumSetting) {
		super(enumSetting);
		this.enumSetting = enumSetting;

		for (int i = 0; i < enumSetting.getValues().size(); i++) {
			this.animations.add(new Animation(0.0F));
			this.itemHighlights.add(new HoverHighlight());
		}
	}

	private float getItemY(final int index) {
		// Rows start LABEL_OFFSET above the content top. Example: index 2 sits at contentTop - 4 +
		// 48.
		return this.getContentTop() - LABEL_OFFSET + index * ITEM_HEIGHT;
	}

	@Override
    protected void renderContent(final RenderContext renderContext, final float alpha) {
		final Render2D render2D = renderContext.render2D;
		this.drawLabel(renderContext, this.width);

		for (int i = 0; i < this.enumSetting.getValues().size(); i++) {
			final E e = this.enumSetting.getValues().get(i);
			final float itemY = this.getItemY(i);
			final float lineY = itemY + ITEM_HEIGHT / 2.0F;
			final boolean selected = this.enumSetting.getValue() == e;
			// The hover box starts LABEL_OFFSET left of x and is ITEM_PADDING wider than the
			// control.
			this.itemHighlights.get(i).drawHoverBox(render2D, x - LABEL_OFFSET, itemY, width + ITEM_PADDING, ITEM_HEIGHT, ITEM_PADDING, this.applyAlpha(renderContext.palette().onSurface()));
			render2D.circleOutline(x + ITEM_PADDING, lineY, ITEM_PADDING, INDICATOR_HEIGHT, this.applyAlpha(selected ? renderContext.palette().primary() : renderContext.palette().onSurfaceVariant()));
			final float progress = this.animations.get(i).getValue();
			// The dot is skipped while nearly invisible; its radius grows to half the ring radius
			// (4 px) at progress 1.
			if (progress > 0.01F) {
				render2D.circle(x + ITEM_PADDING, lineY, ITEM_PADDING / 2.0F * progress, this.applyAlpha(renderContext.palette().primary()));
			}

			// The text starts at x + 25: the ring centred at x + 8 with radius 8 reaches x + 16,
			// then there is a 9 px gap.
			render2D.drawTextVCentered(Fonts.BODY_SMALL, EnumSetting.displayName(e), x + 16.0F + 9.0F, lineY, this.applyAlpha(renderContext.palette().onSurface()));
		}
	}

	@Override
    public boolean mouseClicked(final float mouseX, final float mouseY, final int button) {
		// Uses the index cached by update rather than the passed coordinates, and only the left
		// button.
		if (this.isFullyVisible() && button == 0 && this.hoveredIndex >= 0) {
			this.enumSetting.setValue(this.enumSetting.getValues().get(this.hoveredIndex));
			return true;
		} else {
			return false;
		}
	}
}
