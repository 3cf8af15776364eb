// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

/** The signed-in user the game plays and joins servers as. */
public class Session {
    private final String username;

    /**
     * Only the name is kept here; the real Session also keeps the id, token and type.
     */
    public Session(String username, String playerID, String token, String sessionType) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
