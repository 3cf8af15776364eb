package dralanor.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import signin.SignInService;

import dralanor.connection.internal.AuthException;
import dralanor.connection.internal.XboxLiveAuth;

class TokenAccountTest {
    private static SignInService signIn;
    @TempDir
    File dir;

    @BeforeAll
    static void start() throws IOException {
        signIn = SignInService.start(0, Map.of("token-a", "Alice", "token-b", "Bob"));
    }

    @AfterAll
    static void stop() {
        signIn.close();
    }

    @BeforeEach
    void useService() {
        System.setProperty(XboxLiveAuth.BASE_URL_PROPERTY, signIn.baseUrl());
    }

    private static void unreachable() {
        System.setProperty(XboxLiveAuth.BASE_URL_PROPERTY, "http://127.0.0.1:1");
    }

    @Test
    void aSavedAccountLogsInAfterARestartWithoutAskingTheService() throws Exception {
        File file = new File(dir, "accounts.json");
        new AccountManager(file).add(TokenAccount.fromAccessToken("token-b"));
        unreachable();

        // Its token and uuid were kept, so the session needs no profile request.
        assertEquals("Bob", new AccountManager(file).getAccounts().getFirst().getSession().getUsername());
    }

    @Test
    void anAccountStoredWithoutAUuidTakesItsNameFromTheServiceOnLogin() throws Exception {
        File file = new File(dir, "accounts.json");
        Files.writeString(file.toPath(), "[{\"type\":\"ACCESS_TOKEN\",\"name\":\"Old\",\"accessToken\":\"token-a\"}]");
        Account account = new AccountManager(file).getAccounts().getFirst();

        assertEquals("Alice", account.getSession().getUsername());
        assertEquals("Alice", account.getName());
    }

    @Test
    void aMissingTokenAnUnreachableServiceOrAnUnreadableFileFailWithoutHarm() throws Exception {
        File file = new File(dir, "accounts.json");
        Files.writeString(file.toPath(), "[{\"type\":\"ACCESS_TOKEN\",\"name\":\"NoToken\"},{\"type\":\"ACCESS_TOKEN\",\"name\":\"Old\",\"accessToken\":\"token-a\"}]");
        AccountManager manager = new AccountManager(file);
        unreachable();
        assertEquals("No access token stored for this account",
                assertThrows(AuthException.class, () -> manager.getAccounts().get(0).getSession()).getMessage());
        Account old = manager.getAccounts().get(1);
        assertEquals("Could not reach the profile service", assertThrows(AuthException.class, old::refresh).getMessage());
        assertEquals("Old", old.getName());

        Files.writeString(file.toPath(), "[{\"type\":");
        assertTrue(new AccountManager(file).getAccounts().isEmpty());
    }
}
