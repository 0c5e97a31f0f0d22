// Stand-in for the Facebook SDK's FacebookException (Facebook's SDK and service are not reachable here).
package com.facebook;

public class FacebookException extends RuntimeException {
}
