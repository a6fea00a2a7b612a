/*
 * Sets the searchPresenter field of a SearchResultActivity to the value presenterProvider.get()
 * returns at each injectMembers call. A null activity raises NullPointerException rather than
 * being skipped; otherwise the provider is asked once per injection.
 */
package com.rs.dhb.search.activity;

import com.rs.dhb.search.presenter.SearchResultPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SearchResultActivityMembersInjector implements MembersInjector<SearchResultActivity>
{
	private final Provider<SearchResultPresenter> presenterProvider;

	public SearchResultActivityMembersInjector(Provider<SearchResultPresenter> presenterProvider)
	{
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<SearchResultActivity> create(Provider<SearchResultPresenter> presenterProvider)
	{
		return new SearchResultActivityMembersInjector(presenterProvider);
	}

	@Override
	public void injectMembers(SearchResultActivity activity)
	{
		if (activity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		else
		{
			activity.searchPresenter = this.presenterProvider.get();
		}
	}
}
