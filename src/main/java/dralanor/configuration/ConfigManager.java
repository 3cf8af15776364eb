package dralanor.configuration;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.history.Setting;

/**
 * Keeps configs as one JSON file each in a folder: every module's enabled state, bind and
 * settings, keyed by module and setting name. The config saved or loaded last counts as loaded.
 */
public class ConfigManager {
    private static final String EXTENSION = ".json";
    private final File directory;
    private String loaded;

    public ConfigManager(File directory) {
        this.directory = directory;
    }

    /**
     * The names of the config files in the folder, in alphabetical order; none while the folder
     * does not exist.
     */
    public List<String> getConfigNames() {
        File[] files = directory.listFiles((dir, name) -> name.endsWith(EXTENSION));
        if (files == null) return List.of();
        return Arrays.stream(files).map(file -> file.getName().substring(0, file.getName().length() - EXTENSION.length())).sorted().toList();
    }

    public boolean isLoaded(String name) {
        return name.equals(loaded);
    }

    /**
     * Writes the current state under the name, replacing any config of that name, and makes it the
     * loaded one.
     */
    public boolean save(String name) {
        JsonObject object = new JsonObject();
        for (Module module : OnyxClient.moduleManager.getModules()) {
            JsonObject settings = new JsonObject();
            for (Setting setting : module.getSettings()) settings.add(setting.getName(), setting.toJson());
            JsonObject moduleObject = new JsonObject();
            moduleObject.addProperty("enabled", module.isEnabled());
            moduleObject.add("bind", module.getBind().toJson());
            moduleObject.add("settings", settings);
            object.add(module.getName(), moduleObject);
        }
        try {
            directory.mkdirs();
            Files.writeString(file(name).toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(object), StandardCharsets.UTF_8);
        } catch (IOException e) {
            OnyxClient.LOGGER.error("Could not write {}", file(name), e);
            return false;
        }
        loaded = name;
        return true;
    }

    /**
     * Applies a saved config. Modules and settings the file does not name keep their state; each
     * module gets its settings and bind before it is turned on or off.
     */
    public boolean load(String name) {
        try {
            JsonObject object = JsonParser.parseString(Files.readString(file(name).toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Module module : OnyxClient.moduleManager.getModules()) {
                if (!object.has(module.getName())) continue;
                JsonObject moduleObject = object.getAsJsonObject(module.getName());
                JsonObject settings = moduleObject.getAsJsonObject("settings");
                for (Setting setting : module.getSettings()) {
                    if (settings != null && settings.has(setting.getName())) setting.fromJson(settings.get(setting.getName()));
                }
                if (moduleObject.has("bind")) module.getBind().fromJson(moduleObject.get("bind"));
                if (moduleObject.has("enabled")) module.setEnabled(moduleObject.get("enabled").getAsBoolean());
            }
        } catch (IOException | RuntimeException e) {
            OnyxClient.LOGGER.error("Could not read {}", file(name), e);
            return false;
        }
        loaded = name;
        return true;
    }

    /**
     * Removes the config's file; deleting the loaded config leaves none loaded.
     */
    public boolean delete(String name) {
        if (!file(name).delete()) return false;
        if (isLoaded(name)) loaded = null;
        return true;
    }

    private File file(String name) {
        return new File(directory, name + EXTENSION);
    }
}
