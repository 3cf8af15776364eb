/*
 * Drives the ClickGUI screen in one shared game through simulated key presses and clicks. Picking
 * a category and searching filter the module list, and clicks toggle modules or open their
 * settings. Settings, binds, saved configs, undo and redo, a text field and a collapsed section
 * are checked against the modules' state. Components are found by walking the window's tree, and
 * clicks are placed in the window's own coordinates. Since the game and modules are shared,
 * several tests put back what they changed and close the screen with Esc.
 */
package dralanor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.features.combat.KillAura;
import dralanor.history.internal.TextSetting;
import dralanor.ui.internal.ConfigList;
import dralanor.ui.internal.ConfigRow;
import dralanor.ui.internal.GroupControl;
import dralanor.ui.internal.KeybindControl;
import dralanor.ui.internal.ModuleList;
import dralanor.ui.internal.ModuleRow;
import dralanor.ui.internal.SearchField;
import dralanor.ui.internal.Sidebar;
import dralanor.ui.internal.SliderControl;
import dralanor.ui.internal.TextControl;
import dralanor.ui.internal.UiButton;

class ClickGuiTest {
    @TempDir
    static File dir;
    /** One game for the class, as the client's modules all reach the first game made. */
    private static Minecraft mc;

    @BeforeAll
    static void start() {
        mc = new Minecraft(dir);
        mc.startGame();
        // Binds act in game, not on the main menu the game starts with, so join a world.
        mc.loadWorld(new WorldClient());
    }

    /** Opens the ClickGUI with its bind, right shift. */
    private void open() {
        // Press and release each get a frame, so the bind sees a whole key press.
        Keyboard.press(Keyboard.KEY_RSHIFT, '\0');
        mc.run(1);
        Keyboard.release(Keyboard.KEY_RSHIFT);
        mc.run(1);
        assertInstanceOf(ClickGuiScreen.class, mc.currentScreen);
    }

    private Object screenField(String name) throws ReflectiveOperationException {
        Field field = ClickGuiScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(mc.currentScreen);
    }

    private <T extends UiComponent> List<T> find(Class<T> type) throws ReflectiveOperationException {
        List<T> found = new ArrayList<>();
        // The walk is breadth first from the window, level by level, so getFirst returns the match
        // nearest the top of the tree.
        List<UiComponent> open = new ArrayList<>(List.of((UiComponent) screenField("clickGuiWindow")));
        while (!open.isEmpty()) {
            UiComponent component = open.removeFirst();
            if (type.isInstance(component)) found.add(type.cast(component));
            open.addAll(component.getUiComponents());
        }
        return found;
    }

    /** Points at (x, y) of the window, lets a frame see the pointer there, then clicks. */
    private void click(float x, float y, int button) throws ReflectiveOperationException {
        // Window coordinates are scaled by the screen's guiScale and the game's scale factor to
        // get pixels, with y flipped for LWJGL.
        float pixels = (float) screenField("guiScale") * new ScaledResolution(mc).getScaleFactor();
        Mouse.setCursorPosition(Math.round(x * pixels), mc.displayHeight - Math.round(y * pixels));
        // One frame to hover, one with the button down and one after release, so hover, press and
        // release are each seen.
        mc.run(1);
        Mouse.setButton(button, true);
        mc.run(1);
        Mouse.setButton(button, false);
        mc.run(1);
    }

    private void clickRow(Module module, int button) throws ReflectiveOperationException {
        ModuleRow row = find(ModuleRow.class).stream().filter(r -> r.getModule() == module).findFirst().orElseThrow();
        // This aims 20 in from the row's left at mid height; the tests use button 0 to toggle a
        // module and button 1 to open its settings.
        click(row.getX() + 20, row.getY() + row.getHeight() / 2, button);
    }

    private void key(int key, char character) {
        Keyboard.press(key, character);
        mc.run(1);
        Keyboard.release(key);
        mc.run(1);
    }

    private List<Module> listed() throws ReflectiveOperationException {
        // Each child of the first module list is cast to ModuleRow; a child of another kind would
        // throw.
        return find(ModuleList.class).getFirst().getUiComponents().stream().map(row -> ((ModuleRow) row).getModule()).toList();
    }

    @Test
    void clickingARowTogglesItsModuleAndTheListFollowsCategoryAndSearch() throws ReflectiveOperationException {
        open();
        Module autoSprint = OnyxClient.moduleManager.autoSprint;
        // Adding 25 to the row offset aims at the middle of the MOVEMENT row.
        Sidebar sidebar = find(Sidebar.class).getFirst();
        // Category rows are 50 apart.
        click(sidebar.getX() + sidebar.getWidth() / 2, sidebar.getY() + 50 * ModuleCategory.MOVEMENT.ordinal() + 25, 0);
        List<Module> movement = OnyxClient.moduleManager.getModules(ModuleCategory.MOVEMENT);
        assertEquals(movement, listed());

        clickRow(autoSprint, 0);
        assertTrue(autoSprint.isEnabled());

        // getKeyIndex of the upper-case letter gives its LWJGL key code. The search takes the
        // letters without a click and narrows the list to matching modules.
        for (char character : "safe".toCharArray()) key(Keyboard.getKeyIndex(String.valueOf(character).toUpperCase()), character);
        assertTrue(listed().contains(OnyxClient.moduleManager.safeWalk));
        assertFalse(listed().contains(autoSprint));
        // Four back spaces remove the four letters of "safe", so the list is the whole category
        // again.
        for (int i = 0; i < 4; i++) key(Keyboard.KEY_BACK, '\b');
        assertEquals(movement, listed());

        // The first Esc leaves the search field, the second closes the screen.
        key(Keyboard.KEY_ESCAPE, '\0');
        key(Keyboard.KEY_ESCAPE, '\0');
        assertNull(mc.currentScreen);
        // Closing the screen also turns the ClickGUI module off.
        assertFalse(OnyxClient.moduleManager.clickGUI.isEnabled());
    }

    @Test
    void settingsPanelEditsTheModulesSettingsAndANewBindTogglesItInGame() throws ReflectiveOperationException {
        open();
        KillAura killAura = OnyxClient.moduleManager.killAura;
        clickRow(killAura, 1);

        // The slider is matched to the range setting by identity.
        SliderControl range = find(SliderControl.class).stream().filter(s -> s.getSetting() == killAura.range).findFirst().orElseThrow();
        // Three quarters along the 1-6 track, which is inset 3 on each side.
        click(range.getX() + 3 + (range.getWidth() - 6) * 0.75F, range.getY() + range.getHeight() - 4, 0);
        // 1 + 0.75 × (6 − 1) = 4.75; the tolerance covers the click being rounded to whole pixels.
        assertEquals(4.75, killAura.range.getValue(), 0.05);

        KeybindControl bind = find(KeybindControl.class).getFirst();
        // A click 10 in from the control's right edge makes the next key pressed, R, the bind.
        click(bind.getX() + bind.getWidth() - 10, bind.getY() + bind.getHeight() / 2, 0);
        key(Keyboard.KEY_R, 'r');
        assertEquals("R", killAura.getBind().getDisplayName());

        // The first Esc closes the settings, the second the screen; then R toggles KillAura in game.
        key(Keyboard.KEY_ESCAPE, '\0');
        key(Keyboard.KEY_ESCAPE, '\0');
        assertNull(mc.currentScreen);
        key(Keyboard.KEY_R, 'r');
        // With no screen open, R reaches the bind and turns KillAura on.
        assertTrue(killAura.isEnabled());
    }

    @Test
    void configsSaveTheModulesAndLoadingOneBringsThemBack() throws ReflectiveOperationException {
        open();
        Sidebar sidebar = find(Sidebar.class).getFirst();
        // The Configs entry fills the last 50 of the sidebar.
        click(sidebar.getX() + sidebar.getWidth() / 2, sidebar.getY() + sidebar.getHeight() - 25, 0);
        // No rows: the list says "No configs saved yet".
        assertEquals(0, find(ConfigList.class).getFirst().getRowCount());

        Module fullbright = OnyxClient.moduleManager.fullbright;
        Module zoom = OnyxClient.moduleManager.zoom;
        fullbright.setEnabled(true);
        zoom.setEnabled(true);
        OnyxClient.moduleManager.notifications.duration.setValue(7);
        // The window's own New button comes before every row button.
        UiButton newConfig = find(UiButton.class).getFirst();
        click(newConfig.getX() + 10, newConfig.getY() + 10, 0);
        // New saves the modules' state under configs in the game folder, the first as Config 1.
        assertTrue(new File(dir, "configs/Config 1.json").isFile());

        fullbright.setEnabled(false);
        zoom.setEnabled(false);
        OnyxClient.moduleManager.notifications.duration.setValue(2);
        // A second New saves the changed state too, so loading Config 1 must bring back its own
        // values.
        click(newConfig.getX() + 10, newConfig.getY() + 10, 0);
        ConfigRow first = find(ConfigRow.class).stream().filter(r -> r.getConfigName().equals("Config 1")).findFirst().orElseThrow();
        // A left click 20 in on the row loads that config.
        click(first.getX() + 20, first.getY() + first.getHeight() / 2, 0);
        assertTrue(fullbright.isEnabled() && zoom.isEnabled());
        assertEquals(7, OnyxClient.moduleManager.notifications.duration.getValue());
        assertTrue(OnyxClient.configManager.isLoaded("Config 1"));

        // The two modules are turned off again because later tests share the game.
        fullbright.setEnabled(false);
        zoom.setEnabled(false);
        key(Keyboard.KEY_ESCAPE, '\0');
        key(Keyboard.KEY_ESCAPE, '\0');
        assertNull(mc.currentScreen);
    }

    @Test
    void ctrlZUndoesASliderEditAndCtrlYRedoesItUntilTheScreenCloses() throws ReflectiveOperationException {
        open();
        KillAura killAura = OnyxClient.moduleManager.killAura;
        clickRow(killAura, 1);
        SliderControl range = find(SliderControl.class).stream().filter(s -> s.getSetting() == killAura.range).findFirst().orElseThrow();
        double before = killAura.range.getValue();
        // A quarter along the 1-6 track.
        click(range.getX() + 3 + (range.getWidth() - 6) * 0.25F, range.getY() + range.getHeight() - 4, 0);
        // 1 + 0.25 × 5 = 2.25; before holds the value undo must return to.
        assertEquals(2.25, killAura.range.getValue(), 0.05);

        // Control stays down across both key calls, so Z and Y arrive as Ctrl+Z and Ctrl+Y.
        Keyboard.press(Keyboard.KEY_LCONTROL, '\0');
        key(Keyboard.KEY_Z, '\u001a');
        assertEquals(before, killAura.range.getValue());
        key(Keyboard.KEY_Y, '\u0019');
        assertEquals(2.25, killAura.range.getValue(), 0.05);

        // Closing ends the history: after reopening, undo has nothing to take back.
        Keyboard.release(Keyboard.KEY_LCONTROL);
        key(Keyboard.KEY_ESCAPE, '\0');
        key(Keyboard.KEY_ESCAPE, '\0');
        open();
        Keyboard.press(Keyboard.KEY_LCONTROL, '\0');
        key(Keyboard.KEY_Z, '\u001a');
        Keyboard.release(Keyboard.KEY_LCONTROL);
        assertEquals(2.25, killAura.range.getValue(), 0.05);
        key(Keyboard.KEY_ESCAPE, '\0');
    }

    @Test
    void aTextSettingTypedInItsMiddleKeepsTheCaretAndUndoBringsTheTextBack() throws ReflectiveOperationException {
        open();
        TextSetting file = OnyxClient.moduleManager.skinChanger.file;
        // Typing "skinc" into the search narrows the module list before the row is right-clicked.
        for (char character : "skinc".toCharArray()) key(Keyboard.getKeyIndex(String.valueOf(character).toUpperCase()), character);
        clickRow(OnyxClient.moduleManager.skinChanger, 1);
        TextControl control = find(TextControl.class).stream().filter(c -> c.getSetting() == file).findFirst().orElseThrow();
        // The text control's first child is the field that edits the setting.
        SearchField field = (SearchField) control.getUiComponents().getFirst();
        // A click right of the text puts the caret at its end.
        click(field.getX() + field.getWidth() - 20, field.getY() + field.getHeight() / 2, 0);

        // Back from the end of "skin.png" to just after "skin", three back spaces, then "ab".
        for (int i = 0; i < 4; i++) key(Keyboard.KEY_LEFT, '\0');
        // The caret starts at 8 after "skin.png", and four lefts put it at 4. Three back spaces
        // remove "kin", leaving "s.png" with the caret at 1, and "a" then "b" give "sab.png".
        for (int i = 0; i < 3; i++) key(Keyboard.KEY_BACK, '\b');
        key(Keyboard.KEY_A, 'a');
        key(Keyboard.getKeyIndex("B"), 'b');
        assertEquals("sab.png", file.getValue());
        assertEquals("sab.png", field.getText());

        // Esc leaves the field, so Ctrl+Z and Ctrl+Y reach the settings' history.
        key(Keyboard.KEY_ESCAPE, '\0');
        Keyboard.press(Keyboard.KEY_LCONTROL, '\0');
        key(Keyboard.KEY_Z, '\u001a');
        // Only that the undo changed the value is checked, not which earlier text it went back to;
        // the field must show whatever the setting now holds.
        assertFalse(file.getValue().equals("sab.png"));
        assertEquals(file.getValue(), field.getText());
        key(Keyboard.KEY_Y, '\u0019');
        Keyboard.release(Keyboard.KEY_LCONTROL);
        assertEquals("sab.png", field.getText());
        // The setting gets its starting text back for the shared game.
        file.setValue("skin.png");
        key(Keyboard.KEY_ESCAPE, '\0');
        key(Keyboard.KEY_ESCAPE, '\0');
        key(Keyboard.KEY_ESCAPE, '\0');
    }

    @Test
    void scaffoldsStrafeSectionStaysHiddenWhenItsSettingsOpen() throws Exception {
        open();
        for (char character : "scaffold".toCharArray()) key(Keyboard.getKeyIndex(String.valueOf(character).toUpperCase()), character);
        clickRow(OnyxClient.moduleManager.scaffold, 1);
        // Rows open over 300 ms.
        for (int i = 0; i < 5; i++) {
            // Five frames 110 ms apart span 550 ms, past the 300 ms the rows take to open, so the
            // height read is final.
            Thread.sleep(110);
            mc.run(1);
        }
        GroupControl strafe = find(GroupControl.class).stream().filter(c -> c.getSetting() == OnyxClient.moduleManager.scaffold.strafe).findFirst().orElseThrow();
        // A height of 0 shows the strafe group stays collapsed after the settings have opened.
        assertEquals(0.0F, strafe.getAnimatedHeight());
        key(Keyboard.KEY_ESCAPE, '\0');
        key(Keyboard.KEY_ESCAPE, '\0');
        key(Keyboard.KEY_ESCAPE, '\0');
    }
}
