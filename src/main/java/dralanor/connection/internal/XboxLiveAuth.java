package dralanor.connection.internal;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.util.UUIDTypeAdapter;

/**
 * Asks the profile service who an access token belongs to. The service address can be changed with
 * the system property onyx.auth.url.
 */
public final class XboxLiveAuth {
    public static final String BASE_URL_PROPERTY = "onyx.auth.url";
    public static final String DEFAULT_BASE_URL = "https://api.minecraftservices.com";

    private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    public record Profile(String name, UUID uuid) {
    }

    private XboxLiveAuth() {
    }

    public static Profile fetchProfile(String accessToken) throws AuthException {
        if (accessToken == null || accessToken.isBlank())
            throw new AuthException("No access token given");
        HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL) + "/minecraft/profile"))
                .timeout(Duration.ofSeconds(10))
                .header("Authorization", "Bearer " + accessToken.trim())
                .GET()
                .build();
        HttpResponse<String> response;
        try {
            response = HTTP_CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
        } catch (IOException e) {
            throw new AuthException("Could not reach the profile service", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AuthException("Profile request interrupted", e);
        }
        // 401 for an expired or unknown token, 404 for an account that owns no game profile.
        if (response.statusCode() != 200)
            throw new AuthException("The access token was refused (HTTP " + response.statusCode() + ")");
        JsonObject profile = JsonParser.parseString(response.body()).getAsJsonObject();
        return new Profile(profile.get("name").getAsString(), UUIDTypeAdapter.fromString(profile.get("id").getAsString()));
    }
}
