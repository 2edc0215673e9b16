package zennelor.rezk.view.components.main;

import zennelor.rezk.R;

/**
 * Shows the "terms" text that SplashActivity stored from the settings.
 */
public class TermsFragment extends AboutFragment {

    @Override
    protected String textKey() {
        return "terms";
    }

    @Override
    protected int titleId() {
        return R.string.terms_and_conditions_title;
    }
}
