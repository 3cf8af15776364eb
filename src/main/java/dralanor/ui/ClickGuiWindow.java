package dralanor.ui;

import org.lwjgl.input.Keyboard;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.UndoManager;
import dralanor.input.CharInput;
import dralanor.input.KeyInput;
import dralanor.render.Render2D;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.ui.internal.ModuleList;
import dralanor.ui.internal.ModuleSearch;
import dralanor.ui.internal.ModuleSettingsPanel;
import dralanor.ui.internal.Sidebar;
import dralanor.ui.internal.TextInput;

/**
 * The ClickGUI panel, 800 x 600 design units centred in the viewport: the category rail on the
 * left, the search field over the module list, and beside them the settings of the module last
 * right-clicked. Typing anywhere goes to the search.
 */
public class ClickGuiWindow extends UiComponent {
    private static final float DESIGN_WIDTH = 800F;
    private static final float DESIGN_HEIGHT = 600F;
    private static final float PADDING = 16F;
    private static final float GAP = 12F;
    private static final float SIDEBAR_WIDTH = 72F;
    private static final float LIST_WIDTH = 280F;

    private final ModuleSettingsPanel moduleSettingsPanel = new ModuleSettingsPanel();
    private final ModuleList moduleList;
    private final ModuleSearch moduleSearch;
    private final Sidebar sidebar;
    private float openProgress = 1F;

    public ClickGuiWindow() {
        moduleList = new ModuleList(ModuleCategory.values()[0], moduleSettingsPanel::setModule);
        moduleSearch = new ModuleSearch(moduleList::setSearchQuery);
        sidebar = new Sidebar(moduleList.getModuleCategory(), category -> {
            // Picking a category ends a search, so the category's modules show.
            moduleSearch.setText("");
            moduleList.setSearchQuery("");
            moduleList.setModuleCategory(category);
        }, () -> {
        });
        // Text inputs come first, so a click elsewhere still reaches them and takes their focus away.
        uiComponents.add(moduleSearch);
        uiComponents.add(moduleSettingsPanel);
        uiComponents.add(sidebar);
        uiComponents.add(moduleList);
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
        float contentX = x + 8F + SIDEBAR_WIDTH + GAP;
        float listY = y + PADDING + ModuleSearch.HEIGHT + GAP;
        float listHeight = y + height - PADDING - listY;
        sidebar.setBounds(x + 8F, y + PADDING + 8F, SIDEBAR_WIDTH, height - PADDING * 2F - 8F);
        moduleSearch.setBounds(contentX, y + PADDING, LIST_WIDTH, ModuleSearch.HEIGHT);
        moduleList.setBounds(contentX, listY, LIST_WIDTH, listHeight);
        float settingsX = contentX + LIST_WIDTH + PADDING;
        moduleSettingsPanel.setBounds(settingsX, listY, x + width - PADDING - settingsX, listHeight);
    }

    @Override
    public void render(RenderContext context) {
        Render2D render2D = context.render2D;
        render2D.pushAlpha(openProgress);
        render2D.shadow(x, y, width, height, 24F, 3);
        render2D.roundedRect(x, y, width, height, 24F, AlphaLevels.surfaceForLevel(1, context.palette()));
        Module module = moduleSettingsPanel.getModule();
        float settingsX = moduleSettingsPanel.getX();
        float titleY = y + PADDING + ModuleSearch.HEIGHT / 2F;
        if (module != null) {
            render2D.drawTextVCentered(Fonts.FONT_STYLE5, render2D.trimToWidth(Fonts.FONT_STYLE5, module.getName(),
                    moduleSettingsPanel.getWidth()), settingsX, titleY, context.palette().onSurface());
        } else {
            render2D.drawTextCenteredVCentered(Fonts.FONT_STYLE15, "Right-click a module for its settings",
                    settingsX + moduleSettingsPanel.getWidth() / 2F, moduleSettingsPanel.getY() + moduleSettingsPanel.getHeight() / 2F,
                    context.palette().onSurfaceVariant());
        }
        super.render(context);
        render2D.popAlpha();
    }

    @Override
    public boolean keyTyped(KeyInput keyInput) {
        // Focused fields, a listening bind and hovered sliders get keys first.
        if (super.keyTyped(keyInput)) {
            return true;
        }
        if (KeyShortcuts.isUndo(keyInput)) {
            return UndoManager.undo2();
        }
        if (KeyShortcuts.isRedo(keyInput)) {
            return UndoManager.redo2();
        }
        switch (keyInput.key()) {
            case Keyboard.KEY_UP:
                return moduleList.moveSelection(-1, 0);
            case Keyboard.KEY_DOWN:
                return moduleList.moveSelection(1, 0);
            case Keyboard.KEY_RETURN:
                // Enter does to the selected module what a left click on its row does.
                Module selected = moduleList.getSelectedModule();
                if (selected == null) {
                    return false;
                }
                selected.toggle();
                return true;
            default:
                return false;
        }
    }

    /** Esc first closes the open settings; only then does it close the screen. */
    public boolean consumeEscape() {
        if (moduleSettingsPanel.getModule() == null) {
            return false;
        }
        moduleSettingsPanel.setModule(null);
        return true;
    }

    @Override
    public boolean charTyped(CharInput charInput) {
        if (super.charTyped(charInput)) {
            return true;
        }
        // Typing with no field focused starts a search.
        return !TextInput.hasFocusedInput() && moduleSearch.handleCharInput(charInput);
    }
}
