package com.quavinex.xl100;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen. Its buttons open the showcase screens, and the feature pages are shown in the
 * container below them.
 */
public class MainActivity extends AppCompatActivity {

    SessionManagement session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // a user who is not logged in is sent to Login_Screen, and Back there does not return here
        session = new SessionManagement(getApplicationContext());
        session.checkLogin();
        if (!session.isLoggedIn()) {
            finish();
        }
    }

    /**
     * Layout click handler of Logout: clears the session and returns to Login_Screen.
     */
    public void onLogoutClick(View v) {
        session.logoutUser();
        finish();
    }

    /**
     * Layout click handler of the buttons that open a screen.
     */
    public void onScreenClick(View v) {
        Class<?> screen;
        switch (v.getId()) {
            case R.id.btnColour:
                screen = Tvs_Colour.class;
                break;
            case R.id.btn360:
                screen = Tvs_360.class;
                break;
            case R.id.btnPrice:
                screen = Tvs_Price.class;
                break;
            case R.id.btnDealers:
                screen = Tvs_Dealers.class;
                break;
            case R.id.btnSpec:
                screen = Tvs_Spec.class;
                break;
            default:
                screen = Tvs_Video_home.class;
                break;
        }
        startActivity(new Intent(this, screen));
    }

    /**
     * Layout click handler of the buttons that show a feature page in the container.
     */
    public void onFeatureClick(View v) {
        Fragment feature;
        switch (v.getId()) {
            case R.id.btnStyle:
                feature = new Tvs_feature_style();
                break;
            case R.id.btnPerformance:
                feature = new Tvs_feature_performance();
                break;
            case R.id.btnSafety:
                feature = new Tvs_feature_safety();
                break;
            case R.id.btnConvenience:
                feature = new Tvs_feature_convenience();
                break;
            case R.id.btnSaving:
                feature = new Tvs_feature_saving();
                break;
            default:
                feature = new Tvs_feature_mostliked();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.feature_container, feature).commit();
    }
}
