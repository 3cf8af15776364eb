package dralanor.features;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import lombok.Getter;

import meteordevelopment.orbit.EventHandler;

import dralanor.configuration.internal.RunTickEvent;
import dralanor.core.MinecraftAccess;
import dralanor.features.combat.AntiBot;
import dralanor.features.combat.BedBreaker;
import dralanor.features.combat.BedDefender;
import dralanor.features.combat.JumpReset;
import dralanor.features.combat.KillAura;
import dralanor.features.combat.Velocity;
import dralanor.features.hud.ArrayListModule;
import dralanor.features.hud.CustomGui;
import dralanor.features.hud.DiscordRPC;
import dralanor.features.hud.Keybinds;
import dralanor.features.hud.Notifications;
import dralanor.features.hud.PotionHUD;
import dralanor.features.hud.TargetHUD;
import dralanor.features.hud.Watermark;
import dralanor.features.movement.AutoSprint;
import dralanor.features.movement.NoSlow;
import dralanor.features.movement.SafeWalk;
import dralanor.features.player.ChestStealer;
import dralanor.features.player.Deposit;
import dralanor.features.player.FastPlace;
import dralanor.features.player.InventoryManager;
import dralanor.features.player.NameChanger;
import dralanor.features.player.Scaffold;
import dralanor.features.render.Ambience;
import dralanor.features.render.Animations;
import dralanor.features.render.Arrows;
import dralanor.features.render.BedESP;
import dralanor.features.render.BlockOverlay;
import dralanor.features.render.Boxes;
import dralanor.features.render.Camera;
import dralanor.features.render.CapeChanger;
import dralanor.features.render.Chams;
import dralanor.features.render.ChinaHat;
import dralanor.features.render.ClickGUI;
import dralanor.features.render.ContainerESP;
import dralanor.features.render.Crosshair;
import dralanor.features.render.ESP;
import dralanor.features.render.FogBlur;
import dralanor.features.render.FogRemove;
import dralanor.features.render.Freelook;
import dralanor.features.render.Fullbright;
import dralanor.features.render.GlowESP;
import dralanor.features.render.Hand;
import dralanor.features.render.Hurtcam;
import dralanor.features.render.ItemPhysics;
import dralanor.features.render.JumpCircles;
import dralanor.features.render.NoRender;
import dralanor.features.render.ParticleLimiter;
import dralanor.features.render.Particles;
import dralanor.features.render.SeeInvisibles;
import dralanor.features.render.SkeletonESP;
import dralanor.features.render.SkinChanger;
import dralanor.features.render.Skybox;
import dralanor.features.render.TNTTimer;
import dralanor.features.render.TargetESP;
import dralanor.features.render.Trails;
import dralanor.features.render.Trajectories;
import dralanor.features.render.Wings;
import dralanor.features.render.Zoom;

public class ModuleManager implements MinecraftAccess {
    public DiscordRPC discordRPC;
    public Hurtcam hurtcam;
    public Freelook freelook;

    public SeeInvisibles seeInvisibles;
    public Trajectories trajectories;
    public SkeletonESP skeletonESP;
    public BedESP bedESP;
    public Arrows arrows;
    public ArrayListModule arrayListModule;
    public Watermark watermark;
    public Notifications notifications;
    public Keybinds keybinds;
    public PotionHUD potionHUD;
    public TargetHUD targetHUD;
    public CustomGui customGui;
    public InventoryManager inventoryManager;
    public Deposit deposit;
    public ChestStealer chestStealer;
    public FastPlace fastPlace;
    public SkinChanger skinChanger;
    public CapeChanger capeChanger;
    public NameChanger nameChanger;
    public NoSlow noSlow;
    public SafeWalk safeWalk;
    public Scaffold scaffold;
    public JumpReset jumpReset;
    public Velocity velocity;
    public BedDefender bedDefender;
    public BedBreaker bedBreaker;
    public AntiBot antiBot;
    public KillAura killAura;
    public AutoSprint autoSprint;
    public Hand hand;
    public JumpCircles jumpCircles;
    public Trails trails;
    public ChinaHat chinaHat;
    public Wings wings;
    public Boxes boxes;
    public Chams chams;
    public FogBlur fogBlur;
    public Skybox skybox;
    public Zoom zoom;
    public Camera camera;
    public Ambience ambience;
    public ClickGUI clickGUI = new ClickGUI();
    public ItemPhysics itemPhysics;
    public FogRemove fogRemove;
    public Animations animations;
    public ContainerESP containerESP;
    public GlowESP glowESP;
    public Particles particles;
    public ParticleLimiter particleLimiter;
    public NoRender noRender;
    public TNTTimer tntTimer;
    public Crosshair crosshair;
    public ESP esp;
    public TargetESP targetESP;
    public Fullbright fullbright;
    public BlockOverlay blockOverlay;

    @Getter
    private final ArrayList<Module> modules;
    // Modules held down in hold mode, or whose bind press has already toggled them
    private final Set<Module> pressedModules;

    public ModuleManager() {
        customGui = new CustomGui();
        animations = new Animations();
        esp = new ESP();
        glowESP = new GlowESP();
        targetESP = new TargetESP();
        particles = new Particles();
        fullbright = new Fullbright();
        crosshair = new Crosshair();
        containerESP = new ContainerESP();
        tntTimer = new TNTTimer();
        noRender = new NoRender();
        particleLimiter = new ParticleLimiter();
        fogRemove = new FogRemove();
        itemPhysics = new ItemPhysics();
        camera = new Camera();
        zoom = new Zoom();
        ambience = new Ambience();
        skybox = new Skybox();
        fogBlur = new FogBlur();
        chams = new Chams();
        boxes = new Boxes();
        blockOverlay = new BlockOverlay();
        wings = new Wings();
        chinaHat = new ChinaHat();
        trails = new Trails();
        jumpCircles = new JumpCircles();
        hand = new Hand();
        autoSprint = new AutoSprint();
        safeWalk = new SafeWalk();
        noSlow = new NoSlow();
        killAura = new KillAura();
        antiBot = new AntiBot();
        bedBreaker = new BedBreaker();
        bedDefender = new BedDefender();
        velocity = new Velocity();
        jumpReset = new JumpReset();
        scaffold = Scaffold.INSTANCE;
        nameChanger = new NameChanger();
        skinChanger = new SkinChanger();
        capeChanger = new CapeChanger();
        fastPlace = new FastPlace();
        deposit = Deposit.INSTANCE;
        inventoryManager = new InventoryManager();
        chestStealer = new ChestStealer();
        targetHUD = new TargetHUD();
        keybinds = new Keybinds();
        arrayListModule = new ArrayListModule();
        watermark = new Watermark();
        notifications = new Notifications();
        potionHUD = new PotionHUD();
        arrows = new Arrows();
        bedESP = new BedESP();
        skeletonESP = new SkeletonESP();
        trajectories = new Trajectories();
        seeInvisibles = new SeeInvisibles();
        freelook = new Freelook();
        hurtcam = new Hurtcam();
        discordRPC = new DiscordRPC();

        modules = new ArrayList<>();
        pressedModules = new HashSet<>();

        // Register every module-typed field of this class
        for (final Field field : this.getClass().getDeclaredFields()) {
            if (Module.class.isAssignableFrom(field.getType())) {
                try {
                    final Module module = (Module) field.get(this);
                    module.attachSettings();
                    modules.add(module);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        modules.sort(Comparator.comparing(Module::getName, String.CASE_INSENSITIVE_ORDER).thenComparing(Module::getName));
    }

    public ArrayList<Module> getModules(final ModuleCategory category) {
        final ArrayList<Module> foundModules = new ArrayList<>();
        for (final Module module : modules) {
            if (module.getModuleCategory() == category) {
                foundModules.add(module);
            }
        }
        return foundModules;
    }

    @EventHandler
    public void onRunTick(final RunTickEvent e) {
        final boolean inGUI = mc.currentScreen != null;

        for (final Module module : modules) {
            final boolean behaviorHoldOnly = module.getBindMode().is(ModuleState.HOLD) && module.allowsHold();
            final boolean bindActive = (!inGUI && module.getBind().isBound() && module.getBind().isPressed());

            if (behaviorHoldOnly) {
                if (bindActive) {
                    this.pressedModules.add(module);
                    module.setEnabled(true);
                } else if (this.pressedModules.remove(module)){
                    module.setEnabled(false);
                }
            } else {
                if (inGUI) continue;
                if (!module.getBind().isBound()) continue;

                // Toggle once per press; forget the press when the bind is released
                if (bindActive && this.pressedModules.add(module)) {
                    module.toggle();
                } else if (!bindActive) {
                    this.pressedModules.remove(module);
                }
            }
        }
    }
}
