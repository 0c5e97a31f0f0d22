/*
 * Reward callback that carries a payment order id; grant the reward inside onReward only after
 * checking it exceeds zero.
 */
package com.dordevo.adx.sdk;

import android.content.Context;

import sdk.core.RewardsListener;

public interface TaskRewardsSdkListener extends RewardsListener {

    /**
     * 在这个方法里面完成奖励
     *
     * @param reward     一定要判断reward是否大于0
     */
    @Override
    void onReward(Context context, String payOrderId, int reward);

}
