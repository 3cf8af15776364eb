/*
 * Shows a key binding as a pill button on the right of a labelled row. While listening, the button
 * shows a prompt; the next key or extra mouse button becomes the binding. When the setting has a
 * bind mode and is bound, a Toggle/Hold segmented selector fades in left of the button. update
 * must run before clicks and drawing: it caches segmentWidth and segmentX, which getSegmentAt and
 * drawSegments read, and moves the fade animation. Until that animation passes 0.95 the segments
 * take no hover or clicks. Right click, or Escape while listening, clears the binding.
 */
package dralanor.ui.internal;

import org.lwjgl.input.Keyboard;

import dralanor.features.ModuleState;
import dralanor.history.internal.KeybindSetting;
import dralanor.input.KeyInput;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.Fonts;
import dralanor.theme.ThemeManager;
import dralanor.theme.internal.ColorUtils;
import dralanor.ui.HoverHighlight;
import dralanor.ui.RenderContext;

public class KeybindControl extends SettingControl {
	private static final float ROW_HEIGHT = 20.0F;
	private static final float SEGMENT_CORNER_RADIUS = 8.0F;
	private static final float SEGMENT_TEXT_PADDING = 12.0F;
	/**
	 * MODULE_STATES, SEGMENT_LABELS and segmentHighlights are parallel by index. getSegmentAt and
	 * getSelectedSegment return indexes into all three.
	 */
	private static final ModuleState[] MODULE_STATES = new ModuleState[]{ModuleState.TOGGLE, ModuleState.HOLD};
	private static final String[] SEGMENT_LABELS = new String[]{"Toggle", "Hold"};
	private final KeybindSetting keybindSetting;
	/**
	 * Fade of the segment selector, from 0 to 1; its target is 1 only when a bind mode exists and
	 * a key is bound.
	 */
	private final Animation animation = new Animation(0.0F);
	private final HoverHighlight buttonHighlight = new HoverHighlight();
	private final HoverHighlight[] segmentHighlights = new HoverHighlight[]{new HoverHighlight(), new HoverHighlight()};
	/**
	 * Cached by update from current text widths; both are 0 before the first update.
	 */
	private float segmentX;
	private float segmentWidth;
	/**
	 * True from a left click on the control until the next key press or extra mouse button.
	 */
	private boolean listening;
	private boolean initialized;

	public KeybindControl(final KeybindSetting keybindSetting) {
		super(keybindSetting);
		this.keybindSetting = keybindSetting;
	}

	private boolean hasBindMode() {
		return this.keybindSetting.getBindMode() != null;
	}

	private String getDisplayText() {
		return this.listening ? "Press a key..." : this.keybindSetting.getDisplayName();
	}

	private float getButtonWidth(final RenderContext renderContext) {
		// Text width plus 20, at least 58. Example: text 30 gives 58, text 50 gives 70.
		return Math.max(58.0F, renderContext.render2D.getTextWidth(Fonts.LABEL_MEDIUM, this.getDisplayText()) + ROW_HEIGHT);
	}

	private int getSegmentAt(final float mouseX, final float mouseY) {
		if (!this.isReady()) {
			return -1;
		} else if (!(mouseY < this.getRowY()) && !(mouseY >= this.getRowY() + ROW_HEIGHT)) {
			final float localMouseX = mouseX - this.segmentX;
			// Divides the local x by the segment width. Example: width 60 and local x 75 give
			// index 1; the range check keeps the result at 0 or 1.
			return !(localMouseX < 0.0F) && !(localMouseX >= this.getSegmentsWidth()) ? (int) (localMouseX / this.segmentWidth) : -1;
		} else {
			return -1;
		}
	}

	private int withAnimatedAlpha(final int color) {
		// Multiplies the control's visibility, the fade and the colour's own alpha. Example:
		// colour alpha 128 at full fade gives about 0.5.
		return ThemeManager.withAlpha(color, this.getVisibilityProgress() * this.animation.getValue() * (ColorUtils.alpha(color) / 255.0F));
	}

	private boolean isReady() {
		return this.hasBindMode() && this.animation.getValue() > 0.95F;
	}

	@Override
    public void update(final RenderContext renderContext) {
		super.update(renderContext);
		final float target = this.hasBindMode() && this.keybindSetting.isBound() ? 1.0F : 0.0F;
		if (!this.initialized) {
			this.initialized = true;
			// The first update snaps to the target instead of animating.
			this.animation.set(target);
		} else if (this.animation.getTarget() != target) {
			this.animation.animateTo(target, 200.0F, Easings.HOVER);
		}

		this.animation.update(renderContext.deltaMs);
		// segmentWidth must be set first, because getSegmentsX reads it through getSegmentsWidth.
		this.segmentWidth = this.measureLabelWidth(renderContext);
		this.segmentX = this.getSegmentsX(renderContext);
		// The button's hover area runs from the button's left edge to the control's right edge,
		// over the row height.
		final boolean subHovered = renderContext.mouseX >= this.getButtonX(renderContext)
				&& renderContext.mouseX < x + width
				&& renderContext.mouseY >= this.getRowY()
				&& renderContext.mouseY < this.getRowY() + ROW_HEIGHT;
		this.buttonHighlight.updateHover(renderContext.deltaMs, subHovered, this.listening);
		// Returns -1 until isReady, so no segment highlights while the selector fades.
		final int hoveredSegment = this.getSegmentAt(renderContext.mouseX, renderContext.mouseY);

		for (int i = 0; i < this.segmentHighlights.length; i++) {
			this.segmentHighlights[i].updateHover(renderContext.deltaMs, hoveredSegment == i, false);
		}
	}

	private float getSegmentX(final int index) {
		return this.segmentX + index * this.segmentWidth;
	}

	private float getSegmentsWidth() {
		return this.segmentWidth * MODULE_STATES.length;
	}

	private float getSegmentsX(final RenderContext renderContext) {
		// The segments end 8 px left of the button.
		return this.getButtonX(renderContext) - 8.0F - this.getSegmentsWidth();
	}

	private float measureLabelWidth(final RenderContext renderContext) {
		float maxTextWidth = 0.0F;

		for (final String label : SEGMENT_LABELS) {
			maxTextWidth = Math.max(maxTextWidth, renderContext.render2D.getTextWidth(Fonts.LABEL_MEDIUM, label));
		}

		// Both segments share the widest label's width plus 12 px on each side. Example: a widest
		// label of 36 gives 60 each, 120 in all.
		return maxTextWidth + 24.0F;
	}

	@Override
    public boolean mouseClicked(final float mouseX, final float mouseY, final int button) {
		// Only clicks inside the control's bounds are handled.
		if (!this.isFullyVisible() || !this.contains(mouseX, mouseY)) {
			return false;
		} else {
			final int segmentIndex = this.getSegmentAt(mouseX, mouseY);
			// A segment click is consumed for any button, but only the left button changes the
			// mode.
			if (segmentIndex >= 0) {
				if (button == 0) {
					// getBindMode is non-null here, since a segment index needs isReady, and
					// isReady needs hasBindMode.
					this.keybindSetting.getBindMode().setValue(MODULE_STATES[segmentIndex]);
				}

				return true;
			} else if (button == 1) {
				// Right click clears the binding
				this.keybindSetting.clear();
				this.listening = false;
				return true;
			} else if (button == 0) {
				// A left click anywhere in the control outside the segments turns listening on or
				// off.
				this.listening = !this.listening;
				return true;
			} else if (this.listening && button >= 2) {
				// Buttons 0 and 1 are handled above, so only buttons 2 and up can be bound.
				this.listening = false;
				this.keybindSetting.bindMouse(button);
				return true;
			} else {
				return false;
			}
		}
	}

	private float getRowY() {
		return this.getCenterY() - ROW_HEIGHT / 2.0F;
	}

	private float getButtonX(final RenderContext renderContext) {
		return x + width - this.getButtonWidth(renderContext);
	}

	@Override
    public boolean keyTyped(final KeyInput keyInput) {
		if (!this.listening) {
			return false;
		} else {
			// Listening ends on any key, whichever branch runs.
			this.listening = false;
			// Escape clears the binding instead of being bound.
			if (keyInput.key() == Keyboard.KEY_ESCAPE) {
				this.keybindSetting.clear();
				return true;
			} else {
				this.keybindSetting.bind(keyInput.key());
				return true;
			}
		}
	}

	@Override
    protected void renderContent(final RenderContext renderContext, final float alpha) {
		final Render2D render2D = renderContext.render2D;
		final float buttonWidth = this.getButtonWidth(renderContext);
		final float buttonX = this.getButtonX(renderContext);
		final float rowY = this.getRowY();
		// While the selector shows at all, the label stops 10 px before it; otherwise 10 px before
		// the button.
		final float labelWidth = (this.animation.getValue() > 0.01F ? this.segmentX : buttonX) - 10.0F - x;
		this.drawLabel(renderContext, labelWidth);
		this.drawSegments(renderContext, rowY);
		if (this.listening) {
			render2D.roundedRect(buttonX, rowY, buttonWidth, ROW_HEIGHT, Float.MAX_VALUE, this.applyAlpha(renderContext.palette().secondaryContainer()));
		} else {
			render2D.roundedOutline(buttonX, rowY, buttonWidth, ROW_HEIGHT, Float.MAX_VALUE, 1.0F, this.applyAlpha(renderContext.palette().outline()));
		}

		this.buttonHighlight.drawHoverBox(render2D, buttonX, rowY, buttonWidth, ROW_HEIGHT, Float.MAX_VALUE, this.applyAlpha(renderContext.palette().onSurface()));
		render2D.drawTextCenteredVCentered(Fonts.LABEL_MEDIUM, this.getDisplayText(), buttonX + buttonWidth / 2.0F, this.getCenterY(), this.applyAlpha(this.listening ? renderContext.palette().onSecondaryContainer() : renderContext.palette().onSurface()));
	}

	private int getSelectedSegment() {
		// HOLD selects index 1; anything else, including no bind mode, selects 0.
		return this.keybindSetting.getBindMode() != null && this.keybindSetting.getBindMode().is(ModuleState.HOLD) ? 1 : 0;
	}

	@Override
    protected float contentHeight(final RenderContext renderContext) {
		return this.getLabelRowHeight();
	}

	private void drawSegments(final RenderContext renderContext, final float rowY) {
		// Draws nothing without a bind mode or while the fade is at or below 0.01.
		if (this.hasBindMode() && !(this.animation.getValue() <= 0.01F)) {
			final Render2D render2D = renderContext.render2D;
			final int selectedSegment = this.getSelectedSegment();
			render2D.roundedOutline(this.segmentX, rowY, this.getSegmentsWidth(), ROW_HEIGHT, Float.MAX_VALUE, 1.0F, this.withAnimatedAlpha(renderContext.palette().outline()));

			for (int i = 0; i < MODULE_STATES.length; i++) {
				final float segmentStart = this.getSegmentX(i);
				final boolean first = i == 0;
				final boolean last = i == MODULE_STATES.length - 1;
				// Only the outer corners of the segmented row are rounded
				final float leftRadius = first ? 10.0F : 0.0F;
				final float rightRadius = last ? 10.0F : 0.0F;
				if (i == selectedSegment) {
					render2D.roundedRectCorners(segmentStart, rowY, this.segmentWidth, ROW_HEIGHT, leftRadius, rightRadius, rightRadius, leftRadius, this.withAnimatedAlpha(renderContext.palette().secondaryContainer()));
				}

				// The hover box uses a single radius, the larger of this segment's two.
				this.segmentHighlights[i].drawHoverBox(render2D, segmentStart, rowY, this.segmentWidth, ROW_HEIGHT, Math.max(leftRadius, rightRadius), this.withAnimatedAlpha(renderContext.palette().onSurface()));
				if (!first) {
					// A 1 px divider marks the start of each segment after the first.
					render2D.rect(segmentStart, rowY, 1.0F, ROW_HEIGHT, this.withAnimatedAlpha(renderContext.palette().outline()));
				}

				render2D.drawTextCenteredVCentered(Fonts.LABEL_MEDIUM, SEGMENT_LABELS[i], segmentStart + this.segmentWidth / 2.0F, this.getCenterY(), this.withAnimatedAlpha(i == selectedSegment ? renderContext.palette().onSecondaryContainer() : renderContext.palette().onSurfaceVariant()));
			}

		}
	}
}
