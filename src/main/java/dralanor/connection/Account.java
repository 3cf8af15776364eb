package dralanor.connection;

import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.util.UUIDTypeAdapter;
import lombok.Getter;

import net.minecraft.util.Session;

import dralanor.connection.internal.AuthException;

/**
 * A stored login. The common part (type, name, uuid) is written here; each type adds its own fields
 * through readFromJson and writeToJson.
 */
@Getter
public abstract class Account {
    protected final AccountType type;
    protected String name;
    protected UUID uuid;

    protected Account(AccountType type, String name) {
        this.type = type;
        this.name = name;
    }

    public abstract Session getSession() throws AuthException;

    public abstract void refresh() throws AuthException;

    public abstract String getAccessToken();

    protected abstract void readFromJson(JsonObject object);

    protected abstract void writeToJson(JsonObject object);

    public JsonObject toJson() {
        JsonObject object = new JsonObject();
        object.addProperty("type", type.name());
        object.addProperty("name", name);
        if (uuid != null) object.addProperty("uuid", UUIDTypeAdapter.fromUUID(uuid));
        writeToJson(object);
        return object;
    }

    public static Account fromJson(JsonObject object) {
        String name = getString(object, "name");
        Account account = switch (AccountType.valueOf(getString(object, "type"))) {
            case ACCESS_TOKEN -> new TokenAccount(name);
        };
        String uuid = getString(object, "uuid");
        if (uuid != null) account.uuid = UUIDTypeAdapter.fromString(uuid);
        account.readFromJson(object);
        return account;
    }

    /**
     * A missing or null entry reads as null.
     */
    protected static String getString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
