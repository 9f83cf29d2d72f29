/*
 * Both lookups read the same five-row table, whose columns are address line, latitude, longitude,
 * locality and admin area, and both build their results through address(), so a place found by
 * name comes back with the same coordinates and names as one found by position.
 */
package com.ixmerix.autoglow;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host's geocoder for tests and the start command: Robolectric's own answers empty lists to
 * instances that the app creates, and blocks on forward lookups. This one answers reverse and
 * forward lookups from a small table of UAE addresses (registered in robolectric.properties).
 */
@Implements(Geocoder.class)
public class TableGeocoder {

    /**
     * Coordinates are kept as strings and parsed each time they are used.
     */
    static final String[][] TABLE = {
            {"Downtown Dubai, Dubai, United Arab Emirates", "25.2048", "55.2708", "Dubai", "Dubai"},
            {"Dubai Mall, Dubai, United Arab Emirates", "25.1972", "55.2744", "Dubai", "Dubai"},
            {"Dubai Marina, Dubai, United Arab Emirates", "25.0805", "55.1403", "Dubai", "Dubai"},
            {"Jumeirah Beach Residence, Dubai, United Arab Emirates", "25.0780", "55.1340", "Dubai", "Dubai"},
            {"Sharjah City Centre, Sharjah, United Arab Emirates", "25.3260", "55.3910", "Sharjah", "Sharjah"},
    };

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // A linear scan from row 0 in which the strict less-than keeps the earlier row on a tie.
        // It always returns exactly one address, however far the point is and whatever maxResults
        // is. For example, (25.08, 55.14) is about 0.0006 from the Marina row and 0.0063 from the
        // next row, so the Marina row wins.
        String[] nearest = TABLE[0];
        for (String[] row : TABLE) {
            if (distance(row, latitude, longitude) < distance(nearest, latitude, longitude)) {
                nearest = row;
            }
        }
        List<Address> list = new ArrayList<>();
        list.add(address(nearest));
        return list;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> list = new ArrayList<>();
        for (String[] row : TABLE) {
            // A case-insensitive substring match on the address line using Locale.ROOT, in table
            // order, stopping at maxResults. "dubai" matches four rows, so maxResults 2 gives the
            // first two, and maxResults 0 or less gives an empty list.
            if (list.size() < maxResults && row[0].toLowerCase(Locale.ROOT).contains(locationName.toLowerCase(Locale.ROOT))) {
                list.add(address(row));
            }
        }
        return list;
    }

    private static double distance(String[] row, double latitude, double longitude) {
        // A straight-line distance in degrees rather than metres, which is enough to rank the
        // nearby table rows.
        return Math.hypot(Double.parseDouble(row[1]) - latitude, Double.parseDouble(row[2]) - longitude);
    }

    private static Address address(String[] row) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, row[0]);
        address.setLatitude(Double.parseDouble(row[1]));
        address.setLongitude(Double.parseDouble(row[2]));
        address.setLocality(row[3]);
        address.setAdminArea(row[4]);
        // The country is fixed for every row and is not read from the table.
        address.setCountryCode("AE");
        address.setCountryName("United Arab Emirates");
        return address;
    }
}
