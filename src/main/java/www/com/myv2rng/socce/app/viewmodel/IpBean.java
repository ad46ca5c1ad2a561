/*
 * Holds a lookup result as public mutable fields with no methods or validation, so any code may
 * read or write them directly.
 */
package www.com.myv2rng.socce.app.viewmodel;

public class IpBean {
    public String as;
    public String asname;
    public String city;
    public String country;
    public String countryCode;
    public String isp;
    public double lat;
    public double lon;
    public String org;
    public String query;
    public String region;
    public String regionName;
    public String status;
    public String timezone;
    public String zip;
    public String reverse,district,continentCode,continent,currency;
    /**
     * Flags default to false when unset.
     */
    public boolean mobile,proxy,hosting;
    public int offset;
}
