/*
 * Drives the Accounts and Proxy panels opened from the main menu against a local SignInService
 * that knows just two tokens, for Alice and Bob. It checks what reaches the account manager, the
 * saved accounts file, the game's session and its proxy. Panels and their messages are private
 * fields read by reflection, and clicks are placed in the panels' own coordinates. The tests share
 * one game and one accounts file, so none relies on the list starting empty.
 */
package dralanor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.ScaledResolution;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import signin.SignInService;

import dralanor.connection.Account;
import dralanor.connection.AccountManager;
import dralanor.connection.internal.XboxLiveAuth;
import dralanor.core.OnyxClient;
import dralanor.ui.internal.AccountRow;
import dralanor.ui.internal.SearchField;
import dralanor.ui.internal.UiButton;

class AccountsScreenTest {
    @TempDir
    static File dir;
    private static Minecraft mc;
    private static SignInService signIn;

    @BeforeAll
    static void start() throws IOException {
        // The service's address is read back through baseUrl rather than built from the 0 passed
        // in, and it is set in the property before the game is made.
        signIn = SignInService.start(0, Map.of("token-a", "Alice", "token-b", "Bob"));
        System.setProperty(XboxLiveAuth.BASE_URL_PROPERTY, signIn.baseUrl());
        mc = new Minecraft(dir);
        mc.startGame();
    }

    @AfterAll
    static void stop() {
        signIn.close();
    }

    /** Clicks entry 0 (Accounts) or 1 (Proxy) of the main menu and returns the panel of the screen it opens. */
    private UiComponent open(int entry) throws ReflectiveOperationException {
        mc.displayGuiScreen(new GuiMainMenu());
        GuiMainMenu menu = (GuiMainMenu) mc.currentScreen;
        int factor = new ScaledResolution(mc).getScaleFactor();
        // This aims 10 in from the entry's corner, scaled to pixels with y flipped for LWJGL;
        // press and release both come before the one run.
        Mouse.setCursorPosition((menu.entryX(entry) + 10) * factor, mc.displayHeight - (menu.entryY() + 10) * factor);
        Mouse.setButton(0, true);
        Mouse.setButton(0, false);
        mc.run(1);
        // Only entry 0 is read as the accounts panel; any other entry is read as the proxy panel.
        return (UiComponent) screenField(entry == 0 ? "accountsPanel" : "proxyPanel");
    }

    private Object screenField(String name) throws ReflectiveOperationException {
        return field(mc.currentScreen, name);
    }

    /** Clicks the middle of a component of the open panel. */
    private void click(UiComponent component) throws ReflectiveOperationException {
        // Panels are laid out in the screen's own uiScale, so both scales are needed to turn a
        // panel point into pixels.
        float pixels = (float) screenField("uiScale") * new ScaledResolution(mc).getScaleFactor();
        Mouse.setCursorPosition(Math.round((component.getX() + component.getWidth() / 2) * pixels),
                mc.displayHeight - Math.round((component.getY() + component.getHeight() / 2) * pixels));
        // A frame first lets the panel see the pointer over the component, before the press.
        mc.run(1);
        Mouse.setButton(0, true);
        Mouse.setButton(0, false);
        mc.run(1);
    }

    private void type(String text) {
        for (char character : text.toCharArray()) {
            // KEY_NONE with a character sends just the character; every character is queued, and a
            // single run then handles them all.
            Keyboard.press(Keyboard.KEY_NONE, character);
            Keyboard.release(Keyboard.KEY_NONE);
        }
        mc.run(1);
    }

    private void key(int key) {
        Keyboard.press(key, '\0');
        Keyboard.release(key);
        mc.run(1);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static <T extends UiComponent> T child(UiComponent parent, Class<T> type, int index) {
        // Only direct children are searched, and index counts, in child order, among those of the
        // given type; an index past the end throws.
        return parent.getUiComponents().stream().filter(type::isInstance).map(type::cast).toList().get(index);
    }

    private static List<String> names(List<Account> accounts) {
        return accounts.stream().map(Account::getName).toList();
    }

    @Test
    void addTwoByTokenLogInWithOneRemoveTheOtherAndTheListIsKept() throws ReflectiveOperationException {
        UiComponent panel = open(0);
        SearchField tokenField = child(panel, SearchField.class, 0);
        click(tokenField);
        type("token-a");
        key(Keyboard.KEY_RETURN);
        // Return added the first token; the second is added with the panel's first button instead,
        // so both ways are covered.
        type("token-b");
        click(child(panel, UiButton.class, 0));
        assertEquals(List.of("Alice", "Bob"), names(OnyxClient.accountManager.getAccounts()));

        // Newest first: Bob's row, then Alice's; each row has its log-in button and then its remove button.
        AccountList list = child(panel, AccountList.class, 0);
        // A frame lets the list build rows for both accounts before they are clicked.
        mc.run(1);
        click(child(child(list, AccountRow.class, 1), UiButton.class, 0));
        assertEquals("Alice", mc.getSession().getUsername());
        click(child(list, AccountRow.class, 0).getUiComponents().get(1));
        assertEquals(List.of("Alice"), names(OnyxClient.accountManager.getAccounts()));
        // A fresh manager reading accounts.json shows the removal was written to disk as well.
        assertEquals(List.of("Alice"), names(new AccountManager(new File(dir, "accounts.json")).getAccounts()));

        // Esc leaves the token field, then closes back to the menu.
        key(Keyboard.KEY_ESCAPE);
        key(Keyboard.KEY_ESCAPE);
        assertInstanceOf(GuiMainMenu.class, mc.currentScreen);
    }

    @Test
    void blankOrRefusedTokenAddsNothing() throws ReflectiveOperationException {
        UiComponent panel = open(0);
        Object messages = field(panel, "messages");
        // A count rather than zero, since other tests may already have added accounts to the
        // shared manager.
        int before = OnyxClient.accountManager.getAccounts().size();
        click(child(panel, SearchField.class, 0));
        key(Keyboard.KEY_RETURN);
        assertEquals("No access token given", field(messages, "message"));
        type("token-x");
        key(Keyboard.KEY_RETURN);
        // The service does not know token-x, so it answers 401 and nothing is added.
        assertEquals("The access token was refused (HTTP 401)", field(messages, "message"));
        assertEquals(before, OnyxClient.accountManager.getAccounts().size());
    }

    @Test
    void proxySetAndClearedReachesTheGamesConnectionSettings() throws ReflectiveOperationException {
        // Child 1 of the proxy panel holds the host and port fields, and its first button clears
        // the proxy.
        UiComponent editor = open(1).getUiComponents().get(1);
        click(child(editor, SearchField.class, 0));
        type("127.0.0.1");
        click(child(editor, SearchField.class, 1));
        type("1080");
        key(Keyboard.KEY_RETURN);
        // Host and port give a SOCKS proxy with the host left unresolved.
        assertEquals(new Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved("127.0.0.1", 1080)), mc.getProxy());

        click(child(editor, UiButton.class, 0));
        assertEquals(Proxy.NO_PROXY, mc.getProxy());
    }
}
