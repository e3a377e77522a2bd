/*
 * Shows Foursquare venues near the device's newest last-known position in a list that can be
 * reloaded. init attaches an adapter over the venues list and starts the first lookup.
 * getNearbyPlaces, which the reload button also runs, works off the UI thread: it picks the newest
 * fix among enabled providers, asks the server for 30 venues and leaves them in receivedVenues.
 * updateNearbyListViewAdapter then runs on the UI thread, copies them into the adapter's list and
 * shows an error popup when no location was found.
 */
package kr.cysavik.photoping.android.module.howdy;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Venue;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 주변 장소: 기기의 마지막 위치 근처의 Foursquare 장소 목록. Reload asks again from the current location.
 */
@EFragment(R.layout.fragment_foursquare_nearby_layout)
public class FoursquareNearbyFragment extends BaseFragment {

    @ViewById(R.id.foursquare_nearby_list)
    ListView nearbyListView;

    @SystemService
    LocationManager locationManager;

    @RestService
    FoursquareRestClient foursquareRestClient;

    /**
     * Backing list handed to the adapter once; it is refilled in place, so the adapter keeps
     * reading the same list object.
     */
    List<Venue> venues = new ArrayList<Venue>();
    /**
     * Hand-off from the background lookup to the UI update; null means nothing new arrived, and
     * the venues already shown stay.
     */
    List<Venue> receivedVenues;
    /**
     * Outcome of the last lookup; it starts true so no "no location" popup can appear before the
     * first lookup.
     */
    boolean located = true;

    @AfterViews
    void init() {
        // With a handler set, a failed venue request is passed to it and returns null instead of
        // throwing inside getNearbyPlaces.
        foursquareRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
        nearbyListView.setAdapter(new GenericBaseAdapter<Venue>(inflater, venues) {
            @Override
            protected View getFooterView() {
                // This list has no footer row.
                return null;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a row view is inflated only when no old one is passed in.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_foursquare_nearby, parent, false);
                }
                Venue venue = getItem(position);
                ((TextView) convertView.findViewById(R.id.placeNameTextView)).setText(venue.getName());
                ((TextView) convertView.findViewById(R.id.locationTextView)).setText(venue.getAddress());
                return convertView;
            }
        });
        getNearbyPlaces();
    }

    @Click(R.id.foursquare_nearby_button_reload)
    @Background
    void getNearbyPlaces() {
        showSpinner();
        Location location = null;
        try {
            // Only enabled providers are asked, and among their cached fixes the one with the
            // largest time wins, e.g. a network fix from one minute ago beats a GPS fix from ten
            // minutes ago.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // Without permission the loop stops, location keeps what was found so far (null if
            // nothing), and a null location leads to the error popup.
            GZLog.e("no location permission", e);
        }
        located = location != null;
        if (located) {
            // Coordinates go as one "lat,lng" string, e.g. "37.5,127.0", and 30 venues are asked
            // for.
            Response response = foursquareRestClient.getNearbyVenues(location.getLatitude() + "," + location.getLongitude(), 30);
            // A null response or one without venues leaves receivedVenues untouched, so the list
            // keeps what it already shows.
            if (response != null && response.getVenues() != null) {
                receivedVenues = response.getVenues();
            }
        }
        dismissSpinner();
        // The list is changed only through this UI-thread method, never from the background
        // thread.
        updateNearbyListViewAdapter();
    }

    @UiThread
    void updateNearbyListViewAdapter() {
        // Nothing is touched once isNotAvailable reports the fragment unusable, e.g. after the
        // lookup outlived the screen.
        if (isNotAvailable()) {
            return;
        }
        if (!located) {
            PhotopingUtil.showErrorPopup(R.string.nearby_error_message_no_location, getActivity());
        }
        if (receivedVenues != null) {
            venues.clear();
            venues.addAll(receivedVenues);
            // Cleared so that a later lookup that gets nothing does not apply these venues a
            // second time.
            receivedVenues = null;
        }
        ((GenericBaseAdapter<?>) nearbyListView.getAdapter()).notifyDataSetChanged();
    }
}
