/*
 * Builds a CaseListPresenterImpl for a presenter context. It handles any class that
 * CaseListPresenter is assignable to, so CaseListPresenter itself and its supertypes, such as
 * Presenter, match.
 */
package caselist.ui;

import androidx.annotation.NonNull;

import core.PresenterContext;

import factories.PresenterFactory;

import mvp.Presenter;

public final class CaseListPresenterFactory implements PresenterFactory {

	@Override
	@NonNull
	public Presenter create(@NonNull PresenterContext context) {
		return new CaseListPresenterImpl(context);
	}

	@Override
	public boolean handles(@NonNull Class clazz) {
		return clazz.isAssignableFrom(CaseListPresenter.class);
	}
}
