/*
 * Hosts the app's main screen: one content area (container_body) whose fragment is swapped from
 * three routes, namely the bottom bar listener, the side drawer (onDrawerItemSelected →
 * displayView → a delayed closeDrawer) and the start index given to updateBootomNavigation.
 * Session state lives in SharedPreferencesManager, and every login gate here only checks whether
 * the "token" key is non-null. Logout and login replies come back through this activity's
 * onSuccess and onFail, told apart by their type string. Public update* methods let other code
 * toggle toolbar icons, the toolbar title and the bottom bar. onCreate must look up the drawer
 * layout before the first updateBootomNavigation call, because that call closes the drawer.
 */
package zennelor.rezk.view;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.model.RezkUserObject;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.components.ContactUsFragment;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.advertiser.AddAddvertismentFragment;
import zennelor.rezk.view.components.advertiser.AddvertismentsFragment;
import zennelor.rezk.view.components.main.AboutFragment;
import zennelor.rezk.view.components.main.FavouriteFragment;
import zennelor.rezk.view.components.main.HomeFragment;
import zennelor.rezk.view.components.main.MyInfoFragment;
import zennelor.rezk.view.components.main.NotificatiosFragment;
import zennelor.rezk.view.components.main.TermsFragment;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

/**
 * Serves as its own OnRequestCompletedListener, so the network replies it starts (logout
 * unregistration) and any login reply routed here land in onSuccess and onFail.
 */
public class MainActivity extends AppCompatActivity implements OnRequestCompletedListener,RezkFragmentDrawer.FragmentDrawerListener, View.OnClickListener
{
    private static final int MAX_HEIGHT = 768;
    private static final int MAX_WIDTH = 1024;
    private static String TAG = MainActivity.class.getSimpleName();

    private Toolbar mToolbar;
    private TextView mtToolbarTitle;

    /**
     * Public toolbar icons; updateBackIcon, updateDelete and updateFilter look them up again from
     * the toolbar each time before changing visibility.
     */
    public ImageView mToolbarBack;
    public ImageView mToolbarCart;
    public ImageView filter_img;
    private RezkFragmentDrawer drawerFragment;
    private DrawerLayout mNavigationDrawerFragment;
    public ImageView delet_img;

    /**
     * When true, onBackPressed asks for confirmation before finishing; onCreate resets it to false
     * through updateExit.
     */
    public boolean showExit = false;
    private String token;

    CircleImageView profile_img;
    TextView welcome_text, register_btn, login_btn, welcome_text_name;

    private Dialog dialog;

    private BottomNavigationView navigation;
    /**
     * Last fragment picked by displayView; closeDrawer commits it and onActivityResult forwards
     * results only to it, while bottom-bar choices go into selectedFragment instead.
     */
    Fragment fragment = null;
    final FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment selectedFragment = null;
    private NetworkUtil network;
    /**
     * Static flag that onDestroy sets to false; nothing in this class sets it to true.
     */
    public static boolean isAppRunning;
    /**
     * Start page as a string "0" to "3", read by updateBootomNavigation.
     */
    private String item_index;
    /**
     * Holds this activity so the anonymous logout click listener can pass it to CloudDataManager
     * as the reply target.
     */
    OnRequestCompletedListener listener;

    /**
     * Each tab replaces container_body with a new fragment instance and closes the right drawer.
     * Notifications and favourites need a stored token; without one they show a toast and open
     * login. The listener returns true in every case, so the tapped tab is marked selected even
     * when login opens instead.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            switch (item.getItemId()) {

                case R.id.navigation_home:
                    selectedFragment = HomeFragment.newInstance();
                    transaction.replace(R.id.container_body, selectedFragment);
                    transaction.commit();
                    mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);
                    return true;

                case R.id.navigation_about_us:
                    selectedFragment = AboutFragment.newInstance();
                    transaction.replace(R.id.container_body, selectedFragment);
                    transaction.commit();
                    mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);
                    return true;

                case R.id.navigation_notifications:
                    // A null token means no session; this matches the check in initilize and
                    // displayView.
                    if (SharedPreferencesManager.getInstance(MainActivity.this).getString("token") != null)
                    {
                        selectedFragment = NotificatiosFragment.newInstance();
                        transaction.replace(R.id.container_body, selectedFragment);
                        transaction.commit();
                        mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);
                    }
                    else
                    {
                        RezkApplication.getInstance().showToast(getResources().getString(R.string.login_is_required));
                        // The favourites branch below passes "4" here; the string is only handed
                        // on to UIManager.startLogin.
                        UIManager.startLogin(MainActivity.this, "3", null, true);
                        mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);
                    }
                    return true;

                case R.id.navigation_favourite:
                    if (SharedPreferencesManager.getInstance(MainActivity.this).getString("token") != null)                    {
                        selectedFragment = FavouriteFragment.newInstance();
                        transaction.replace(R.id.container_body, selectedFragment);
                        transaction.commit();
                        mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);
                    }
                    else
                    {
                        RezkApplication.getInstance().showToast(getResources().getString(R.string.login_is_required));
                        UIManager.startLogin(MainActivity.this, "4", null, true);
                        mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);

                    }
                    return true;

            }
            // An unknown item id changes nothing in the content area but still counts as handled.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Mirrors the whole window right to left; the drawer is opened and closed with
        // Gravity.RIGHT throughout this class.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Defaults to home. When the launching intent has an "item_index" extra, it replaces this
        // value.
        this.item_index = "0";

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            this.item_index = bundle.getString("item_index", this.item_index);
        }

        network = new NetworkUtil();

        listener = this;

        // Starts with back-press confirmation off until some caller turns it on.
        updateExit(false);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mtToolbarTitle = (TextView) mToolbar.findViewById(R.id.custom_title);
        mToolbarBack = (ImageView) mToolbar.findViewById(R.id.back_toolbar_icon);
        mToolbarCart = (ImageView) mToolbar.findViewById(R.id.cart_toolbar_icon);

        // The toolbar becomes the action bar, so its home button reaches onOptionsItemSelected.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbarBack.setVisibility(View.GONE);
        mToolbarCart.setVisibility(View.GONE);

        // The drawer layout must be stored before updateBootomNavigation runs at the next step,
        // because each of its branches calls closeDrawer on it; swapping the order would leave it
        // null.
        drawerFragment = (RezkFragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        mNavigationDrawerFragment = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, mNavigationDrawerFragment, mToolbar);
        drawerFragment.setDrawerListener(this);

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // Shift mode is turned off before the listener is attached and the start page is shown.
        disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        updateBootomNavigation(item_index);

        // Fills the drawer header from stored user values.
        initilize();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String id = "1";
        String id2 = "2";
        // NotificationChannel exists only from API 26, so older devices skip this block. Channel
        // "1" uses high importance and channel "2" minimum importance; creating a channel again
        // with the same id on later launches does not create a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mNotifcationChannel = new NotificationChannel(id, "Channel 1", NotificationManager.IMPORTANCE_HIGH);
            mNotifcationChannel.setDescription("This is BNT");
            mNotifcationChannel.setLightColor(Color.RED);
            mNotifcationChannel.enableVibration(true);
            mNotifcationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mNotifcationChannel);

            NotificationChannel mNotifcationChannel1 = new NotificationChannel(id2, "Channel 2", NotificationManager.IMPORTANCE_MIN);
            mNotifcationChannel1.setDescription("This is bTV");
            mNotifcationChannel1.setLightColor(Color.RED);
            mNotifcationChannel1.enableVibration(true);
            mNotifcationChannel1.setShowBadge(true);
            notificationManager.createNotificationChannel(mNotifcationChannel1);

        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAppRunning = false;
    }

    /**
     * Maps "0" to home, "1" to about, "2" to notifications and "3" to favourites, each in a new
     * instance. Any other string commits an empty transaction and leaves the content as it is; a
     * null string throws at the first comparison. Unlike the bottom-bar listener, this performs no
     * token check for "2" or "3".
     */
    public void updateBootomNavigation(String item_index)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (item_index.equalsIgnoreCase("0"))
        {
            transaction.replace(R.id.container_body, HomeFragment.newInstance());
            mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);
        }
        else if (item_index.equalsIgnoreCase("1"))
        {
            transaction.replace(R.id.container_body, AboutFragment.newInstance());
            mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);
        }
        else if (item_index.equalsIgnoreCase("2"))
        {
            transaction.replace(R.id.container_body, NotificatiosFragment.newInstance());
            mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);
        }
        else if (item_index.equalsIgnoreCase("3"))
        {
            transaction.replace(R.id.container_body, FavouriteFragment.newInstance());
            mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);
        }
        transaction.commit();
    }

    // Turns off the shifting animation through the menu view's private field
    private void disableShiftMode(BottomNavigationView view)
    {
        // Child 0 of the bar is cast to the menu view; only the two reflection exceptions below
        // are caught, so if the field is missing the error is logged and the bar keeps its default
        // shifting.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Turns access checking back on once the value has been written.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                // Each item view keeps its own shifting flag, so it is cleared per item as well as
                // on the menu view.
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }

    /**
     * Builds the drawer header. With a token, login and register are hidden; without one, both are
     * shown and given listeners that toggle the drawer and then start login or registration. It
     * runs from onCreate, onResume and after a login reply, so each call reflects the current
     * stored values and sets the listeners again.
     */
    public void initilize() {
        profile_img = (CircleImageView) findViewById(R.id.profile_image_side);
        welcome_text_name = (TextView) findViewById(R.id.welcome_text_name);

        register_btn = (TextView) findViewById(R.id.register_btn);
        login_btn = (TextView) findViewById(R.id.login_btn);
        if (SharedPreferencesManager.getInstance(this).getString("token") != null)
        {
            login_btn.setVisibility(View.GONE);
            register_btn.setVisibility(View.GONE);
        }
        else{
            login_btn.setVisibility(View.VISIBLE);
            register_btn.setVisibility(View.VISIBLE);
            login_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the drawer (closes it if open, otherwise opens it) before handing
                    // off to the login screen.
                    if (mNavigationDrawerFragment.isDrawerOpen(Gravity.RIGHT))
                        mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);
                    else
                        mNavigationDrawerFragment.openDrawer(Gravity.RIGHT);
                    UIManager.startLogin(MainActivity.this,null,null , true);
                }
            });
            register_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNavigationDrawerFragment.isDrawerOpen(Gravity.RIGHT))
                        mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);
                    else
                        mNavigationDrawerFragment.openDrawer(Gravity.RIGHT);
                    UIManager.startRegister(MainActivity.this, null, null, true);
                }
            });
        }

        welcome_text = (TextView) findViewById(R.id.welcome_text);

        // After logout the "name" key holds null; TextView turns a null text into an empty one.
        welcome_text_name.setText(SharedPreferencesManager.getInstance(this).getString("name"));
        welcome_text_name.invalidate();
        if (SharedPreferencesManager.getInstance(this).getString("logo") != null)
        {

            // The image address is a fixed host followed by the stored logo path; white_circle
            // shows while loading and also when no logo is stored.
            Picasso.with(this)
                    .load("http://images.example/" + SharedPreferencesManager.getInstance(this).getString("logo"))
                    .placeholder(R.drawable.white_circle)
                    .into(profile_img);
        } else {
            profile_img.setImageDrawable(getResources().getDrawable(R.drawable.white_circle));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button toggles the right-side drawer, and the item is still passed to
        // the default handling.
        if (item != null && id == android.R.id.home) {
            if (mNavigationDrawerFragment.isDrawerOpen(Gravity.RIGHT))
                mNavigationDrawerFragment.closeDrawer(Gravity.RIGHT);
            else
                mNavigationDrawerFragment.openDrawer(Gravity.RIGHT);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Drawer rows never carry an edit value, so the add-ad form opened from here gets no
        // arguments.
        displayView(position, null);
    }

    @Override
    public void openDrawer(View v) {
    }

    /**
     * Runs from the delayed task in displayView: it commits the pending fragment into
     * container_body and sets the toolbar title. It does nothing until displayView has chosen a
     * fragment at least once, and any exception from setting the title is ignored.
     */
    @Override
    public void closeDrawer(String title) {
        if (fragment != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
            try {
                mtToolbarTitle.setText(title);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void openRegisteration() {

    }

    /**
     * Picks the drawer target from two tables chosen by the stored "type". For an "advertiser",
     * positions 1 and 2 open the add-ad form and the ad list; for other users they open
     * notifications and favourites. Positions 0 to 2 need a token, while 3, 4 and 6 do not.
     * Position 5 shares the app and 7 opens the logout prompt. In every case the commit happens
     * 250 ms later, so a denied login, a share, a logout or an unknown position commits the
     * previous fragment again under the previous title.
     */
    public void displayView(int position, String v) {
        String title = "";
        // The token is read fresh on each call into the field, so a login or logout since the last
        // call is seen here.
        token = SharedPreferencesManager.getInstance(this).getString("token", null);

        // The null check guards the comparison, since "type" is cleared to null on logout; a null
        // type falls into the non-advertiser table.
        if (SharedPreferencesManager.getInstance(this).getString("type") != null && SharedPreferencesManager.getInstance(this).getString("type").equalsIgnoreCase("advertiser")) {
            switch (position) {
                case 0:
                    if (token != null) {
                        fragment = new MyInfoFragment();
                        title = getString(R.string.info_title);
                        RezkApplication.getInstance().setLastSelected(0);
                    } else
                        RezkApplication.getInstance().showToast(getResources().getString(R.string.login_is_required));

                    break;
                case 1:
                    if (token != null) {
                        RezkApplication.getInstance().setLastSelected(0);
                        fragment = new AddAddvertismentFragment();
                        // A non-null v opens the form in edit mode; for example, displayView(1,
                        // "x") gives the form an "edit" argument of "x".
                        if (v != null) {
                            // The arguments are set before the fragment is committed, because
                            // closeDrawer commits it only after the delay.
                            Bundle args = new Bundle();
                            args.putString("edit", v);
                            fragment.setArguments(args);
                        }

                        title = getString(R.string.add_adds_title);
                    } else
                        RezkApplication.getInstance().showToast(getResources().getString(R.string.login_is_required));
                    break;

                case 2:
                    if (token != null) {
                        RezkApplication.getInstance().setLastSelected(0);
                        fragment = new AddvertismentsFragment();
                        title = getString(R.string.my_ads_title);
                    } else
                        RezkApplication.getInstance().showToast(getResources().getString(R.string.login_is_required));
                    break;

                case 3:
                    RezkApplication.getInstance().setLastSelected(0);
                    fragment = new AboutFragment();
                    title = getString(R.string.about_title);
                    break;
                case 4:
                    RezkApplication.getInstance().setLastSelected(0);
                    fragment = new TermsFragment();
                    title = getString(R.string.terms_and_conditions_title);
                    break;
                case 5:
                    share();
                    break;
                case 6:
                    RezkApplication.getInstance().setLastSelected(0);
                    fragment = new ContactUsFragment();
                    title = getString(R.string.contact_us_title);
                    break;
                case 7:
                    RezkApplication.getInstance().setLastSelected(0);
                    openLogoutPopup();
                    break;
                default:
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    if (token != null) {
                        fragment = new MyInfoFragment();
                        title = getString(R.string.info_title);
                        RezkApplication.getInstance().setLastSelected(0);
                    } else
                        RezkApplication.getInstance().showToast(getResources().getString(R.string.login_is_required));

                    break;
                case 1:
                    if (token != null) {
                        RezkApplication.getInstance().setLastSelected(0);
                        fragment = new NotificatiosFragment();
                        title = getString(R.string.notification_title);
                    } else
                        RezkApplication.getInstance().showToast(getResources().getString(R.string.login_is_required));
                    break;

                case 2:
                    if (token != null) {
                        RezkApplication.getInstance().setLastSelected(0);
                        fragment = new FavouriteFragment();
                        title = getString(R.string.fav_title);
                    } else
                        RezkApplication.getInstance().showToast(getResources().getString(R.string.login_is_required));
                    break;

                case 3:
                    RezkApplication.getInstance().setLastSelected(0);
                    fragment = new AboutFragment();
                    title = getString(R.string.about_title);
                    break;
                case 4:
                    RezkApplication.getInstance().setLastSelected(0);
                    fragment = new TermsFragment();
                    title = getString(R.string.terms_and_conditions_title);
                    break;
                case 5:
                    share();
                    break;
                case 6:
                    RezkApplication.getInstance().setLastSelected(0);
                    fragment = new ContactUsFragment();
                    title = getString(R.string.contact_us_title);
                    break;
                case 7:
                    RezkApplication.getInstance().setLastSelected(0);
                    openLogoutPopup();
                    break;
                default:
                    break;
            }
        }

        // An empty title (a denied login, share, logout or unknown position) keeps the last title
        // in finalTitle.
        if (title != null && title.length() > 0) {
            this.finalTitle = title;
        }
        // new Handler() binds to the calling thread's looper, so the commit and title change
        // happen 250 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeDrawer(finalTitle);
            }
        }, 250);
    }

    /**
     * Shared between displayView and its delayed task; holds the last non-empty drawer title.
     */
    private String finalTitle;

    /**
     * The dialog is kept in a field so the unregistration reply in onSuccess can dismiss it. Only
     * the no button dismisses it directly; the yes button starts the reply and clears the session.
     */
    private void openLogoutPopup() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.close_app_layout);
        TextView mtTitle = (TextView) dialog.findViewById(R.id.text1);
        // Puts a fixed confirmation text into the shared close_app_layout, replacing whatever the
        // layout shows by default.
        mtTitle.setText("هل أنت متأكد انك تود الخروج من البرنامج؟");
        Button close_no = (Button) dialog.findViewById(R.id.Close_no);
        Button close_yes = (Button) dialog.findViewById(R.id.close_yes);

        close_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        close_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token and push token are read as arguments before the keys below are
                // cleared, so the request still carries the old session; its reply arrives in
                // onSuccess or onFail.
                CloudDataManager.getInstance(MainActivity.this).UnRegisterNotification(listener, SharedPreferencesManager.getInstance(MainActivity.this).getString("token"), SharedPreferencesManager.getInstance(MainActivity.this).getString("pushToken"));
                // Clearing "token" is what makes every login gate in this class treat the user as
                // logged out.
                SharedPreferencesManager.getInstance(MainActivity.this).setString("token", null);
                SharedPreferencesManager.getInstance(MainActivity.this).setString("email", null);
                SharedPreferencesManager.getInstance(MainActivity.this).setString("password", null);
                SharedPreferencesManager.getInstance(MainActivity.this).setString("id", null);
                SharedPreferencesManager.getInstance(MainActivity.this).setString("logo", null);
                SharedPreferencesManager.getInstance(MainActivity.this).setString("name", null);
                SharedPreferencesManager.getInstance(MainActivity.this).setString("phone", null);
                SharedPreferencesManager.getInstance(MainActivity.this).setString("approved", null);
                SharedPreferencesManager.getInstance(MainActivity.this).setString("type", null);
                SharedPreferencesManager.getInstance(MainActivity.this).setString("city_id", null);
                SharedPreferencesManager.getInstance(MainActivity.this).setString("phone", null);
                SharedPreferencesManager.getInstance(MainActivity.this).setString("plan", null);
                // Also drops the in-memory user kept by RezkApplication.
                RezkApplication.getInstance().setUser(null);
            }
        });
        dialog.show();
    }

    /**
     * Looks the toolbar and its title view up again on each call, so it does not rely on the
     * fields set in onCreate.
     */
    public void updateTitle(String title) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mtToolbarTitle = (TextView) mToolbar.findViewById(R.id.custom_title);
        mtToolbarTitle.setText(title);
    }

    /**
     * Stores the delete icon in delet_img; getDeleteAction returns null until this has been called
     * at least once.
     */
    public void updateDelete(boolean visible) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        delet_img = (ImageView) mToolbar.findViewById(R.id.delet_img);
        if (visible) delet_img.setVisibility(View.VISIBLE);
        else delet_img.setVisibility(View.GONE);
    }

    public ImageView getDeleteAction() {
        return delet_img;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void openLogin() {
        UIManager.startloginActivity(this);
    }


    /**
     * Sets the flag that onBackPressed checks to decide between a confirmation dialog and the
     * default back handling.
     */
    public void updateExit(boolean b) {
        showExit = b;
    }

    /**
     * Sets up the drawer listener again, rereads the token and the "company" flag (false when the
     * flag is absent), and rebuilds the header each time the activity resumes, so stored changes
     * made while it was paused are shown.
     */
    @Override
    public void onResume() {

        drawerFragment = (RezkFragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        mNavigationDrawerFragment = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, mNavigationDrawerFragment, mToolbar);
        drawerFragment.setDrawerListener(this);
        this.token = SharedPreferencesManager.getInstance(this).getString("token");
        this.isCompany = SharedPreferencesManager.getInstance(this).getBoolean("company", false);
        initilize();
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment chosen through displayView receives results; a null fragment means
        // none are forwarded.
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // The dialog here is local, so the field used by the logout prompt is left untouched. Yes
        // dismisses the dialog and finishes the activity; no only dismisses it.
        if (showExit) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.close_app_layout);

            Button close_no = (Button) dialog.findViewById(R.id.Close_no);
            Button close_yes = (Button) dialog.findViewById(R.id.close_yes);

            close_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            close_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends a plain-text share through a chooser, with the app name as the subject. Any exception,
     * including one from starting the chooser, is swallowed.
     */
    private void share() {
        try {

            // The share text is the share_msg string followed by the store link for this package.
            // For example, package "zennelor.rezk" yields a link ending in "?id=zennelor.rezk".
            final String appPackageName = getPackageName();

            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
            String sAux = this.getResources().getString(R.string.share_msg);
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + appPackageName;
            // A stored "share_app" value replaces the composed text; the composed text is used
            // only as the default.
            sAux = SharedPreferencesManager.getInstance(this).getString("share_app", sAux);
            // Html.fromHtml turns any markup in the text into plain text before it is sent.
            i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("" + sAux).toString());
            startActivity(Intent.createChooser(i, this.getResources().getString(R.string.choose)));
        } catch (Exception e) {

        }
    }
    /**
     * Set in onResume from the "company" flag; nothing else in this class reads it.
     */
    private boolean isCompany;

    /**
     * Hides the progress dialog and then branches on the reply type. For "login", an api_token in
     * "data" is stored as the session, and if a "user" object is present its id, logo and name are
     * stored and the whole "data" object is parsed into RezkUserObject with Gson. Parse failures
     * are swallowed; the message toast, the drawer switch to position 0, the toolbar and the
     * header refresh run either way.
     */
    @Override
    public void onSuccess(JSONObject response, String msg, String type) {
        RezkApplication.getInstance().hideDialog();
        if (type.equalsIgnoreCase("login"))
        {
            try {

                JSONObject objj = response.getJSONObject("data");
                Gson gson = new Gson();
                if (objj.has("api_token")) {
                    SharedPreferencesManager.getInstance(this).setString("token", objj.getString("api_token"));
                    // Writes back the values already stored under "password" and "email", so those
                    // keys keep what they held before the reply.
                    SharedPreferencesManager.getInstance(this).setString("password", SharedPreferencesManager.getInstance(this).getString("password"));
                    SharedPreferencesManager.getInstance(this).setString("email", SharedPreferencesManager.getInstance(this).getString("email"));
                    if (objj.has("user")) {
                        JSONObject use = objj.getJSONObject("user");
                        if (use.has("id")) {
                            SharedPreferencesManager.getInstance(this).setString("id", use.getString("id"));
                        }
                        if (use.has("logo")) {
                            SharedPreferencesManager.getInstance(this).setString("logo", use.getString("logo"));
                        }
                        if (use.has("name")) {
                            SharedPreferencesManager.getInstance(this).setString("name", use.getString("name"));
                        }
                        // Gson reads the whole "data" object, not the nested "user", so
                        // RezkUserObject is filled from the fields at that level.
                        RezkUserObject o = gson.fromJson(objj.toString(), RezkUserObject.class);
                        RezkApplication.getInstance().setUser(o);
                    }
                }

            } catch (Exception e)
            {
            }
            RezkApplication.getInstance().showToast(msg);
            // With the token stored above, position 0 opens the info page after the 250 ms delay;
            // without an api_token it shows the login-required toast instead.
            displayView(0, null);
            displayNavigation(true);
            initilize();
        }
        else if (type.equalsIgnoreCase(" UnRegisterNotification"))
        {
            // Acts only when a logout prompt has been created: it opens login, rebuilds the header
            // for the logged-out state and closes the prompt.
            if (dialog != null)
            {
                UIManager.startloginActivity(this);
                initilize();
                dialog.dismiss();
            }
        }

    }

    /**
     * Array replies are ignored.
     */
    @Override
    public void onSuccess(JSONArray response, String type) {

    }

    /**
     * Shows or hides the whole toolbar; the login reply calls it with true.
     */
    private void displayNavigation(boolean b)
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (b)
            mToolbar.setVisibility(View.VISIBLE);
        else mToolbar.setVisibility(View.GONE);
    }

    /**
     * Hides the progress dialog and shows the error text when there is one; failures get the same
     * handling whatever their type.
     */
    @Override
    public void onFail(String ex, String type) {
        RezkApplication.getInstance().hideDialog();
        if (ex != null)
            RezkApplication.getInstance().showToast(ex);
    }

    /**
     * Depends on navigation, which onCreate assigns, so calls before onCreate would fail.
     */
    public void updateBottomNavigation(boolean b) {
        if (b)
            navigation.setVisibility(View.VISIBLE);

        else
            navigation.setVisibility(View.GONE);
    }

    /**
     * Looks up the filter icon afresh and stores it in the public filter_img field before changing
     * its visibility.
     */
    public void updateFilter(boolean visible) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        filter_img = (ImageView) mToolbar.findViewById(R.id.filter_img);
        if (visible) filter_img.setVisibility(View.VISIBLE);
        else filter_img.setVisibility(View.GONE);
    }

    /**
     * Looks up the back icon again and replaces the reference set in onCreate before changing its
     * visibility.
     */
    public void updateBackIcon(boolean visible)
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarBack = (ImageView) mToolbar.findViewById(R.id.back_toolbar_icon);
        if (visible)
            mToolbarBack.setVisibility(View.VISIBLE);
        else mToolbarBack.setVisibility(View.GONE);
    }

}
