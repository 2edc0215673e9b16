/*
 * Inflates a text screen, sets MainActivity's toolbar and navigation state, and fills the text
 * with stored HTML read under the key textKey gives, titled by titleId; subclasses such as
 * TermsFragment change only those two hooks.
 */
package zennelor.rezk.view.components.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zennelor.rezk.R;
import zennelor.rezk.view.MainActivity;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

/**
 * Shows the "about" text that SplashActivity stored from the settings.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        ((MainActivity)getActivity()).updateExit(true);
        ((MainActivity)getActivity()).updateTitle(getResources().getString(titleId()));
        ((MainActivity)getActivity()).updateDelete(false);
        ((MainActivity)getActivity()).updateFilter(false);
        ((MainActivity)getActivity()).updateBackIcon(false);
        ((MainActivity)getActivity()).updateBottomNavigation(true);
        TextView text = (TextView) rootView.findViewById(R.id.text1);
        String stored = SharedPreferencesManager.getInstance(getActivity()).getString(textKey());
        // With nothing stored, the layout's own text is left in place instead of parsing null.
        if (stored != null)
            text.setText(Html.fromHtml(stored));
        return rootView;
    }

    /**
     * Preferences key of the HTML shown; overriding it picks another stored text.
     */
    protected String textKey() {
        return "about";
    }

    protected int titleId() {
        return R.string.about_title;
    }

    /**
     * Takes no arguments, so nothing has to survive in a Bundle.
     */
    public static AboutFragment newInstance() {
        return new AboutFragment();
    }
}
