package dralanor.features;

import lombok.Getter;

import dralanor.history.DisplayNamed;

public enum ModuleCategory implements DisplayNamed {
    COMBAT("Combat"), MOVEMENT("Movement"), PLAYER("Player"), RENDER("Render"), HUD("HUD");

    @Getter private final String displayName;

    ModuleCategory(String displayName) {
        this.displayName = displayName;
    }
}
