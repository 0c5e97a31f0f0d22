// Stand-in for the dordevo common core's OfferAd (common.core, the dordevo core library is not reachable here).
package common.core;

public class OfferAd {
}
