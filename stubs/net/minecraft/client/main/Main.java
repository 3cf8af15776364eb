// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.main;

import java.io.File;
import java.io.IOException;

import net.minecraft.client.Minecraft;
import signin.SignInService;

import dralanor.connection.internal.XboxLiveAuth;

/** The start command's entry: builds the game, runs start-up and then the game loop until the game shuts down. */
public class Main {
    public static void main(String[] args) throws IOException {
        // -Dsignin.profiles=token=Name,... also starts the sign-in service stand-in on this machine for the client to ask.
        String profiles = System.getProperty("signin.profiles");
        SignInService service = profiles == null ? null : SignInService.start(Integer.getInteger("signin.port", 0), SignInService.parse(profiles));
        if (service != null) System.setProperty(XboxLiveAuth.BASE_URL_PROPERTY, service.baseUrl());
        File gameDir = new File(System.getProperty("game.dir", "run"));
        Minecraft minecraft = new Minecraft(gameDir);
        minecraft.startGame();
        minecraft.run(Long.getLong("game.ticks", -1L));
        if (service != null) service.close();
    }
}
