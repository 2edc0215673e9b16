/*
 * Builds the drawer's list in onCreateView and fills it in setUp, which also ties an
 * ActionBarDrawerToggle to the host's toolbar. A tap closes the right-hand drawer and passes the
 * row position to the listener, so setUp and setDrawerListener must both have run before the first
 * tap. There are always eight rows, and only the labels of the second and third rows change with
 * the user type.
 */
package zennelor.rezk.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import zennelor.rezk.R;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

/**
 * The right-hand drawer: the user's header and the entries of MainActivity.displayView, whose
 * positions depend on the stored user type.
 */
public class RezkFragmentDrawer extends Fragment {

    private ListView drawerList;
    private DrawerLayout mDrawerLayout;
    private FragmentDrawerListener drawerListener;

    /**
     * Of its four methods, only onDrawerItemSelected is called from this class.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);

        void openDrawer(View v);

        void closeDrawer(String title);

        void openRegisteration();
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = (ListView) layout.findViewById(R.id.drawerList);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                drawerListener.onDrawerItemSelected(view, position);
            }
        });
        return layout;
    }

    /**
     * Called on every resume, so the entries follow a login or logout made elsewhere.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mDrawerLayout = drawerLayout;
        String type = SharedPreferencesManager.getInstance(getActivity()).getString("type");
        // A missing type counts as a client, and the match ignores case, so ADVERTISER also
        // selects the advertiser rows.
        boolean advertiser = type != null && type.equalsIgnoreCase("advertiser");
        // For an advertiser, row 1 adds an ad and row 2 lists their ads; for others those rows are
        // notifications and favourites.
        String[] titles = {
                getString(R.string.info_title),
                getString(advertiser ? R.string.add_adds_title : R.string.notification_title),
                getString(advertiser ? R.string.my_ads_title : R.string.fav_title),
                getString(R.string.about_title),
                getString(R.string.terms_and_conditions_title),
                getString(R.string.share_title),
                getString(R.string.contact_us_title),
                getString(R.string.logout_title)};
        drawerList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        // Each setUp call replaces the previous toggle as the drawer's listener.
        drawerLayout.setDrawerListener(toggle);
        // Matches the toolbar's drawer icon to whether the drawer is open now.
        toggle.syncState();
    }
}
