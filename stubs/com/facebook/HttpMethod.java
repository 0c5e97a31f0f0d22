// Stand-in for the Facebook SDK's HttpMethod (Facebook's SDK and service are not reachable here).
package com.facebook;

public enum HttpMethod { GET, POST }
