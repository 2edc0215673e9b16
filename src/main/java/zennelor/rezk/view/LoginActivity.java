/*
 * Handles sign-in on a right-to-left screen: the email and password go to CloudDataManager, and
 * every answer comes back through the OnRequestCompletedListener callbacks, which tell requests
 * apart by the type string. A successful login saves the user to SharedPreferencesManager and then
 * registers for push notifications with the token it just saved. Only the success of that second
 * request closes the progress dialog and opens the main screen. Password recovery uses two dialogs
 * in turn: success in the forgot-password dialog opens the reset dialog, and success there
 * dismisses it. Login can also start by itself, from intent extras or from credentials returned by
 * the registration screen, and both of these force the remember-me flag on.
 */
package zennelor.rezk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.model.RezkUserObject;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

public class LoginActivity extends Activity implements OnRequestCompletedListener {
    private Typeface fontt;
    private TextView login_btn, register_btn;
    private EditText email, pass;
    TextView forget;
    private CheckBox check;
    /**
     * Remember-me flag that is written to the "saved" preference after a successful login; the
     * checkbox sets it, and automatic logins force it to true.
     */
    private boolean isCheck = false;
    /**
     * dialog is the forgot-password dialog and dialog2 the reset-password dialog; each is created
     * only by its show method and later dismissed from onSuccess.
     */
    private Dialog dialog, dialog2;
    private NetworkUtil network;
    /**
     * Set to this activity in onCreate and passed to every CloudDataManager call, so the results
     * land in onSuccess or onFail.
     */
    OnRequestCompletedListener listener;
    /**
     * Credentials handed back by the registration screen; only onActivityResult uses them.
     */
    private String rEmail, rPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        fontt = Typeface.createFromAsset(getAssets(), "font.ttf");
        new MainActivity().updateExit(false);
        network = new NetworkUtil();
        listener = this;

        initilize();
    }

    private void initilize() {

        // Extras are present when another screen passes credentials for a direct login. Any
        // non-null bundle triggers login() even if neither key is set, and login() then only asks
        // for the missing fields.
        Bundle extras = getIntent().getExtras();

        // The fields must be bound before the extras block, because login() reads them.
        email = findViewById(R.id.email_edit);
        pass = findViewById(R.id.password_edit);
        check = findViewById(R.id.checkBox);
        if (extras != null) {
            String emailTxt = extras.getString("email");
            String passTxt = extras.getString("pass");
            if (emailTxt != null) {
                email.setText(emailTxt);
            }
            if (passTxt != null) {
                pass.setText(passTxt);
            }
            // An automatic login is remembered whatever the checkbox shows, since the checkbox
            // listener only fires on a change.
            isCheck = true;
            login();
        }

        login_btn = findViewById(R.id.login_btn);
        login_btn.setTypeface(fontt);

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                login();
            }
        });

        register_btn = findViewById(R.id.register_btn);
        register_btn.setTypeface(fontt);
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
                i.putExtra("home", false);
                // Request code 1 is matched in onActivityResult to pick up the new account's
                // credentials.
                startActivityForResult(i, 1);


            }
        });
        forget = findViewById(R.id.forget_pass);
        // ORs the underline flag into the existing paint flags, so the other text styling is kept.
        forget.setPaintFlags(forget.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showForgetPassword();
            }
        });
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    isCheck = true;
                } else {
                    isCheck = false;
                }
            }
        });
    }


    /**
     * Sends a request only when both fields are non-empty and a connection exists. The progress
     * dialog shown here stays up until a failure or the notification-registration success, because
     * the login success itself does not hide it.
     */
    private void login() {
        if (email.getText().toString().length() > 0 && pass.getText().toString().length() > 0) {
            if (network.isInternetOn(this)) {
                RezkApplication.getInstance().showDialog(this);
                CloudDataManager.getInstance(this).Login(email.getText().toString(), pass.getText().toString(), listener);
            } else {
                RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
            }

        } else {
            RezkApplication.getInstance().showToast("من فضلك قم باداخال الخانات المطلوبة");
        }
    }

    /**
     * The button sends the entered address to ForgetPassword, and the "forget" branch of onSuccess
     * closes this dialog and opens the reset dialog. On failure the dialog stays open so the user
     * can try again.
     */
    private void showForgetPassword() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.forget_dilaog_layout);
        final EditText name = dialog.findViewById(R.id.forget_email_edit);

        final Button dialogButton = dialog.findViewById(R.id.forget_btn);
        dialogButton.setTypeface(fontt);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.getText().toString().length() > 0) {


                    if (network.isInternetOn(LoginActivity.this)) {
                        RezkApplication.getInstance().showDialog(LoginActivity.this);
                        CloudDataManager.getInstance(LoginActivity.this).ForgetPassword(name.getText().toString(), listener);
                    } else {
                        RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
                    }


                } else {
                    RezkApplication.getInstance().showToast("من فضلك قم باداخال الخانات المطلوبة");
                }

            }
        });
        dialog.show();
    }

    /**
     * Only checks that the code, the new password and the confirmation are non-empty before the
     * request. The local pass shadows the login field of the same name, so this method never
     * touches the login form.
     */
    private void showResetPassword() {
        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.reset_dilaog_layout);
        final EditText code = dialog2.findViewById(R.id.code_edit);
        final EditText pass = dialog2.findViewById(R.id.password_edit);
        final EditText pass_con = dialog2.findViewById(R.id.pass_confirmation_edit);
        final Button dialogButton = dialog2.findViewById(R.id.forget_btn);
        dialogButton.setTypeface(fontt);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code.getText().toString().length() > 0 &&
                        pass.getText().toString().length() > 0 && pass_con.getText().toString().length() > 0) {


                    if (network.isInternetOn(LoginActivity.this)) {
                        RezkApplication.getInstance().showDialog(LoginActivity.this);
                        CloudDataManager.getInstance(LoginActivity.this).RsetPassword(code.getText().toString(), pass.getText().toString(), pass_con.getText().toString(), listener);
                    } else {
                        RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
                    }


                } else {
                    RezkApplication.getInstance().showToast("من فضلك قم باداخال الخانات المطلوبة");
                }

            }
        });
        dialog2.show();
    }

    @Override
    public void onSuccess(JSONObject response, String msg, String type) {
        // saveUser must run before RegisterNotification, because that call reads the "token" and
        // "type" preferences which saveUser writes from this response.
        if (type.equalsIgnoreCase("login")) {
            SharedPreferencesManager.getInstance(this).setBoolean("saved", isCheck);
            saveUser(response);
            CloudDataManager.getInstance(this).RegisterNotification(listener, SharedPreferencesManager.getInstance(this).getString("token"), SharedPreferencesManager.getInstance(this).getString("pushToken"), SharedPreferencesManager.getInstance(this).getString("type"));

            RezkApplication.getInstance().showToast(msg);

        } else if (type.equalsIgnoreCase("forget")) {
            RezkApplication.getInstance().hideDialog();
            RezkApplication.getInstance().showToast(msg);
            // The forget request is only sent from dialog, so it is set by this point.
            dialog.dismiss();
            showResetPassword();
        } else if (type.equalsIgnoreCase("register_notification")) {
            RezkApplication.getInstance().hideDialog();
            UIManager.startMainActivity(this);


        } else {
            RezkApplication.getInstance().hideDialog();
            RezkApplication.getInstance().showToast(msg);

            dialog2.dismiss();

        }

    }


    @Override
    public void onSuccess(JSONArray response, String type) {


    }

    /**
     * The token comes from data.api_token, but the stored email comes from the form. User fields
     * are stored one by one when present, and the plan is stored by its id. Gson then maps the
     * whole data object, not just user, into RezkUserObject for the application. A JSON error at
     * any step skips the remaining steps without notice, and the login flow goes on.
     */
    private void saveUser(JSONObject response) {
        try {
            JSONObject objj = response.getJSONObject("data");
            Gson gson = new Gson();
            if (objj.has("api_token")) {
                SharedPreferencesManager.getInstance(this).setString("token", objj.getString("api_token"));
                SharedPreferencesManager.getInstance(this).setString("email", email.getText().toString());
            }
            if (objj.has("user")) {
                JSONObject use = objj.getJSONObject("user");
                if (use.has("id"))
                    SharedPreferencesManager.getInstance(this).setString("id", use.getString("id"));
                if (use.has("logo"))
                    SharedPreferencesManager.getInstance(this).setString("logo", use.getString("logo"));
                if (use.has("name"))
                    SharedPreferencesManager.getInstance(this).setString("name", use.getString("name"));
                if (use.has("phone"))
                    SharedPreferencesManager.getInstance(this).setString("phone", use.getString("phone"));
                if (use.has("approved"))
                    SharedPreferencesManager.getInstance(this).setString("approved", use.getString("approved"));
                if (use.has("type"))
                    SharedPreferencesManager.getInstance(this).setString("type", use.getString("type"));
                if (use.has("city_id"))
                    SharedPreferencesManager.getInstance(this).setString("city_id", use.getString("city_id"));
                if (use.has("plan")) {
                    JSONObject planOb = use.getJSONObject("plan");
                    if (planOb.has("id")) {
                        SharedPreferencesManager.getInstance(this).setString("plan", planOb.getString("id"));
                    }
                }
                SharedPreferencesManager.getInstance(this).setBoolean("saved", isCheck);


                RezkUserObject o = gson.fromJson(objj.toString(), RezkUserObject.class);

                RezkApplication.getInstance().setUser(o);
            }
        } catch (Exception e) {

        }


    }

    @Override
    public void onFail(String ex, String type) {

        // Serves every request type: the progress dialog is hidden, and any open forgot or reset
        // dialog stays open for a retry.
        RezkApplication.getInstance().hideDialog();
        if (ex != null) {
            RezkApplication.getInstance().showToast(ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                rEmail = data.getStringExtra("email");
                rPass = data.getStringExtra("pass");
                // Both values are needed. The form is then filled and logged in automatically,
                // with the login remembered as on the extras path.
                if (rEmail != null && rPass != null) {
                    email.setText(rEmail);
                    pass.setText(rPass);
                    isCheck = true;
                    login();

                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back behaviour is replaced by this move to the main
        // screen.
        UIManager.startMainActivity(this);

    }
}
