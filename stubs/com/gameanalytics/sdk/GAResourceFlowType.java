// Stand-in for GameAnalytics' GAResourceFlowType (the GameAnalytics SDK is not reachable here).
package com.gameanalytics.sdk;

public enum GAResourceFlowType { Source, Sink }
