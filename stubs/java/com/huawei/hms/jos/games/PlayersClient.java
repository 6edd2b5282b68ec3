package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Stand-in for Huawei's players client: the signed-in account's player, once the game services
 * are initialised (JosAppsClient.init); before that the lookup fails.
 */
public class PlayersClient {
    public static final int INIT_NOT_CALLED = 7018;

    private final AuthHuaweiId account;

    PlayersClient(AuthHuaweiId account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        if (!JosAppsClient.isInitialized()) {
            return Task.failed(new ApiException(new Status(INIT_NOT_CALLED, null)));
        }
        // Player id is the open id and level always 1; Huawei's services give the player's own.
        return Task.succeeded(new Player(account.getOpenId(), 1, String.valueOf(System.currentTimeMillis())));
    }
}
