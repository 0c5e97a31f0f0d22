// Stand-in for the Facebook SDK's LoginResult (Facebook's SDK and service are not reachable here).
package com.facebook.login;

public class LoginResult {
}
