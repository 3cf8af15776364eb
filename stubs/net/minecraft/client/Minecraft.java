// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Proxy;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.util.MovementInputFromOptions;
import net.minecraft.util.Session;
import net.minecraft.world.WorldSettings;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import dralanor.configuration.internal.PreTickEvent;
import dralanor.configuration.internal.RunTickEvent;
import dralanor.configuration.internal.WorldChangeEvent;
import dralanor.core.OnyxClient;
import dralanor.patch.Hooks;
import dralanor.render.group_w.GuiBlurBackground;

public class Minecraft {
    private static Minecraft theMinecraft;

    public final File mcDataDir;
    public GameSettings gameSettings;
    public EntityPlayerSP thePlayer;
    public PlayerControllerMP playerController;
    public EntityRenderer entityRenderer = new EntityRenderer(this);
    public WorldClient theWorld;
    public GuiScreen currentScreen;
    public GuiIngame ingameGUI;
    public FontRenderer fontRendererObj;
    public int displayWidth = 854;
    public int displayHeight = 480;
    private volatile boolean running = true;
    private Thread gameThread;
    /** The login the game plays and joins servers as; the patched game lets the client swap it. */
    private Session session = new Session("Player", "", "", "legacy");
    /** The proxy the game's connections go through (launch option, patched to be settable by the client). */
    private Proxy proxy = Proxy.NO_PROXY;

    public Minecraft(File gameDir) {
        theMinecraft = this;
        this.mcDataDir = gameDir;
    }

    public static Minecraft getMinecraft() {
        return theMinecraft;
    }

    /** Start-up: settings, then the client, as the patched game does. */
    public void startGame() {
        gameThread = Thread.currentThread();
        mcDataDir.mkdirs();
        gameSettings = new GameSettings();
        fontRendererObj = new FontRenderer();
        ingameGUI = new GuiIngame(this);
        OnyxClient.start();
        displayGuiScreen(new GuiMainMenu());
    }

    /** The game loop: a tick and a frame each pass, until shutdown or the given tick count (negative: no limit). */
    public void run(long ticks) {
        for (long i = 0; running && (ticks < 0 || i < ticks); i++) {
            runTick();
            renderFrame(1.0F);
        }
    }

    public void runTick() {
        // Patched: the client's per tick hooks run first.
        Hooks.onRunTick();
        if (OnyxClient.EVENT_BUS != null) OnyxClient.EVENT_BUS.post(new RunTickEvent());
        try {
            while (Mouse.next()) {
                if (currentScreen != null) currentScreen.handleMouseInput();
            }
            while (Keyboard.next()) {
                KeyBinding.setKeyBindState(Keyboard.getEventKey(), Keyboard.getEventKeyState());
                if (Keyboard.getEventKeyState() && currentScreen != null) currentScreen.handleKeyboardInput();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (OnyxClient.EVENT_BUS != null) OnyxClient.EVENT_BUS.post(new PreTickEvent());
        if (theWorld != null) {
            // The use key: while it is held the held item is used (a sword blocks), letting go stops it.
            if (currentScreen == null) {
                ItemStack held = thePlayer.getHeldItem();
                if (thePlayer.isUsingItem()) {
                    if (!gameSettings.keyBindUseItem.isKeyDown()) playerController.onStoppedUsingItem(thePlayer);
                } else if (gameSettings.keyBindUseItem.isKeyDown() && held != null) {
                    playerController.sendUseItem(thePlayer, theWorld, held);
                }
            }
            ingameGUI.updateTick();
            theWorld.updateEntities();
        }
        if (theIntegratedServer != null) theIntegratedServer.tick();
    }

    private static int debugFPS;
    private int fpsCounter;
    private long debugUpdateTime = System.currentTimeMillis();

    /** One frame: the world (drawing nothing) and the in-game overlay while a world is loaded, then the screen. */
    public void renderFrame(float partialTicks) {
        if (theWorld != null) entityRenderer.renderWorld(partialTicks, System.nanoTime());
        if (thePlayer != null && gameSettings.thirdPersonView == 0) entityRenderer.itemRenderer.renderItemInFirstPerson(partialTicks);
        if (theWorld != null) ingameGUI.renderGameOverlay(partialTicks);
        if (currentScreen != null) {
            ScaledResolution resolution = new ScaledResolution(this);
            int mouseX = Mouse.getX() * resolution.getScaledWidth() / displayWidth;
            int mouseY = resolution.getScaledHeight() - Mouse.getY() * resolution.getScaledHeight() / displayHeight - 1;
            // Patched: the screen's open animation wraps its drawing.
            GuiBlurBackground.beginFrame();
            currentScreen.drawScreen(mouseX, mouseY, partialTicks);
            GuiBlurBackground.endFrame();
        }
        fpsCounter++;
        while (System.currentTimeMillis() >= debugUpdateTime + 1000L) {
            debugFPS = fpsCounter;
            fpsCounter = 0;
            debugUpdateTime += 1000L;
        }
    }

    /** Frames drawn in the last full second. */
    public static int getDebugFPS() {
        return debugFPS;
    }

    /** Enters a world: a new player in it, walking by the movement keys. The menu shown is closed. */
    public void loadWorld(WorldClient world) {
        displayGuiScreen(null);
        theWorld = world;
        thePlayer = new EntityPlayerSP(world);
        thePlayer.movementInput = new MovementInputFromOptions(gameSettings);
        world.spawnEntityInWorld(thePlayer);
        playerController = new PlayerControllerMP();
        // Patched: the client hears of the world change.
        OnyxClient.EVENT_BUS.post(new WorldChangeEvent());
    }

    private IntegratedServer theIntegratedServer;

    /** Starts the server of a single player world and joins it; the stand-in's worlds start empty. */
    public void launchIntegratedServer(String folderName, String worldName, WorldSettings worldSettings) {
        theIntegratedServer = new IntegratedServer();
        loadWorld(new WorldClient());
        theIntegratedServer.getConfigurationManager().playerLoggedIn(new EntityPlayerMP(theIntegratedServer.worldServer, thePlayer.getUniqueID(), getNetHandler()));
    }

    public IntegratedServer getIntegratedServer() {
        return theIntegratedServer;
    }

    /** The entity the camera follows: the player. */
    public Entity getRenderViewEntity() {
        return thePlayer;
    }

    public void displayGuiScreen(GuiScreen screen) {
        if (currentScreen != null) currentScreen.onGuiClosed();
        currentScreen = screen;
        if (screen != null) {
            ScaledResolution resolution = new ScaledResolution(this);
            screen.setWorldAndResolution(this, resolution.getScaledWidth(), resolution.getScaledHeight());
            // Patched: a container or the pause menu opens with the client's animation.
            GuiBlurBackground.startOpenAnimation(screen);
        }
    }

    private final RenderItem renderItem = new RenderItem();
    private final Framebuffer framebuffer = new Framebuffer();
    private final TextureManager renderEngine = new TextureManager();

    public RenderItem getRenderItem() {
        return renderItem;
    }

    public TextureManager getTextureManager() {
        return renderEngine;
    }

    public Framebuffer getFramebuffer() {
        return framebuffer;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public NetHandlerPlayClient getNetHandler() {
        return thePlayer != null ? thePlayer.sendQueue : null;
    }

    /** Patched: the pointer in window pixels, y counted from the bottom. */
    public static int getScaledMouseX() {
        return Mouse.getX();
    }

    public static int getScaledMouseY() {
        return Mouse.getY();
    }

    public boolean isCallingFromMinecraftThread() {
        return Thread.currentThread() == gameThread;
    }

    public void shutdown() {
        running = false;
    }
}
