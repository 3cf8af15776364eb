/*
 * Lays out and wires the module window. The sidebar either switches the module list's category or
 * opens the configs, and the list's callback fills the settings panel. The settings area holds
 * either that panel or the config list with its New button, and the two are swapped by adding and
 * removing children. Saves, loads and deletes go through OnyxClient.configManager and report in a
 * toast. The config menu and the toast are not children, so update, render and the input methods
 * call them directly; the menu is called before the children, so an open menu sees input first.
 */
package dralanor.ui;

import java.util.List;

import org.lwjgl.input.Keyboard;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.UndoManager;
import dralanor.input.CharInput;
import dralanor.input.KeyInput;
import dralanor.render.Render2D;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.ui.internal.ConfigList;
import dralanor.ui.internal.ConfigRow;
import dralanor.ui.internal.ModuleList;
import dralanor.ui.internal.ModuleSearch;
import dralanor.ui.internal.ModuleSettingsPanel;
import dralanor.ui.internal.Sidebar;
import dralanor.ui.internal.TextInput;
import dralanor.ui.internal.UiButton;
import dralanor.ui.internal.UiContextMenu;
import dralanor.ui.internal.UiToast;

/**
 * The ClickGUI panel, 800 x 600 design units centred in the viewport: the category rail on the
 * left, the search field over the module list, and beside them the settings of the module last
 * right-clicked, or the configs when the sidebar's Configs entry is picked. Typing anywhere goes to
 * the search.
 */
public class ClickGuiWindow extends UiComponent {
    private static final float DESIGN_WIDTH = 800F;
    private static final float DESIGN_HEIGHT = 600F;
    private static final float PADDING = 16F;
    private static final float GAP = 12F;
    private static final float SIDEBAR_WIDTH = 72F;
    private static final float LIST_WIDTH = 280F;
    private static final float NEW_BUTTON_WIDTH = 90F;

    private final ModuleSettingsPanel moduleSettingsPanel = new ModuleSettingsPanel();
    private final ModuleList moduleList;
    private final ModuleSearch moduleSearch;
    private final Sidebar sidebar;
    /**
     * The first two callbacks load and save the row's config by name, and the third opens the
     * row's menu.
     */
    private final ConfigList configList = new ConfigList(row -> load(row.getConfigName()), row -> save(row.getConfigName()), this::openConfigMenu);
    private final UiButton newConfigButton = new UiButton(ButtonMode.TONAL, "New", "\ue145", this::newConfig);
    private final UiContextMenu configMenu = new UiContextMenu();
    private final UiToast toast = new UiToast();
    /** The painter of the last frame, which the config menu measures its items with. */
    private Render2D render2D;
    /**
     * True exactly while configList and newConfigButton are among the children; showConfigs and
     * closeConfigs keep the two in step.
     */
    private boolean configsOpen;
    /**
     * Starts at 1, so the window is fully opaque until setOpenProgress is called.
     */
    private float openProgress = 1F;

    public ClickGuiWindow() {
        // The list starts on the first category, and the sidebar is given that same category so
        // the two agree.
        moduleList = new ModuleList(ModuleCategory.values()[0], this::showSettings);
        moduleSearch = new ModuleSearch(moduleList::setSearchQuery);
        sidebar = new Sidebar(moduleList.getModuleCategory(), category -> {
            // Picking a category ends a search, so the category's modules show.
            moduleSearch.setText("");
            moduleList.setSearchQuery("");
            moduleList.setModuleCategory(category);
        }, this::showConfigs);
        // Text inputs come first, so a click elsewhere still reaches them and takes their focus away.
        uiComponents.add(moduleSearch);
        uiComponents.add(moduleSettingsPanel);
        uiComponents.add(sidebar);
        uiComponents.add(moduleList);
        // Gives the window its design size at the origin until setViewportSize centres it.
        setBounds(0F, 0F, DESIGN_WIDTH, DESIGN_HEIGHT);
    }

    public float getDesignWidth() {
        return DESIGN_WIDTH;
    }

    public float getDesignHeight() {
        return DESIGN_HEIGHT;
    }

    /** Centres the window in a viewport of the given size, in virtual units. */
    public void setViewportSize(float viewportWidth, float viewportHeight) {
        // A 1000 by 700 viewport puts the window at (100, 50). A viewport narrower than 800 gives
        // a negative x.
        setBounds((viewportWidth - DESIGN_WIDTH) / 2F, (viewportHeight - DESIGN_HEIGHT) / 2F, DESIGN_WIDTH, DESIGN_HEIGHT);
    }

    public float pivotX() {
        return x + width / 2F;
    }

    public float pivotY() {
        return y + height / 2F;
    }

    /** The screen's open animation, 0 to 1; the window fades in with it. */
    public void setOpenProgress(float openProgress) {
        this.openProgress = openProgress;
    }

    @Override
    protected void onBoundsChanged() {
        // The sidebar is inset 8 from the window edge, so the content column starts 8 + 72 + 12 =
        // 92 to the right of x.
        float contentX = x + 8F + SIDEBAR_WIDTH + GAP;
        float listY = y + PADDING + ModuleSearch.HEIGHT + GAP;
        // The list and settings height is 600 - 16 - 16 - 12, which is 556 minus the search
        // field's height.
        float listHeight = y + height - PADDING - listY;
        sidebar.setBounds(x + 8F, y + PADDING + 8F, SIDEBAR_WIDTH, height - PADDING * 2F - 8F);
        moduleSearch.setBounds(contentX, y + PADDING, LIST_WIDTH, ModuleSearch.HEIGHT);
        moduleList.setBounds(contentX, listY, LIST_WIDTH, listHeight);
        float settingsX = contentX + LIST_WIDTH + PADDING;
        // settingsX is x + 92 + 280 + 16 = x + 388, so the settings panel is 800 - 16 - 388 = 396
        // wide.
        moduleSettingsPanel.setBounds(settingsX, listY, x + width - PADDING - settingsX, listHeight);
        // The configs take the settings' place, with the New button at the end of the title row.
        configList.setBounds(settingsX, listY, x + width - PADDING - settingsX, listHeight);
        // Right-aligned at the window padding and centred vertically on the search row.
        newConfigButton.setBounds(x + width - PADDING - NEW_BUTTON_WIDTH, y + PADDING + (ModuleSearch.HEIGHT - UiButton.DEFAULT_HEIGHT) / 2F,
                NEW_BUTTON_WIDTH, UiButton.DEFAULT_HEIGHT);
        // The toast covers the whole window.
        toast.setBounds(x, y, width, height);
    }

    /** A module's settings replace the configs. */
    private void showSettings(Module module) {
        // closeConfigs also dismisses an open config menu before the config children are removed.
        if (configsOpen) {
            closeConfigs();
        }
        moduleSettingsPanel.setModule(module);
    }

    private void showConfigs() {
        // Clearing the module means that once Escape has closed the configs, the next Escape finds
        // nothing open and lets the screen close.
        moduleSettingsPanel.setModule(null);
        // The guard stops the same children from being added twice when Configs is picked again.
        if (!configsOpen) {
            configsOpen = true;
            uiComponents.add(configList);
            uiComponents.add(newConfigButton);
        }
    }

    private void closeConfigs() {
        configsOpen = false;
        // Any open menu belongs to a config row that is about to leave the window.
        configMenu.dismiss();
        uiComponents.remove(configList);
        uiComponents.remove(newConfigButton);
    }

    /** Saves the current state as a new config, named with the first free number. */
    private void newConfig() {
        List<String> names = OnyxClient.configManager.getConfigNames();
        int number = 1;
        // The check is an exact string match: with "Config 1" and "Config 3" stored, the new
        // config is "Config 2".
        while (names.contains("Config " + number)) {
            number++;
        }
        save("Config " + number);
        // The rows are rebuilt whether or not the save succeeded.
        configList.rebuildRows();
    }

    private void save(String name) {
        // configManager.save returns whether it succeeded, and the toast reports either result.
        if (OnyxClient.configManager.save(name)) {
            toast.show("Saved " + name);
        } else {
            toast.show("Could not save " + name, "\ue001");
        }
    }

    private void load(String name) {
        if (OnyxClient.configManager.load(name)) {
            // Earlier undo steps would lead back into the state the config replaced, so they go.
            UndoManager.clearHistory();
            toast.show("Loaded " + name);
        } else {
            toast.show("Could not load " + name, "\ue001");
        }
    }

    private void delete(String name) {
        if (OnyxClient.configManager.delete(name)) {
            // The list is rebuilt only when the delete succeeded.
            configList.rebuildRows();
            toast.show("Deleted " + name);
        } else {
            toast.show("Could not delete " + name, "\ue001");
        }
    }

    /** The row's menu: load it (also back to its saved state), save the current state into it, delete it. */
    private void openConfigMenu(ConfigRow row) {
        // The name is captured once, so every action in the menu applies to that config.
        String name = row.getConfigName();
        // The menu is anchored to the row's menu button and measured with the painter stored by
        // the last update, which is null before the first update.
        configMenu.showAt(List.of(
                new MenuItem("Load", "\ue2c4", null, false, false, false, () -> load(name)),
                new MenuItem("Save", "\ue161", null, false, false, false, () -> save(name)),
                new MenuItem("", null, null, false, true, false, null),
                new MenuItem("Delete", "\ue872", null, true, false, false, () -> delete(name))
        ), row.getMenuButton(), this, render2D);
    }

    @Override
    public void update(RenderContext context) {
        // Stored for openConfigMenu, which runs from input callbacks that have no context.
        render2D = context.render2D;
        super.update(context);
        // The menu and toast are updated after the children.
        configMenu.update(context);
        toast.update(context);
    }

    @Override
    public void render(RenderContext context) {
        Render2D render2D = context.render2D;
        // Everything up to popAlpha fades with openProgress, including the menu and the toast.
        render2D.pushAlpha(openProgress);
        render2D.shadow(x, y, width, height, 24F, 3);
        render2D.roundedRect(x, y, width, height, 24F, AlphaLevels.surfaceForLevel(1, context.palette()));
        Module module = moduleSettingsPanel.getModule();
        float settingsX = moduleSettingsPanel.getX();
        // Each title sits in the settings column, centred vertically on the search row.
        float titleY = y + PADDING + ModuleSearch.HEIGHT / 2F;
        if (configsOpen) {
            render2D.drawTextVCentered(Fonts.TITLE_MEDIUM, "Configs", settingsX, titleY, context.palette().onSurface());
        } else if (module != null) {
            // Long module names are trimmed to the settings panel's width.
            render2D.drawTextVCentered(Fonts.TITLE_MEDIUM, render2D.trimToWidth(Fonts.TITLE_MEDIUM, module.getName(),
                    moduleSettingsPanel.getWidth()), settingsX, titleY, context.palette().onSurface());
        } else {
            // With no module and no configs open, a hint is centred in the empty settings area.
            render2D.drawTextCenteredVCentered(Fonts.BODY_SMALL, "Right-click a module for its settings",
                    settingsX + moduleSettingsPanel.getWidth() / 2F, moduleSettingsPanel.getY() + moduleSettingsPanel.getHeight() / 2F,
                    context.palette().onSurfaceVariant());
        }
        super.render(context);
        // Drawn last, over everything else.
        configMenu.render(context);
        toast.render(context);
        render2D.popAlpha();
    }

    /** An open config menu takes every click and scroll first. */
    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        // Because of short-circuiting, the children see the click only when the menu returns
        // false.
        return configMenu.mouseClicked(mouseX, mouseY, button) || super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(float mouseX, float mouseY, double amount) {
        // Same order as clicks: the menu first, then the children.
        return configMenu.mouseScrolled(mouseX, mouseY, amount) || super.mouseScrolled(mouseX, mouseY, amount);
    }

    @Override
    public boolean keyTyped(KeyInput keyInput) {
        // An open menu, focused fields, a listening bind and hovered sliders get keys first.
        if (configMenu.keyTyped(keyInput) || super.keyTyped(keyInput)) {
            return true;
        }
        if (KeyShortcuts.isUndo(keyInput)) {
            // Whatever undo returns is passed on as whether the key was handled.
            return UndoManager.undo();
        }
        if (KeyShortcuts.isRedo(keyInput)) {
            return UndoManager.redo();
        }
        switch (keyInput.key()) {
            // The arrow keys reach the list only when no earlier handler returned true.
            case Keyboard.KEY_UP:
                return moduleList.moveSelection(-1, 0);
            case Keyboard.KEY_DOWN:
                return moduleList.moveSelection(1, 0);
            case Keyboard.KEY_RETURN:
                // Enter does to the selected module what a left click on its row does.
                Module selected = moduleList.getSelectedModule();
                if (selected == null) {
                    // Returns false so the caller can handle Enter when no module is selected.
                    return false;
                }
                selected.toggle();
                return true;
            default:
                return false;
        }
    }

    /** Esc first closes the open settings or configs; only then does it close the screen. */
    public boolean consumeEscape() {
        if (configsOpen) {
            closeConfigs();
            return true;
        }
        if (moduleSettingsPanel.getModule() == null) {
            // Nothing is open, so Escape is left for the caller to close the screen.
            return false;
        }
        moduleSettingsPanel.setModule(null);
        return true;
    }

    @Override
    public boolean charTyped(CharInput charInput) {
        // Children, such as a focused field, get the character first.
        if (super.charTyped(charInput)) {
            return true;
        }
        // Typing with no field focused starts a search.
        return !TextInput.hasFocusedInput() && moduleSearch.handleCharInput(charInput);
    }
}
