package app.artwork;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.bumptech.glide.n_2;
import com.bumptech.glide.q_2;

import f0.k_2;
import f0.p_2;

import h0.l_2;

import splash.m_2;

/**
 * The casts hold because ArtworkRequestManager only creates ArtworkRequestBuilder instances, and
 * the superclass returns this or a copy.
 */
public final class ArtworkRequestBuilder extends n_2 {

    public ArtworkRequestBuilder(
            com.bumptech.glide.c glide,
            q_2 requestManager,
            Class resourceClass,
            Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    @Override
    public n_2 K(n_2 param1) {
        return ((ArtworkRequestBuilder)super.K(param1));
    }

    @Override
    public n_2 J_2() {
        return ((ArtworkRequestBuilder)super.J_2());
    }

    @Override
    public n_2 S(n_2 param1) {
        return ((ArtworkRequestBuilder)super.S(param1));
    }

    @Override
    public n_2 N(m_2 param1) {
        return ((ArtworkRequestBuilder)super.N(param1));
    }

    @Override
    public n_2 H_2(w0.a_2 param1) {
        return ((ArtworkRequestBuilder)super.H_2(param1));
    }

    @Override
    public n_2 G(w0.f_2 param1) {
        return ((ArtworkRequestBuilder)super.G(param1));
    }

    @Override
    public w0.a_2 a(w0.a_2 options) {
        // Options passed to a are routed through H_2, so both entry points share one path.
        return ((ArtworkRequestBuilder)super.H_2(options));
    }

    @Override
    public w0.a_2 c_4() {
        // Copies go through J_2 so that they stay ArtworkRequestBuilder.
        return ((ArtworkRequestBuilder)super.J_2());
    }

    @Override
    public Object clone() {
        // This is the same path as c_4.
        return ((ArtworkRequestBuilder)super.J_2());
    }

    @Override
    public w0.a_2 d(Class resourceClass) {
        return ((ArtworkRequestBuilder)super.d(resourceClass));
    }

    @Override
    public w0.a_2 e(l_2 strategy) {
        return ((ArtworkRequestBuilder)super.e(strategy));
    }

    @Override
    public w0.a_2 g(o0.n_2 strategy) {
        // The strategy is stored under o0.n_2.g through the overridden x.
        return ((ArtworkRequestBuilder)x(o0.n_2.g, strategy));
    }

    @Override
    public w0.a_2 h(int value) {
        return ((ArtworkRequestBuilder)super.h(value));
    }

    @Override
    public w0.a_2 i(GradientDrawable drawable) {
        return ((ArtworkRequestBuilder)super.i(drawable));
    }

    @Override
    public w0.a_2 m() {
        // p is set directly and this is returned without calling the superclass.
        p = true;
        return this;
    }

    @Override
    public w0.a_2 n() {
        return ((ArtworkRequestBuilder)super.n());
    }

    @Override
    public w0.a_2 o() {
        return ((ArtworkRequestBuilder)super.o());
    }

    @Override
    public w0.a_2 p() {
        return ((ArtworkRequestBuilder)super.p());
    }

    @Override
    public w0.a_2 r(int width, int height) {
        return ((ArtworkRequestBuilder)super.r(width, height));
    }

    @Override
    public w0.a_2 s(int value) {
        return ((ArtworkRequestBuilder)super.s(value));
    }

    @Override
    public w0.a_2 t(GradientDrawable drawable) {
        return ((ArtworkRequestBuilder)super.t(drawable));
    }

    @Override
    public w0.a_2 u() {
        return ((ArtworkRequestBuilder)super.u());
    }

    @Override
    public w0.a_2 x(k_2 option, Object value) {
        return ((ArtworkRequestBuilder)super.x(option, value));
    }

    @Override
    public w0.a_2 y(z0.b_2 key) {
        return ((ArtworkRequestBuilder)super.y(key));
    }

    @Override
    public w0.a_2 z() {
        return ((ArtworkRequestBuilder)super.z());
    }

    @Override
    public w0.a_2 A(p_2 param1) {
        // This delegates to B with true.
        return ((ArtworkRequestBuilder)B(param1, true));
    }

    @Override
    public w0.a_2 F() {
        return ((ArtworkRequestBuilder)super.F());
    }

    @Override
    public n_2 O(Object model) {
        // Both model forms go through Q, so O and P behave alike.
        return ((ArtworkRequestBuilder)Q(model));
    }

    @Override
    public n_2 P(String model) {
        return ((ArtworkRequestBuilder)Q(model));
    }
}
