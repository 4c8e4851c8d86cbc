package app.artwork;

import android.graphics.drawable.GradientDrawable;

import f0.k_2;
import f0.p_2;

import h0.l_2;

import o0.n_2;

/**
 * Each override narrows the return type by casting. This relies on the superclass returning this
 * or a copy of the same class.
 */
public final class ArtworkRequestOptions extends w0.g_2 {

    @Override
    public w0.a_2 a(w0.a_2 options) {
        return ((ArtworkRequestOptions)super.a(options));
    }

    /**
     * This merges foreign options into a fresh instance so that ArtworkRequestManager can install
     * them.
     */
    public ArtworkRequestOptions wrap(w0.g_2 options) {
        return ((ArtworkRequestOptions)super.a(options));
    }

    @Override
    public w0.a_2 b() {
        return ((ArtworkRequestOptions)super.b());
    }

    @Override
    public w0.a_2 c_4() {
        return ((ArtworkRequestOptions)super.c_4());
    }

    @Override
    public Object clone() {
        // Cloning goes through c_4 so that the copy keeps this class.
        return ((ArtworkRequestOptions)super.c_4());
    }

    @Override
    public w0.a_2 d(Class resourceClass) {
        return ((ArtworkRequestOptions)super.d(resourceClass));
    }

    @Override
    public w0.a_2 e(l_2 strategy) {
        return ((ArtworkRequestOptions)super.e(strategy));
    }

    @Override
    public w0.a_2 f() {
        return ((ArtworkRequestOptions)super.f());
    }

    @Override
    public w0.a_2 g(n_2 strategy) {
        // The strategy is stored under n_2.g through the overridden x, keeping the cast valid.
        return ((ArtworkRequestOptions)x(n_2.g, strategy));
    }

    @Override
    public w0.a_2 h(int value) {
        return ((ArtworkRequestOptions)super.h(value));
    }

    @Override
    public w0.a_2 i(GradientDrawable drawable) {
        return ((ArtworkRequestOptions)super.i(drawable));
    }

    @Override
    public w0.a_2 j() {
        return ((ArtworkRequestOptions)super.j());
    }

    @Override
    public w0.a_2 m() {
        // p is set directly and this is returned without calling the superclass.
        p = true;
        return this;
    }

    @Override
    public w0.a_2 n() {
        return ((ArtworkRequestOptions)super.n());
    }

    @Override
    public w0.a_2 o() {
        return ((ArtworkRequestOptions)super.o());
    }

    @Override
    public w0.a_2 p() {
        return ((ArtworkRequestOptions)super.p());
    }

    @Override
    public w0.a_2 r(int width, int height) {
        return ((ArtworkRequestOptions)super.r(width, height));
    }

    @Override
    public w0.a_2 s(int value) {
        return ((ArtworkRequestOptions)super.s(value));
    }

    @Override
    public w0.a_2 t(GradientDrawable drawable) {
        return ((ArtworkRequestOptions)super.t(drawable));
    }

    @Override
    public w0.a_2 u() {
        return ((ArtworkRequestOptions)super.u());
    }

    @Override
    public w0.a_2 x(k_2 option, Object value) {
        return ((ArtworkRequestOptions)super.x(option, value));
    }

    @Override
    public w0.a_2 y(z0.b_2 key) {
        return ((ArtworkRequestOptions)super.y(key));
    }

    @Override
    public w0.a_2 z() {
        return ((ArtworkRequestOptions)super.z());
    }

    @Override
    public w0.a_2 E(p_2[] transformations) {
        return ((ArtworkRequestOptions)super.E(transformations));
    }

    @Override
    public w0.a_2 A(p_2 transformation) {
        // This delegates to B with true.
        return ((ArtworkRequestOptions)B(transformation, true));
    }

    @Override
    public w0.a_2 F() {
        return ((ArtworkRequestOptions)super.F());
    }
}
