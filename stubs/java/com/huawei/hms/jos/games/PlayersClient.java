package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Stand-in for Huawei's players client: the signed-in account's player.
 */
public class PlayersClient {
    private final AuthHuaweiId account;

    PlayersClient(AuthHuaweiId account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        return Task.succeeded(new Player(account.getOpenId(), 1, String.valueOf(System.currentTimeMillis())));
    }
}
