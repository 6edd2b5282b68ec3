package com.huawei.hms.jos.games.player;

import com.huawei.hms.api.HuaweiMobileServicesUtil;

/**
 * Stand-in for Huawei's player: id, level, sign timestamp, and the services' signature over id and
 * timestamp.
 */
public class Player {
    private final String playerId;
    private final int level;
    private final String signTs;

    public Player(String playerId, int level, String signTs) {
        this.playerId = playerId;
        this.level = level;
        this.signTs = signTs;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getLevel() {
        return level;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        // Computed per call from the fixed key in HuaweiMobileServicesUtil; Huawei's player
        // carries a server-issued signature.
        return HuaweiMobileServicesUtil.sign(playerId + signTs);
    }

    @Override
    public String toString() {
        return "Player{playerId=" + playerId + ", level=" + level + ", signTs=" + signTs + "}";
    }
}
