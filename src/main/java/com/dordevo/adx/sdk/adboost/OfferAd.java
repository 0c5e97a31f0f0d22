/*
 * Eager singleton over an OfferAdapter whose constructor begins loading with SdkContext.context.
 * hasOffer and show take an offer type and showTask takes a task type, all forwarded to the
 * adapter. Failures in show, showTask and destroy are logged rather than thrown.
 */
package com.dordevo.adx.sdk.adboost;

import sdk.core.AdConstants;
import sdk.core.AdListener;
import sdk.core.LogUtil;
import sdk.core.OfferAdapter;
import sdk.core.OfferListener;
import sdk.core.SdkContext;

public class OfferAd {

	private OfferAdapter offerAdapter;
	public AdListener adListener;

	/**
	 * Initialised with the class, so first access starts the load.
	 */
	private static OfferAd offerAd = new OfferAd();

	public static OfferAd getInstance() {
		return offerAd;
	}

	public OfferAd() {
		offerAdapter = new OfferAdapter();
		// A listener set through setAdListener arrives only after this load has started.
		loadAd();
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		offerAdapter.setAdListener(new OfferListener(this));
		offerAdapter.loadAd(SdkContext.context);
	}

	public boolean hasOffer(int type) {
		return OfferAdapter.hasOffer(type);
	}

	public void show(int type) {
		try {
			if (offerAdapter != null) {
				offerAdapter.show(type);
			}
		} catch (Exception e) {
			LogUtil.error("offer show e", e);
		}
	}

	public void showTask(int taskType) {

		try {
			if (offerAdapter != null) {
				offerAdapter.showTask(taskType);
			}
		} catch (Exception e) {
			LogUtil.error("offer showTask e", e);
		}
	}

	public void destroy() {
		try {
			if (offerAdapter != null) {
				offerAdapter.destroy();
			}
		} catch (Exception e) {
			LogUtil.error("offer destory e", e);
		}
	}

	public String getPlacementId() {
		return AdConstants.offerId;
	}

}
