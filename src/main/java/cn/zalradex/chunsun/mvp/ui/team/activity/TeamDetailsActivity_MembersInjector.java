/*
 * Dagger members injector for TeamDetailsActivity. Each injectMembers call takes a presenter from
 * the provider and stores it through the base activity's presenter injector. The constructor and
 * create both just wrap the provider.
 */
package cn.zalradex.chunsun.mvp.ui.team.activity;

import cn.zalradex.chunsun.mvp.presenter.team.TeamDetailsPresenter;

import com.jess.arms.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamDetailsActivity_MembersInjector
    implements MembersInjector<TeamDetailsActivity> {
  private final Provider<TeamDetailsPresenter> mPresenterProvider;

  public TeamDetailsActivity_MembersInjector(Provider<TeamDetailsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TeamDetailsActivity> create(
      Provider<TeamDetailsPresenter> mPresenterProvider) {
    return new TeamDetailsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TeamDetailsActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
