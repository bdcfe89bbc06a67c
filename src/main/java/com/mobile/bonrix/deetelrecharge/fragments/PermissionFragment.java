/*
 * Checks the contacts and call-log runtime permissions while the fragment's view is being created
 * and requests them if either is missing. onCreateView calls checkpermission, which sets the grant
 * field to 1 when both are granted, and calls requestpermission only when grant is not 1.
 * onRequestPermissionsResult handles results tagged PERMISSION_REQUEST_CODE and opens the home
 * page through BaseActivity. The fragment supplies no view of its own.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.bonrix.deetelrecharge.activity.BaseActivity;

public class PermissionFragment extends BaseFragment {

    /**
     * Becomes 1 only when checkpermission finds both permissions granted. The default 0 means a
     * request is needed.
     */
    int grant;
    /**
     * Tags the request so the result handler can match it in its switch.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    private static final String READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;
    private static final String ACCESS_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The boolean result is ignored; the grant field carries the outcome instead.
        checkpermission();
        if (grant != 1) {
            requestpermission();
        }

        // Returns null, so the fragment adds nothing to the layout.
        return null;
    }

    /**
     * Returns true only when both permissions are granted and sets grant to 1 in that case; it
     * never sets grant back to 0.
     */
    private boolean checkpermission() {

        int ContactPermissionResult = ContextCompat.checkSelfPermission(getActivity(), READ_CONTACTS);
        int CallLogPermissionResult = ContextCompat.checkSelfPermission(getActivity(), READ_CALL_LOG);

        if (ContactPermissionResult == PackageManager.PERMISSION_GRANTED &&
                CallLogPermissionResult == PackageManager.PERMISSION_GRANTED
        ) {
            grant = 1;
        }
        return ContactPermissionResult == PackageManager.PERMISSION_GRANTED &&
                CallLogPermissionResult == PackageManager.PERMISSION_GRANTED
                ;
    }

    private void requestpermission() {
        // Asks for both permissions in one request. The results arrive in the same order, contacts
        // then call log, which matches indexes 0 and 1 in the handler.
        ActivityCompat.requestPermissions(getActivity(), new String[]{READ_CONTACTS, READ_CALL_LOG
        },

                PERMISSION_REQUEST_CODE);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array means the request was interrupted, so nothing
                // happens.
                if (grantResults.length > 0) {
                    boolean ContactsAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean CallLogAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // The home page opens whether or not both permissions were granted. On denial,
                    // the user may also be prompted again.
                    if (ContactsAccepted &&
                            CallLogAccepted
                    ) {
                        ((BaseActivity) getActivity()).openHomePage();

                    } else {
                        ((BaseActivity) getActivity()).openHomePage();
                        // shouldShowRequestPermissionRationale exists from API 23 on and is true
                        // when the user has denied before without choosing not to be asked again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(READ_CONTACTS)
                            ) {

                                showMessageOKCancel("You need to allow access to all the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{
                                                                    READ_CONTACTS,
                                                                    READ_CALL_LOG
                                                            },
                                                            PERMISSION_REQUEST_CODE);


                                                }
                                            }
                                        });
                                // Returning here leaves the method just as the break below does.
                                return;
                            }
                        }
                    }
                }

                break;
        }
    }


    private void showMessageOKCancel(String s, DialogInterface.OnClickListener onClickListener) {
    }

    /**
     * Toolbar hook for this fragment; it leaves the toolbar unchanged.
     */
    @Override
    public void setToolbarForFragment(){

    }
}
