// Stand-in for `com.baidu.location.BDLocation` of an outside location SDK: a position with the
// address it lies in.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    String country = "";
    String countryCode = "";
    String province = "";
    String city = "";
    String cityCode = "";

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
