/*
 * Fills MAddGoodsActivity's presenter field from a Provider of MAddGoodsPresenter, fetching one
 * value per call through either injectMembers or the static injectPresenter.
 */
package rs.dhb.manager.goods.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import rs.dhb.manager.goods.present.MAddGoodsPresenter;

public final class MAddGoodsActivity_MembersInjector implements MembersInjector<MAddGoodsActivity> {
    private final Provider<MAddGoodsPresenter> presenterProvider;

    public MAddGoodsActivity_MembersInjector(Provider<MAddGoodsPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MAddGoodsActivity> create(Provider<MAddGoodsPresenter> presenterProvider) {
        return new MAddGoodsActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MAddGoodsActivity instance) {
        // Rejects a null activity with NullPointerException before the provider is asked for a
        // value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }

    /**
     * Same assignment as injectMembers but without the explicit null check; a null instance fails
     * on the field write instead.
     */
    public static void injectPresenter(MAddGoodsActivity instance, Provider<MAddGoodsPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
