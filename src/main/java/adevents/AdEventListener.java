package adevents;

import app.ads.AdNetwork;

/** What a splash or interstitial ad reports, for the ad id and the request that loaded it. */
public interface AdEventListener {
    void onAdLoaded(AdNetwork network, String adId, String requestId);

    void onAdShow(AdNetwork network, String adId, String requestId);

    void onAdClick(AdNetwork network, String adId, String requestId);

    void onAdClose(AdNetwork network, String adId, String requestId);

    void onAdEcpm(AdNetwork network, String adId, String requestId, String ecpm, String ecpmRequestId);

    void onAdFail(AdNetwork network, String adId, String requestId, Integer code, String message);
}
