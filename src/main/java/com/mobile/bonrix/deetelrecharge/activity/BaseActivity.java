package com.mobile.bonrix.deetelrecharge.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.fragments.ForgetFragment;

/** Host of the pages before login (LoginFragment, ForgetFragment, PermissionFragment). */
public class BaseActivity extends AppCompatActivity {

    private AppBarLayout appbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appbarLayout = (AppBarLayout) findViewById(R.id.appbar);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    public AppBarLayout getAppbarLayout() {
        return appbarLayout;
    }

    /**
     * Pushes ForgetFragment onto the back stack, so Back returns to the page below it.
     */
    public void openForgetPage() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new ForgetFragment())
                .addToBackStack(ForgetFragment.class.getName()).commit();
    }

    /** Before login the home page is the login form: Home opens only from LoginFragment after a login. */
    public void openHomePage() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry. Only the
        // fragments added without addToBackStack, such as the login form, remain.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
