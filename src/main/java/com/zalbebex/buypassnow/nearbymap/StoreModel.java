package com.zalbebex.buypassnow.nearbymap;

/**
 * Only named by DealsFragment's unused storeModels list.
 */
public class StoreModel {
}
