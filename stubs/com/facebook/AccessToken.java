// Stand-in for the Facebook SDK's AccessToken (Facebook's SDK and service are not reachable here).
// Nobody is logged in until a test's own call sets a token.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String accessToken, String applicationId, String userId, Collection<String> permissions) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
    }

    public static AccessToken getCurrentAccessToken() { return currentAccessToken; }
    public static void setCurrentAccessToken(AccessToken accessToken) { currentAccessToken = accessToken; }

    public Set<String> getPermissions() { return permissions; }

    @Override public String toString() { return "{AccessToken user:" + userId + " app:" + applicationId + " permissions:" + permissions + "}"; }
}
