package dralanor.connection;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import lombok.Getter;

import dralanor.core.OnyxClient;

/**
 * Keeps the accounts in order of adding and mirrors them to a JSON file after every change.
 */
public class AccountManager {
    @Getter
    private final List<Account> accounts = new ArrayList<>();
    private final File file;

    public AccountManager(File file) {
        this.file = file;
        load();
    }

    public void add(Account account) {
        accounts.add(account);
        save();
    }

    public void remove(Account account) {
        accounts.remove(account);
        save();
    }

    public void load() {
        accounts.clear();
        if (!file.isFile()) return;
        try {
            for (JsonElement element : JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8)).getAsJsonArray()) {
                accounts.add(Account.fromJson(element.getAsJsonObject()));
            }
        } catch (IOException | RuntimeException e) {
            OnyxClient.LOGGER.error("Could not read {}", file, e);
        }
    }

    public void save() {
        JsonArray array = new JsonArray();
        for (Account account : accounts) {
            array.add(account.toJson());
        }
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.writeString(file.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(array), StandardCharsets.UTF_8);
        } catch (IOException e) {
            OnyxClient.LOGGER.error("Could not write {}", file, e);
        }
    }
}
