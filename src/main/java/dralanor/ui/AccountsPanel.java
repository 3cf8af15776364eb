/*
 * A centred panel with a masked token field, an add button and a list of stored accounts. These
 * three are child components, and onBoundsChanged places them again whenever the bounds change.
 * Adding, logging in and removing all go through OnyxClient.accountManager and report the outcome
 * in the toast. The toast covers the whole panel and is drawn after popAlpha, so the panel's alpha
 * does not fade it. Callers centre the panel with setScreenSize, pass Escape to consumeEscape
 * before closing, and set alpha to fade the content.
 */
package dralanor.ui;

import lombok.Setter;

import dralanor.connection.Account;
import dralanor.connection.TokenAccount;
import dralanor.connection.internal.AuthException;
import dralanor.core.OnyxClient;
import dralanor.render.Render2D;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.ui.internal.AccountRow;
import dralanor.ui.internal.SearchField;
import dralanor.ui.internal.UiButton;
import dralanor.ui.internal.UiToast;

/**
 * Adds an account from an access token, and lists the stored accounts to log in with or remove.
 */
public class AccountsPanel extends UiComponent {
    private static final float PADDING = 12;
    private static final float PANEL_WIDTH = 460;
    private static final float PANEL_HEIGHT = 400;
    private static final float HEADER_HEIGHT = 46;
    private static final float ADD_WIDTH = 90;
    private static final float GAP = 8;
    private static final String TITLE = "Accounts";

    private final SearchField tokenField = new SearchField("Access token");
    private final UiButton addButton = new UiButton(ButtonMode.FILLED, "Add", "\ue145", this::addAccount);
    private final AccountList accountList = new AccountList(this::login, this::remove);
    private final UiToast messages = new UiToast();

    @Setter
    private float alpha = 1F;

    public AccountsPanel() {
        width = PANEL_WIDTH;
        height = PANEL_HEIGHT;
        tokenField.setMasked(true);
        // The field's runnable is the same addAccount the button calls.
        tokenField.setRunnable(this::addAccount);

        // messages is not added as a child, so update and render call it directly and it receives
        // no input.
        uiComponents.add(tokenField);
        uiComponents.add(addButton);
        uiComponents.add(accountList);
    }

    public float panelWidth() {
        return width;
    }

    public float panelHeight() {
        return height;
    }

    // Centres the panel on a screen of the given size, on whole pixels.
    public void setScreenSize(float screenWidth, float screenHeight) {
        // A 960 by 540 screen puts the panel at (250, 70); a width of 961 gives 250.5, which
        // rounds to 251.
        setBounds(Math.round((screenWidth - width) / 2), Math.round((screenHeight - height) / 2), width, height);
    }

    public float centerX() {
        return x + width / 2;
    }

    public float centerY() {
        return y + height / 2;
    }

    @Override
    protected void onBoundsChanged() {
        float fieldY = y + HEADER_HEIGHT;
        // The field leaves room for the gap and the button: 460 - 24 - 8 - 90 = 338 at the fixed
        // width.
        tokenField.setBounds(x + PADDING, fieldY, width - PADDING * 2 - GAP - ADD_WIDTH, SearchField.DEFAULT_HEIGHT);
        // The button is centred vertically on the field's row.
        addButton.setBounds(x + width - PADDING - ADD_WIDTH, fieldY + (SearchField.DEFAULT_HEIGHT - UiButton.DEFAULT_HEIGHT) / 2, ADD_WIDTH, UiButton.DEFAULT_HEIGHT);
        float listY = fieldY + SearchField.DEFAULT_HEIGHT + PADDING;
        // The list fills the space down to the bottom padding: 400 - 12 - 46 - 12 - 12, which is
        // 330 minus the field height.
        accountList.setBounds(x + PADDING, listY, width - PADDING * 2, y + height - PADDING - listY);
        messages.setBounds(x, y, width, height);
    }

    private void addAccount() {
        try {
            // The profile request names the account; a blank or refused token throws and adds nothing.
            Account account = TokenAccount.fromAccessToken(tokenField.getText());
            OnyxClient.accountManager.add(account);
            tokenField.setText("");
            // The rows are rebuilt after each change to the manager so the list shows it.
            accountList.rebuildRows();
            messages.show("Added " + account.getName());
        } catch (AuthException e) {
            // The exception message is shown as it is, and the field keeps its text, since it is
            // cleared only on success.
            messages.show(e.getMessage(), "\ue001");
        }
    }

    private void login(AccountRow row) {
        try {
            // If getSession throws, the session is left as it was and nothing is saved.
            mc.setSession(row.getAccount().getSession());
            // getSession may have refreshed the profile, so the stored name follows it.
            OnyxClient.accountManager.save();
            messages.show("Logged in as " + row.getAccount().getName());
        } catch (AuthException e) {
            messages.show(e.getMessage(), "\ue001");
        }
    }

    private void remove(AccountRow row) {
        OnyxClient.accountManager.remove(row.getAccount());
        accountList.rebuildRows();
        messages.show("Removed " + row.getAccount().getName());
    }

    /**
     * Escape first leaves the token field, and closes the screen only when nothing is focused.
     */
    public boolean consumeEscape() {
        if (!tokenField.isFocused()) {
            // Returning false tells the caller that Escape was not used, so it may close the
            // screen.
            return false;
        }
        tokenField.setFocused(false);
        return true;
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        // Any click inside the panel counts as handled, even when no child takes it.
        return super.mouseClicked(mouseX, mouseY, button)
               || contains(mouseX, mouseY);
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);
        // The toast is updated here because it is not among the children.
        messages.update(context);
    }

    @Override
    public void render(RenderContext context) {
        Render2D render2D = context.render2D;

        // pushAlpha and popAlpha must pair; the shadow, background, title and children between
        // them fade with alpha.
        render2D.pushAlpha(alpha);
        render2D.shadow(x, y, width, height, 28, 3);
        render2D.roundedRect(x, y, width, height, 28, AlphaLevels.surfaceForLevel(2, context.palette()));
        render2D.drawTextVCentered(Fonts.TITLE_SMALL, TITLE, x + PADDING + 4, y + HEADER_HEIGHT / 2, context.palette().onSurface());
        super.render(context);
        render2D.popAlpha();

        messages.render(context);
    }
}
