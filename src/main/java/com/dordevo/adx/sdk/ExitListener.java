/*
 * Redeclares both ExitCallback handlers abstract, so each subclass must supply onExit and onNo.
 */
package com.dordevo.adx.sdk;

import sdk.core.ExitCallback;

public abstract class ExitListener extends ExitCallback {
    public ExitListener() {
    }

    @Override
    public abstract void onExit();

    @Override
    public abstract void onNo();
}
