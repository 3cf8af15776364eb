/*
 * Implements a clickable text button that runs its Runnable on a left click when enabled and under
 * the mouse. It draws a shadowed, blurred rounded panel under a translate-and-scale transform
 * anchored at its top-left. A 150 ms hover animation raises the panel's fill alpha and fades in a
 * tint. Lombok's @Setter generates setScale for the scale field.
 */
package dralanor.ui.internal;

import lombok.Setter;

import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;
import dralanor.ui.RenderContext;
import dralanor.ui.UiAlpha;
import dralanor.ui.UiComponent;

public class LabelButton extends UiComponent {
	private static final float BASE_ALPHA = 0.62F;
	private static final float IDLE_ALPHA = 0.16F;
	private static final float CORNER_RADIUS = 12.0F;
	private final String label;
	private final Runnable runnable;
	private final Animation animation = new Animation(0.0F);

	@Setter
    private float scale = 1.0F;

	@Override
    public void update(final RenderContext renderContext) {
		super.update(renderContext);
		final float target = this.hovered ? 1.0F : 0.0F;
		// The animation restarts only when the hover state flips.
		if (this.animation.getTarget() != target) {
			this.animation.animateTo(target, 150.0F, Easings.HOVER);
		}

		this.animation.update(renderContext.deltaMs);
	}

	@Override
    public boolean mouseClicked(final float mouseX, final float mouseY, final int button) {
		// The callback runs synchronously inside the click, and the click is consumed.
		if (button == 0 && this.enabled && this.contains(mouseX, mouseY)) {
			this.runnable.run();
			return true;
		} else {
			return false;
		}
	}

	@Override
    public void render(final RenderContext renderContext) {
		final Render2D render2D = renderContext.render2D;
		final Palette palette = renderContext.palette();
		final float hoverProgress = this.animation.getValue();
		// Drawing happens in scaled space, so the bounds are divided by the scale
		final float localWidth = this.width / this.scale;
		final float localHeight = this.height / this.scale;
		final int primaryColor = palette.onSecondaryContainer();
		// The alpha and matrix pushes are undone in reverse order below; each push needs its pop.
		render2D.pushAlpha(UiAlpha.currentValue());
		render2D.pushMatrix();
		// Drawing uses local units after this. Example: width 100 at scale 0.5 gives a local width
		// of 200, which scales back to 100 on screen.
		render2D.transforms().translate(this.x, this.y).scale(this.scale, this.scale);
		render2D.shadow(0.0F, 0.0F, localWidth, localHeight, CORNER_RADIUS, 1);
		// Fill alpha goes from 0.62 when idle to 0.78 when fully hovered.
		render2D.blurRect(0.0F, 0.0F, localWidth, localHeight, CORNER_RADIUS, ThemeManager.withAlpha(palette.secondaryContainer(), 0.62F + 0.16F * hoverProgress));
		if (hoverProgress > 0.001F) {
			// The tint reaches 8% of the text colour at full hover.
			render2D.roundedRect(0.0F, 0.0F, localWidth, localHeight, CORNER_RADIUS, ThemeManager.withAlpha(primaryColor, 0.08F * hoverProgress));
		}

		render2D.drawTextCenteredVCentered(Fonts.LABEL_LARGE, this.label, localWidth / 2.0F, localHeight / 2.0F, primaryColor);
		render2D.popMatrix();
		render2D.popAlpha();
		// Runs after the pops and is called again on every frame while hovered.
		if (this.hovered) {
			render2D.usePointerCursor();
		}
	}

	public LabelButton(final String label, final Runnable runnable) {
		this.label = label;
		this.runnable = runnable;
	}
}
