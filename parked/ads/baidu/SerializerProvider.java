package ads.baidu;

import a6.AdInitCallback;

import d2.AdLoader;

import m4.v_2;

import w5.j_2;

import y5.i1;
import y5.m0_2;
import y5.u0;

import z4.a_2;

import z5.b0_2;
import z5.r_2;
import z5.u_2;
import z5.y_2;

/**
 * Several unrelated suppliers share one class. The id fixed at construction alone decides what
 * invoke returns; any id above 11 falls to the default.
 */
public final class SerializerProvider implements a_2 {
    public final int id;

    public SerializerProvider(int id) {
        this.id = id;
    }

    public final Object invoke() {
        switch (this.id) {
            case 0:
                return v_2.a;
            case 1:
                // count finished providers and fire the callback once all of them are done
                int count = AdLoader.initializedCount + 1;
                AdLoader.initializedCount = count;
                // Equality, not >=, so the callback fires only on the call that reaches the total.
                // With providerCount 3 it fires on the third call only. Extra calls after that
                // never fire it again.
                if (count == AdLoader.providerCount) {
                    AdInitCallback adInitCallback = AdLoader.onAllInitialized;
                    if (adInitCallback != null) {
                        adInitCallback.invoke();
                    }
                }
                return v_2.a;
            case 2:
                return new y5.c(i2.v_2.a);
            case 3:
                return new y5.c(i1.a);
            case 4:
                return new y5.c(m0_2.a);
            case 5:
                return new y5.c(i1.a);
            case 6:
                return new y5.c(i1.a);
            case 7:
                // Builds a descriptor named kotlin.Unit with no element descriptors. The two
                // throws are the argument checks on name and kind.
                j_2 kind = j_2.g;
                w5.g_2[] descriptors = new w5.g_2[0];
                if (!i5.j_2.e0("kotlin.Unit")) {
                    if (!kind.equals(j_2.d)) {
                        w5.a_2 builder = new w5.a_2("kotlin.Unit");
                        int size = builder.b.size();
                        return new w5.h_2("kotlin.Unit", kind, size, n4.h_2.r0(descriptors), builder);
                    }
                    throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                }
                throw new IllegalArgumentException("Blank serial names are prohibited");
            case 8:
                return b0_2.b;
            case 9:
                return u_2.b;
            case 10:
                return r_2.b;
            case 11:
                return y_2.b;
            default:
                return z5.g_2.b;
        }
    }

    /**
     * owner is ignored; this constructor always selects case 7.
     */
    public SerializerProvider(u0 owner) {
        this.id = 7;
    }
}
