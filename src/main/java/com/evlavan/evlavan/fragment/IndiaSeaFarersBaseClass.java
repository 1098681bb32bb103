package com.evlavan.evlavan.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.constants.ApplicationConstant;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Base of every fragment. It hands itself to the hosting BackHandlerInterface when it starts, and
 * while it is resumed and the location permission is held it publishes the device's location to
 * ApplicationConstant, which the complaint screens send with a ticket.
 */
public abstract class IndiaSeaFarersBaseClass extends Fragment {

    public interface BackHandlerInterface {
        void setSelectedFragment(IndiaSeaFarersBaseClass indiaSeaFarersBaseClass);
    }

    protected LocationManager mLocationManager;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            ApplicationConstant.getInstance().setLocation(location);
        }

        // Abstract before API 30, so they are written out for older devices.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public abstract boolean onBackPressedFragment();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandlerInterface) {
            ((BackHandlerInterface) getActivity()).setSelectedFragment(this);
        }
    }

    /**
     * Done on resume rather than start, so a permission granted from the system dialog, which
     * only pauses the screen, is taken up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLocationManager == null || ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (mLocationManager.getAllProviders().contains(provider)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null) {
                    ApplicationConstant.getInstance().setLocation(location);
                }
                mLocationManager.requestLocationUpdates(provider, 5000, 10, locationListener);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(locationListener);
        }
    }

    public void showSnackBar() {
        View view = getView() != null ? getView() : requireActivity().findViewById(android.R.id.content);
        Snackbar.make(view, R.string.no_internet_connection, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Asks to turn location on, and opens the location settings on yes.
     */
    protected void buildAlertMessageNoGps() {
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.gps_disabled_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create().show();
    }

    /**
     * The address of the last published location on one line, or null when there is no location
     * or no address for it.
     */
    protected String getPlaceAddress() {
        Location location = ApplicationConstant.getInstance().getLocation();
        if (location == null || getContext() == null) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(getContext(), Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
