/*
 * A list row for one account. Its background colour shows whether the account's name matches the
 * current session user, and it draws the name, a status line and two child buttons at the right
 * edge. Each button calls back with the row itself, so the owner can reach the account through
 * getAccount. Layout happens in onBoundsChanged and hover tracking in update. render paints the
 * background and text first, and super.render then draws the buttons on top.
 */
package dralanor.ui.internal;

import java.util.function.Consumer;

import lombok.Getter;

import dralanor.connection.Account;
import dralanor.render.Render2D;
import dralanor.theme.Fonts;
import dralanor.ui.ButtonMode;
import dralanor.ui.HoverHighlight;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

/**
 * One stored account: its name, whether the game plays as it, a log-in button and a remove button.
 */
public class AccountRow extends UiComponent {
    private static final float PADDING = 8f;
    private static final float GAP = 6f;
    private static final float BUTTON_WIDTH = 84f;
    private final HoverHighlight hoverHighlight = new HoverHighlight();
    @Getter
    private final Account account;
    private final UiButton loginButton;
    private final IconButton removeButton;

    /**
     * The consumers are not called here; they run only when the matching button's action fires.
     */
    public AccountRow(Account account, Consumer<AccountRow> loginConsumer, Consumer<AccountRow> removeConsumer) {
        this.account = account;
        this.loginButton = new UiButton(ButtonMode.TEXT, "Log in", "\uea77", () -> loginConsumer.accept(this));
        this.removeButton = new IconButton("\ue872", () -> removeConsumer.accept(this));
        this.uiComponents.add(this.loginButton);
        this.uiComponents.add(this.removeButton);
    }

    @Override
    protected void onBoundsChanged() {
        // The remove button is placed first, as a 30-unit square inset PADDING from the right edge
        // and centred vertically. The login button is then placed GAP to the left of it, so this
        // order is required.
        this.removeButton.setBounds(this.x + this.width - PADDING - 30f, this.y + (this.height - 30f) / 2f, 30f, 30f);
        this.loginButton.setBounds(this.removeButton.getX() - GAP - BUTTON_WIDTH, this.y + (this.height - 30f) / 2f, BUTTON_WIDTH, 30f);
    }

    private boolean isCurrent() {
        // The account name is compared exactly and case-sensitively with the session's username. A
        // null account name would throw here.
        return account.getName().equals(mc.getSession().getUsername());
    }

    @Override
    public void update(RenderContext ctx) {
        super.update(ctx);
        // The row's own highlight shows only while the pointer is over the row and over neither
        // button, so the row and button hover effects never stack.
        this.hoverHighlight.updateHover(ctx.deltaMs, this.hovered && !this.loginButton.isHovered() && !this.removeButton.isHovered(), false);
    }

    @Override
    public void render(RenderContext ctx) {
        Render2D r2D = ctx.render2D;
        boolean current = isCurrent();
        r2D.roundedRect(this.x, this.y, this.width, this.height, 12f, current ? ctx.palette().secondaryContainer() : ctx.palette().surfaceContainerHigh());
        this.hoverHighlight.drawHoverBox(r2D, this.x, this.y, this.width, this.height, 12f, ctx.palette().onSurface());
        float textX = this.x + 12f;
        // The name is trimmed to the space between the text start (12 in) and GAP before the login
        // button, so a long name never runs under the button.
        String title = r2D.trimToWidth(Fonts.LABEL_LARGE, account.getName(), this.loginButton.getX() - GAP - textX);
        r2D.drawTextVCentered(Fonts.LABEL_LARGE, title, textX, this.y + this.height * 0.33f, current ? ctx.palette().onSecondaryContainer() : ctx.palette().onSurface());
        r2D.drawTextVCentered(Fonts.LABEL_SMALL, current ? "Logged in" : "Access token", textX, this.y + this.height * 0.7f, ctx.palette().onSurfaceVariant());
        super.render(ctx);
    }
}
