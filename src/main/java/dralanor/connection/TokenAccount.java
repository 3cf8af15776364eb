/*
 * Models an account that is backed by a stored access token. The token is read from and written to
 * JSON, and the profile name and UUID are looked up from it through XboxLiveAuth. fromAccessToken
 * builds a ready account from a token. getSession fills in a missing UUID by calling refresh, then
 * wraps the name, UUID and token into a Session.
 */
package dralanor.connection;

import com.google.gson.JsonObject;
import com.mojang.util.UUIDTypeAdapter;

import net.minecraft.util.Session;

import dralanor.connection.internal.AuthException;
import dralanor.connection.internal.XboxLiveAuth;

public class TokenAccount extends Account {
    private String accessToken;

    @Override
    public Session getSession() throws AuthException {
        // A missing or blank token fails here, before any profile lookup is tried.
        if(accessToken == null || accessToken.isBlank())
            throw new AuthException("No access token stored for this account");
        // When no UUID is set, refresh looks it up from the token, so the Session always gets one.
        if(uuid == null)
            this.refresh();
        return new Session(name             ,
                UUIDTypeAdapter.fromUUID( uuid ), 
                accessToken                     ,
                "mojang"
        );
    }

    @Override
    protected void readFromJson(JsonObject object)
    { accessToken = getString(object, "accessToken"); }

    @Override
    protected void writeToJson(JsonObject object)
    { if(accessToken != null) object.addProperty("accessToken", accessToken); }

    public TokenAccount(String name)
    { super(AccountType.ACCESS_TOKEN, name); }

    public static TokenAccount fromAccessToken( String accessToken ) throws AuthException {
        var profile             = XboxLiveAuth.fetchProfile(accessToken);
        var account             = new TokenAccount(profile.name());
        account.uuid            = profile.uuid();
        // The lookup above uses the token as given, but only the trimmed copy is stored.
        account.accessToken     = accessToken.trim();
        return account;
    }

    @Override
    public void refresh() throws AuthException
    {
        // This overwrites the name as well as the UUID, so a changed profile name replaces the
        // stored one.
        var profile     = XboxLiveAuth.fetchProfile(this.accessToken);
        this.name       = profile.name();
        this.uuid       = profile.uuid();
    }

    @Override
    public String getAccessToken() {
        return this.accessToken;
    }
}
