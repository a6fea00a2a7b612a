/*
 * Builds a SearchResultPresenter on each get call: it takes a SaleFilterView from the provider for
 * the constructor, then runs the members injector over the new instance. The returned object is
 * what MembersInjectors.injectMembers gives back, and both the injector and the provider are fixed
 * when the factory is made.
 */
package com.rs.dhb.search.presenter;

import com.rs.dhb.search.view.SaleFilterView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SearchResultPresenter_Factory implements Factory<SearchResultPresenter>
{
	private final MembersInjector<SearchResultPresenter> membersInjector;
	private final Provider<SaleFilterView> provider;

	public SearchResultPresenter_Factory(MembersInjector<SearchResultPresenter> membersInjector, Provider<SaleFilterView> provider)
	{
		this.membersInjector = membersInjector;
		this.provider = provider;
	}

	public static Factory<SearchResultPresenter> create(MembersInjector<SearchResultPresenter> membersInjector, Provider<SaleFilterView> provider)
	{
		return new SearchResultPresenter_Factory(membersInjector, provider);
	}

	@Override
	public SearchResultPresenter get()
	{
		return MembersInjectors.injectMembers(this.membersInjector, new SearchResultPresenter(this.provider.get()));
	}
}
