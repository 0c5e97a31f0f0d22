/*
 * Holds shared static state: the three SKU registries that SG_IAPHelper.AddIapItems fills and
 * SDKActivity reads, plus the tags that build Unity callback messages.
 */
package com.melnotro.sg_sdklibary;

import java.util.ArrayList;
import java.util.List;

public class SG_Config {

	/**
	 * These type strings are both the keys AddIapItems switches on and the itemType sent in
	 * Purchase messages.
	 */
	public static final String IAP_TYPE_CONSUME = "SKU_consumes";
	public static final String IAP_TYPE_NOCONSUME = "SKU_noconsumes";
	public static final String IAP_TYPE_SUBSCRIBE = "SKU_subscribes";


	public static List<String> SKU_consumes = new ArrayList<String>();
	public static List<String> SKU_noconsumes = new ArrayList<String>();
	public static List<String> SKU_subscribes = new ArrayList<String>();
	public static String IAP_BASE64ENCODEDPUBLICKEY = "";

	public static final String UNITY_OBJECT_NAME = "SG_SDKManager";
	public static final String UNITY_METHOD_NAME = "JavaCall";
	/**
	 * Separator joining every message part, e.g. "Verify|Success|<sku>".
	 */
	public static final String CallBack_Tag = "|";
	public static final String CALLBACK_IAP_PURCHASED = "Purchase";
	public static final String CALLBACK_IAP_VERIFY = "Verify";
	public static final String CALLBACK_IAP_CANCELED = "Canceled";
	public static final String CALLBACK_IAP_SUBS = "Subs";
	public static final String CALLBACK_IAP_RESTORE = "Restore";
	public static final String SUCCESS = "Success";
	public static final String FAIL= "Fail";
	public static final String ERROR = "Error";
	public static final String CALLBACK_IAP_CONSUME = "IAP_consumes";
}
