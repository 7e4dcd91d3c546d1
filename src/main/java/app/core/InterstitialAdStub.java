package app.core;

// Fails because the interstitial ad property was never initialized.
public final class InterstitialAdStub implements AdTask {
    @Override
    public final void show() {
        StringUtils.throwUninitializedProperty("interstitialAd");
        // If the call above returns, throw null raises a NullPointerException.
        throw null;
    }
}
