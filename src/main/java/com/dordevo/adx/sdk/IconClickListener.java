/*
 * Public listener type over IconClickCallback that redeclares its single onIconClick method.
 */
package com.dordevo.adx.sdk;

import sdk.core.IconClickCallback;

public interface IconClickListener extends IconClickCallback {
    @Override
    void onIconClick();
}
