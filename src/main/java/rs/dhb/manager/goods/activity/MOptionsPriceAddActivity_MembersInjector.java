/*
 * Supplies MOptionsPriceAddActivity with its presenter by calling get() on a Provider of
 * MOptionsPriceAddPresenter, either through the MembersInjector method or the static
 * injectPresenter helper.
 */
package rs.dhb.manager.goods.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import rs.dhb.manager.goods.present.MOptionsPriceAddPresenter;

public final class MOptionsPriceAddActivity_MembersInjector implements MembersInjector<MOptionsPriceAddActivity> {
    private final Provider<MOptionsPriceAddPresenter> presenterProvider;

    public MOptionsPriceAddActivity_MembersInjector(Provider<MOptionsPriceAddPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MOptionsPriceAddActivity> create(Provider<MOptionsPriceAddPresenter> presenterProvider) {
        return new MOptionsPriceAddActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MOptionsPriceAddActivity instance) {
        // A null target is refused with NullPointerException, so the provider is never asked for a
        // presenter it cannot store.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }

    /**
     * Writes the same field with no explicit null check; a null instance throws on the assignment.
     */
    public static void injectPresenter(MOptionsPriceAddActivity instance, Provider<MOptionsPriceAddPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
