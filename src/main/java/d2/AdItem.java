package d2;

import ads.baidu.SerializerProvider;

import app.ads.AdNetwork;

import podcast.PodcastApp;

import splash.AdFailureReporter;

/** One ad network: its SDK start and its loaders. */
public interface AdItem {
    AdNetwork getNetwork();

    boolean isInitialized();

    /** Starts the SDK; completion runs once it is done either way, reporter gets the outcome. */
    void init(PodcastApp app, SerializerProvider completion, AdFailureReporter reporter);

    SplashAdLoader createSplashLoader();

    InterstitialAdLoader createInterstitialLoader();

    RewardAdLoader createRewardLoader();
}
