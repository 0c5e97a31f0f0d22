/*
 * Holds the store product IDs as constants and sorts them into three lists by purchase kind:
 * consumable, non-consumable and subscription. The lists come from Arrays.asList, so they are
 * fixed-size: add or remove throws UnsupportedOperationException, while set still works even
 * though the fields are final.
 */
package com.alvaza.bomb.crush.free;

import java.util.Arrays;
import java.util.List;

public class SG_Config {
	/**
	 * Not final, so any code may reassign this key at runtime.
	 */
	public static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	// 商品id
	public static final String product_coin100 = "com.yunbuhk.crazy.candy.bomb.coin100";
	public static final String product_coin550 = "com.yunbuhk.crazy.candy.bomb.coin550";
	public static final String product_coin1200 = "com.yunbuhk.crazy.candy.bomb.coin1200";
	public static final String product_pack1 = "com.alvaza.bomb.crush.free.beginnerspack";
	public static final String product_pack2 = "com.alvaza.bomb.crush.free.sweetpack";
	public static final String product_pack3 = "com.alvaza.bomb.crush.free.giantpack";
	
	/**
	 * Listed with the six other consumables, so SKU_consumes holds seven IDs in all.
	 */
	public static final String product_package1 = "com.yunbuhk.crazy.candy.bomb.package1";
	
	// 去广告 永久
	public static final String product_noads = "com.yunbuhk.crazy.candy.bomb.noads";
	
	// vip
	public static final String product_vip_week = "com.alvaza.bomb.crush.free.vip.week";



	// 消耗型商品
	public static final List<String> SKU_consumes = Arrays.asList(

			product_coin100,product_coin550,product_coin1200,product_pack1,product_pack2,
			product_pack3,product_package1
			);

	// 不消耗型商品
	public static final List<String> SKU_noconsumes = Arrays.asList(product_noads);

	// 订阅型商品
	public static final List<String> SKU_subscribes = Arrays.asList(product_vip_week);





}
