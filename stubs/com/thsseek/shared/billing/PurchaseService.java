package com.thsseek.shared.billing;

import adstubs.AdPlaceholder;

import java.util.function.Consumer;

/**
 * Stand-in for the purchase service (it cannot be had here): every restore answers unpaid, on the
 * main looper. Only a test may put a service that answers otherwise in instance.
 */
public class PurchaseService {
    public static PurchaseService instance = new PurchaseService();

    /** Asks whether the user has paid; onResult gets the answer. */
    public void restore(Consumer<Boolean> onResult) {
        AdPlaceholder.post(() -> onResult.accept(false));
    }
}
