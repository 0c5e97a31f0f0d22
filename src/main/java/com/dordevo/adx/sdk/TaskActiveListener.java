/*
 * Activity reward callback; implementers get the context and amount and must check it exceeds
 * zero.
 */
package com.dordevo.adx.sdk;

import android.content.Context;

import sdk.core.ActiveRewardListener;

public interface TaskActiveListener extends ActiveRewardListener {
    /**
     * 奖励回调
     * @param reward 必须判断reward大于0
     */
    @Override
    void onReward(Context context, int reward);

}
