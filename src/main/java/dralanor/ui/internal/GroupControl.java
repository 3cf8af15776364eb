/*
 * Shows a settings group as a header label, with an optional toggle switch, above an indented list
 * of child controls laid out by SettingList. update places the toggle and lays out the list before
 * the base update runs, and caches the list height that contentHeight and renderContent read. The
 * child controls and the toggle share uiComponents, and clicks and drawing walk that list in
 * order. A header click that no child takes flips the group's enabled setting.
 */
package dralanor.ui.internal;

import java.util.Iterator;

import dralanor.history.SettingGroup;
import dralanor.render.group_e.FontStyle;
import dralanor.theme.Fonts;
import dralanor.theme.ThemeManager;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

public class GroupControl extends SettingControl {
	/**
	 * Left offset of the child list; the vertical guide line is drawn at x + 3, inside this gap.
	 */
	protected static final float INDENT = 13.0F;

	private final SettingGroup settingGroup;
	private final SettingList settingList = new SettingList();
	private final ToggleSwitch toggleSwitch;
	/**
	 * Height returned by the last layout; it stays 0 until update runs.
	 */
	private float listHeight;

	@Override
    public void update(final RenderContext renderContext) {
		if (this.toggleSwitch != null) {
			// Right-aligns the toggle and centres it in the header. Example: header 34 gives y +
			// (34 - TRACK_HEIGHT) / 2.
			this.toggleSwitch.setBounds(x + width - ToggleSwitch.TRACK_WIDTH, y + (this.getHeaderHeight() - ToggleSwitch.TRACK_HEIGHT) / 2.0F, ToggleSwitch.TRACK_WIDTH, ToggleSwitch.TRACK_HEIGHT);
		}

		this.listHeight = this.settingList.layout(this.getListX(), y + this.getHeaderHeight(), this.getListWidth());
		super.update(renderContext);
	}

	public GroupControl(final SettingGroup settingGroup) {
		super(settingGroup);
		this.settingGroup = settingGroup;
		this.settingList.setSettings(settingGroup.getSettings());
		// Children go into uiComponents before the toggle, so they are clicked and drawn first.
		this.uiComponents.addAll(this.settingList.getSettingControls());
		if (settingGroup.isToggleable()) {
			// The toggle reads and writes the group's enabled setting through these lambdas and
			// keeps no value of its own.
			this.toggleSwitch = new ToggleSwitch(() -> settingGroup.getEnabled().getValue(), value -> settingGroup.getEnabled().setValue(value));
			this.uiComponents.add(this.toggleSwitch);
		} else {
			this.toggleSwitch = null;
		}
	}

	@Override
    protected FontStyle getLabelFont() {
		return Fonts.TITLE_SMALL;
	}

	@Override
    protected float contentHeight(final RenderContext renderContext) {
		// Adds a 6 px bottom gap only when the list has height; anything under 0.5 counts as
		// empty.
		return this.getHeaderHeight() + this.listHeight + (this.listHeight > 0.5F ? 6.0F : 0.0F);
	}

	private float getHeaderHeight() {
		final float defaultHeight = this.getLabelRowHeight();
		if (this.toggleSwitch == null) {
			return defaultHeight;
		} else {
			// With a toggle the header is at least 34 px tall.
			return Math.max(defaultHeight, 34.0F);
		}
	}

	private float getListX() {
		return x + INDENT;
	}

	private float getListWidth() {
		// Clamped so a control narrower than INDENT gives a zero width, not a negative one.
		return Math.max(0.0F, width - INDENT);
	}

	@Override
    public boolean mouseClicked(final float mouseX, final float mouseY, final int button) {
		if (!this.isFullyVisible()) {
			return false;
		} else {
			final Iterator<UiComponent> iterator = this.uiComponents.iterator();

			// The first component that consumes the click ends the search.
			while (iterator.hasNext()) {
				final UiComponent uiComponent = iterator.next();
				if (uiComponent.mouseClicked(mouseX, mouseY, button)) {
					return true;
				}
			}

			// Clicking the header of a toggleable group flips its enabled state
			if (this.toggleSwitch != null && button == 0 && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + this.getHeaderHeight()) {
				this.settingGroup.getEnabled().toggle();
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
    protected void renderContent(final RenderContext renderContext, final float alpha) {
		// Keeps 48 px clear of the label for the toggle.
		final float toggleSpace = this.toggleSwitch == null ? 0.0F : 48.0F;
		this.drawLabel(renderContext, this.width - toggleSpace);
		if (this.listHeight > 0.5F) {
			final float lineX = x + 3.0F;
			final float lineY = y + this.getHeaderHeight();
			renderContext.render2D.rect(lineX, lineY, 1.0F, this.listHeight, ThemeManager.withAlpha(renderContext.palette().outlineVariant(), alpha * 0.7F));
		}

		// Dividers are drawn before the children, so the children paint over them.
		this.settingList.drawDividers(renderContext.render2D, this.getListX(), this.getListWidth(), renderContext.palette().outlineVariant(), alpha);
		final Iterator<UiComponent> iterator = this.uiComponents.iterator();

		while (iterator.hasNext()) {
			final UiComponent uiComponent = iterator.next();
			uiComponent.render(renderContext);
		}
	}
}
