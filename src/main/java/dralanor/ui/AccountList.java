/*
 * A scrollable list of account rows built from OnyxClient.accountManager, where each row shares
 * the login and remove callbacks given at construction. rebuildRows replaces all rows and resets
 * scrolling, so the list shows accounts as of its last call; the constructor makes the first call.
 * updateLayout stacks the rows, shifted by the animated scroll value, and reports contentHeight.
 * render shows a placeholder when there are no rows.
 */
package dralanor.ui;

import java.util.List;
import java.util.function.Consumer;

import dralanor.connection.Account;
import dralanor.core.OnyxClient;
import dralanor.theme.Fonts;
import dralanor.ui.internal.AccountRow;

public class AccountList extends ScrollList {

    private final Consumer<AccountRow> removeConsumer;
    private final Consumer<AccountRow> loginConsumer;
    private static final float rowSpacing = 5f;
    private static final float horizontalInset = 9f;

    /**
     * The callbacks are stored before rebuildRows runs because each new row receives them.
     */
    public AccountList(Consumer<AccountRow> loginConsumer, Consumer<AccountRow> removeConsumer) {
        this.loginConsumer = loginConsumer;
        this.removeConsumer = removeConsumer;
        rebuildRows();
    }

    public void rebuildRows() {
        uiComponents.clear();
        // Scroll position and its animation are zeroed so that a shorter list does not open
        // scrolled past its end.
        scrollOffset = 0f;
        animation.set(0f);

        // Rows are added in reverse order of the account manager's list.
        List<Account> accounts = OnyxClient.accountManager.getAccounts();
        for (int i = accounts.size() - 1; i >= 0; i--) {
            uiComponents.add(new AccountRow(accounts.get(i), loginConsumer, removeConsumer));
        }
    }

    @Override
    public boolean mouseClicked(float x, float y, int button) {
        // Rows scrolled beyond the list's edges keep bounds there, so this check stops clicks
        // outside the list from reaching them.
        if (!contains(x, y)) {
            return false;
        }
        return super.mouseClicked(x, y, button);
    }

    @Override
    public void render(RenderContext context) {
        // With no rows, the placeholder text replaces the list rendering entirely.
        if (uiComponents.isEmpty()) {
            context.render2D.drawTextCenteredVCentered(
                    Fonts.BODY_SMALL,
                    "No accounts yet",
                    this.x + this.width / 2f,
                    this.y + this.height / 2f,
                    context.palette().onSurfaceVariant()
            );
            return;
        }
        super.render(context);
    }

    @Override
    protected void updateLayout(RenderContext context) {
        // Rows start at the top minus the animated scroll amount, each 56 tall with 5 between,
        // narrowed by the 9-unit inset.
        float offsetY = y - animation.getValue();
        for (var accountComponent : uiComponents) {
            accountComponent.setBounds(x, offsetY, width - horizontalInset, 56f);
            offsetY += 56f + rowSpacing;
        }
        // The height leaves out the trailing gap: 3 rows give 3 × 61 − 5 = 178, and no rows give
        // 0.
        contentHeight = uiComponents.isEmpty()
                ? 0f
                : (uiComponents.size() * (56f + rowSpacing)) - rowSpacing;
    }
}
