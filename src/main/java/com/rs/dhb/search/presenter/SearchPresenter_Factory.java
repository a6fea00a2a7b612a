/*
 * Builds a SearchPresenter on each get call: it takes a BaseView from the provider, passes it to
 * the constructor, then runs the members injector over the new instance and returns what
 * MembersInjectors.injectMembers gives back.
 */
package com.rs.dhb.search.presenter;

import com.rs.dhb.daggerbase.BaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter>
{
	private final MembersInjector<SearchPresenter> membersInjector;
	private final Provider<BaseView> provider;

	public SearchPresenter_Factory(MembersInjector<SearchPresenter> membersInjector, Provider<BaseView> provider)
	{
		this.membersInjector = membersInjector;
		this.provider = provider;
	}

	public static Factory<SearchPresenter> create(MembersInjector<SearchPresenter> membersInjector, Provider<BaseView> provider)
	{
		return new SearchPresenter_Factory(membersInjector, provider);
	}

	@Override
	public SearchPresenter get()
	{
		return MembersInjectors.injectMembers(this.membersInjector, new SearchPresenter(this.provider.get()));
	}
}
