/*
 * Sets MSearchActivityNew's presenter8 field from a Provider of MSearchPresenter each time
 * injectMembers runs; unlike the other injectors, it has no static single-field method.
 */
package rs.dhb.manager.goods.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import rs.dhb.manager.goods.present.MSearchPresenter;

public final class MSearchActivityNew_MembersInjector implements MembersInjector<MSearchActivityNew> {
    private final Provider<MSearchPresenter> presenterProvider;

    public MSearchActivityNew_MembersInjector(Provider<MSearchPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MSearchActivityNew> create(Provider<MSearchPresenter> presenterProvider) {
        return new MSearchActivityNew_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MSearchActivityNew instance) {
        // Guards against a null activity before calling the provider, throwing
        // NullPointerException instead.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter8 = presenterProvider.get();
    }
}
