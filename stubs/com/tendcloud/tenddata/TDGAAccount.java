// Stand-in for TalkingData's TDGAAccount (TalkingData's SDK and service are not reachable here).
package com.tendcloud.tenddata;

public class TDGAAccount {
    private final String accountId;

    private TDGAAccount(String accountId) { this.accountId = accountId; }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.log("setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setLevel(int level) {
        TalkingDataGA.log("setLevel " + accountId + " " + level);
    }

    public void setGameServer(String gameServer) {
        TalkingDataGA.log("setGameServer " + accountId + " " + gameServer);
    }
}
