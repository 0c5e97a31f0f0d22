// Stand-in for GameAnalytics' GAProgressionStatus (the GameAnalytics SDK is not reachable here).
package com.gameanalytics.sdk;

public enum GAProgressionStatus { Start, Complete, Fail }
