/*
 * Shows one form at a time in login_container: onCreate wires each tab to show, and show swaps the
 * container's fragment.
 */
package fold.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.login.LoginFragment;
import app.login.RegisterFragment;
import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * Log in or register: the two forms under two tabs, the login form first.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(new LoginFragment());
            }
        });
        findViewById(R.id.register_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(new RegisterFragment());
            }
        });
        // After recreation the fragment manager restores the form that was shown. The login form
        // is therefore put in only on first creation; otherwise it would replace the form the user
        // had open.
        if (savedInstanceState == null) {
            show(new LoginFragment());
        }
    }

    /**
     * replace keeps a single form in the container, and every tab tap builds a fresh fragment
     * instance.
     */
    private void show(Fragment form) {
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container, form).commit();
    }
}
