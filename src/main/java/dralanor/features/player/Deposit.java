package dralanor.features.player;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Deposit extends Module {
    public static final Deposit INSTANCE = new Deposit();

    private Deposit() {
        super("Deposit", "Puts your items into containers", ModuleCategory.PLAYER);
    }
}
